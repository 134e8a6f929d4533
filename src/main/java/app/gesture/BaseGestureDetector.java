package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Feeds touch events to a gesture: onPointerEvent until the gesture is under way (interrupted),
 * onTouchEvent(event, action) while it is. The spans are the pressures of the current and the
 * previous event; a sharp drop between them marks an unreliable event.
 */
public abstract class BaseGestureDetector {
    public final Context context;
    public MotionEvent previousEvent;
    public float currentSpan;
    public float previousSpan;
    public boolean interrupted;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (interrupted) {
            onTouchEvent(event, action);
        } else {
            onPointerEvent(event, action);
        }
        return true;
    }

    public abstract void onTouchEvent(MotionEvent event, int action);

    public abstract void onPointerEvent(MotionEvent event, int action);

    public void updateState(MotionEvent event) {
        currentSpan = event.getPressure(event.getActionIndex());
        previousSpan = previousEvent.getPressure(previousEvent.getActionIndex());
    }

    public void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        interrupted = false;
    }
}
