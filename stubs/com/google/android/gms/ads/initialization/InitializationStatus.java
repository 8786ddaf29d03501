// Stand-in for Google Mobile Ads' InitializationStatus, written for this project; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
