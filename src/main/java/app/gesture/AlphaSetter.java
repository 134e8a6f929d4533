/*
 * Turns the vertical movement of a shove gesture into an opacity change on whichever of three
 * screens built the handler. Each screen-specific constructor fixes a mode that picks the branch
 * in onAlphaChange, and that branch casts the stored host back to its activity type, so mode and
 * host type must agree. Modes 0 and 1 add the Y movement since the last event to an integer alpha
 * and clamp it to 0..255. Mode 2 ignores the movement.
 */
package app.gesture;

import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.SuitSelectActivity;
import com.norberel.menabsmaker.imageEdit;

import touch.TouchHandler;
import app.base.ActivityHost;

public final class AlphaSetter extends TouchHandler {
    public int mode;
    public final ActivityHost target;

    public AlphaSetter(BgStickerActivity activity) {
        this(activity, 0);
    }

    public AlphaSetter(SuitSelectActivity activity) {
        this(activity, 1);
    }

    public AlphaSetter(imageEdit activity) {
        this(activity, 2);
    }

    /**
     * General constructor. Mode 0 needs a BgStickerActivity, 1 a SuitSelectActivity, and any other
     * value an imageEdit, or the cast in onAlphaChange throws ClassCastException.
     */
    public AlphaSetter(ActivityHost activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onAlphaChange(ShoveGestureDetector detector) {
        switch (mode) {
            case 0:
                BgStickerActivity stickerActivity = (BgStickerActivity) target;
                // The change is currentY minus previousY, truncated toward zero by the int cast.
                // For example, alpha 200 with previousY 100 and currentY 130 gives 230, while a
                // move of 80 gives 280, which the check below clamps to 255.
                stickerActivity.alphaValue = (int) ((detector.currentY - detector.previousY) + stickerActivity.alphaValue);
                if (stickerActivity.alphaValue > 255) {
                    stickerActivity.alphaValue = 255;
                } else if (stickerActivity.alphaValue < 0) {
                    stickerActivity.alphaValue = 0;
                }
                return;
            case 1:
                SuitSelectActivity suitActivity = (SuitSelectActivity) target;
                suitActivity.alpha = (int) ((detector.currentY - detector.previousY) + suitActivity.alpha);
                if (suitActivity.alpha > 255) {
                    suitActivity.alpha = 255;
                } else if (suitActivity.alpha < 0) {
                    suitActivity.alpha = 0;
                }
                return;
            default:
                imageEdit editor = (imageEdit) target;
                // Every mode other than 0 and 1 lands here and sets full opacity on each event,
                // whatever the gesture did.
                editor.imageAlpha = 255.0f;
                return;
        }
    }
}
