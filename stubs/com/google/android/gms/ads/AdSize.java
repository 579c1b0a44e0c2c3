/*
 * Stand-in for Google Mobile Ads' AdSize (an ad service is not rebuilt here): the banner's
 * height in dp, the full width of the screen.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
