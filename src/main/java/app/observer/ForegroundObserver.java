/*
 * Mirrors a lifecycle owner's events into the tracker's inForeground flag: ON_START sets it true
 * and ON_STOP sets it false. Every other event, such as ON_RESUME or ON_PAUSE, leaves the flag as
 * it was.
 */
package app.observer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ForegroundObserver implements LifecycleEventObserver {
    public final ForegroundTracker owner;

    public ForegroundObserver(ForegroundTracker foregroundTracker) {
        this.owner = foregroundTracker;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ForegroundTracker tracker = this.owner;
        boolean value;
        if (event == Lifecycle.Event.ON_START) {
            value = true;
            tracker.inForeground = value;

        } else if (event == Lifecycle.Event.ON_STOP) {
            value = false;
            tracker.inForeground = value;
        }

    }
}
