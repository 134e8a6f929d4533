package app.base;

import app.gesture.AdLoadedReceiver;

/**
 * A screen's "AdLoadedNotification" receiver: it logs the broadcast as AdLoadedReceiver does and
 * keeps the screen it was made for. The mode names that screen.
 */
public final class ReceiverHolder extends AdLoadedReceiver {
    public final Object target;

    public ReceiverHolder(int mode, Object target) {
        super(mode);
        this.target = target;
    }
}
