/*
 * Stand-in for Google Mobile Ads' AdListener (an ad service is not rebuilt here): only the
 * callbacks that AdMobAdView overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
