// Stand-in for the mobile ads SDK's AdSize (no ad server here): a banner width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** Height of a plain banner, in dp. */
    private static final int BANNER_HEIGHT_DP = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as asked (dp), with the plain banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT_DP);
    }
}
