// Stand-in for the Google Mobile Ads SDK (no ad server here): see MobileAds.
package com.google.android.gms.ads;

/** Ad events; the stand-in only ever calls onAdFailedToLoad. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
