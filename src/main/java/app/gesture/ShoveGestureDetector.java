/*
 * Detects a two-finger vertical move by tracking the midpoint Y of the first two pointers and
 * reports it through listener.onAlphaChange. Arming and interruption follow the same pattern as
 * the rotation detector, with isOnEdge also consulting the angle of the finger pair. A move is
 * reported only when the span check passes and the midpoint has shifted more than 0.5 px since
 * previousEvent, which then advances.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;

import touch.TouchHandler;

public final class ShoveGestureDetector extends TwoPointerGestureDetector
{
    public float previousY;
    public float currentY;
    public final TouchHandler listener;
    public boolean armed;

    public ShoveGestureDetector(Context context, AlphaSetter listener)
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
                if (currentSpan / previousSpan > 0.67F &&
                        Math.abs(currentY - previousY) > 0.5F)
                {
                    listener.onAlphaChange(this);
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
        // Clearing the midpoints keeps a finished gesture's Y values from feeding the next check.
        previousY = 0.0F;
        currentY = 0.0F;
    }

    @Override
    public final void updateState(MotionEvent event)
    {
        super.updateState(event);
        // Pointer indices 0 and 1 require at least two pointers in both events.
        previousY = (previousEvent.getY(0) + previousEvent.getY(1)) / 2.0F;
        currentY = (event.getY(0) + event.getY(1)) / 2.0F;
    }

    @Override
    public final boolean isOnEdge(MotionEvent event)
    {
        if (super.isOnEdge(event)) {
            return true;
        }
        // Only a nearly horizontal pair of fingers is accepted for a shove.
        double a0 = Math.abs(Math.atan2(currentDiffY, currentDiffX));
        return !(0 < a0 && a0 < 0.35f || 2.79f < a0 && a0 < Math.PI);
    }
}
