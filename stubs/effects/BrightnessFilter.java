// Stand-in for the photo-filter library (none is served here): its brightness filter.
package effects;

import android.graphics.Color;

import imagefilter.ImageFilter;

/**
 * Every channel is multiplied by value, so 1 keeps the picture and 1.2 makes it a fifth brighter.
 */
public class BrightnessFilter extends ImageFilter {
    public float value = 1.0f;

    @Override
    protected int apply(int color, int x, int y, int width, int height) {
        return rgb(color, Color.red(color) * value, Color.green(color) * value, Color.blue(color) * value);
    }
}
