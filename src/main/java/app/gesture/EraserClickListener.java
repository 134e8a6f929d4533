/*
 * Handles taps on the eraser screen's tools by setting Eraser1's static mode flags, the eraser
 * view's drawing mode, the visible option panels and the pressed tool's tint. Each tap first
 * resets every tool colour, then (except undo) clears all four flags before its case sets its own.
 * Paint, brush and done post a DelayedAction on the screen's handler 300 ms later.
 */
package app.gesture;

import android.app.ProgressDialog;
import android.view.View;

import androidx.activity.DelayedAction;

import com.norberel.menabsmaker.Eraser1;

/**
 * The eraser screen's tools, by action: 0 paint (size panel), 1 brush (softness and hardness
 * panel), 2 done, 3 erase, 4 restore, 5 undo, any other zoom. DelayedAction 18, 19 and 20 are the
 * delayed follow-ups of 0, 1 and 2.
 */
public final class EraserClickListener implements View.OnClickListener {
    public final int action;
    public final Eraser1 target;

    public EraserClickListener(Eraser1 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int active = target.getResources().getColor(2131034744);
        target.resetToolColors();
        if (this.action != 5) {
            // Undo keeps the current mode; every other tool sets its own.
            Eraser1.eraseMode = false;
            Eraser1.restoreMode = false;
            Eraser1.paintMode = false;
            Eraser1.zoomMode = false;
        }
        switch (this.action) {
            case 0:
            case 1:
                Eraser1.paintMode = true;
                // Drawing on without restoring; because paintMode is now true, the view strokes
                // with strokePaint.
                target.eraserView.setMode(true, false);
                Eraser1.toolLayout.setVisibility(View.VISIBLE);
                Eraser1.optionsLayout.setVisibility(this.action == 0 ? View.VISIBLE : View.INVISIBLE);
                Eraser1.secondOptionsLayout.setVisibility(this.action == 1 ? View.VISIBLE : View.INVISIBLE);
                (this.action == 0 ? target.paintButton : target.brushButton).setColorFilter(active);
                (this.action == 0 ? target.paintText : target.brushText).setTextColor(active);
                // 18 + action maps paint (0) to 18 and brush (1) to 19, each of which resets its
                // own button's tint.
                target.handler.postDelayed(new DelayedAction(18 + this.action, this), 300L);
                return;
            case 2:
                Eraser1.zoomMode = true;
                // With drawing off, touches only pinch-zoom, so nothing is drawn while the capture
                // runs.
                target.eraserView.setMode(false, false);
                target.doneButton.setColorFilter(active);
                target.doneText.setTextColor(active);
                // Kept on the screen so DelayedAction 20 can dismiss it.
                target.progressDialog = ProgressDialog.show(target, "Please Wait", "Image is processing");
                target.handler.postDelayed(new DelayedAction(20, this), 300L);
                return;
            case 3:
            case 4:
                Eraser1.eraseMode = this.action == 3;
                Eraser1.restoreMode = this.action == 4;
                // Restore draws with pathPaint, which copies originalBitmap's pixels back; erase
                // uses erasePaint because paintMode was cleared above.
                target.eraserView.setMode(true, Eraser1.restoreMode);
                Eraser1.toolLayout.setVisibility(View.VISIBLE);
                Eraser1.optionsLayout.setVisibility(View.VISIBLE);
                Eraser1.secondOptionsLayout.setVisibility(View.INVISIBLE);
                (this.action == 3 ? target.eraseButton : target.restoreButton).setColorFilter(active);
                (this.action == 3 ? target.eraseText : target.restoreText).setTextColor(active);
                return;
            case 5:
                // Removes the last stroke and redraws the rest; mode flags stay as they were.
                target.eraserView.undo();
                target.undoButton.setColorFilter(active);
                target.undoText.setTextColor(active);
                return;
            default:
                target.selectZoom();
                return;
        }
    }
}
