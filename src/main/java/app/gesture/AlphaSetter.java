package app.gesture;

import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.SuitSelectActivity;
import com.norberel.menabsmaker.imageEdit;

import touch.TouchHandler;
import app.base.ActivityHost;

public final class AlphaSetter extends TouchHandler {
    public int mode;
    public final ActivityHost target;

    /**
     * Mode 0 is BgStickerActivity, 1 is SuitSelectActivity, and 2 or any other value is imageEdit.
     * The mode must match the host's class for the cast in onAlphaChange.
     */
    public AlphaSetter(BgStickerActivity activity) {
        this(activity, 0);
        this.mode = 0;
    }

    public AlphaSetter(SuitSelectActivity activity) {
        this(activity, 1);
        this.mode = 1;
    }

    public AlphaSetter(imageEdit activity) {
        this(activity, 2);
        this.mode = 2;
    }

    public AlphaSetter(ActivityHost activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override // touch.TouchHandler
    public final void onAlphaChange(ShoveGestureDetector detector) {
        int i = this.mode;
        ActivityHost activity = this.target;
        switch (i) {
            case 0:
                BgStickerActivity activity2 = (BgStickerActivity) activity;
                // Vertical finger movement shifts alpha one unit per pixel. For example, a move
                // from y=100 to y=110 adds 10, and the result is then clamped to 0..255.
                activity2.alphaValue = (int) ((detector.currentY - detector.previousY) + activity2.alphaValue);
                if (activity2.alphaValue > 255) {
                    activity2.alphaValue = 255;
                } else if (activity2.alphaValue < 0) {
                    activity2.alphaValue = 0;
                }
                return;
            case 1:
                SuitSelectActivity activity3 = (SuitSelectActivity) activity;
                activity3.alpha = (int) ((detector.currentY - detector.previousY) + activity3.alpha);
                if (activity3.alpha > 255) {
                    activity3.alpha = 255;
                } else if (activity3.alpha < 0) {
                    activity3.alpha = 0;
                }
                return;
            default:
                imageEdit activity4 = (imageEdit) activity;
                // imageEdit holds alpha as a float and is set straight to full opacity, without
                // reading the gesture.
                activity4.imageAlpha = 255.0f;
                return;
        }
    }
}
