/*
 * Keeps one app-wide banner and one interstitial ad in static fields, and routes navigation
 * through the interstitial. init builds the banner hidden, shows it once a load succeeds and
 * retries failed loads on a timer. initInterstitialAd must run before requestNewInterstitial,
 * which loads into the instance it creates. A caller records a destination with callActivity
 * before showing the interstitial; closing the ad starts that activity through
 * moveToTargetActivity and then loads the next ad. shouldDisplayFullAd combines the loaded state
 * with the shouldDisplayAd flag, which callers clear after a show.
 */
package com.lorlalin.offlinewifipass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobAdView {
    private static final String    bannerAD_ID = "ca-app-pub-0000000000000000/0000000001";
    private static final String    FULLAD_ID = "ca-app-pub-0000000000000000/0000000002";
    /**
     * Counts banner load failures since the last init; init resets it to 0.
     */
    private static int attempt = 0;

    public static AdView adView;
    public static InterstitialAd mInterstitialAd;
    /**
     * Callers set this false after showing the interstitial and true again when the app goes to
     * background, so shouldDisplayFullAd rejects a second show until then.
     */
    public static boolean shouldDisplayAd = true;

    /**
     * The four fields below are written by callActivity and read by moveToTargetActivity when the
     * interstitial closes.
     */
    static String targetActivityClassName;
    static Activity currentActivity;
    static String inWhichStr;
    static String putExtraStr;

    public static void init(Context mcontext) {
        adView = new AdView(mcontext);
        adView.setAdUnitId(bannerAD_ID);
        attempt=0;
        adView.setAdSize(AdSize.SMART_BANNER);
        final AdRequest request = new AdRequest.Builder().build();
        // The banner stays hidden until onAdLoaded, so a layout holding it reserves no space while
        // nothing has loaded.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Retry loading the banner a limited number of times
                if (attempt < 5) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adView.loadAd(request);
                        }
                    }, 15000);
                }
                attempt++;
            }
        });
        adView.loadAd(request);
    }
    public static void initInterstitialAd(Context mcontext) {
        mInterstitialAd = new InterstitialAd(mcontext);
        mInterstitialAd.setAdUnitId(FULLAD_ID);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("MMM" + AdMobAdView.class.getName(), "onAdLoaded() fired!");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Reloads at once after a failure, with no delay or retry limit.
                requestNewInterstitial();
                Log.d("MMM" + AdMobAdView.class.getName(), "onAdFailedToLoad() fired!");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Navigation happens first, using the target recorded by callActivity. The next ad
                // then starts loading so it can be ready for a later click.
                moveToTargetActivity();
                requestNewInterstitial();
                Log.d("MMM" + AdMobAdView.class.getName(), "onAdClosed() fired!");
            }
        });
    }
    public static void callActivity(Activity activity, String toGoactivity, String inWhichString, String putExtraString) {
        currentActivity = activity;
        targetActivityClassName = toGoactivity;
        inWhichStr = inWhichString;
        putExtraStr = putExtraString;
    }
    public static void moveToTargetActivity() {
        Class<?> c = null;
        if (targetActivityClassName != null) {
            try {
                c = Class.forName(targetActivityClassName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (currentActivity != null) {
            // Class.forName needs a fully qualified name, such as the getName() value callers
            // pass. An empty inWhichStr means no extra is added.
            Intent intent = new Intent(currentActivity.getApplicationContext(), c);
            if (!inWhichStr.equals("")) {
                intent.putExtra(inWhichStr, putExtraStr);
            }
            currentActivity.startActivity(intent);
        }
    }
    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Returns true only when an interstitial exists, has finished loading and the flag still
     * allows a show.
     */
    public static boolean shouldDisplayFullAd() {
        boolean check = false;
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded() && shouldDisplayAd) {
                check = true;
            }
        }
        return check;
    }
}
