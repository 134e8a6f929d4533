/*
 * Checks the screen that lays a suit picture (drawables body_1 to body_25) over a photo passed as
 * a FileProvider uri in "crop_Uri". Touches dispatched straight to the photo view must keep
 * mFocusX/Y, mScale, mAngle and alpha consistent with the view's image matrix. Buttons step, pick
 * and mirror suits, mirror the photo, and save a capture that is handed to Eraser1. Each test gets
 * a fresh activity from setUp. Delayed work such as button tint resets and the save runs only when
 * a test advances the main looper with idle.
 */
package com.norberel.menabsmaker;

import static com.norberel.menabsmaker.TestFiles.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;

import app.state.EditState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SuitSelectActivityTest {
    private SuitSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        // A 60x40 photo, red on the left half and blue on the right, so a mirror is visible.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // The left half stays red and columns 30 to 59 turn blue, so pixel (0, 0) reads red before
        // a mirror and blue after it.
        photo.eraseColor(Color.RED);
        for (int x = 30; x < 60; x++) for (int y = 0; y < 40; y++) photo.setPixel(x, y, Color.BLUE);
        android.content.Context context = RuntimeEnvironment.getApplication();
        // providerUri clears the FileProvider root cache before building the uri, so it resolves
        // in this test's cache dir.
        Uri uri = TestFiles.providerUri(context, photo, "crop.png");
        Intent intent = new Intent(context, SuitSelectActivity.class).putExtra("crop_Uri", uri.toString());
        activity = Robolectric.buildActivity(SuitSelectActivity.class, intent).setup().get();
        // This runs whatever is already due on the main looper, such as the stub ad SDK's posted
        // failure callbacks, so every test starts from a settled screen.
        idle(0);
    }

    private void touch(int action, float... xy) {
        // The event goes straight to imageView, bypassing hit-testing, so no layout pass is
        // needed. recycle returns it to the pool once dispatched.
        MotionEvent event = TestFiles.event(SystemClock.uptimeMillis(), action, xy);
        activity.imageView.dispatchTouchEvent(event);
        event.recycle();
    }

    private int suitRes(int n) {
        // Resolves body_n by name. An unknown name gives 0, which no shown drawable reports.
        return activity.getResources().getIdentifier("body_" + n, "drawable", activity.getPackageName());
    }

    private int shownSuitRes() {
        // The shadow drawable remembers the resource it was loaded from, which tells which suit is
        // on screen.
        return shadowOf(activity.bodyView.getDrawable()).getCreatedFromResId();
    }

    /**
     * A button counts as cleared when its filter equals a transparent SRC_ATOP filter.
     * PorterDuffColorFilter equality compares color and mode.
     */
    private static boolean cleared(ImageButton button) {
        return new PorterDuffColorFilter(Color.parseColor("#00ffffff"), PorterDuff.Mode.SRC_ATOP)
                .equals(button.getColorFilter());
    }

    private void assertMatrixFollowsFields() {
        // The matrix is rebuilt from the fields in the activity's order: scale, then rotate about
        // the scaled image's centre, then shift. With imageWidth 60, imageHeight 40 and mScale 1,
        // the image's corner sits at (mFocusX - 24, mFocusY - 16).
        Matrix expected = new Matrix();
        expected.postScale(activity.mScale, activity.mScale);
        expected.postRotate(activity.mAngle, activity.imageWidth * activity.mScale / 2, activity.imageHeight * activity.mScale / 2);
        expected.postTranslate(activity.mFocusX - activity.imageWidth * activity.mScale / 2.5f,
                activity.mFocusY - activity.imageHeight * activity.mScale / 2.5f);
        // This is an exact comparison, so reordering the post operations in the activity fails it
        // even when the fields are right.
        assertEquals(expected, activity.imageView.getImageMatrix());
    }

    @Test
    public void dragPinchAndTurnMoveScaleAndRotateThePhoto() {
        float x0 = activity.mFocusX, y0 = activity.mFocusY;
        // The first move starts the drag; each later one is measured from the last reported event.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Down at (100, 100) and the last move at (120, 130) give the +20 and +30 the asserts
        // expect, made of steps of 10/10 and 10/20.
        touch(MotionEvent.ACTION_MOVE, 110, 110);
        touch(MotionEvent.ACTION_MOVE, 120, 130);
        touch(MotionEvent.ACTION_UP, 120, 130);
        assertEquals(x0 + 20, activity.mFocusX, 0.01f);
        assertEquals(y0 + 30, activity.mFocusY, 0.01f);
        assertMatrixFollowsFields();

        touch(MotionEvent.ACTION_DOWN, 110, 200);
        // The pointer index shifted into the action marks the second finger (id 1) going down, 100
        // px to the right of the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 200, 210, 200);
        // The fingers spread 10 px each side per step, from 100 px to 220 px apart, on a level
        // line. Scale is checked only loosely against 1.2, and the angle must stay 0.
        for (int d = 10; d <= 60; d += 10) touch(MotionEvent.ACTION_MOVE, 110 - d, 200, 210 + d, 200);
        assertTrue(activity.mScale > 1.2f);
        assertEquals(0f, activity.mAngle, 0.01f);
        // The second finger lifts, then the first, ending the pinch before the matrix is compared.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 200, 270, 200);
        touch(MotionEvent.ACTION_UP, 50, 200);
        assertMatrixFollowsFields();

        float scale = activity.mScale;
        touch(MotionEvent.ACTION_DOWN, 110, 200);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 200, 210, 200);
        // The finger line tilts to about 11 degrees (atan 20/100), then about 22 degrees (atan
        // 40/100), while their distance grows only from 100 to about 108 px.
        touch(MotionEvent.ACTION_MOVE, 110, 210, 210, 190);
        touch(MotionEvent.ACTION_MOVE, 110, 220, 210, 180);
        // With a delta, assertNotEquals fails if the angle is within 0.5 of zero.
        assertNotEquals(0f, activity.mAngle, 0.5f);
        assertEquals(scale, activity.mScale, 0.05f);
        assertMatrixFollowsFields();
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 220, 210, 180);
        touch(MotionEvent.ACTION_UP, 110, 220);

        // Two nearly level fingers moved up together lower the alpha by the distance.
        touch(MotionEvent.ACTION_DOWN, 110, 300);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 300, 210, 305);
        for (int d = 10; d <= 50; d += 10) touch(MotionEvent.ACTION_MOVE, 110, 300 - d, 210, 305 - d);
        // Five 10 px rises make 50 px, so 205 is 255 less 50. The gesture is left unreleased at
        // the end of the test.
        assertEquals(205, activity.alpha);
    }

    @Test
    public void undoAndFlipStepThroughTheSuitsWithinOneTo25() {
        assertEquals(suitRes(1), shownSuitRes());
        // Suits are counted from 1, so 24 steps from the first reach the last, number 25.
        for (int i = 0; i < 24; i++) activity.nextSuitButton.performClick();
        assertEquals(25, activity.suitNumber);
        assertEquals(suitRes(25), shownSuitRes());
        // A step past 25 keeps the number and only toasts.
        activity.nextSuitButton.performClick();
        assertEquals(25, activity.suitNumber);
        assertEquals("No more suit", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 24; i++) activity.previousSuitButton.performClick();
        assertEquals(1, activity.suitNumber);
        assertEquals(suitRes(1), shownSuitRes());
        int toasts = ShadowToast.shownToastCount();
        // Two clicks below suit 1 keep the number at 1 and add just one toast between them.
        activity.previousSuitButton.performClick();
        activity.previousSuitButton.performClick();
        assertEquals(1, activity.suitNumber);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void suitGridPicksTheTouchedSuitAndSuitButtonTogglesThePanel() {
        // tapOn needs the views to have area and dispatches to the root, so the window is measured
        // and laid out first.
        TestFiles.layOut(activity);
        TestFiles.tapOn(activity.findViewById(R.id.selectEye));
        assertEquals(View.VISIBLE, activity.suitPanel.getVisibility());
        // This runs anything posted while the panel opened, before the grid is read.
        idle(0);
        assertEquals(25, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        // Grid positions count from 0 and suits from 1, so cell 4 is suit 5.
        View cell = activity.recyclerView.getLayoutManager().findViewByPosition(4);
        assertNotNull(((android.widget.ImageView) cell).getDrawable());
        cell.performClick();
        assertEquals(5, activity.suitNumber);
        assertEquals(suitRes(5), shownSuitRes());
        // A second click on the same button hides the panel again.
        activity.findViewById(R.id.selectEye).performClick();
        assertEquals(View.INVISIBLE, activity.suitPanel.getVisibility());
    }

    @Test
    public void resetAndShareMirrorPhotoAndSuitAndBack() {
        activity.flipPhotoButton.performClick();
        Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        // Mirroring swaps the halves, so the left edge turns blue.
        assertEquals(Color.BLUE, shown.getPixel(0, 0));
        // The button stays tinted as feedback, and the tint is cleared by work that runs within
        // 250 ms of main-looper time.
        assertFalse(cleared(activity.flipPhotoButton));
        idle(250);
        assertTrue(cleared(activity.flipPhotoButton));
        activity.flipPhotoButton.performClick();
        assertEquals(Color.RED, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().getPixel(0, 0));

        activity.flipSuitButton.performClick();
        // EditState is static, so the flag is shared beyond this activity.
        assertTrue(EditState.bodyFlipped);
        // The mirrored suit is a new bitmap, and unflipping shows the very tempBitmap instance
        // again.
        assertNotEquals(activity.tempBitmap, ((BitmapDrawable) activity.bodyView.getDrawable()).getBitmap());
        idle(250);
        assertTrue(cleared(activity.flipSuitButton));
        activity.flipSuitButton.performClick();
        assertFalse(EditState.bodyFlipped);
        assertEquals(activity.tempBitmap, ((BitmapDrawable) activity.bodyView.getDrawable()).getBitmap());
    }

    @Test
    public void saveCapturesTheCompositionForTheEraser() throws Exception {
        // Suit 2 is chosen so that "suit_pos" can be told from a default.
        activity.nextSuitButton.performClick();
        activity.saveButton.performClick();
        // A progress dialog covers the save, and 1000 ms of looper time lets the save finish and
        // dismiss it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Eraser1.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("suit_pos", 0));
        View frame = activity.findViewById(0x7f080356);
        // Left open as the app does: closing the provider's stream fails on this JVM.
        InputStream in = activity.getContentResolver().openInputStream(Uri.parse(next.getStringExtra("zoom")));
        Bitmap saved = BitmapFactory.decodeStream(in);
        // The capture must be exactly the size of the frame view found above.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());

        // A capture that cannot be written hands nothing on, neither the last one.
        TestFiles.block(new File(activity.getCacheDir(), "temp"));
        activity.saveButton.performClick();
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unopenablePictureClosesTheScreen() {
        // The intent names a file: uri of a file that does not exist in the cache, and the screen
        // must finish during setup.
        Intent intent = TestFiles.missingPicture(SuitSelectActivity.class, "crop_Uri");
        assertTrue(Robolectric.buildActivity(SuitSelectActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void cancelMenuAndBackCloseOrFinish() {
        activity.cancelButton.performClick();
        // Cancel only opens the leave menu; the menu's own cancel closes it without finishing.
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        activity.menuCancelButton.performClick();
        assertEquals(View.INVISIBLE, activity.menuLayout.getVisibility());
        assertFalse(activity.isFinishing());

        // suitButton(null) opens the suit panel directly; back then closes only the panel, and a
        // second back opens the menu.
        activity.suitButton(null);
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.suitPanel.getVisibility());
        assertEquals(View.INVISIBLE, activity.menuLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        activity.menuCancelButton.performClick();
        assertEquals(View.INVISIBLE, activity.menuLayout.getVisibility());

        activity.cancelButton.performClick();
        // Exit in the open menu is what finishes the activity.
        activity.exitButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
