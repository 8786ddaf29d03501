// Stand-in for Google Mobile Ads' MobileAds, written for this project; only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    /** Completes at once: there is nothing to initialize. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // This runs before initialize returns; the SDK calls back later.
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
