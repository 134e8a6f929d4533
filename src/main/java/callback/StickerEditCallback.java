package callback;

import app.gesture.StickerView;

/**
 * A sticker's listener on the sticker screen: it names the screen and the sticker, so the
 * sticker's delete and bring-to-front touches can update the screen's layout and list.
 */
public final class StickerEditCallback implements StickerView.StickerListener {
    public final Object activity;
    public final Object sticker;

    public StickerEditCallback(Object activity, Object sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }
}
