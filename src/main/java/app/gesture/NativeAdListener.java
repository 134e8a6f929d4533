/*
 * Called by the ads loader each time a native ad arrives; the newest ad overwrites whatever the
 * ChooseOption screen held, and the card is then switched to VISIBLE.
 */
package app.gesture;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.norberel.menabsmaker.ChooseOption;

/**
 * Keeps the loaded native ad on ChooseOption and shows its card.
 */
public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final ChooseOption activity;

    public NativeAdListener(ChooseOption chooseOption) {
        this.activity = chooseOption;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAd = nativeAd;
        activity.cardView.setVisibility(View.VISIBLE);
    }
}
