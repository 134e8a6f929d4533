package app.observer;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The application: it knows whether any screen of the app is in the foreground.
 */
public class ForegroundTracker extends Application {
    public boolean inForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ForegroundObserver(this));
    }
}
