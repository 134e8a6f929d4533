package handler;

import app.gesture.RotateGestureDetector;

/**
 * Receives the rotation steps of a RotateGestureDetector.
 */
public abstract class ValueHandler {
    public final int kind;

    public ValueHandler(int kind) {
        this.kind = kind;
    }

    public abstract void applyDelta(RotateGestureDetector detector);
}
