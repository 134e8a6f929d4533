/*
 * Moves an overlay's focus point by the pan gesture's delta on three screens, with the mode fixed
 * by the constructor choosing which host fields change. Each call adds the delta and then corrects
 * at most one out-of-range bound, because the checks form an if/else chain. For example, if X and
 * Y both drop below 0 in one event, only X is reset and Y waits for a later call in which X is in
 * range. Modes 0 and 1 keep Y at most 200 below the screen height, while mode 2 bounds the point
 * by canvasLayout's current size.
 */
package app.gesture;

import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.SuitSelectActivity;
import com.norberel.menabsmaker.imageEdit;

import touch.TouchHandler;
import app.base.ActivityHost;

public final class PositionDragListener extends TouchHandler {
    public int mode;
    public final ActivityHost target;

    public PositionDragListener(BgStickerActivity activity) {
        this(activity, 0);
    }

    public PositionDragListener(SuitSelectActivity activity) {
        this(activity, 1);
    }

    public PositionDragListener(imageEdit activity) {
        this(activity, 2);
    }

    /**
     * Mode 0 needs a BgStickerActivity, 1 a SuitSelectActivity, and any other value an imageEdit,
     * or the cast in onDrag fails.
     */
    public PositionDragListener(ActivityHost activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onDrag(PanGestureDetector detector) {
        switch (mode) {
            case 0:
                BgStickerActivity stickerActivity = (BgStickerActivity) target;
                stickerActivity.mFocusX += detector.delta.x;
                stickerActivity.mFocusY += detector.delta.y;
                // For example, mFocusX 5 with delta.x -20 gives -15, reset to 0, and any negative
                // mFocusY from the same event is left for a later call.
                if (stickerActivity.mFocusX <= 0.0f) {
                    stickerActivity.mFocusX = 0.0f;
                    return;
                } else if (stickerActivity.mFocusY <= 0.0f) {
                    stickerActivity.mFocusY = 0.0f;
                    return;
                } else if (stickerActivity.mFocusX > stickerActivity.screen_width) {
                    stickerActivity.mFocusX = stickerActivity.screen_width;
                    return;
                } else if (stickerActivity.mFocusY > stickerActivity.screen_height - 200) {
                    stickerActivity.mFocusY = stickerActivity.screen_height - 200;
                    return;
                } else {
                    return;
                }
            case 1:
                SuitSelectActivity suitActivity = (SuitSelectActivity) target;
                suitActivity.mFocusX += detector.delta.x;
                suitActivity.mFocusY += detector.delta.y;
                if (suitActivity.mFocusX <= 0.0f) {
                    suitActivity.mFocusX = 0.0f;
                    return;
                } else if (suitActivity.mFocusY <= 0.0f) {
                    suitActivity.mFocusY = 0.0f;
                    return;
                } else if (suitActivity.mFocusX > suitActivity.screenWidth) {
                    suitActivity.mFocusX = suitActivity.screenWidth;
                    return;
                } else if (suitActivity.mFocusY > suitActivity.screenHeight - 200) {
                    suitActivity.mFocusY = suitActivity.screenHeight - 200;
                    return;
                } else {
                    return;
                }
            default:
                imageEdit editor = (imageEdit) target;
                editor.focusX += detector.delta.x;
                editor.focusY += detector.delta.y;
                if (editor.focusX <= 0.0f) {
                    editor.focusX = 0.0f;
                    return;
                } else if (editor.focusY <= 0.0f) {
                    editor.focusY = 0.0f;
                    return;
                } else if (editor.focusX > editor.canvasLayout.getWidth()) {
                    editor.focusX = editor.canvasLayout.getWidth();
                    return;
                } else if (editor.focusY <= editor.canvasLayout.getHeight()) {
                    return;
                } else {
                    editor.focusY = editor.canvasLayout.getHeight();
                    return;
                }
        }
    }
}
