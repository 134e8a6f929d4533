// Stand-in for the Google Mobile Ads SDK (no ad server here): see MobileAds.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    AdRequest() {
    }

    /** No device is registered as a test device with the stand-in. */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
