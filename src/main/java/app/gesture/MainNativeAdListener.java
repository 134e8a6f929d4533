package app.gesture;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.norberel.menabsmaker.MainActivity;

/**
 * Keeps the loaded native ad on the main menu and shows its card.
 */
public final class MainNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivity activity;

    public MainNativeAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAd = nativeAd;
        activity.cardview.setVisibility(View.VISIBLE);
    }
}
