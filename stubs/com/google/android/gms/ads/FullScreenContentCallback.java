// Stand-in for the Google Mobile Ads SDK (no ad server here): see MobileAds.
package com.google.android.gms.ads;

/** Events of a shown full-screen ad; the stand-in never shows one. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
