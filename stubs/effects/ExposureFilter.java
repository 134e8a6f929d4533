// Stand-in for the photo-filter library (none is served here): its exposure filter.
package effects;

import android.graphics.Color;

import imagefilter.ImageFilter;

/**
 * The exposure is in stops, each stop doubling every channel.
 */
public class ExposureFilter extends ImageFilter {
    public final float gain;

    public ExposureFilter(float exposure) {
        this.gain = (float) Math.pow(2.0, exposure);
    }

    @Override
    protected int apply(int color, int x, int y, int width, int height) {
        return rgb(color, Color.red(color) * gain, Color.green(color) * gain, Color.blue(color) * gain);
    }
}
