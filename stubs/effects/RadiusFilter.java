// Stand-in for the photo-filter library (none is served here): its vignette.
package effects;

import android.content.Context;
import android.graphics.Color;

import imagefilter.ImageFilter;

/**
 * Pixels within radius of the centre keep their colour; beyond it they darken evenly, to black at
 * the corners.
 */
public class RadiusFilter extends ImageFilter {
    public Context context;
    public int radius;

    @Override
    protected int apply(int color, int x, int y, int width, int height) {
        double corner = Math.hypot(width / 2.0, height / 2.0);
        double distance = Math.hypot(x - width / 2.0, y - height / 2.0);
        if (distance <= radius || corner <= radius) {
            return color;
        }
        float factor = (float) (1.0 - (distance - radius) / (corner - radius));
        return rgb(color, Color.red(color) * factor, Color.green(color) * factor, Color.blue(color) * factor);
    }
}
