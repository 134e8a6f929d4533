package app.gesture;

import android.app.ProgressDialog;
import android.view.View;

import androidx.activity.DelayedAction;

import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.R;

/**
 * The sticker screen's buttons, by mode: 0 sticker tab, 1 effect tab, 2 back, 3 done, 4 effect
 * panel, 5 eraser, 6 sticker panel.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final BgStickerActivity target;
    public final int mode;

    public ButtonClickListener(BgStickerActivity target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        BgStickerActivity activity = this.target;
        int highlight = activity.getResources().getColor(R.color.btn_color);
        switch (this.mode) {
            case 2:
                activity.onBackPressed();
                return;
            case 3:
                // The sticker's handles are left out of the capture; DelayedAction 14 saves it,
                // opens ShareImage, dismisses the dialog and resets this highlight.
                activity.tintToolbarIcons();
                activity.donebtn.setColorFilter(highlight);
                if (activity.mCurrentView != null) {
                    activity.mCurrentView.setInEdit(false);
                }
                activity.progressDialog = ProgressDialog.show(activity, "", "Saving...");
                activity.runOnUiThread(new DelayedAction(14, this));
                return;
            case 5:
                // Back to the eraser screen that opened this one.
                activity.finish();
                return;
            case 4:
                activity.tintToolbarIcons();
                activity.effectbtn.setColorFilter(highlight);
                activity.bottom_bar.setVisibility(View.INVISIBLE);
            case 1:
                activity.effect_layout.setVisibility(View.VISIBLE);
                activity.footer_effect.setVisibility(View.VISIBLE);
                activity.sticker_layout.setVisibility(View.INVISIBLE);
                return;
            case 6:
                activity.tintToolbarIcons();
                activity.stickerBtn.setColorFilter(highlight);
                activity.bottom_bar.setVisibility(View.INVISIBLE);
            default:
                activity.sticker_layout.setVisibility(View.VISIBLE);
                activity.effect_layout.setVisibility(View.INVISIBLE);
                activity.footer_effect.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
