// Stand-in for the photo-filter library (none is served here): its posterize filter.
package effects;

import android.graphics.Color;

import imagefilter.ImageFilter;

/**
 * Each channel is rounded to the nearest of value evenly spaced levels from 0 to 255.
 */
public class PosterizeFilter extends ImageFilter {
    public int value = 256;

    @Override
    protected int apply(int color, int x, int y, int width, int height) {
        float step = 255.0f / (value - 1);
        return rgb(color, Math.round(Color.red(color) / step) * step, Math.round(Color.green(color) / step) * step,
                Math.round(Color.blue(color) / step) * step);
    }
}
