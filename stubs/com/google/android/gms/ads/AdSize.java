// Stand-in for Google Mobile Ads' AdSize, written for this project; only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Banner height grows with width: 50 below 400dp, 90 from 720dp, 60 in between. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = width < 400 ? 50 : (width >= 720 ? 90 : 60);
        return new AdSize(width, height);
    }
}
