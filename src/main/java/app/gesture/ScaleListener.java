/*
 * Pinch-zoom listener that applies a ScaleGestureDetector's factor in one of two ways chosen by
 * mode: mode 0 compounds it into editor.scaleFactor, and any other mode sets the preview image
 * matrix directly.
 */
package app.gesture;

import android.view.ScaleGestureDetector;

import com.norberel.menabsmaker.imageEdit;

public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public int mode;
    public final imageEdit editor;

    public ScaleListener(imageEdit editor) {
        this(editor, 0);
    }

    public ScaleListener(imageEdit editor, int mode) {
        super();
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        switch (mode) {
            case 0:
                float scaleFactor = detector.getScaleFactor();
                // The product is stored, then clamped to 0.1–4.0, so 3.0 × 1.5 = 4.5 ends as 4.0.
                editor.scaleFactor = Math.max(0.1F, Math.min(editor.scaleFactor *= scaleFactor, 4.0F));
                return true;
            default:
                // Only this event's factor is clamped, to 0.1–0.5, so 1.2 becomes 0.5, and
                // setScale replaces the matrix instead of compounding it.
                float max = Math.max(0.1F, Math.min(detector.getScaleFactor(), 0.5F));
                editor.matrixTransform.setScale(max, max);
                editor.previewView.setImageMatrix(editor.matrixTransform);
                return true;
        }
    }
}
