/*
 * Routes SeekBar progress to either an eraser brush setting or an image's opacity, with the mode
 * fixed at construction. Modes 0 to 3 cast the host to Eraser1, and any other mode to imageEdit.
 * Only onProgressChanged acts, and because fromUser is not checked, changes made in code apply
 * too.
 */
package app.gesture;

import android.widget.SeekBar;

import com.norberel.menabsmaker.Eraser1;
import com.norberel.menabsmaker.imageEdit;

import app.base.ActivityHost;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ActivityHost target;

    public SeekBarChangeListener(ActivityHost target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                ((Eraser1) target).eraserView.setSoftness(progress);
                return;
            case 1:
                ((Eraser1) target).eraserView.setSmoothness(progress + 2);
                return;
            case 2:
                ((Eraser1) target).eraserView.setPaintStrokeWidth(progress + 8);
                return;
            case 3:
                EraserView brushOverlayView = ((Eraser1) target).eraserView;
                // Size starts at 70. The offset is size over density, truncated, so size 100 at
                // density 2.0 puts the cursor 50 pixels above the touch point.
                int brushSize = progress + 70;
                brushOverlayView.brushSize = brushSize;
                brushOverlayView.cursorX = brushOverlayView.touchX;
                int offset = (int) (brushSize / brushOverlayView.density);
                brushOverlayView.offset = offset;
                brushOverlayView.cursorY = brushOverlayView.touchY - offset;
                brushOverlayView.invalidate();
                return;
            default:
                imageEdit editor = (imageEdit) target;
                // The integer division happens before the value becomes a float: progress 101
                // gives 50 + 125 = 175, and progress 0 gives 125.
                float alpha = (progress / 2) + 125;
                editor.imageAlpha = alpha;
                editor.overlayView.setImageAlpha((int) alpha);
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
