/*
 * Measures two-finger rotation between a stored earlier event and the current one and reports it
 * through listener.applyDelta. A second finger going down starts a fresh gesture whose armed flag
 * comes from isOnEdge. While armed, moves keep rechecking it, and losing the flag or never having
 * it sets interrupted. Moves that pass the span check notify the listener and advance
 * previousEvent, and a lifted pointer or a cancel resets everything.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

import handler.ValueHandler;

public final class RotateGestureDetector extends TwoPointerGestureDetector
{
    public final ValueHandler listener;
    public boolean armed;

    public RotateGestureDetector(Context context, RotationSetter listener)
    {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void onTouchEvent(MotionEvent event, int action)
    {
        switch (action)
        {
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                updateState(event);
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                updateState(event);
                if (currentSpan / previousSpan > 0.67F)
                {
                    listener.applyDelta(this);
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPointerEvent(MotionEvent event, int action)
    {
        switch (action)
        {
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();
                previousEvent = MotionEvent.obtain(event);
                updateState(event);
                armed = isOnEdge(event);
                if (!armed) {
                    interrupted = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The assignment inside the condition re-arms from the latest event. Unarmed
                // returns at once, armed and still on edge also returns, and only a drop from
                // armed to unarmed falls through to set interrupted.
                if (!armed || (armed = isOnEdge(event))) {
                    return;
                }
                interrupted = true;
                break;
            default:
                break;
        }
    }

    @Override
    public final void reset()
    {
        super.reset();
        armed = false;
    }

    public final float angle()
    {
        double s = Math.atan2(previousDiffY, previousDiffX);
        double s1 = Math.atan2(currentDiffY, currentDiffX);
        // A previous diff of (1,0) is 0 rad and a current diff of (0,1) is π/2, so the result is
        // -90 degrees. No wrap is applied, so going from 170° to -170° yields 340.
        s -= s1;
        s = s * 180 / Math.PI;
        return (float) s;
    }
}
