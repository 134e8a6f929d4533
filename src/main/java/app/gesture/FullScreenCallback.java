package app.gesture;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * When a screen's interstitial is closed, the shown ad is dropped and the next one asked for.
 * Mode 0 is BgStickerActivity, 1 Eraser1, 2 ShareImage, 3 SuitSelectActivity, 4 imageEdit.
 */
public final class FullScreenCallback extends FullScreenContentCallback {
    public final Activity host;
    public final int mode;

    public FullScreenCallback(Activity host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialHelper.interstitialAd = null;
        new InterstitialHelper(host);
    }
}
