package app.gesture;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.norberel.menabsmaker.ShareImage;

/**
 * action 0 drives bannerAd on load and on failure. Any other value hides adCard only on failure.
 */
public final class AdStateListener extends AdListener {

    public final ShareImage activity;
    public final int action;

    public AdStateListener(ShareImage shareImage, int action)
    {
        super();
        this.action = action;
        this.activity = shareImage;
    }

    @Override
    public final void onAdLoaded()
    {
        switch (action) {
            case 0:
                activity.bannerAd.setVisibility(View.VISIBLE);
                break;
            default:
                super.onAdLoaded();
                break;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError)
    {
        switch (action) {
            case 0:
                // GONE frees the banner's layout space. adCard below is made INVISIBLE and keeps
                // its space.
                activity.bannerAd.setVisibility(View.GONE);
                break;
            default:
                activity.adCard.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public final void onAdOpened()
    {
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
