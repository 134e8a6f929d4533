/*
 * Exercises the image editor under Robolectric on a 480x800 dp mdpi screen. Setup registers a
 * MediaStore provider stub, passes a blue 200x150 picture by URI in "image_Uri", and reads two
 * colours that mark an active and a resting control. Tests click controls by id and drive the
 * overlay with one- and two-finger gestures. They then check the overlay's bitmap, matrix, tint,
 * alpha and scale, the composed preview, and the file that save writes. Most highlight checks idle
 * the looper 300 ms, so that delayed callbacks return the tints to rest.
 */
package com.norberel.menabsmaker;

import static com.norberel.menabsmaker.TestFiles.event;
import static com.norberel.menabsmaker.TestFiles.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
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
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

import app.stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ImageEditTest {
    private imageEdit editor;
    /**
     * Colours read by raw resource id in open: active for a highlighted control and rest for one
     * back at rest.
     */
    private int active;
    private int rest;

    @Before
    public void open() throws Exception {
        // The stub answers for the MediaStore authority, so images the editor inserts there can be
        // read back; the save test depends on this.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Uri uri = TestFiles.providerUri(app, photo, "photo.png");
        Intent intent = new Intent(app, imageEdit.class).putExtra("image_Uri", uri.toString());
        editor = Robolectric.buildActivity(imageEdit.class, intent).setup().get();
        // Drains the main looper once, so work the editor posted during setup has run before any
        // test clicks.
        idle(0);
        active = ContextCompat.getColor(editor, 0x7f050278);
        rest = ContextCompat.getColor(editor, 0x7f050287);
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a control without a handler
        // fails the test right here.
        assertTrue(editor.findViewById(id).performClick());
    }

    private static boolean tinted(ImageView view, int color) {
        // Relies on PorterDuffColorFilter equality by colour and mode, so the view must hold a
        // SRC_ATOP filter of exactly this colour.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP).equals(view.getColorFilter());
    }

    private static Bitmap shown(ImageView view) {
        // Gives null when the view has no drawable; otherwise it assumes a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private void pickItem(int tab, int position) {
        click(tab);
        // The item click passes no view and uses the position as its id as well.
        editor.galleryGrid.performItemClick(null, position, position);
    }

    @Test
    public void categoryTabsFillTheGridAndHighlightThemselves() {
        // Each tab's button and label are found by name as "<tab>_btn" and "<tab>_btn_label". The
        // counts array pairs with tabs by index, giving how many items that tab loads into the
        // grid.
        String[] tabs = {"brush", "blur", "sharpen", "crop", "rotate", "flip", "resize", "text", "frames", "border", "effect", "erase"};
        int[] counts = {28, 43, 21, 55, 51, 18, 30, 15, 70, 36, 32, 68};
        for (int i = 0; i < tabs.length; i++) {
            int button = editor.getResources().getIdentifier(tabs[i] + "_btn", "id", editor.getPackageName());
            int label = editor.getResources().getIdentifier(tabs[i] + "_btn_label", "id", editor.getPackageName());
            click(button);
            assertEquals(View.VISIBLE, editor.galleryGrid.getVisibility());
            assertEquals(counts[i], editor.galleryGrid.getAdapter().getCount());
            assertTrue(tabs[i], tinted((ImageView) editor.findViewById(button), active));
            assertEquals(active, ((TextView) editor.findViewById(label)).getCurrentTextColor());
            // A second click on the same tab hides the grid again, so each tab works as a toggle.
            click(button);
            assertEquals(View.INVISIBLE, editor.galleryGrid.getVisibility());
        }
        pickItem(R.id.brush_btn, 1);
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(),
                editor.getResources().getIdentifier("sixpack_2", "drawable", editor.getPackageName()));
        // The overlay has to show the very bitmap object held in sourceBitmap, not a copy of it.
        assertSame(editor.sourceBitmap, shown(editor.overlayView));
        assertTrue(expected.sameAs(editor.sourceBitmap));
    }

    /**
     * A start array with four values means two fingers, and a lone pointer-down event puts the
     * second finger down at once. Moves come 10 ms apart. The second finger lifts before the
     * first, at the last move's position.
     */
    private void gesture(float[] start, float[]... moves) {
        View overlay = editor.overlayView;
        long down = SystemClock.uptimeMillis();
        boolean two = start.length > 2;
        overlay.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, start[0], start[1]));
        if (two) {
            overlay.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), start));
        }
        for (float[] move : moves) {
            SystemClock.sleep(10);
            overlay.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, move));
        }
        float[] last = moves[moves.length - 1];
        if (two) {
            overlay.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), last));
        }
        overlay.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, last[0], last[1]));
    }

    private void assertOverlayCentredOnFocus() {
        // Maps the image centre through the overlay's matrix; it has to land on the focus point
        // within 0.01 px.
        float[] centre = {editor.imageWidth / 2f, editor.imageHeight / 2f};
        editor.overlayView.getImageMatrix().mapPoints(centre);
        assertEquals(editor.focusX, centre[0], 0.01f);
        assertEquals(editor.focusY, centre[1], 0.01f);
    }

    @Test
    public void dragPinchAndTurnMoveScaleAndRotateTheOverlay() {
        // After a pick, focus starts at (353, 149). The finger moves by (30, 50), so the focus is
        // expected to move by the same amount.
        pickItem(R.id.brush_btn, 0);
        gesture(new float[]{100, 100}, new float[]{110, 110}, new float[]{130, 150});
        assertEquals(353f + 30f, editor.focusX, 0.01f);
        assertEquals(149f + 50f, editor.focusY, 0.01f);
        assertOverlayCentredOnFocus();

        // The fingers are 150 px apart at the down, then 200, then 280. The expected scale is 0.4
        // × 280 / 200 = 0.56, so the span at the first move is the base, not the span at the
        // pointer down.
        gesture(new float[]{85, 200, 235, 200}, new float[]{60, 200, 260, 200}, new float[]{20, 200, 300, 200});
        assertEquals(0.4f * 280f / 200f, editor.scaleFactor, 0.01f);

        float dx = (float) (80 * Math.cos(Math.PI / 6)), dy = 40f;
        // The finger pair turns by 30 degrees about (160, 200) while staying 160 px apart. The
        // expected angle therefore adds 30 to a starting 1 degree.
        gesture(new float[]{80, 200, 240, 200}, new float[]{160 - dx, 200 - dy, 160 + dx, 200 + dy});
        assertEquals(1f + 30f, editor.rotationDegrees, 0.1f);
        assertOverlayCentredOnFocus();

        // The same pinch from 3.5 would give 3.5 × 280 / 200 = 4.9, which is capped at 4.
        editor.scaleFactor = 3.5f;
        gesture(new float[]{85, 200, 235, 200}, new float[]{60, 200, 260, 200}, new float[]{20, 200, 300, 200});
        assertEquals(4f, editor.scaleFactor, 0.0001f);
        editor.scaleFactor = 0.12f;
        // The span shrinks from 260 to 200, so 0.12 × 200 / 260 ≈ 0.092 falls below the floor and
        // is held at 0.1.
        gesture(new float[]{90, 200, 390, 200}, new float[]{110, 200, 370, 200}, new float[]{140, 200, 340, 200});
        assertEquals(0.1f, editor.scaleFactor, 0.0001f);
    }

    @Test
    public void swatchesTintTheOverlayAndLayerButtonTogglesTheStrip() {
        click(R.id.layer_button);
        assertEquals(View.VISIBLE, editor.optionsPanel.getVisibility());
        // Each swatch shows the white swatch image under its tint.
        assertNotNull(((BitmapDrawable) ((ImageButton) editor.findViewById(R.id.Color_Orange)).getDrawable()).getBitmap());
        // Orange applies a MULTIPLY filter of #FF8000 to the overlay, and its label, the second
        // child of the swatch's parent, takes the tinted_label colour.
        click(R.id.Color_Orange);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#FF8000"), PorterDuff.Mode.MULTIPLY),
                editor.overlayView.getColorFilter());
        TextView orangeLabel = (TextView) ((ViewGroup) editor.findViewById(R.id.Color_Orange).getParent()).getChildAt(1);
        assertEquals(ContextCompat.getColor(editor, R.color.tinted_label), orangeLabel.getCurrentTextColor());
        // The empty swatch sets a fully transparent SRC_ATOP tint, becomes selectedButton, and
        // turns the orange label back to white.
        click(R.id.ColorEmpty);
        assertTrue(tinted(editor.overlayView, Color.parseColor("#00ffffff")));
        assertSame(editor.findViewById(R.id.ColorEmpty), editor.selectedButton);
        assertEquals(Color.WHITE, orangeLabel.getCurrentTextColor());
        click(R.id.layer_button);
        assertEquals(View.INVISIBLE, editor.optionsPanel.getVisibility());
    }

    @Test
    public void opacityMirrorUndoAndGrid() {
        // Expected placement after any pick: scale 0.4 first, then a shift of (209, 54).
        Matrix start = new Matrix();
        start.postScale(0.4f, 0.4f);
        start.postTranslate(209f, 54f);
        pickItem(R.id.brush_btn, 0);
        // Progress 101 is expected to show as image alpha 175.
        editor.opacitySeekBar.setProgress(101);
        assertEquals(175, editor.overlayView.getImageAlpha());

        // A 4x2 red bitmap whose top-right pixel is green shows a horizontal mirror: after one
        // redo click that green has to appear at (0, 0).
        Bitmap halves = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        halves.setPixel(3, 0, Color.GREEN);
        editor.sourceBitmap = halves;
        click(R.id.redo_button);
        assertEquals(Color.GREEN, shown(editor.overlayView).getPixel(0, 0));
        click(R.id.redo_button);
        // A second click has to show the original bitmap object again, not another mirrored copy.
        assertSame(halves, shown(editor.overlayView));

        // These values are changed before undo so the following checks prove they get reset.
        editor.focusX = 10f;
        editor.scaleFactor = 2f;
        click(R.id.undo_button);
        assertNull(editor.overlayView.getDrawable());
        // After undo, every value checked below is back at its default: no filter, opacity 255,
        // focus x 353 and scale 0.4.
        click(R.id.redo_button);
        assertNull(editor.overlayView.getDrawable());
        assertNull(editor.overlayView.getColorFilter());
        assertEquals(255, editor.opacitySeekBar.getProgress());
        assertEquals(353f, editor.focusX, 0f);
        assertEquals(0.4f, editor.scaleFactor, 0f);
        // The undo button is highlighted right after the clicks and returns to the rest tint after
        // 300 ms.
        assertTrue(tinted(editor.undoButton, active));
        idle(300);
        assertTrue(tinted(editor.undoButton, rest));

        pickItem(R.id.brush_btn, 0);
        assertEquals(start, editor.overlayView.getImageMatrix());
        Bitmap before = shown(editor.previewView);
        // The grid button has to put a new bitmap, as wide as the canvas, into the preview.
        click(R.id.grid_button);
        Bitmap composed = shown(editor.previewView);
        assertNotSame(before, composed);
        assertEquals(editor.canvasLayout.getWidth(), composed.getWidth());
        click(R.id.redo_button);
        assertNull(editor.overlayView.getDrawable());
        idle(300);
        assertTrue(tinted(editor.applyButton, rest));
        // Picking a different item after these edits still gives the same starting matrix.
        pickItem(R.id.brush_btn, 1);
        assertEquals(start, editor.overlayView.getImageMatrix());
    }

    @Test
    public void saveWritesTheCanvasToTheMediaStoreAndOpensShare() throws Exception {
        // Save shows a progress dialog, and after a second of looper time that dialog is gone.
        click(R.id.fill_btn);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle(1000);
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        // The share screen is started for a result with request code 2, and its URI extra points
        // into the MediaStore stub.
        assertEquals(2, next.requestCode);
        assertEquals(ShareImage.class.getName(), next.intent.getComponent().getClassName());
        Uri saved = Uri.parse(next.intent.getStringExtra("imageToShare-uri"));
        assertEquals(MediaStore.AUTHORITY, saved.getAuthority());
        try (InputStream in = editor.getContentResolver().openInputStream(saved)) {
            Bitmap png = BitmapFactory.decodeStream(in);
            // The PNG read back must match the canvas size exactly.
            assertEquals(editor.canvasLayout.getWidth(), png.getWidth());
            assertEquals(editor.canvasLayout.getHeight(), png.getHeight());
        }

        // A canvas that cannot be written is not shared, neither is the last one.
        TestFiles.block(new File(editor.getFilesDir(), "media"));
        // With files/media blocked by the helper, the second save must still close the dialog.
        click(R.id.fill_btn);
        idle(1000);
        assertFalse(dialog.isShowing());
        // Null shows that this save started nothing and that the first save's share intent,
        // already taken above, does not come back.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void panelsAndBack() {
        click(R.id.grid_button);
        // The grid click comes first, then sticker opens the secondary panel with originalButton
        // highlighted.
        click(R.id.sticker_btn);
        assertEquals(View.VISIBLE, editor.secondaryPanel.getVisibility());
        assertTrue(tinted(editor.originalButton, active));
        click(R.id.share_button);
        assertEquals(View.INVISIBLE, editor.secondaryPanel.getVisibility());
        // Share closes the panel and puts displayBitmap itself back into the preview.
        assertSame(editor.displayBitmap, shown(editor.previewView));
        idle(300);
        assertTrue(tinted(editor.originalButton, rest));
        click(R.id.sticker_btn);
        click(R.id.save_button);
        assertEquals(View.INVISIBLE, editor.secondaryPanel.getVisibility());

        click(R.id.brush_btn);
        // The first back press closes the open gallery grid, and the second one leaves the main
        // panel showing.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, editor.galleryGrid.getVisibility());
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.mainPanel.getVisibility());
        click(R.id.done_button);
        assertEquals(View.INVISIBLE, editor.mainPanel.getVisibility());
        // Done has hidden the main panel; after this back press cancel has to be clickable and has
        // to finish the editor.
        editor.onBackPressed();
        click(R.id.cancel_button);
        assertTrue(editor.isFinishing());
    }
}
