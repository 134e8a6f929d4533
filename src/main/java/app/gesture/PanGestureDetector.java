/*
 * Tracks drags by following the centroid of all pointers between a stored earlier event and the
 * current one. A down event resets state and copies the event into previousEvent. Each move
 * recomputes both centroids, and when the span ratio passes the threshold the listener is told and
 * previousEvent advances. delta holds the latest step and focusDelta the running total.
 */
package app.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import touch.TouchHandler;

public final class PanGestureDetector extends BaseGestureDetector
{
    public PointF delta = new PointF();
    public final PointF focusDelta = new PointF();
    public PointF focusCurrent;
    public PointF focusPrevious;
    public final TouchHandler listener;

    public PanGestureDetector(Context context, PositionDragListener listener)
    {
        super(context);
        this.listener = listener;
    }

    @Override
    public final void onTouchEvent(MotionEvent event, int action)
    {
        switch (action)
        {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                updateState(event);
                // With spans 100 then 60 the ratio is 0.6, so no drag is reported and
                // previousEvent stays put, making the next delta measure from the older event.
                if (currentSpan / previousSpan > 0.67F)
                {
                    listener.onDrag(this);
                    // The stored copy is recycled before being replaced by a fresh obtain() copy,
                    // because the framework may reuse the event it passes in.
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
            case MotionEvent.ACTION_DOWN:
                reset();
                previousEvent = MotionEvent.obtain(event);
                updateState(event);
                break;
            case MotionEvent.ACTION_MOVE:
                interrupted = true;
                break;
            default:
                break;
        }
    }

    @Override
    public final void updateState(MotionEvent event)
    {
        super.updateState(event);
        focusCurrent = centroid(event);
        focusPrevious = centroid(previousEvent);
        // A change in pointer count makes the focus jump, so no movement is counted then.
        if (previousEvent.getPointerCount() != event.getPointerCount())
        {
            delta = ZERO;
        } else
        {
            // A previous centroid of (10,20) and a current one of (13,18) give a delta of (3,-2),
            // which is also added into focusDelta.
            delta = new PointF(focusCurrent.x - focusPrevious.x,
                    focusCurrent.y - focusPrevious.y);
        }
        focusDelta.x += delta.x;
        focusDelta.y += delta.y;
    }

    public static final PointF ZERO = new PointF();

    public static PointF centroid(MotionEvent ev)
    {
        float totalX = 0;
        float totalY = 0;
        int count = ev.getPointerCount();
        for (int i = 0; i < count; i++)
        {

            totalX += ev.getX(i);
            totalY += ev.getY(i);
        }
        // Pointers at (0,0) and (10,4) average to (5,2). A MotionEvent always carries at least one
        // pointer, so count is never zero.
        return new PointF(totalX / count, totalY / count);
    }
}
