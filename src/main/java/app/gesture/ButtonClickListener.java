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
        int highlight = target.getResources().getColor(R.color.btn_color);
        switch (this.mode) {
            case 2:
                target.onBackPressed();
                return;
            case 3:
                // The sticker's handles are left out of the capture; DelayedAction 14 saves it,
                // opens ShareImage, dismisses the dialog and resets this highlight.
                target.tintToolbarIcons();
                target.donebtn.setColorFilter(highlight);
                if (target.mCurrentView != null) {
                    target.mCurrentView.setInEdit(false);
                }
                target.progressDialog = ProgressDialog.show(target, "", "Saving...");
                target.runOnUiThread(new DelayedAction(14, this));
                return;
            case 5:
                // Back to the eraser screen that opened this one.
                target.finish();
                return;
            case 4:
                target.tintToolbarIcons();
                target.effectbtn.setColorFilter(highlight);
                target.bottom_bar.setVisibility(View.INVISIBLE);
            case 1:
                target.effect_layout.setVisibility(View.VISIBLE);
                target.footer_effect.setVisibility(View.VISIBLE);
                target.sticker_layout.setVisibility(View.INVISIBLE);
                return;
            case 6:
                target.tintToolbarIcons();
                target.stickerBtn.setColorFilter(highlight);
                target.bottom_bar.setVisibility(View.INVISIBLE);
            default:
                target.sticker_layout.setVisibility(View.VISIBLE);
                target.effect_layout.setVisibility(View.INVISIBLE);
                target.footer_effect.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
