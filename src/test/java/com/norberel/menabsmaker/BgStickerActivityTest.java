/*
 * Robolectric tests that drive the background sticker editing screen, opened on a plain brown PNG.
 * They cover touch gestures on the picture, sticker categories and sticker gestures, effect
 * presets, panel switching, saving to the media store, and a picture that cannot be opened. Each
 * test calls start(), which writes the picture, zeroes the shared sticker count and builds the
 * activity. The test then acts through clicks, dispatched touch events or the screen's own fields,
 * and asserts on those fields. Sticker checks draw the sticker before they read its matrix or hit
 * its handles.
 */
package com.norberel.menabsmaker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.norberel.menabsmaker.TestFiles.layOut;
import static com.norberel.menabsmaker.TestFiles.tapOn;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.gesture.StickerView;
import app.state.EditState;
import app.stubs.MediaStoreProvider;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BgStickerActivityTest {
    /**
     * The fill colour of the test picture; the save test expects it back at a pixel of the
     * capture.
     */
    private static final int PICTURE = Color.rgb(100, 60, 30);

    /** The screen opened on a 100x400 brown PNG, as Eraser1 opens it with "erase_Uri". */
    private BgStickerActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICTURE);
        Uri uri = Uri.fromFile(TestFiles.writePng(context, bitmap, "erase.png"));
        // Zeroed here because the tests assert exact counts on this static field, which would
        // otherwise keep whatever an earlier test added.
        EditState.stickerCount = 0;
        // setup() takes the activity through create, start and resume, so its views and the
        // intent's picture are in place before the test acts.
        return Robolectric.buildActivity(BgStickerActivity.class,
                new Intent(context, BgStickerActivity.class).putExtra("erase_Uri", uri.toString())).setup().get();
    }

    /**
     * Pointer-down for the finger at index 1: ACTION_POINTER_DOWN (5) with index 1 shifted by
     * ACTION_POINTER_INDEX_SHIFT (8), giving 5 | 256 = 261.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** Sends the view an event with one finger per (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        // Events go through dispatchTouchEvent, so the view's own touch handling runs as it would
        // for a real touch.
        view.dispatchTouchEvent(TestFiles.event(0, action, xy));
    }

    /** Draws the sticker, which places its handles, and returns its matrix values. */
    private static float[] drawn(StickerView sticker) {
        // The 400x600 bitmap only gives the draw call a target; the pixels are thrown away and
        // only the effect on the sticker is kept.
        sticker.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
        float[] values = new float[9];
        // Android's Matrix layout: 0 scale x, 1 skew x, 2 translate x, 3 skew y, 4 scale y, 5
        // translate y; the tests read these indices.
        sticker.matrix.getValues(values);
        return values;
    }

    /**
     * A single pointer-down at the handle's centre with no up event, so each tap check depends on
     * the sticker acting on the down itself.
     */
    private static void tap(View sticker, Rect handle) {
        touch(sticker, ACTION_DOWN, handle.exactCenterX(), handle.exactCenterY());
    }

    /**
     * Clicking a grid item adds a sticker that the screen appends to stickerList, so the last
     * entry is the new one.
     */
    private StickerView addSticker(BgStickerActivity activity, int position) {
        activity.sticker_grid.performItemClick(null, position, position);
        return activity.stickerList.get(activity.stickerList.size() - 1);
    }

    /**
     * One finger dragged from (100,100) to (130,120) must move the focus by exactly (30,20). Then
     * two level fingers 100 px apart spread over seven steps to (40,151) and (280,249). They end
     * about 259 px apart, a scale near 2.6, with a tilt of atan(98/240), about 22 degrees.
     */
    @Test
    public void touchMovesPinchesAndTurnsThePicture() throws Exception {
        BgStickerActivity activity = start();
        View picture = activity.mImageView;
        float focusX = activity.mFocusX;
        float focusY = activity.mFocusY;
        touch(picture, ACTION_DOWN, 100, 100);
        touch(picture, ACTION_MOVE, 110, 105);
        touch(picture, ACTION_MOVE, 130, 120);
        touch(picture, ACTION_UP, 130, 120);
        assertEquals(focusX + 30, activity.mFocusX, 0.01f);
        assertEquals(focusY + 20, activity.mFocusY, 0.01f);

        touch(picture, ACTION_DOWN, 110, 200);
        touch(picture, SECOND_DOWN, 110, 200, 210, 200);
        for (int i = 1; i <= 7; i++) {
            touch(picture, ACTION_MOVE, 110 - 10 * i, 200 - 7 * i, 210 + 10 * i, 200 + 7 * i);
        }
        assertTrue(activity.mScale > 1.2f);
        assertTrue(Math.abs(activity.mRotation) > 10);

        // The expected matrix is rebuilt in the screen's order: scale, then rotate about the
        // scaled centre, then translate from the focus. Any change to that order or to the 2.5
        // divisor breaks this equality.
        Matrix expected = new Matrix();
        float scale = activity.mScale;
        expected.postScale(scale, scale);
        expected.postRotate(activity.mRotation, activity.mImageWidth * scale / 2, activity.mImageHeight * scale / 2);
        expected.postTranslate(activity.mFocusX - activity.mImageWidth * scale / 2.5f, activity.mFocusY - activity.mImageHeight * scale / 2.5f);
        assertEquals(expected, activity.mImageView.getImageMatrix());
        // Both fingers lift at their last positions, so the lift adds no movement before the next
        // gesture starts.
        touch(picture, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 151, 280, 249);
        touch(picture, ACTION_UP, 40, 151);

        // Two nearly level fingers moved up together lower the alpha by the distance.
        touch(picture, ACTION_DOWN, 110, 300);
        // Five moves of 10 px lift both fingers 50 px in all. The 5 px height gap between them
        // keeps the pair nearly level.
        touch(picture, SECOND_DOWN, 110, 300, 210, 305);
        for (int d = 10; d <= 50; d += 10) touch(picture, ACTION_MOVE, 110, 300 - d, 210, 305 - d);
        assertEquals(205, activity.alphaValue);
    }

    /**
     * Each category button fills the grid with its own item count and takes the highlight colour.
     * The button it replaces drops to a fully transparent background.
     */
    @Test
    public void categoryFillsGridHighlightsItselfAndTapAddsSticker() throws Exception {
        BgStickerActivity activity = start();
        int highlight = activity.getResources().getColor(R.color.btn_color);
        activity.findViewById(R.id.six_pack_button).performClick();
        assertEquals(28, activity.sticker_grid.getAdapter().getCount());
        assertEquals(highlight, ((ColorDrawable) activity.six_pack_button.getBackground()).getColor());
        activity.findViewById(R.id.glass_button).performClick();
        assertEquals(68, activity.sticker_grid.getAdapter().getCount());
        assertEquals(0, Color.alpha(((ColorDrawable) activity.six_pack_button.getBackground()).getColor()));
        assertEquals(highlight, ((ColorDrawable) activity.glasses_button.getBackground()).getColor());

        // Position 2 in the glasses category must add a sticker whose bitmap matches the drawable
        // named glass3. That sticker becomes the top child of rootLayout and the current view.
        StickerView sticker = addSticker(activity, 2);
        assertEquals(1, EditState.stickerCount);
        assertSame(sticker, activity.rootLayout.getChildAt(activity.rootLayout.getChildCount() - 1));
        assertSame(sticker, activity.mCurrentView);
        int glass3 = activity.getResources().getIdentifier("glass3", "drawable", activity.getPackageName());
        assertTrue(sticker.mainBitmap.sameAs(BitmapFactory.decodeResource(activity.getResources(), glass3)));
    }

    /**
     * The first touch lands halfway between the flip and delete handle centres, a point the test
     * relies on to grab the sticker's body rather than a handle. The sticker's translation must
     * then follow the 20,10 drag exactly.
     */
    @Test
    public void stickerDragsPinchesAndTurnsFromItsCorner() throws Exception {
        BgStickerActivity activity = start();
        activity.findViewById(R.id.six_pack_button).performClick();
        StickerView sticker = addSticker(activity, 0);
        float[] before = drawn(sticker);
        float x = (sticker.flipRect.exactCenterX() + sticker.deleteRect.exactCenterX()) / 2;
        float y = (sticker.flipRect.exactCenterY() + sticker.deleteRect.exactCenterY()) / 2;
        touch(sticker, ACTION_DOWN, x, y);
        touch(sticker, ACTION_MOVE, x + 20, y + 10);
        touch(sticker, ACTION_UP, x + 20, y + 10);
        float[] moved = drawn(sticker);
        assertEquals(before[2] + 20, moved[2], 0.01f);
        assertEquals(before[5] + 10, moved[5], 0.01f);

        touch(sticker, ACTION_DOWN, x, y + 10);
        // Two fingers 60 px apart spread to 80 px, a ratio of 4/3, which must raise the scale
        // entry.
        touch(sticker, SECOND_DOWN, x, y + 10, x + 60, y + 10);
        touch(sticker, ACTION_MOVE, x - 10, y + 10, x + 70, y + 10);
        touch(sticker, ACTION_UP, x - 10, y + 10, x + 70, y + 10);
        float[] pinched = drawn(sticker);
        assertTrue(pinched[0] > moved[0]);

        // Dragging the resize handle 30 px left and 15 px down must rotate the sticker, giving a
        // non-zero skew entry. It must also change the sticker's size, measured as hypot(scale x,
        // skew y), which stays the scale under rotation.
        Rect corner = sticker.resizeRect;
        touch(sticker, ACTION_DOWN, corner.exactCenterX(), corner.exactCenterY());
        touch(sticker, ACTION_MOVE, corner.exactCenterX() - 30, corner.exactCenterY() + 15);
        touch(sticker, ACTION_UP, corner.exactCenterX() - 30, corner.exactCenterY() + 15);
        float[] turned = drawn(sticker);
        assertNotEquals(0f, turned[3], 0.01f);
        assertNotEquals(Math.hypot(pinched[0], pinched[3]), Math.hypot(turned[0], turned[3]), 0.01);
    }

    /**
     * Two stickers are added so the first lies behind the second. Tapping the first one's top
     * handle must move it to the end of stickerList, the top of rootLayout and mCurrentView.
     */
    @Test
    public void stickerFlipsComesToFrontAndDeletes() throws Exception {
        BgStickerActivity activity = start();
        activity.findViewById(R.id.six_pack_button).performClick();
        StickerView first = addSticker(activity, 0);
        addSticker(activity, 1);
        assertEquals(2, EditState.stickerCount);

        float[] corner = drawn(first);
        // The top handle encloses the drawn translation point, the sticker's transformed origin.
        assertTrue(first.topRect.contains((int) corner[2], (int) corner[5]));
        tap(first, first.topRect);
        assertSame(first, activity.stickerList.get(1));
        assertSame(first, activity.rootLayout.getChildAt(activity.rootLayout.getChildCount() - 1));
        assertSame(first, activity.mCurrentView);

        // Drawn again after the reorder so the handle rectangles are current before the flip tap.
        drawn(first);
        tap(first, first.flipRect);
        float[] flipped = drawn(first);
        // A negative determinant of the 2x2 part means the image is mirrored.
        assertTrue(flipped[0] * flipped[4] - flipped[1] * flipped[3] < 0);

        // Deleting removes the view from both rootLayout and stickerList and lowers the shared
        // count from 2 to 1.
        tap(first, first.deleteRect);
        assertEquals(1, EditState.stickerCount);
        assertEquals(-1, activity.rootLayout.indexOfChild(first));
        assertEquals(1, activity.stickerList.size());
    }

    /**
     * Each preset applied in turn must show effectBitmap and differ from both the original and the
     * preset before it. It must also become prevEffectPlayed and get the selected_effect
     * background.
     */
    @Test
    public void effectsReplaceThePictureAndOriginalRestoresIt() throws Exception {
        BgStickerActivity activity = start();
        Bitmap original = activity.originalBitmap;
        int[] presets = {R.id.clarendon_filter, R.id.effect_aden_filter, R.id.effect_clemuela_flter, R.id.effect_edem_filter,
                R.id.effect_stinson_filter, R.id.effect_valencia_filter};
        Bitmap previous = original;
        for (int id : presets) {
            View preset = activity.findViewById(id);
            preset.performClick();
            Bitmap shown = ((BitmapDrawable) activity.mImageView.getDrawable()).getBitmap();
            assertSame(activity.effectBitmap, shown);
            assertFalse(shown.sameAs(original));
            assertFalse(shown.sameAs(previous));
            assertSame(preset, activity.prevEffectPlayed);
            assertEquals(R.drawable.selected_effect, shadowOf(preset.getBackground()).getCreatedFromResId());
            previous = shown;
        }
        // By the end the first preset has lost its background, so choosing a preset clears the
        // highlight of the one before.
        assertEquals(null, activity.findViewById(presets[0]).getBackground());
        // The original button puts the very originalBitmap object back as effectBitmap.
        activity.findViewById(R.id.orignal_effect_btn).performClick();
        assertSame(original, activity.effectBitmap);
        assertTrue(((BitmapDrawable) activity.mImageView.getDrawable()).getBitmap().sameAs(original));
    }

    /**
     * bg_sticker and bg_effect swap their panels in and hide the bottom bar, and bg_back closes
     * the effect panel. The back key then restores the bottom bar without finishing. The tabs
     * switch panels the same way, and the eraser button finishes the screen.
     */
    @Test
    public void toolbarAndTabsSwitchPanelsAndBackClosesThem() throws Exception {
        BgStickerActivity activity = start();
        activity.findViewById(R.id.bg_sticker).performClick();
        assertEquals(View.VISIBLE, activity.sticker_layout.getVisibility());
        assertEquals(View.INVISIBLE, activity.bottom_bar.getVisibility());
        activity.findViewById(R.id.bg_effect).performClick();
        assertEquals(View.VISIBLE, activity.effect_layout.getVisibility());
        assertEquals(View.VISIBLE, activity.footer_effect.getVisibility());
        assertEquals(View.INVISIBLE, activity.sticker_layout.getVisibility());

        activity.findViewById(R.id.bg_back).performClick();
        assertEquals(View.INVISIBLE, activity.effect_layout.getVisibility());
        assertEquals(View.INVISIBLE, activity.bottom_bar.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.bottom_bar.getVisibility());
        assertFalse(activity.isFinishing());

        activity.sticker_tab.performClick();
        assertEquals(View.VISIBLE, activity.sticker_layout.getVisibility());
        activity.effect_tab.performClick();
        assertEquals(View.VISIBLE, activity.effect_layout.getVisibility());
        assertEquals(View.INVISIBLE, activity.sticker_layout.getVisibility());
        activity.findViewById(R.id.eraser).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * On a 360x640 dp xhdpi screen with the bottom banner gone, layOut and tapOn send positioned
     * taps instead of performClick. Each control must therefore sit where a touch reaches it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void panelsKeepTheirHeightWithTheBannersGoneAndTakeTaps() throws Exception {
        BgStickerActivity activity = start();
        assertEquals(View.GONE, activity.mAdViewForBottom.getVisibility());
        layOut(activity);
        tapOn(activity.findViewById(R.id.bg_sticker));
        tapOn(activity.findViewById(R.id.six_pack_button));
        layOut(activity);
        tapOn(activity.sticker_grid.getChildAt(1));
        assertEquals(1, EditState.stickerCount);

        tapOn(activity.findViewById(R.id.bg_effect));
        View preset = activity.findViewById(R.id.effect_aden_filter);
        tapOn(preset);
        assertSame(preset, activity.prevEffectPlayed);

        // Two back presses close the effect panel and then restore the bottom bar, which must end
        // flush with its parent's bottom edge.
        activity.onBackPressed();
        activity.onBackPressed();
        layOut(activity);
        assertEquals(((View) activity.bottom_bar.getParent()).getHeight(), activity.bottom_bar.getBottom());
        tapOn(activity.sticker_tab);
        assertEquals(View.VISIBLE, activity.sticker_layout.getVisibility());
    }

    @Test
    public void doneSavesTheCaptureToTheMediaStoreAndOpensShare() throws Exception {
        // MediaStoreProvider is registered under MediaStore.AUTHORITY so the save can insert its
        // row and the test can query it.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        BgStickerActivity activity = start();
        activity.findViewById(R.id.bg_done).performClick();
        // Idling the main looper runs any tasks queued by the save before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), next.getComponent().getClassName());
        Uri uri = Uri.parse(next.getStringExtra("imageToShare-uri"));
        assertEquals(activity.eraseUri, uri);
        ContentResolver resolver = activity.getContentResolver();
        try (Cursor row = resolver.query(uri, new String[]{"relative_path", "mime_type"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Pictures/MenAbsMaker", row.getString(0));
            assertEquals("image/png", row.getString(1));
        }
        // The decoded capture must have rootLayout's size and show the brown picture at pixel
        // (5,5).
        Bitmap saved = BitmapFactory.decodeStream(resolver.openInputStream(uri));
        assertEquals(activity.rootLayout.getWidth(), saved.getWidth());
        assertEquals(activity.rootLayout.getHeight(), saved.getHeight());
        assertEquals(PICTURE, saved.getPixel(5, 5));
        assertFalse(activity.progressDialog.isShowing());

        // A capture that cannot be written is not shared, neither is the last one.
        TestFiles.block(new File(activity.getFilesDir(), "media"));
        // The earlier share intent was already taken by getNextStartedActivity, so a null result
        // below means this click started nothing.
        activity.findViewById(R.id.bg_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * TestFiles.missingPicture builds an intent whose erase_Uri cannot be opened; the screen must
     * finish during setup.
     */
    @Test
    public void unopenablePictureClosesTheScreen() {
        Intent intent = TestFiles.missingPicture(BgStickerActivity.class, "erase_Uri");
        assertTrue(Robolectric.buildActivity(BgStickerActivity.class, intent).setup().get().isFinishing());
    }
}
