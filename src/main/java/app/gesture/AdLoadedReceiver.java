/*
 * Broadcast receiver whose variant, fixed at construction, picks one of two console messages to
 * print on each broadcast; both branches first read the adLoaded boolean extra.
 */
package app.gesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdLoadedReceiver extends BroadcastReceiver {
    public final int variant;

    public AdLoadedReceiver(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (variant) {
            case 0:
                // getExtras() is dereferenced directly, so the intent must carry an extras bundle
                // or this throws.
                intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded  !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                return;
            default:
                intent.getExtras().getBoolean("adLoaded");
                System.out.println("Ad loaded ***********************");
                return;
        }
    }
}
