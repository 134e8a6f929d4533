package handler;

import app.gesture.RotateGestureDetector;

/**
 * Receives the rotation steps of a RotateGestureDetector.
 */
public abstract class ValueHandler {
    public abstract void applyDelta(RotateGestureDetector detector);
}
