/*
 * Feeds the rotate gesture's angle into the rotation held by one of three screens, with the mode
 * fixed by the constructor choosing the host and its field. Each call subtracts detector.angle()
 * from the accumulated value, with no wrapping or clamping, so the stored rotation can grow
 * without bound.
 */
package app.gesture;

import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.SuitSelectActivity;
import com.norberel.menabsmaker.imageEdit;

import handler.ValueHandler;
import app.base.ActivityHost;

public final class RotationSetter extends ValueHandler {
    public int mode;
    public final ActivityHost target;

    public RotationSetter(BgStickerActivity activity) {
        this(activity, 0);
    }

    public RotationSetter(SuitSelectActivity activity) {
        this(activity, 1);
    }

    public RotationSetter(imageEdit activity) {
        this(activity, 2);
    }

    /**
     * Mode 0 needs a BgStickerActivity, 1 a SuitSelectActivity, and any other value an imageEdit.
     */
    public RotationSetter(ActivityHost activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void applyDelta(RotateGestureDetector detector) {
        switch (mode) {
            case 0:
                BgStickerActivity stickerActivity = (BgStickerActivity) target;
                // Subtracting inverts the detector's sign: mRotation 30 with an angle of 10
                // becomes 20.
                stickerActivity.mRotation -= detector.angle();
                return;
            case 1:
                SuitSelectActivity suitActivity = (SuitSelectActivity) target;
                suitActivity.mAngle -= detector.angle();
                return;
            default:
                imageEdit editor = (imageEdit) target;
                editor.rotationDegrees -= detector.angle();
                return;
        }
    }
}
