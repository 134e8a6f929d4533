package app.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The crop screen's tracing view. It draws the bitmap and the line the finger traces over it, and
 * keeps the traced points, in view coordinates, in the static points list that CropStepRunnable
 * turns into the mask. A new holder starts a new trace. The frame image and full-screen layout
 * that the screen hands over are kept as given.
 */
public final class TraceView extends View {
    public static final List<Point> points = new ArrayList<>();
    public final Bitmap bitmap;
    public final ImageView frameImage;
    public final RelativeLayout fullscreenLayout;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TraceView(Context context, Bitmap bitmap, ImageView frameImage, RelativeLayout fullscreenLayout) {
        super(context);
        this.bitmap = bitmap;
        this.frameImage = frameImage;
        this.fullscreenLayout = fullscreenLayout;
        points.clear();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (points.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                points.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_UP:
                // The line is shown closed, as the mask closes it.
                path.close();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
