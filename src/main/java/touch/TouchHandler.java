package touch;

import app.gesture.PanGestureDetector;
import app.gesture.ShoveGestureDetector;

/**
 * Receives the steps of a pan or a shove gesture. A listener overrides the one it handles.
 */
public abstract class TouchHandler {
    public void onDrag(PanGestureDetector detector) {
    }

    public void onAlphaChange(ShoveGestureDetector detector) {
    }
}
