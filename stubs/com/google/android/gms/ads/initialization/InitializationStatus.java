// Stand-in for the Google Mobile Ads SDK (no ad server here): see MobileAds.
package com.google.android.gms.ads.initialization;

/** The state of the ad adapters after MobileAds.initialize; the stand-in has none. */
public interface InitializationStatus {
}
