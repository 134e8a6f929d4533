/*
 * Draws a movable sticker bitmap through a Matrix and lets the user edit it by touch. onDraw maps
 * the bitmap's four corners through the matrix, draws the image, and re-centers four handle rects
 * on those corners; onTouchEvent hit-tests against the rects from the last draw. A touch down
 * picks one mode (delete, rotate-and-scale, flip, bring to front, drag, or none), and later moves
 * update the matrix in that mode. A second finger may switch to pinch scaling. Any handled touch
 * makes this sticker the host activity's current one and turns its edit outline on.
 */
package app.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.norberel.menabsmaker.BgStickerActivity;

import java.util.ArrayList;

import callback.StickerEditCallback;
import app.state.EditState;

public final class StickerView extends AppCompatImageView {

    /**
     * Whenever this is set, onTouchEvent casts it to StickerEditCallback and that callback's
     * activity to BgStickerActivity.
     */
    public StickerListener operationListener;

    public float lastRotation;

    /**
     * Touch distance from midPoint at the last accepted scale step; the next rotate-mode move
     * scales by the ratio to it.
     */
    public float lastDistance;

    public boolean isDragging;

    public float lastX;

    public float lastY;

    /**
     * Reference for the rotate-mode limits: the current distance divided by this is checked
     * against minScale and maxScale.
     */
    public double initialDistance;

    /**
     * Finger spacing when the pinch began; it stays fixed for the whole pinch.
     */
    public float pinchStartSpacing;

    /**
     * Upper bounds for the dragged touch point; the lower bound is a fixed 100 on both axes.
     */
    public int maxX;

    public int maxY;

    public Bitmap deleteBitmap;

    public Bitmap flipBitmap;

    public Bitmap topBitmap;

    public Bitmap resizeBitmap;

    public Bitmap mainBitmap;

    /**
     * Handle sizes in pixels; each rect is centered on its corner using half of these, rounded
     * down by integer division.
     */
    public int deleteWidth;

    public int deleteHeight;

    public int resizeWidth;

    public int resizeHeight;

    public int flipWidth;

    public int flipHeight;

    /**
     * Pivot for pinch and rotate scaling, set by updateMidPoint when the gesture begins and not
     * moved during it.
     */
    public final PointF midPoint;

    public boolean isPinching;

    public boolean isRotating;

    /**
     * Maps bitmap pixels to view coordinates; every gesture post-concatenates onto it, so changes
     * accumulate.
     */
    public final Matrix matrix;

    /**
     * When true, onDraw shows the border and handles, and the delete and flip handles respond.
     */
    public boolean isInEdit;

    /**
     * Scaling limits, as ratios to initialWidth in pinch mode and to initialDistance in rotate
     * mode.
     */
    public float minScale;

    public float maxScale;

    public float initialWidth;

    /**
     * Handle hit areas, rewritten on every draw: delete at the top-right corner, resize at
     * bottom-right, flip at bottom-left, and bring-to-front at top-left, which reuses the flip
     * handle's size.
     */
    public final Rect deleteRect;

    public final Rect resizeRect;

    public final Rect flipRect;

    public final Rect topRect;

    public final Paint borderPaint;

    public final int screenWidth;

    public StickerView(Context context) {
        super(context);
        this.midPoint = new PointF();
        this.isPinching = false;
        this.isRotating = false;
        this.matrix = new Matrix();
        this.isInEdit = true;
        this.minScale = 0.4f;
        this.maxScale = 1.0f;
        this.initialWidth = 0.0f;
        this.deleteRect = new Rect();
        this.resizeRect = new Rect();
        this.flipRect = new Rect();
        this.topRect = new Rect();
        Paint paint = new Paint();
        this.borderPaint = paint;
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Inclusive bounds check on the first pointer only; any other finger is ignored.
     */
    public static boolean isInRect(MotionEvent motionEvent, Rect bound) {
        return motionEvent.getX(0) >= bound.left && motionEvent.getX(0) <= bound.right && motionEvent.getY(0) >= bound.top && motionEvent.getY(0) <= bound.bottom;
    }

    /**
     * Returns 0 unless exactly two pointers are down, which callers treat as no pinch.
     */
    public static float spacing(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() == 2) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            return (float) Math.sqrt((x * x) + (y * y));
        }
        return 0.0f;
    }

    public final float distanceToMidPoint(MotionEvent motionEvent) {
        return (float) Math.hypot(motionEvent.getX(0) - this.midPoint.x, motionEvent.getY(0) - this.midPoint.y);
    }

    /**
     * Pads the resize handle by 20 pixels on every side, so a handle spanning 100..140 accepts
     * touches from 80 to 160.
     */
    public final boolean isInResizeArea(MotionEvent motionEvent) {
        Rect rect = this.resizeRect;
        int left = rect.left - 20;
        int top = rect.top - 20;
        int right = rect.right + 20;
        int bottom = rect.bottom + 20;
        return motionEvent.getX(0) >= left && motionEvent.getX(0) <= right && motionEvent.getY(0) >= top && motionEvent.getY(0) <= bottom;
    }

    /* Midpoint between the touch and the top-left corner of the sticker. */
    public final void updateMidPoint(MotionEvent motionEvent) {
        // Indices 2 and 5 are the matrix's x and y translation; the terms multiplied by 0 drop
        // out, leaving where bitmap point (0,0) lands.
        float[] values = new float[9];
        this.matrix.getValues(values);
        float originX = values[1] * 0.0f + values[0] * 0.0f + values[2];
        float originY = values[4] * 0.0f + values[3] * 0.0f + values[5];
        this.midPoint.set((motionEvent.getX(0) + originX) / 2.0f, (motionEvent.getY(0) + originY) / 2.0f);
    }

    /* Angle in degrees of the touch as seen from the top-left corner of the sticker. */
    public final float rotationAngle(MotionEvent motionEvent) {
        // The same translation point as updateMidPoint is the origin; atan2 gives a result between
        // -180 and 180 degrees.
        float[] values = new float[9];
        this.matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - ((values[5] + ((values[4] * 0.0f) + (values[3] * 0.0f))) - 0.0f), motionEvent.getX(0) - ((values[2] + ((values[1] * 0.0f) + (values[0] * 0.0f))) - 0.0f)));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.mainBitmap != null) {
            float[] values = new float[9];
            Matrix matrix = this.matrix;
            matrix.getValues(values);
            // corners of the bitmap after the matrix is applied
            float topLeftX = values[1] * 0.0f + values[0] * 0.0f + values[2];
            float topLeftY = values[4] * 0.0f + values[3] * 0.0f + values[5];
            // Each corner is values[0]*x + values[1]*y + values[2] for x and values[3]*x +
            // values[4]*y + values[5] for y, with top-right at (width, 0), bottom-left at (0,
            // height) and bottom-right at (width, height).
            float topRightX = values[1] * 0.0f + values[0] * this.mainBitmap.getWidth() + values[2];
            float topRightY = values[4] * 0.0f + values[3] * this.mainBitmap.getWidth() + values[5];
            float bottomLeftX = values[1] * this.mainBitmap.getHeight() + values[0] * 0.0f + values[2];
            float bottomLeftY = values[4] * this.mainBitmap.getHeight() + values[3] * 0.0f + values[5];
            float bottomRightX = values[1] * this.mainBitmap.getHeight() + values[0] * this.mainBitmap.getWidth() + values[2];
            float bottomRightY = values[4] * this.mainBitmap.getHeight() + values[3] * this.mainBitmap.getWidth() + values[5];
            canvas.save();
            canvas.drawBitmap(this.mainBitmap, matrix, null);
            // Rects are filled even outside edit mode, so the resize and bring-to-front handles,
            // which don't check isInEdit, still take touches. Example: deleteWidth 45 gives a half
            // of 22, so a corner at x 300 spans 278..322.
            this.deleteRect.left = (int) (topRightX - this.deleteWidth / 2);
            this.deleteRect.right = (int) (this.deleteWidth / 2 + topRightX);
            this.deleteRect.top = (int) (topRightY - this.deleteHeight / 2);
            this.deleteRect.bottom = (int) (this.deleteHeight / 2 + topRightY);
            this.resizeRect.left = (int) (bottomRightX - this.resizeWidth / 2);
            this.resizeRect.right = (int) (bottomRightX + this.resizeWidth / 2);
            this.resizeRect.top = (int) (bottomRightY - this.resizeHeight / 2);
            this.resizeRect.bottom = (int) (this.resizeHeight / 2 + bottomRightY);
            this.flipRect.left = (int) (bottomLeftX - this.flipWidth / 2);
            this.flipRect.right = (int) (this.flipWidth / 2 + bottomLeftX);
            this.flipRect.top = (int) (bottomLeftY - this.flipHeight / 2);
            this.flipRect.bottom = (int) (this.flipHeight / 2 + bottomLeftY);
            this.topRect.set((int) (topLeftX - this.flipWidth / 2), (int) (topLeftY - this.flipHeight / 2), (int) (topLeftX + this.flipWidth / 2), (int) (topLeftY + this.flipHeight / 2));
            if (this.isInEdit) {
                canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, this.borderPaint);
                canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, this.borderPaint);
                canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, this.borderPaint);
                canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, this.borderPaint);
                canvas.drawBitmap(this.deleteBitmap, null, this.deleteRect, null);
                canvas.drawBitmap(this.resizeBitmap, null, this.resizeRect, null);
                canvas.drawBitmap(this.flipBitmap, null, this.flipRect, null);
                canvas.drawBitmap(this.topBitmap, null, this.topRect, null);
            }
            canvas.restore();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        Rect flipRect = this.flipRect;
        int actionMasked = motionEvent.getActionMasked();
        Matrix matrix = this.matrix;
        // Stays 1 unless a move accepts a new factor, so postScale(1, 1) leaves the matrix
        // unchanged when a limit blocks the step.
        float scale = 1.0f;
        boolean handled;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    PointF midPoint = this.midPoint;
                    if (this.isPinching) {
                        float spacing = spacing(motionEvent);
                        float pinchScale;
                        // Damps the pinch: spacing 300 against a start of 200 gives 1 + 0.5 × 0.09
                        // = 1.045. That factor is applied on every move against the fixed start
                        // spacing, so holding the fingers apart keeps growing the sticker. Spacing
                        // under 20, or 0 with other than two pointers, gives 1.
                        if (spacing != 0.0f && !(spacing < 20.0f)) {
                            pinchScale = (spacing / this.pinchStartSpacing - 1.0f) * 0.09f + 1.0f;
                        } else {
                            pinchScale = 1.0f;
                        }
                        // Current width is the horizontal gap between the bottom-left and
                        // bottom-right handle rects, times the candidate factor, relative to
                        // initialWidth.
                        float widthRatio = Math.abs(flipRect.left - this.resizeRect.left) * pinchScale / this.initialWidth;
                        // Blocks only steps toward a limit: shrinking at or below minScale, or
                        // growing at or above maxScale. Moving back inside the range is still
                        // allowed.
                        if ((!(widthRatio <= this.minScale) || !(pinchScale < 1.0f)) && (!(widthRatio >= this.maxScale) || !(pinchScale > 1.0f))) {
                            this.lastDistance = distanceToMidPoint(motionEvent);
                            scale = pinchScale;
                        }
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        invalidate();
                    } else if (!this.isRotating) {
                        if (this.isDragging) {
                            float x = motionEvent.getX(0);
                            float y = motionEvent.getY(0);
                            // Clamps the touch to 100..maxX and 100..maxY before taking the delta;
                            // from lastX 150, a touch at 90 clamps to 100 and moves the sticker 50
                            // left.
                            if (x <= 100.0f) {
                                x = 100.0f;
                            }
                            if (y <= 100.0f) {
                                y = 100.0f;
                            }
                            if (x > this.maxX) {
                                x = this.maxX;
                            }
                            if (y > this.maxY) {
                                y = this.maxY;
                            }
                            matrix.postTranslate(x - this.lastX, y - this.lastY);
                            this.lastX = x;
                            this.lastY = y;
                            invalidate();
                        }
                    } else {
                        // Rotation is doubled: a 10-degree turn of the finger around the sticker's
                        // top-left point turns the sticker 20 degrees about midPoint.
                        matrix.postRotate((rotationAngle(motionEvent) - this.lastRotation) * 2.0f, midPoint.x, midPoint.y);
                        this.lastRotation = rotationAngle(motionEvent);
                        float distanceRatio = distanceToMidPoint(motionEvent) / this.lastDistance;
                        // Rejects a step that would shrink past minScale or grow past maxScale
                        // relative to initialDistance. If the finger has also left the padded
                        // resize area, rotate mode ends until the next touch down.
                        if (distanceToMidPoint(motionEvent) / this.initialDistance <= this.minScale && distanceRatio < 1.0f
                                || distanceToMidPoint(motionEvent) / this.initialDistance >= this.maxScale && distanceRatio > 1.0f) {
                            if (!isInResizeArea(motionEvent)) {
                                this.isRotating = false;
                            }
                        } else {
                            // An accepted step scales by distance over lastDistance (220 / 200 =
                            // 1.1), then rebases lastDistance to the current distance.
                            this.lastDistance = distanceToMidPoint(motionEvent);
                            scale = distanceRatio;
                        }
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        invalidate();
                    }
                } else if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                        // A second finger starts a pinch only when it is more than 20 pixels from
                        // the first; either way drag and rotate end.
                        if (spacing(motionEvent) > 20.0f) {
                            this.pinchStartSpacing = spacing(motionEvent);
                            this.isPinching = true;
                            updateMidPoint(motionEvent);
                        } else {
                            this.isPinching = false;
                        }
                        this.isDragging = false;
                        this.isRotating = false;
                    }
                } else {
                    this.isRotating = false;
                    this.isDragging = false;
                    this.isPinching = false;
                }
            } else {
                this.isRotating = false;
                this.isDragging = false;
                this.isPinching = false;
            }
            // Every action other than down is consumed, even when no mode is active; only up and
            // cancel clear the mode flags.
            handled = true;
        } else if (isInRect(motionEvent, this.deleteRect)) {
            if (this.isInEdit) {
                StickerListener listener = this.operationListener;
                if (listener != null) {
                    // Removes the sticker from both the layout and the activity's list, and
                    // decrements the shared sticker count.
                    StickerEditCallback editCallback = (StickerEditCallback) listener;
                    ((BgStickerActivity) editCallback.activity).rootLayout.removeView((StickerView) editCallback.sticker);
                    ((BgStickerActivity) editCallback.activity).stickerList.remove(editCallback.sticker);
                    EditState.stickerCount--;
                }
            }
            handled = true;
        } else if (isInResizeArea(motionEvent)) {
            // Starts rotate mode: records the angle, then the pivot, then the distance, which
            // depends on the new pivot.
            this.isRotating = true;
            this.lastRotation = rotationAngle(motionEvent);
            updateMidPoint(motionEvent);
            this.lastDistance = distanceToMidPoint(motionEvent);
            handled = true;
        } else if (!isInRect(motionEvent, flipRect)) {
            if (isInRect(motionEvent, this.topRect)) {
                // Raises the view in its parent, then moves it to the end of the activity's list
                // so the list follows drawing order; a sticker already last stays put.
                bringToFront();
                StickerListener listener = this.operationListener;
                if (listener != null) {
                    StickerEditCallback editCallback = (StickerEditCallback) listener;
                    int indexOf = ((BgStickerActivity) editCallback.activity).stickerList.indexOf(this);
                    if (indexOf != ((BgStickerActivity) editCallback.activity).stickerList.size() - 1) {
                        StickerView sticker = ((BgStickerActivity) editCallback.activity).stickerList.remove(indexOf);
                        ArrayList<StickerView> stickerList = ((BgStickerActivity) editCallback.activity).stickerList;
                        stickerList.add(stickerList.size(), sticker);
                    }
                }
                handled = true;
            } else {
                float[] values = new float[9];
                matrix.getValues(values);
                float topLeftX = values[1] * 0.0f + values[0] * 0.0f + values[2];
                float topLeftY = values[4] * 0.0f + values[3] * 0.0f + values[5];
                float topRightX = values[1] * 0.0f + values[0] * this.mainBitmap.getWidth() + values[2];
                float topRightY = values[4] * 0.0f + values[3] * this.mainBitmap.getWidth() + values[5];
                float bottomLeftX = values[1] * this.mainBitmap.getHeight() + values[0] * 0.0f + values[2];
                float bottomLeftY = values[4] * this.mainBitmap.getHeight() + values[3] * 0.0f + values[5];
                float bottomRightX = values[1] * this.mainBitmap.getHeight() + values[0] * this.mainBitmap.getWidth() + values[2];
                float bottomRightY = values[4] * this.mainBitmap.getHeight() + values[3] * this.mainBitmap.getWidth() + values[5];
                float[] cornersX = {topLeftX, topRightX, bottomRightX, bottomLeftX};
                float[] cornersY = {topLeftY, topRightY, bottomRightY, bottomLeftY};
                float x = motionEvent.getX(0);
                float y = motionEvent.getY(0);
                // Side lengths of the transformed bitmap and the touch's distance to each corner
                // feed the Heron test below.
                double topSide = Math.hypot(cornersX[0] - cornersX[1], cornersY[0] - cornersY[1]);
                double rightSide = Math.hypot(cornersX[1] - cornersX[2], cornersY[1] - cornersY[2]);
                double bottomSide = Math.hypot(cornersX[3] - cornersX[2], cornersY[3] - cornersY[2]);
                double leftSide = Math.hypot(cornersX[0] - cornersX[3], cornersY[0] - cornersY[3]);
                double toTopLeft = Math.hypot(x - cornersX[0], y - cornersY[0]);
                double toTopRight = Math.hypot(x - cornersX[1], y - cornersY[1]);
                double toBottomRight = Math.hypot(x - cornersX[2], y - cornersY[2]);
                double toBottomLeft = Math.hypot(x - cornersX[3], y - cornersY[3]);
                double topHalf = (topSide + toTopLeft + toTopRight) / 2.0;
                double rightHalf = (rightSide + toTopRight + toBottomRight) / 2.0;
                double bottomHalf = (bottomSide + toBottomRight + toBottomLeft) / 2.0;
                double leftHalf = (leftSide + toBottomLeft + toTopLeft) / 2.0;
                // Heron's formula: the touch is inside when the four triangles to the corners fill the sticker's area
                double topArea = Math.sqrt((topHalf - toTopRight) * ((topHalf - toTopLeft) * ((topHalf - topSide) * topHalf)));
                double topRightAreas = Math.sqrt((rightHalf - toBottomRight) * ((rightHalf - toTopRight) * ((rightHalf - rightSide) * rightHalf))) + topArea;
                double threeAreas = Math.sqrt((bottomHalf - toBottomLeft) * ((bottomHalf - toBottomRight) * ((bottomHalf - bottomSide) * bottomHalf))) + topRightAreas;
                // The four triangles sum to width × height only for a point inside; outside, the
                // sum is larger. The tolerance is 0.5 square pixels. topSide × rightSide stays the
                // area because the matrix only scales uniformly, rotates, translates and mirrors.
                if (Math.abs(topSide * rightSide - (Math.sqrt((leftHalf - toTopLeft) * ((leftHalf - toBottomLeft) * ((leftHalf - leftSide) * leftHalf))) + threeAreas))
                        < 0.5) {
                    this.isDragging = true;
                    this.lastX = motionEvent.getX(0);
                    this.lastY = motionEvent.getY(0);
                    handled = true;
                } else {
                    // A miss returns false so the touch can reach the views beneath.
                    handled = false;
                }
            }
        } else {
            if (this.isInEdit) {
                PointF center = new PointF();
                float[] values = new float[9];
                matrix.getValues(values);
                float topLeftX = values[1] * 0.0f + values[0] * 0.0f + values[2];
                float topLeftY = values[4] * 0.0f + values[3] * 0.0f + values[5];
                float bottomRightX = values[1] * this.mainBitmap.getHeight() + values[0] * this.mainBitmap.getWidth() + values[2];
                float bottomRightY = values[4] * this.mainBitmap.getHeight() + values[3] * this.mainBitmap.getWidth() + values[5];
                // The midpoint of the top-left to bottom-right diagonal is the bitmap's center, so
                // mirroring about it keeps the sticker in place.
                center.set((topLeftX + bottomRightX) / 2.0f, (topLeftY + bottomRightY) / 2.0f);
                matrix.postScale(-1.0f, 1.0f, center.x, center.y);
                invalidate();
            }
            handled = true;
        }
        // The old current sticker is switched off first and this one on afterwards, so tapping the
        // current sticker leaves it in edit mode; mCurrentView must already be set.
        if (handled) {
            StickerListener listener = this.operationListener;
            if (listener != null) {
                StickerEditCallback editCallback = (StickerEditCallback) listener;
                ((BgStickerActivity) editCallback.activity).mCurrentView.setInEdit(false);
                ((BgStickerActivity) editCallback.activity).mCurrentView = this;
                setInEdit(true);
            }
        }
        return handled;
    }

    /**
     * Redraws so the outline and handles appear or disappear at once.
     */
    public void setInEdit(boolean z) {
        this.isInEdit = z;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.operationListener = listener;
    }

    /** Told of the sticker's delete and bring-to-front touches. */
    public interface StickerListener {
    }
}
