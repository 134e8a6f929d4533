// Stand-in for the photo-filter library (none is served here): its tone curve.
package effects;

import android.graphics.Color;

import geometry.ControlPoint;
import imagefilter.ImageFilter;

/**
 * The curve runs straight from control point to control point (given in increasing x, 0..255) and
 * maps red, green and blue alike.
 */
public class CurveFilter extends ImageFilter {
    public final int[] curve = new int[256];

    public CurveFilter(ControlPoint[] points) {
        for (int input = 0; input < 256; input++) {
            float output = points[points.length - 1].y;
            if (input <= points[0].x) {
                output = points[0].y;
            }
            for (int i = 1; i < points.length; i++) {
                ControlPoint from = points[i - 1];
                ControlPoint to = points[i];
                if (input > from.x && input <= to.x) {
                    output = from.y + (to.y - from.y) * (input - from.x) / (to.x - from.x);
                    break;
                }
            }
            curve[input] = Math.round(output);
        }
    }

    @Override
    protected int apply(int color, int x, int y, int width, int height) {
        return rgb(color, curve[Color.red(color)], curve[Color.green(color)], curve[Color.blue(color)]);
    }
}
