/*
 * Extends the base detector for gestures that need two pointers. Each updateState call lets the
 * base class update first, then stores the x and y offsets from the first pointer to the second in
 * both the previous and the current event, so subclasses can compare how the span between the
 * fingers changed. isOnEdge tells whether either pointer lies within the system edge slop of the
 * display.
 */
package app.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoPointerGestureDetector extends BaseGestureDetector {

    public float previousDiffX;

    public float previousDiffY;

    public float currentDiffX;

    public float currentDiffY;

    public final float edgeSlop;

    public TwoPointerGestureDetector(Context context) {
        super(context);
        this.edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    public void updateState(MotionEvent motionEvent) {
        // Both previousEvent and the incoming event must hold at least two pointers, since index 1
        // is read from each.
        super.updateState(motionEvent);
        this.previousDiffX = previousEvent.getX(1) - previousEvent.getX(0);
        this.previousDiffY = previousEvent.getY(1) - previousEvent.getY(0);
        this.currentDiffX = motionEvent.getX(1) - motionEvent.getX(0);
        this.currentDiffY = motionEvent.getY(1) - motionEvent.getY(0);
    }

    /* True when the first or the second pointer lies within the edge slop of the screen. */
    public boolean isOnEdge(MotionEvent motionEvent) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Bounds are in screen pixels: on a 1080-pixel-wide display with an edge slop of 24, any x
        // above 1056 counts as on the right edge.
        float rightEdge = displayMetrics.widthPixels - edgeSlop;
        float bottomEdge = displayMetrics.heightPixels - edgeSlop;
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        // offset from view to screen coordinates, used for the second pointer
        float offsetX = motionEvent.getRawX() - motionEvent.getX();
        float secondRawX;
        float secondRawY = 0.0f;
        if (1 < motionEvent.getPointerCount()) {
            secondRawX = motionEvent.getX(1) + offsetX;
        } else {
            secondRawX = 0.0f;
        }
        float offsetY = motionEvent.getRawY() - motionEvent.getY();
        if (1 < motionEvent.getPointerCount()) {
            secondRawY = motionEvent.getY(1) + offsetY;
        }
        boolean firstOnEdge = rawX < edgeSlop || rawY < edgeSlop || rawX > rightEdge || rawY > bottomEdge;
        boolean secondOnEdge = secondRawX < edgeSlop || secondRawY < edgeSlop || secondRawX > rightEdge || secondRawY > bottomEdge;
        return firstOnEdge || secondOnEdge;
    }
}
