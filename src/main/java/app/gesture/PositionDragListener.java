package app.gesture;

import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.SuitSelectActivity;
import com.norberel.menabsmaker.imageEdit;

import touch.TouchHandler;
import app.base.ActivityHost;

public final class PositionDragListener extends TouchHandler {
    public int mode;
    public final ActivityHost target;

    /**
     * Modes map to host types: 0 is BgStickerActivity, 1 is SuitSelectActivity, 2 or any other
     * value is imageEdit. onDrag casts the target by this mode, so mode and host type must match.
     */
    public PositionDragListener(BgStickerActivity activity) {
        this(activity, 0);
        this.mode = 0;
    }

    public PositionDragListener(SuitSelectActivity activity) {
        this(activity, 1);
        this.mode = 1;
    }

    public PositionDragListener(imageEdit activity) {
        this(activity, 2);
        this.mode = 2;
    }

    /**
     * Delegated to by the typed constructors. A mode that does not match the activity's class
     * makes onDrag throw ClassCastException.
     */
    public PositionDragListener(ActivityHost activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override // touch.TouchHandler
    public final void onDrag(PanGestureDetector detector) {
        int i = this.mode;
        ActivityHost activity = this.target;
        // Each drag adds the detector delta to the focus point. The checks run in order and return
        // after the first clamp, so only one bound is corrected per event.
        switch (i) {
            case 0:
                BgStickerActivity activity2 = (BgStickerActivity) activity;
                activity2.mFocusX += detector.delta.x;
                activity2.mFocusY += detector.delta.y;
                if (activity2.mFocusX <= 0.0f) {
                    activity2.mFocusX = 0.0f;
                    return;
                } else if (activity2.mFocusY <= 0.0f) {
                    activity2.mFocusY = 0.0f;
                    return;
                } else if (activity2.mFocusX > activity2.screen_width) {
                    activity2.mFocusX = activity2.screen_width;
                    return;
                } else if (activity2.mFocusY > activity2.screen_height - 200) {
                    activity2.mFocusY = activity2.screen_height - 200;
                    return;
                } else {
                    return;
                }
            case 1:
                SuitSelectActivity activity3 = (SuitSelectActivity) activity;
                activity3.mFocusX += detector.delta.x;
                activity3.mFocusY += detector.delta.y;
                if (activity3.mFocusX <= 0.0f) {
                    activity3.mFocusX = 0.0f;
                    return;
                } else if (activity3.mFocusY <= 0.0f) {
                    activity3.mFocusY = 0.0f;
                    return;
                } else if (activity3.mFocusX > activity3.screenWidth) {
                    activity3.mFocusX = activity3.screenWidth;
                    return;
                } else if (activity3.mFocusY > activity3.screenHeight - 200) {
                    activity3.mFocusY = activity3.screenHeight - 200;
                    return;
                } else {
                    return;
                }
            default:
                imageEdit activity4 = (imageEdit) activity;
                activity4.focusX += detector.delta.x;
                activity4.focusY += detector.delta.y;
                if (activity4.focusX <= 0.0f) {
                    activity4.focusX = 0.0f;
                    return;
                } else if (activity4.focusY <= 0.0f) {
                    activity4.focusY = 0.0f;
                    return;
                } else if (activity4.focusX > activity4.canvasLayout.getWidth()) {
                    activity4.focusX = activity4.canvasLayout.getWidth();
                    return;
                } else if (activity4.focusY <= activity4.canvasLayout.getHeight()) {
                    return;
                } else {
                    activity4.focusY = activity4.canvasLayout.getHeight();
                    return;
                }
        }
    }
}
