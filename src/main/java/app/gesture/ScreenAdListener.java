/*
 * Adapts ad callbacks to show or hide the ad area on four screens, with the mode fixed at
 * construction. Mode 0 is ChooseOption, 1 MainActivity and 2 SuitSelectActivity. Failure handling
 * treats every other mode as imageEdit, while load handling does so only for mode 3. The host is
 * cast on each callback, so it must match the mode. Modes 2 and 3 skip the base handling for close
 * and open; the others pass those events on to AdListener.
 */
package app.gesture;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.norberel.menabsmaker.ChooseOption;
import com.norberel.menabsmaker.MainActivity;
import com.norberel.menabsmaker.SuitSelectActivity;
import com.norberel.menabsmaker.imageEdit;

import app.base.ActivityHost;

public final class ScreenAdListener extends AdListener {
    public final int mode;
    public final ActivityHost target;

    /**
     * The target must be the activity type that the mode selects, or the casts in the callbacks
     * throw.
     */
    public ScreenAdListener(ActivityHost target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAdClosed() {
        switch (mode) {
            case 2:
            case 3:
                return;
            default:
                super.onAdClosed();
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // On load failure the ad container is hidden. Modes 0 and 1 use INVISIBLE, which keeps its
        // space, while the others use GONE, which frees it.
        switch (mode) {
            case 0:
                ((ChooseOption) target).cardView.setVisibility(View.INVISIBLE);
                return;
            case 1:
                ((MainActivity) target).cardview.setVisibility(View.INVISIBLE);
                return;
            case 2:
                ((SuitSelectActivity) target).adView.setVisibility(View.GONE);
                return;
            // Any mode above 2 is cast to imageEdit here, although on load only mode 3 acts.
            default:
                ((imageEdit) target).adView.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onAdLoaded() {
        // Only modes 2 and 3 make the banner VISIBLE once it loads. Other hosts keep their
        // container visibility unchanged.
        switch (mode) {
            case 2:
                ((SuitSelectActivity) target).adView.setVisibility(View.VISIBLE);
                return;
            case 3:
                ((imageEdit) target).adView.setVisibility(View.VISIBLE);
                return;
            default:
                super.onAdLoaded();
                return;
        }
    }

    @Override
    public final void onAdOpened() {
        switch (mode) {
            case 2:
            case 3:
                return;
            default:
                super.onAdOpened();
                return;
        }
    }
}
