package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "AdLoadedNotification" broadcast for the screen it was made for. The mode names
 * that screen and is printed with the flag.
 */
public final class ReceiverHolder extends BroadcastReceiver {
    public final int mode;
    public final Object target;

    public ReceiverHolder(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean adLoaded = intent.getBooleanExtra("adLoaded", false);
        System.out.println("Ad loaded " + mode + " " + adLoaded);
    }
}
