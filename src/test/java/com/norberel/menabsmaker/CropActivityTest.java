/*
 * Robolectric tests for the free-hand crop screen: a finger trace on its tracing view, the crop
 * button, reset and cancel, the OK hand-off, and an image that cannot be decoded. start() writes a
 * 100x80 red PNG, or other bytes over it, serves it through FileProvider and runs pending
 * main-looper work. trace() feeds a closed outline as touch events. The screen works in timed
 * steps, so tests call idle() with delays between acting and checking, and read the static
 * TraceView.points to see what the trace kept.
 */
package com.norberel.menabsmaker;

import static com.norberel.menabsmaker.TestFiles.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.gesture.TraceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** Starts the screen on a PNG in cache/temp: a red photo, or the given bytes when not null. */
    private CropActivity start(byte[] bytes) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = TestFiles.writePng(context, photo, "photo.png");
        if (bytes != null) {
            Files.write(file.toPath(), bytes);
        }
        Uri uri = TestFiles.providerUri(context, file);
        Intent intent = new Intent(context, CropActivity.class).putExtra("image_Uri", uri.toString());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Traces a line through the corners, n points on each side, on the screen's tracing view. */
    private static void trace(CropActivity activity, int n, int[][] corners) {
        // The tracing view is the first child of cropLayout; reset replaces it, so the helper
        // looks it up on each call.
        View holder = activity.cropLayout.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        for (int c = 0; c < corners.length; c++) {
            int[] a = corners[c], b = corners[(c + 1) % corners.length];
            for (int i = 0; i < n; i++) {
                // Point i of n lies i/n of the way from corner a to the next corner b; the modulo
                // makes the last edge run back to the first corner.
                float x = a[0] + (b[0] - a[0]) * i / (float) n, y = a[1] + (b[1] - a[1]) * i / (float) n;
                // Only the very first point is a down and all the others are moves, all with the
                // same down and event time.
                int action = c + i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
                holder.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            }
        }
        // A final move back onto the first corner closes the outline before the up. With 4 corners
        // and n = 4 that makes 16 + 1 = 17 events before the up.
        holder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, corners[0][0], corners[0][1], 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, corners[0][0], corners[0][1], 0));
    }

    /** Traces a 100x100 square, 17 points, and presses "crop". */
    private CropActivity cropSquare() throws Exception {
        CropActivity activity = start(null);
        trace(activity, 4, new int[][] {{50, 50}, {150, 50}, {150, 150}, {50, 150}});
        assertEquals(17, TraceView.points.size());
        activity.cropButton.performClick();
        return activity;
    }

    /**
     * Right after crop the hint shows. 600 ms later the preview holds a red cut-out of about
     * 100x100. After another 500 ms the output is saved, the preview bitmap is cleared and OK
     * becomes clickable.
     */
    @Test
    public void cropCutsOutTheTracedRegionAndSavesIt() throws Exception {
        CropActivity activity = cropSquare();
        assertEquals(View.VISIBLE, activity.hintLayout.getVisibility());
        idle(600);
        Bitmap cut = ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
        assertTrue(Math.abs(cut.getWidth() - 100) <= 2 && Math.abs(cut.getHeight() - 100) <= 2);
        assertEquals(Color.RED, cut.getPixel(50, 50));

        idle(500);
        assertNotNull(activity.outputUri);
        assertEquals("Cropped output image ", activity.loadingText.getText().toString());
        assertEquals((int) (activity.screenWidth * 0.3), activity.hiddenPreview.getLayoutParams().height);
        assertTrue(activity.okButton.isClickable());
        assertEquals(null, ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap());
        File saved = new File(new File(activity.getCacheDir(), "temp"), activity.outputUri.getLastPathSegment());
        assertTrue(saved.getName().endsWith(".png") && saved.exists());
        Bitmap png;
        try (InputStream in = activity.getContentResolver().openInputStream(activity.outputUri)) {
            png = BitmapFactory.decodeStream(in);
        }
        // The capture of the overlay holds the cut-out at its centre and nothing at its corner.
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals(0, Color.alpha(png.getPixel(0, 0)));
    }

    /**
     * Two points per side give only 4 × 2 + 1 = 9 events, too few to crop, which brings a toast, a
     * hidden hint and an emptied point list. ShadowToast.reset makes the second toast check see a
     * fresh toast.
     */
    @Test
    public void shortOrEmptyTraceAsksForAnotherTry() throws Exception {
        CropActivity activity = start(null);
        trace(activity, 2, new int[][] {{50, 50}, {150, 50}, {150, 150}, {50, 150}});
        activity.cropButton.performClick();
        idle(600);
        assertEquals("Please crop it properly", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.hintLayout.getVisibility());
        assertEquals(0, TraceView.points.size());

        ShadowToast.reset();
        idle(500);
        // 21 points on one straight line enclose nothing.
        trace(activity, 10, new int[][] {{50, 50}, {150, 150}});
        activity.cropButton.performClick();
        idle(600);
        assertEquals("Please crop it properly", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TraceView.points.size());
    }

    @Test
    public void resetAndCancelStartAFreshTrace() throws Exception {
        CropActivity activity = start(null);
        trace(activity, 4, new int[][] {{50, 50}, {150, 50}, {150, 150}});
        View first = activity.cropLayout.getChildAt(0);
        activity.resetButton.performClick();
        assertEquals(0, TraceView.points.size());
        assertEquals(1, activity.cropLayout.getChildCount());
        assertNotSame(first, activity.cropLayout.getChildAt(0));
        idle(300);

        trace(activity, 4, new int[][] {{50, 50}, {150, 50}, {150, 150}});
        activity.hintLayout.setVisibility(View.VISIBLE);
        activity.cancelButton.performClick();
        assertEquals(View.INVISIBLE, activity.hintLayout.getVisibility());
        assertEquals(0, TraceView.points.size());
    }

    /**
     * 1100 ms covers both crop steps. OK then shows a dialog, and 300 ms later it starts
     * SuitSelectActivity with the saved uri as crop_Uri and finishes.
     */
    @Test
    public void okOpensTheSuitScreenWithTheCrop() throws Exception {
        CropActivity activity = cropSquare();
        idle(1100);
        activity.okButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(300);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuitSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.outputUri.toString(), next.getStringExtra("crop_Uri"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void undecodableImageClosesTheScreen() throws Exception {
        // Bytes that do not decode make the screen finish during setup.
        assertTrue(start("not an image".getBytes()).isFinishing());
    }
}
