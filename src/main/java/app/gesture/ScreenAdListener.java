package app.gesture;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.norberel.menabsmaker.ChooseOption;
import com.norberel.menabsmaker.MainActivity;
import com.norberel.menabsmaker.SuitSelectActivity;
import com.norberel.menabsmaker.imageEdit;

import app.base.ActivityHost;

/**
 * Mode 0 is ChooseOption, 1 is MainActivity, 2 is SuitSelectActivity, and 3 or higher is
 * imageEdit. Each callback casts the target by this mode.
 */
public final class ScreenAdListener extends AdListener {
    public final int mode;
    public final ActivityHost target;

    public ScreenAdListener(ActivityHost activityHost, int mode) {
        this.mode = mode;
        this.target = activityHost;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
        // Modes 2 and 3 skip the base behaviour on close.
        switch (this.mode) {
            case 2:
            case 3:
                return;
            default:
                super.onAdClosed();
                return;
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        int i = this.mode;
        ActivityHost activityHost = this.target;
        // On load failure the ad container is hidden. Modes 0 and 1 use INVISIBLE (4), which keeps
        // its space, while the others use GONE (8), which frees it.
        switch (i) {
            case 0:
                ((ChooseOption) activityHost).cardView.setVisibility(4);
                return;
            case 1:
                ((MainActivity) activityHost).cardview.setVisibility(4);
                return;
            case 2:
                ((SuitSelectActivity) activityHost).adView.setVisibility(8);
                return;
            default:
                ((imageEdit) activityHost).adView.setVisibility(8);
                return;
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        int i = this.mode;
        ActivityHost activityHost = this.target;
        // Only modes 2 and 3 make the banner VISIBLE (0) once it loads. Other hosts keep their
        // container visibility unchanged.
        switch (i) {
            case 2:
                ((SuitSelectActivity) activityHost).adView.setVisibility(0);
                return;
            case 3:
                ((imageEdit) activityHost).adView.setVisibility(0);
                return;
            default:
                super.onAdLoaded();
                return;
        }
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdOpened() {
        switch (this.mode) {
            case 2:
            case 3:
                return;
            default:
                super.onAdOpened();
                return;
        }
    }
}
