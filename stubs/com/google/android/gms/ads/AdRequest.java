// Stand-in for Google Mobile Ads' AdRequest, written for this project; only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    /** Reported by every load in this stand-in: there is no ad server, so no ad ever fills. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /**
         * The device id is dropped here; the SDK records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
