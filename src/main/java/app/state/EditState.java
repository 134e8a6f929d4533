package app.state;

/**
 * State shared by the editing screens.
 */
public final class EditState {
    /** The number of stickers on the sticker screen. */
    public static int stickerCount;
    /** The sticker screen's current mode. */
    public static int mode;
    /** Whether the body suit was mirrored on the suit screen. */
    public static boolean bodyFlipped;
}
