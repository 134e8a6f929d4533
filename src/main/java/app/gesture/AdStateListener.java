/*
 * Relays banner ad load results to the owning screen by changing view visibility. Each constructor
 * sets exactly one of the two owner fields and leaves the other null. onAdLoaded and
 * onAdFailedToLoad test stickerActivity first, so the null owner is never dereferenced there.
 */
package app.gesture;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.ShareImage;

/**
 * action 0 drives bannerAd on load and on failure. Any other value hides adCard only on failure.
 * For BgStickerActivity, action 0 drives its top banner and 1 its bottom one, in the same way.
 */
public final class AdStateListener extends AdListener {

    public final ShareImage activity;
    public final BgStickerActivity stickerActivity;
    public final int action;

    public AdStateListener(ShareImage shareImage, int action)
    {
        super();
        this.action = action;
        this.activity = shareImage;
        this.stickerActivity = null;
    }

    public AdStateListener(BgStickerActivity bgStickerActivity, int action)
    {
        this.action = action;
        this.activity = null;
        this.stickerActivity = bgStickerActivity;
    }

    /**
     * Only valid for a sticker owner. Any action other than 0 selects the bottom banner, so action
     * 2 behaves like action 1.
     */
    private View stickerBanner()
    {
        return action == 0 ? stickerActivity.mAdViewForTop : stickerActivity.mAdViewForBottom;
    }

    @Override
    public final void onAdLoaded()
    {
        if (stickerActivity != null) {
            stickerBanner().setVisibility(View.VISIBLE);
            return;
        }
        switch (action) {
            case 0:
                activity.mAdView.setVisibility(View.VISIBLE);
                break;
            default:
                super.onAdLoaded();
                break;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError)
    {
        if (stickerActivity != null) {
            stickerBanner().setVisibility(View.GONE);
            return;
        }
        switch (action) {
            case 0:
                activity.mAdView.setVisibility(View.GONE);
                break;
            default:
                // INVISIBLE keeps the card's layout space, whereas GONE for the banner above lets
                // the surrounding views close the gap.
                activity.cardview.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public final void onAdOpened()
    {
        // The open and close callbacks do not check the owner, so a sticker listener with action 1
        // also falls through to the AdListener defaults here.
        switch (action) {
            case 0:
                break;
            default:
                super.onAdOpened();
                break;
        }
    }

    @Override
    public final void onAdClosed()
    {
        switch (action) {
            case 0:
                break;
            default:
                super.onAdClosed();
                break;
        }
    }
}
