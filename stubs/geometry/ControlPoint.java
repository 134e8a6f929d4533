// Stand-in for the photo-filter library (none is served here): its curve point.
package geometry;

/**
 * Input level x maps to output level y, both 0..255.
 */
public class ControlPoint {
    public final float x;
    public final float y;

    public ControlPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
