/*
 * Drives the eraser screen under Robolectric on a solid blue 100x100 picture, passed by content
 * URI in the "zoom" extra together with "suit_pos" 3. Setup waits until the view's working bitmap
 * becomes mutable, and then each test sends synthetic touches and button clicks to the EraserView.
 * The tests check results by reading pixels back from the view's editBitmap. Tool modes and the
 * option layouts are read as static members of Eraser1, so each test checks them right after the
 * click that should set them. Teardown takes the same controller through pause, stop and destroy.
 */
package com.norberel.menabsmaker;

import static com.norberel.menabsmaker.TestFiles.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import app.gesture.EraserView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Eraser1Test {
    /**
     * Rebuilt by start before every test; finish destroys this same controller afterwards.
     */
    private ActivityController<Eraser1> controller;
    private Eraser1 activity;
    private EraserView view;

    /** Opens the screen on a blue 100x100 composition in cache/temp, as SuitSelectActivity hands it on. */
    @Before
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Uri uri = TestFiles.providerUri(context, photo, "photo.png");
        Intent intent = new Intent(context, Eraser1.class).putExtra("zoom", uri.toString()).putExtra("suit_pos", 3);
        controller = Robolectric.buildActivity(Eraser1.class, intent).setup();
        activity = controller.get();
        // Touches and pixel reads in the tests all go through this view, which is the activity's
        // own EraserView field.
        view = activity.eraserView;
        // EraserLoadTask makes the working copy on a background thread.
        for (int i = 0; i < 500 && !view.editBitmap.isMutable(); i++) {
            // Each round sleeps 10 ms and then drains the main looper, so a result posted back
            // from the worker gets applied. After 500 rounds, about five seconds, the loop gives
            // up and the assertion below fails.
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(view.editBitmap.isMutable());
    }

    @After
    public void finish() {
        // Pause, stop and destroy run in lifecycle order, so each test releases its activity
        // before the next one builds a new one.
        controller.pause().stop().destroy();
    }

    /** A horizontal finger stroke at height y from x 20 to 80. */
    private void stroke(float y) {
        // The stroke sends a down at x 20, moves at x 40, 60 and 80, then an up at x 80, all with
        // time 0. For example, stroke(50) passes over pixel (50, 50) but stays 40 rows away from
        // (50, 10).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 40; x <= 80; x += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 80, y, 0));
    }

    private int active() {
        // Colour fetched by raw resource id and compared with label text colours;
        // onStartReturnsToZoom expects the zoom label to carry it once zoom is the current tool.
        return activity.getResources().getColor(2131034744);
    }

    @Test
    public void eraseClearsPixelsAndRestoreBringsThemBack() {
        activity.eraseButton.performClick();
        assertTrue(Eraser1.eraseMode);
        // The stroke clears alpha along its track, while row 10 keeps its blue, so erasing stays
        // near the finger's path.
        stroke(50);
        assertEquals(0, Color.alpha(view.editBitmap.getPixel(50, 50)));
        assertEquals(Color.BLUE, view.editBitmap.getPixel(50, 10));

        activity.restoreButton.performClick();
        assertTrue(Eraser1.restoreMode);
        // Restore over the same track has to bring back the original blue, not just any opaque
        // colour.
        stroke(50);
        assertEquals(Color.BLUE, view.editBitmap.getPixel(50, 50));
    }

    @Test
    public void paintToolsAndSeekBarsShapeTheNextStroke() {
        activity.paintButton.performClick();
        assertTrue(Eraser1.paintMode);
        assertEquals(View.VISIBLE, Eraser1.optionsLayout.getVisibility());
        // Progress 50 is expected to give a stroke width of 58 and an offset of 70 divided by the
        // density, truncated to an int.
        activity.brushSizeSeekBar.setProgress(50);
        activity.opacitySeekBar.setProgress(0);
        assertEquals(58, view.erasePaint.getStrokeWidth(), 0);
        assertEquals((int) (70 / view.density), view.offset);
        // At density 1 the offset is 70, so the stroke at y 95 must paint row 25, while row 95
        // under the finger stays blue.
        stroke(95);
        // The stroke lands offset px above the finger, in the paint colour.
        assertEquals(Color.BLACK, view.editBitmap.getPixel(50, 95 - view.offset));
        assertEquals(Color.BLUE, view.editBitmap.getPixel(50, 95));
        // currentPaint has to carry the seek bar's width too, not only erasePaint.
        assertEquals(58, view.currentPaint.getStrokeWidth(), 0);
        // The follow-up takes the tool's highlight back.
        idle(300);
        // Only after 300 ms of looper time is the paint label's text colour expected to move off
        // the active colour.
        assertFalse(active() == activity.paintText.getCurrentTextColor());

        // The brush button swaps which options row is visible: the second row shows and the first
        // hides.
        activity.brushButton.performClick();
        assertEquals(View.VISIBLE, Eraser1.secondOptionsLayout.getVisibility());
        assertEquals(View.INVISIBLE, Eraser1.optionsLayout.getVisibility());
        activity.softnessSeekBar.setProgress(5);
        activity.hardnessSeekBar.setProgress(38);
        // Softness above zero has to put a mask filter on strokePaint.
        assertNotNull(view.strokePaint.getMaskFilter());
        // Hardness 40: a 30 px move is not followed yet, a 40 px one is.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 95, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 95, 0));
        RectF bounds = new RectF();
        view.drawPath.computeBounds(bounds, true);
        assertEquals(0, bounds.width(), 0);
        // This move is 40 px from the down point, which reaches the threshold, so the path gets
        // its first segment; the test pins its width at 20.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 95, 0));
        view.drawPath.computeBounds(bounds, true);
        assertEquals(20, bounds.width(), 0);
        // The mask filter also has to reach currentPaint, so the next drawn stroke is soft.
        assertNotNull(view.currentPaint.getMaskFilter());
    }

    @Test
    public void undoTakesTheLastStrokeBack() {
        activity.eraseButton.performClick();
        stroke(20);
        stroke(70);
        // Undo has to remove only the later stroke at y 70 and leave the earlier erase at y 20 in
        // place.
        activity.undoButton.performClick();
        assertEquals(Color.BLUE, view.editBitmap.getPixel(50, 70));
        assertEquals(0, Color.alpha(view.editBitmap.getPixel(50, 20)));
        // paths is read through the class, and exactly one recorded stroke is expected to remain.
        assertEquals(1, EraserView.paths.size());
    }

    /**
     * Builds a two-pointer event with ids 0 and 1, pointer 0 at x left and pointer 1 at x right,
     * both at y 50.
     */
    private static MotionEvent pinch(int action, float left, float right) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? left : right;
            coords[i].y = 50;
        }
        // Arguments after the coordinates are meta state 0, button state 0, x and y precision 1,
        // device id 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomModePinchesTheView() {
        activity.zoomButton.performClick();
        assertTrue(Eraser1.zoomMode);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 50, 0));
        // The second pointer's index, 1, is packed into the action with
        // ACTION_POINTER_INDEX_SHIFT, and the two fingers start 300 px apart.
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 300));
        for (int d = 50; d <= 300; d += 50) {
            // Each move spreads both fingers out by d, so by d 300 they are 900 px apart, three
            // times the start; the test only asks for a scale above 1.5.
            view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, -d, 300 + d));
        }
        assertTrue(view.getScaleX() > 1.5f);
        // Scaling has to be uniform: the x and y scale factors must match exactly.
        assertEquals(view.getScaleX(), view.getScaleY(), 0);
        // Pinching draws nothing.
        assertEquals(Color.BLUE, view.editBitmap.getPixel(50, 50));
    }

    @Test
    public void onStartReturnsToZoom() {
        // Restore is picked so that the restart below can be seen to move the screen back from a
        // tool other than zoom.
        activity.restoreButton.performClick();
        assertEquals(View.VISIBLE, Eraser1.toolLayout.getVisibility());
        // The screen stops and restarts, so onStart runs again on the same activity.
        controller.pause().stop().restart().start().resume();
        assertTrue(Eraser1.zoomMode);
        assertFalse(Eraser1.restoreMode);
        assertFalse(view.drawing);
        assertEquals(View.INVISIBLE, Eraser1.toolLayout.getVisibility());
        // The highlight has to move from the restore label to the zoom label.
        assertEquals(active(), activity.zoomText.getCurrentTextColor());
        assertFalse(active() == activity.restoreText.getCurrentTextColor());
    }

    @Test
    public void unopenablePictureClosesTheScreen() {
        Intent intent = TestFiles.missingPicture(Eraser1.class, "zoom");
        // Only create runs, and the activity must already be finishing before it starts or
        // resumes.
        assertTrue(Robolectric.buildActivity(Eraser1.class, intent).create().get().isFinishing());
    }

    @Test
    public void doneHandsTheCaptureToBgSticker() throws Exception {
        activity.eraseButton.performClick();
        stroke(50);
        activity.doneButton.performClick();
        // The progress dialog has to show at once on done and close within 300 ms of looper time.
        assertTrue(activity.progressDialog.isShowing());
        idle(300);
        assertFalse(activity.progressDialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BgStickerActivity.class.getName(), next.getComponent().getClassName());
        Uri uri = Uri.parse(next.getStringExtra("erase_Uri"));
        Bitmap saved = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        // View fetched by raw id; the saved PNG must have exactly its width and height.
        View panel = activity.findViewById(2131231222);
        assertEquals(panel.getWidth(), saved.getWidth());
        assertEquals(panel.getHeight(), saved.getHeight());
        // Window positions of the view and the panel turn view pixel coordinates into offsets
        // inside the saved picture.
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        int[] panelXy = new int[2];
        panel.getLocationInWindow(panelXy);
        // The rest of the photo is kept; where it was erased the suit (or nothing) shows.
        assertEquals(Color.BLUE, saved.getPixel(xy[0] - panelXy[0] + 50, xy[1] - panelXy[1] + 10));
        assertFalse(Color.BLUE == saved.getPixel(xy[0] - panelXy[0] + 50, xy[1] - panelXy[1] + 50));
    }
}
