// Stand-in for the photo-filter library (none is served here): its filter base.
package imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A filter maps each pixel of a bitmap and returns the result as a new bitmap, leaving the source
 * as it was.
 */
public abstract class ImageFilter {

    public Bitmap process(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = apply(pixels[y * width + x], x, y, width, height);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** The new colour of the pixel at (x, y) of a width x height bitmap. */
    protected abstract int apply(int color, int x, int y, int width, int height);

    /** The colour's alpha with the given channels, each clamped to 0..255. */
    protected static int rgb(int color, float red, float green, float blue) {
        return Color.argb(Color.alpha(color), clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
