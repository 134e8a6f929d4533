/*
 * Receives the Google Mobile Ads initialization callback and ignores the reported status, so
 * nothing waits on or reacts to it.
 */
package app.gesture;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener
{
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
