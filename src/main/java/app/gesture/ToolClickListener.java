/*
 * Click handler for the editor's toolbar, where the index given at construction decides what a tap
 * does. Most indexes toggle a sticker category. They reset tints, update the tab and reload the
 * banner ad. Then they either open the gallery grid by storing selectedPage, tagText and lastTag
 * and calling populateGrid, or hide the grid when tagText already holds their prefix. Other
 * indexes save through a delayed ImageSaveTask, reset or re-base the overlay, toggle the colour
 * panel, mirror the overlay, or hide panels. tagText is the shared state that makes a second tap
 * on the same category close it.
 */
package app.gesture;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.DelayedAction;

import app.json.util.ScreenHelpers;

import com.norberel.menabsmaker.imageEdit;

public final class ToolClickListener implements View.OnClickListener {
    /**
     * Fixed per button: 0 to 20 select specific cases, and any other value, negatives included,
     * reaches the tenpack category in the default case.
     */
    public final int index;
    /**
     * Activity whose public fields and views every case reads and writes directly, with no copies
     * kept here.
     */
    public final imageEdit editor;

    public ToolClickListener(imageEdit editor, int index) {
        this.index = index;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            // tagText holds the prefix of the open category, or an empty string once closed, so
            // comparing it with this button's prefix decides between opening and closing.
            case 0:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                if (!editor.tagText.equals("chests_")) {
                    // 0 and 4 are View.VISIBLE and View.INVISIBLE; INVISIBLE still keeps the
                    // views' layout space.
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.chestButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.chestLabel);
                    editor.galleryGrid.setVisibility(0);
                    // The same three values go to populateGrid, so the editor's fields and the
                    // grid it fills describe the same category.
                    editor.selectedPage = 55;
                    editor.tagText = "chests_";
                    editor.lastTag = "chests";
                    editor.populateGrid(55, "chests_", "chests");
                } else {
                    editor.galleryGrid.setVisibility(4);
                    editor.menuLayout.setVisibility(4);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            // Example: with tagText "chests_" left by case 0, the equality test fails here, so the
            // biceps grid replaces chests directly with page value 51, without a close step in
            // between.
            case 1:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                if (!editor.tagText.equals("bicip_")) {
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.bicepsButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.bicepsLabel);
                    editor.galleryGrid.setVisibility(0);
                    editor.selectedPage = 51;
                    editor.tagText = "bicip_";
                    // lastTag drops the trailing underscore here, while shoulder, tattoo, beard
                    // and mustach pass their prefix unchanged as both strings.
                    editor.lastTag = "bicip";
                    editor.populateGrid(51, "bicip_", "bicip");
                } else {
                    editor.galleryGrid.setVisibility(4);
                    editor.menuLayout.setVisibility(4);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            // From this case on, the close branch runs only while the grid is visible; with the
            // grid hidden and tagText still "shoulder_", a tap only resets tints, updates the tab
            // and reloads the ad.
            case 2:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                if (!editor.tagText.equals("shoulder_")) {
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.shoulderButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.shoulderLabel);
                    editor.galleryGrid.setVisibility(0);
                    editor.selectedPage = 18;
                    editor.tagText = "shoulder_";
                    // lastTag keeps the underscore, so populateGrid receives "shoulder_" for both
                    // string arguments.
                    editor.lastTag = "shoulder_";
                    editor.populateGrid(18, "shoulder_", "shoulder_");
                } else if (editor.galleryGrid.getVisibility() == 0) {
                    editor.galleryGrid.setVisibility(4);
                    editor.menuLayout.setVisibility(4);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            case 3:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                if (!editor.tagText.equals("tatto_")) {
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.tattooButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.tattooLabel);
                    editor.galleryGrid.setVisibility(0);
                    // The number stored in selectedPage differs per category and is always the
                    // first argument to populateGrid, 30 for "tatto_".
                    editor.selectedPage = 30;
                    editor.tagText = "tatto_";
                    editor.lastTag = "tatto_";
                    editor.populateGrid(30, "tatto_", "tatto_");
                } else if (editor.galleryGrid.getVisibility() == 0) {
                    editor.galleryGrid.setVisibility(4);
                    editor.menuLayout.setVisibility(4);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            case 4:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                // "pear_" with lastTag "pear" follows the stripped-underscore form of cases 0 and
                // 1.
                if (!editor.tagText.equals("pear_")) {
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.pearButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.pearLabel);
                    editor.galleryGrid.setVisibility(0);
                    editor.selectedPage = 15;
                    editor.tagText = "pear_";
                    editor.lastTag = "pear";
                    editor.populateGrid(15, "pear_", "pear");
                } else if (editor.galleryGrid.getVisibility() == 0) {
                    editor.galleryGrid.setVisibility(4);
                    editor.menuLayout.setVisibility(4);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            case 5:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                // Opening replaces any other open category in place: the grid and menu stay
                // visible and only their contents and tints change.
                if (!editor.tagText.equals("hair_")) {
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.hairButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.hairLabel);
                    editor.galleryGrid.setVisibility(0);
                    editor.selectedPage = 70;
                    editor.tagText = "hair_";
                    editor.lastTag = "hair";
                    editor.populateGrid(70, "hair_", "hair");
                } else if (editor.galleryGrid.getVisibility() == 0) {
                    editor.galleryGrid.setVisibility(4);
                    editor.menuLayout.setVisibility(4);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            case 6:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                if (!editor.tagText.equals("beard_")) {
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.beardButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.beardLabel);
                    editor.galleryGrid.setVisibility(0);
                    editor.selectedPage = 36;
                    editor.tagText = "beard_";
                    editor.lastTag = "beard_";
                    editor.populateGrid(36, "beard_", "beard_");
                } else if (editor.galleryGrid.getVisibility() == 0) {
                    editor.galleryGrid.setVisibility(4);
                    editor.menuLayout.setVisibility(4);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            case 7:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                if (!editor.tagText.equals("mustach_")) {
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.mustacheButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.mustacheLabel);
                    editor.galleryGrid.setVisibility(0);
                    editor.selectedPage = 32;
                    editor.tagText = "mustach_";
                    editor.lastTag = "mustach_";
                    editor.populateGrid(32, "mustach_", "mustach_");
                } else if (editor.galleryGrid.getVisibility() == 0) {
                    editor.galleryGrid.setVisibility(4);
                    editor.menuLayout.setVisibility(4);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            case 8:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                // "glass" has no underscore, so tagText, lastTag and both string arguments to
                // populateGrid are the same string.
                if (!editor.tagText.equals("glass")) {
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.glassesButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.glassesLabel);
                    editor.galleryGrid.setVisibility(0);
                    editor.selectedPage = 68;
                    editor.tagText = "glass";
                    editor.lastTag = "glass";
                    editor.populateGrid(68, "glass", "glass");
                } else if (editor.galleryGrid.getVisibility() == 0) {
                    editor.galleryGrid.setVisibility(4);
                    editor.menuLayout.setVisibility(4);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            case 9:
                // The save path does not touch tagText, so a category open before saving stays
                // recorded as open.
                editor.setupToolbarTints();
                ScreenHelpers.setIconTint(editor, 2131034744, editor.saveButton);
                ScreenHelpers.setLabelColor(editor, 2131034744, editor.saveLabel);
                // The options panel is hidden before the capture runs, so it is not visible when
                // captureView is called later.
                editor.optionsPanel.setVisibility(4);
                // The dialog is kept in editor.progressDialog, which ImageSaveTask variant 1
                // dismisses when it finishes.
                editor.progressDialog = ProgressDialog.show(editor, "Please Wait", "Image is saving");
                // new Handler() binds to the looper of the thread handling this click, so the
                // capture and save run there 1000 ms later, after this method has returned.
                new Handler().postDelayed(new ImageSaveTask(1, editor), 1000L);
                return;
            case 10:
                // In this listener, cases 16 and 17 hide the panel shown here again.
                ScreenHelpers.setIconTint(editor, 2131034744, editor.originalButton);
                ScreenHelpers.setLabelColor(editor, 2131034744, editor.originalLabel);
                editor.secondaryPanel.setVisibility(View.VISIBLE);
                // DelayedAction receives this listener and id 26 and runs 300 ms later on
                // editor.uiHandler.
                editor.uiHandler.postDelayed(new DelayedAction(26, this), 300L);
                return;
            case 11: {
                editor.setupToolbarTints();
                // Clearing the drawable makes case 18 skip mirroring until a new overlay is set.
                editor.overlayView.setImageDrawable(null);
                editor.toolbarLayout.setVisibility(0);
                editor.bottomLayout.setVisibility(4);
                editor.topLayout.setVisibility(0);
                editor.menuLayout.setVisibility(4);
                editor.optionsPanel.setVisibility(4);
                editor.overlayView.setColorFilter(null);
                editor.opacitySeekBar.setProgress(255);
                // Marks the overlay as unmirrored so the next mirror tap flips it, and the mirror
                // icon is set to match a few lines below.
                editor.overlayUnmirrored = Boolean.TRUE;
                editor.focusX = 353.0F;
                editor.focusY = 149.0F;
                editor.centerX = 144.0F;
                editor.centerY = 95.0F;
                editor.scaleFactor = 0.4F;
                // rotationDegrees is reset to 1.0 but is not applied to the matrix built below.
                editor.rotationDegrees = 1.0F;
                Matrix imageMatrix = new Matrix();
                float scale = editor.scaleFactor;
                imageMatrix.postScale(scale, scale);
                // Scale comes first, then the translation (353 − 144, 149 − 95) = (209, 54), so
                // bitmap point (100, 50) lands at (40 + 209, 20 + 54) = (249, 74).
                imageMatrix.postTranslate(editor.focusX - editor.centerX, editor.focusY - editor.centerY);
                editor.overlayView.setImageMatrix(imageMatrix);
                editor.overlayView.invalidate();
                editor.mirrorButton.setImageResource(2131165766);
                ScreenHelpers.setIconTint(editor, 2131034744, editor.undoButton);
                ScreenHelpers.setLabelColor(editor, 2131034744, editor.undoLabel);
                editor.uiHandler.postDelayed(new DelayedAction(27, this), 300L);
                return;
            }
            case 12:
                // Only visibility 4 counts as closed; a VISIBLE or GONE panel takes the branch
                // below, becomes INVISIBLE and gets the 2131034759 tint back.
                if (editor.optionsPanel.getVisibility() == 4) {
                    // Swatches are set up on each opening, not once, and never on closing.
                    editor.setupColorSwatches();
                    editor.optionsPanel.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.colorButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.colorLabel);
                    return;
                }
                editor.optionsPanel.setVisibility(4);
                ScreenHelpers.setIconTint(editor, 2131034759, editor.colorButton);
                ScreenHelpers.setLabelColor(editor, 2131034759, editor.colorLabel);
                return;
            case 13: {
                editor.setupToolbarTints();
                // captureView runs before the overlay drawable and colour filter are cleared, so
                // its bitmap reflects the state before this reset; the rest matches case 11.
                Bitmap bitmap = editor.captureView();
                editor.previewView.setImageBitmap(bitmap);
                editor.toolbarLayout.setVisibility(0);
                editor.bottomLayout.setVisibility(4);
                editor.topLayout.setVisibility(0);
                editor.menuLayout.setVisibility(4);
                editor.overlayView.setImageDrawable(null);
                editor.optionsPanel.setVisibility(4);
                editor.overlayView.setColorFilter(null);
                editor.opacitySeekBar.setProgress(255);
                editor.overlayUnmirrored = Boolean.TRUE;
                editor.mirrorButton.setImageResource(2131165766);
                editor.focusX = 353.0F;
                editor.focusY = 149.0F;
                editor.centerX = 144.0F;
                editor.centerY = 95.0F;
                editor.scaleFactor = 0.4F;
                editor.rotationDegrees = 1.0F;
                Matrix imageMatrix = new Matrix();
                float scale = editor.scaleFactor;
                imageMatrix.postScale(scale, scale);
                imageMatrix.postTranslate(editor.focusX - editor.centerX, editor.focusY - editor.centerY);
                editor.overlayView.setImageMatrix(imageMatrix);
                editor.overlayView.invalidate();
                ScreenHelpers.setIconTint(editor, 2131034744, editor.applyButton);
                ScreenHelpers.setLabelColor(editor, 2131034744, editor.applyLabel);
                // DelayedAction gets id 28 here, keeping it apart from the 26 and 27 posted by
                // cases 10 and 11.
                editor.uiHandler.postDelayed(new DelayedAction(28, this), 300L);
                return;
            }
            case 14:
                editor.mainPanel.setVisibility(4);
                return;
            case 15:
                // Unlike case 14, hiding mainPanel is followed by finish(), which ends the editor
                // activity.
                editor.mainPanel.setVisibility(4);
                editor.finish();
                return;
            case 16:
                editor.secondaryPanel.setVisibility(4);
                return;
            case 17:
                editor.secondaryPanel.setVisibility(4);
                // previewView gets displayBitmap back, replacing any captured bitmap that case 13
                // placed there.
                editor.previewView.setImageBitmap(editor.displayBitmap);
                return;
            case 18:
                // The grid is hidden on every tap, even when no overlay drawable is present and
                // nothing is mirrored.
                editor.galleryGrid.setVisibility(4);
                if (editor.overlayView.getDrawable() != null) {
                    // Toggle a horizontally mirrored copy of the overlay
                    if (editor.overlayUnmirrored) {
                        // overlayUnmirrored TRUE means the overlay currently shows sourceBitmap without
                        // mirroring.
                        editor.overlayUnmirrored = Boolean.FALSE;
                        // overlayUnmirrored is auto-unboxed in the test above, so it must hold a
                        // non-null Boolean; cases 11 and 13 set it to TRUE.
                        ImageView imageView = editor.overlayView;
                        Bitmap originalBitmap = editor.sourceBitmap;
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1.0F, 1.0F);
                        // The flipped copy is always built from sourceBitmap, not from the
                        // drawable on screen, so two taps bring back sourceBitmap itself;
                        // preScale(-1, 1) flips left to right, and createBitmap keeps the width
                        // and height, with filtering on.
                        imageView.setImageBitmap(Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true));
                        editor.mirrorButton.setImageResource(2131165767);
                    } else {
                        editor.overlayUnmirrored = Boolean.TRUE;
                        editor.overlayView.setImageBitmap(editor.sourceBitmap);
                        editor.mirrorButton.setImageResource(2131165766);
                    }
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.mirrorButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.mirrorLabel);
                    // After 300 ms, ImageSaveTask variant 0 resets the mirror tint to 2131034759.
                    editor.uiHandler.postDelayed(new ImageSaveTask(0, this), 300L);
                }
                return;
            case 19:
                // Unlike the other categories, the ad loads before tints are reset.
                editor.adView.loadAd(editor.adRequest);
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                if (!editor.tagText.equals("sixpack_")) {
                    editor.selectedPage = 28;
                    editor.tagText = "sixpack_";
                    editor.lastTag = "sixpack";
                    editor.menuLayout.setVisibility(0);
                    editor.galleryGrid.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.sixPackButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.sixPackLabel);
                    // The three fields are set before use and read back from the editor, so
                    // populateGrid receives 28, "sixpack_" and "sixpack".
                    String tag = editor.tagText;
                    String label = editor.lastTag;
                    editor.populateGrid(editor.selectedPage, tag, label);
                } else if (editor.galleryGrid.getVisibility() == 0) {
                    editor.tagText = "";
                    editor.menuLayout.setVisibility(View.INVISIBLE);
                    editor.galleryGrid.setVisibility(View.INVISIBLE);
                    editor.setupToolbarTints();
                }
                return;
            case 20:
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                if (!editor.tagText.equals("eightpack_")) {
                    editor.menuLayout.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.eightPackButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.eightPackLabel);
                    editor.galleryGrid.setVisibility(0);
                    editor.selectedPage = 43;
                    editor.tagText = "eightpack_";
                    editor.lastTag = "eightpack";
                    editor.populateGrid(43, "eightpack_", "eightpack");
                } else {
                    editor.menuLayout.setVisibility(View.INVISIBLE);
                    editor.galleryGrid.setVisibility(View.INVISIBLE);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
            default:
                // Any index other than 0 to 20 lands here and toggles "tenpack_" with page value
                // 21 and lastTag "tenpack".
                editor.setupToolbarTints();
                editor.updateSelectedTab();
                editor.adView.loadAd(editor.adRequest);
                if (!editor.tagText.equals("tenpack_")) {
                    editor.menuLayout.setVisibility(0);
                    editor.galleryGrid.setVisibility(0);
                    ScreenHelpers.setIconTint(editor, 2131034744, editor.tenPackButton);
                    ScreenHelpers.setLabelColor(editor, 2131034744, editor.tenPackLabel);
                    editor.selectedPage = 21;
                    editor.tagText = "tenpack_";
                    editor.lastTag = "tenpack";
                    editor.populateGrid(21, "tenpack_", "tenpack");
                } else {
                    editor.menuLayout.setVisibility(View.INVISIBLE);
                    editor.galleryGrid.setVisibility(View.INVISIBLE);
                    editor.setupToolbarTints();
                    editor.tagText = "";
                }
                return;
        }
    }
}
