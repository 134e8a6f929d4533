package app.scale;

import android.view.ScaleGestureDetector;

import app.gesture.EraserView;

import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.SuitSelectActivity;

/**
 * Pinch handling for the sticker, suit and eraser screens. Mode 0 is BgStickerActivity, 1 is
 * SuitSelectActivity, and 2 or any other value is the eraser view. The mode must match the host's
 * class for the cast in onScale.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public int mode;
    public final Object target;

    public ScaleListener(BgStickerActivity activity) {
        this(activity, 0);
    }

    public ScaleListener(SuitSelectActivity activity) {
        this(activity, 1);
    }

    public ScaleListener(EraserView view) {
        this(view, 2);
    }

    public ScaleListener(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        switch (mode) {
            case 0:
                BgStickerActivity activity = (BgStickerActivity) target;
                // The picture's zoom follows the pinch, kept within [0.1, 4.0].
                activity.mScale = Math.max(0.1F, Math.min(activity.mScale * detector.getScaleFactor(), 4.0F));
                return true;
            case 1:
                SuitSelectActivity activity2 = (SuitSelectActivity) target;
                activity2.mScale = Math.max(0.1F, Math.min(activity2.mScale * detector.getScaleFactor(), 4.0F));
                return true;
            default:
                // The eraser view zooms as a whole, kept within [0.5, 5.0].
                EraserView view = (EraserView) target;
                view.scaleFactor = Math.max(0.5F, Math.min(view.scaleFactor * detector.getScaleFactor(), 5.0F));
                view.setScaleX(view.scaleFactor);
                view.setScaleY(view.scaleFactor);
                view.invalidate();
                return true;
        }
    }
}
