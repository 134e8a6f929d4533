// Stand-in for the photo-filter library (none is served here): its colour balance filter.
package effects;

import android.graphics.Color;

import imagefilter.ImageFilter;

/**
 * Each of red, green and blue is weighted by its own factor, 1 keeping the channel and 0 removing
 * it.
 */
public class ColorBalanceFilter extends ImageFilter {
    public final float red;
    public final float green;
    public final float blue;

    public ColorBalanceFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected int apply(int color, int x, int y, int width, int height) {
        return rgb(color, Color.red(color) * red, Color.green(color) * green, Color.blue(color) * blue);
    }
}
