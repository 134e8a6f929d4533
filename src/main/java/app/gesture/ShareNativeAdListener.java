package app.gesture;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.norberel.menabsmaker.ShareImage;

/**
 * Keeps the loaded native ad on the share screen and shows its card.
 */
public final class ShareNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final ShareImage activity;

    public ShareNativeAdListener(ShareImage shareImage) {
        this.activity = shareImage;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAd = nativeAd;
        activity.cardview.setVisibility(View.VISIBLE);
    }
}
