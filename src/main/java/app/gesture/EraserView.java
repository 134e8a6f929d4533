package app.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.norberel.menabsmaker.Eraser1;

import java.util.ArrayList;

/**
 * The eraser screen's view. It shows editBitmap at its own size; a stroke erases it (the suit
 * beneath shows through), restores originalBitmap's pixels, or paints, as setMode and
 * Eraser1.paintMode say. With both modes off a touch only pinches the view's scale.
 */
public final class EraserView extends View implements View.OnTouchListener {
    // Strokes in drawing order, each with the paint it was drawn with, and the strokes undone
    public static final ArrayList<Pair<Path, Paint>> paths = new ArrayList<>();
    public static final ArrayList<Pair<Path, Paint>> undonePaths = new ArrayList<>();

    public Paint pathPaint;
    public Paint bitmapPaint;
    public Paint erasePaint;
    public Paint strokePaint;
    public Paint touchPaint;
    public Paint outlinePaint;
    public Paint borderPaint;
    public Path drawPath;
    public int brushSize;
    public int lastBrushSize;
    public float strokeWidth;
    public int opacity;
    public int previousOpacity;
    public int brushAlpha;
    public int maxOpacity;
    public int scalePercent;
    public int previousScalePercent;
    public int hardness;
    public int softness;
    public float scaleFactor;
    public Bitmap editBitmap;
    public Bitmap originalBitmap;
    public Canvas canvas;
    public ScaleGestureDetector scaleDetector;
    public float density;
    public float touchX;
    public float touchY;
    public float cursorX;
    public float cursorY;
    public int offset;
    public boolean drawing;
    public boolean restoring;
    public boolean touching;
    public Paint currentPaint;
    public float lastX;
    public float lastY;

    public EraserView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    // The canvas draws into editBitmap once it is a mutable copy (EraserLoadTask makes it).
    public final void setupCanvas() {
        if (editBitmap != null && editBitmap.isMutable()) {
            canvas.setBitmap(editBitmap);
        }
    }

    // erasePaint clears, pathPaint puts originalBitmap's pixels back, strokePaint paints.
    public final void setupPaint() {
        for (Paint paint : new Paint[] {erasePaint, pathPaint, strokePaint}) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(brushSize);
        }
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        pathPaint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        bitmapPaint.setFilterBitmap(true);
    }

    public final void setMode(boolean drawing, boolean restoring) {
        this.drawing = drawing;
        this.restoring = restoring;
    }

    // Softness: a blurred brush edge of that radius, none at 0
    public final void setSoftness(int size) {
        softness = size;
        for (Paint paint : new Paint[] {erasePaint, pathPaint, strokePaint}) {
            paint.setMaskFilter(size > 0 ? new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL) : null);
        }
    }

    // Hardness: how far the finger moves before the stroke follows it
    public final void setSmoothness(int smoothness) {
        hardness = smoothness;
    }

    public final void setPaintStrokeWidth(int width) {
        lastBrushSize = width;
        erasePaint.setStrokeWidth(width);
        pathPaint.setStrokeWidth(width);
        strokePaint.setStrokeWidth(width);
    }

    // Takes the last stroke back: the original is redrawn with the strokes that remain.
    public final void undo() {
        if (paths.isEmpty()) {
            return;
        }
        undonePaths.add(paths.remove(paths.size() - 1));
        editBitmap.eraseColor(0);
        canvas.drawBitmap(originalBitmap, 0, 0, null);
        for (Pair<Path, Paint> stroke : paths) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(editBitmap.getWidth(), editBitmap.getHeight());
    }

    @Override
    public final void onDraw(Canvas viewCanvas) {
        viewCanvas.drawBitmap(editBitmap, 0, 0, bitmapPaint);
        if (touching) {
            // The brush outline sits offset px above the finger.
            viewCanvas.drawLine(touchX, touchY, cursorX, cursorY, borderPaint);
            viewCanvas.drawCircle(cursorX, cursorY, currentPaint.getStrokeWidth() / 2, outlinePaint);
            viewCanvas.drawCircle(touchX, touchY, 5.0F, touchPaint);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!drawing) {
            // Zoom: the detector sees the fingers in the parent's coordinates, which scaling leaves alone.
            MotionEvent parentEvent = MotionEvent.obtain(event);
            parentEvent.transform(getMatrix());
            scaleDetector.onTouchEvent(parentEvent);
            parentEvent.recycle();
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        cursorX = touchX;
        cursorY = touchY - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPaint = new Paint(restoring ? pathPaint : Eraser1.paintMode ? strokePaint : erasePaint);
                drawPath = new Path();
                drawPath.moveTo(cursorX, cursorY);
                lastX = cursorX;
                lastY = cursorY;
                paths.add(new Pair<>(drawPath, currentPaint));
                undonePaths.clear();
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(cursorX - lastX) >= hardness || Math.abs(cursorY - lastY) >= hardness) {
                    drawPath.quadTo(lastX, lastY, (cursorX + lastX) / 2, (cursorY + lastY) / 2);
                    lastX = cursorX;
                    lastY = cursorY;
                }
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(cursorX, cursorY);
                touching = false;
                break;
            default:
                return true;
        }
        canvas.drawPath(drawPath, currentPaint);
        invalidate();
        return true;
    }
}
