package app.gesture;

import android.widget.SeekBar;

import com.norberel.menabsmaker.Eraser1;
import com.norberel.menabsmaker.imageEdit;

import app.base.ActivityHost;

/**
 * Mode 0 to 3 drive the Eraser1 brush view. Any other mode sets imageEdit's overlay alpha.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final ActivityHost target;

    public SeekBarChangeListener(ActivityHost activityHost, int mode) {
        this.mode = mode;
        this.target = activityHost;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int i2 = this.mode;
        ActivityHost activityHost = this.target;
        switch (i2) {
            case 0:
                ((Eraser1) activityHost).eraserView.setSoftness(i);
                return;
            case 1:
                ((Eraser1) activityHost).eraserView.setSmoothness(i + 2);
                return;
            case 2:
                ((Eraser1) activityHost).eraserView.setPaintStrokeWidth(i + 8);
                return;
            case 3:
                EraserView brushOverlayView = ((Eraser1) activityHost).eraserView;
                // The brush size starts at 70. The cursor is drawn offset px above the finger,
                // where offset is brushSize divided by density and truncated. For example,
                // progress 30 at density 2.0 gives 100 / 2 = 50 px.
                int i3 = i + 70;
                brushOverlayView.brushSize = i3;
                brushOverlayView.cursorX = brushOverlayView.touchX;
                int i4 = (int) (i3 / brushOverlayView.density);
                brushOverlayView.offset = i4;
                brushOverlayView.cursorY = brushOverlayView.touchY - i4;
                brushOverlayView.invalidate();
                brushOverlayView.invalidate();
                return;
            default:
                int progress = seekBar.getProgress();
                imageEdit imageedit = (imageEdit) activityHost;
                // Integer halving maps progress onto alpha from 125 upward. For example, progress
                // 101 gives 50 + 125 = 175.
                float f = (progress / 2) + 125;
                imageedit.imageAlpha = f;
                imageedit.overlayView.setImageAlpha((int) f);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
