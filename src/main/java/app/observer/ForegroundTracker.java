package app.observer;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.gesture.AdInitListener;

import com.google.android.gms.ads.MobileAds;

/**
 * The application: it starts the ads SDK and knows whether any screen of the app is in the
 * foreground.
 */
public class ForegroundTracker extends Application {
    public boolean inForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new AdInitListener());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ForegroundObserver(this));
    }
}
