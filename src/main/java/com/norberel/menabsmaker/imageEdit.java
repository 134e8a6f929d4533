/*
 * Loads the picture named by the "image_Uri" intent extra, fits it to the screen above a 130dp
 * band, and shows it under a second ImageView whose matrix and colour filter the user changes.
 * Touches on that overlay go first to four gesture detectors, whose listeners are given this
 * activity. onTouch then rebuilds imageMatrix from the shared fields scaleFactor, rotationDegrees,
 * focusX and focusY, and applies imageAlpha. ApplyColors tints the overlay by the id of a tapped
 * swatch, and numbered ToolClickListener objects carry the button actions. onCreate must finish
 * before any touch, since it creates the detectors and sets imageWidth and imageHeight; onStop and
 * onDestroy delete the cache directory, and onDestroy also recycles the bitmaps.
 */
package com.norberel.menabsmaker;

import app.json.util.ScreenHelpers;

import app.gesture.PanGestureDetector;
import app.gesture.RotateGestureDetector;
import app.gesture.ShoveGestureDetector;
import app.gesture.ToolClickListener;
import app.gesture.AdLoadedReceiver;
import app.gesture.ScaleListener;
import app.gesture.FullScreenCallback;
import app.gesture.StickerAdapter;
import app.gesture.PositionDragListener;
import app.gesture.RotationSetter;
import app.gesture.AlphaSetter;
import app.gesture.ScreenAdListener;
import app.gesture.SeekBarChangeListener;
import app.gesture.InterstitialHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import core.StickerItemClickListener;
import app.base.ActivityHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/***********************************************************
 *****     Image editor with Interface
 ***********************************************************/

public class imageEdit extends ActivityHost implements View.OnTouchListener {
    public Boolean overlayUnmirrored = Boolean.TRUE;
    public RotateGestureDetector rotateDetector;
    public PanGestureDetector panDetector;
    public ShoveGestureDetector shoveDetector;
    public Button stayButton, exitButton, keepButton, restoreButton;
    public HorizontalScrollView optionsPanel;
    public RelativeLayout topLayout, menuLayout, mainPanel, secondaryPanel, canvasLayout;
    /**
     * previewView shows the fitted base picture; overlayView and touchImage are both looked up
     * from R.id.overlayImage, so the gestures and the colour tint act on one and the same view.
     */
    public ImageView previewView, overlayView, touchImage;
    public ImageButton sixPackButton, eightPackButton, tenPackButton, chestButton, bicepsButton,
            shoulderButton, tattooButton, pearButton, hairButton, beardButton,
            mustacheButton, glassesButton, saveButton, originalButton,
            undoButton, mirrorButton, colorButton, applyButton;
    public ScaleGestureDetector touchScaleDetector;

    /**
     * onDestroy recycles originalBitmap, displayBitmap, swatchBitmap, tempBitmap and cachedBitmap
     * and nulls each one; sourceBitmap is not touched there. onCreate sets displayBitmap to the
     * same object as originalBitmap.
     */
    public Bitmap sourceBitmap, originalBitmap, displayBitmap, swatchBitmap, tempBitmap;
    public Bitmap cachedBitmap = null;
    /**
     * imageWidth and imageHeight hold the fitted size of the base picture, and onTouch scales and
     * centres the overlay by them. screenHeight is the pixel height less 130dp, not the full
     * display height.
     */
    public int imageWidth, imageHeight, screenWidth, screenHeight;
    public LinearLayout bottomLayout, toolbarLayout;
    public TextView sixPackLabel, eightPackLabel, tenPackLabel, chestLabel, bicepsLabel,
            shoulderLabel, tattooLabel, pearLabel, hairLabel, beardLabel,
            mustacheLabel, glassesLabel, saveLabel, originalLabel,
            undoLabel, mirrorLabel, colorLabel, applyLabel, selectedLabel;
    public SeekBar opacitySeekBar;

    public GridView galleryGrid;
    /**
     * The swatch button and label currently marked as chosen; both stay null until ApplyColors or
     * updateSelectedTab first sets them, which is why each of those methods checks for null before
     * clearing the old highlight.
     */
    public ImageButton selectedButton;
    /**
     * imageUri holds the parsed "image_Uri" extra that onCreate opens the picture from.
     */
    public Uri imageUri, pendingUri = null;

    public Matrix matrixTransform;
    /**
     * Final and shared: onCreate writes the first placement into it, and every onTouch resets and
     * rebuilds it, so transforms never pile up across events.
     */
    public final Matrix imageMatrix = new Matrix();
    public int selectedPage = 0;
    public ScaleGestureDetector scaleDetector;
    /**
     * centerX and centerY are read only for the first placement in onCreate; onTouch derives the
     * centre from imageWidth, imageHeight and scaleFactor instead.
     */
    public float centerX, centerY;
    /**
     * Starts at 255, the same value the opacity SeekBar gets as its maximum and its starting
     * progress.
     */
    public float imageAlpha = 255.f;
    /**
     * Starting scale; onCreate sets 0.4 again and uses the same figure for the first matrix, so
     * the overlay keeps its size when the first touch rebuilds the matrix.
     */
    public float scaleFactor = .4f;
    public float rotationDegrees = 0.f;
    public float focusX = 0.f;
    public float focusY = 0.f;

    /**
     * onBackPressed resets tagText to empty when it closes the gallery grid.
     */
    public String tagText = "";
    public String lastTag = null;

    public final Handler uiHandler = new Handler();
    /**
     * Registered in onCreate for the "AdLoadedNotification" action and unregistered in onDestroy.
     */
    public final AdLoadedReceiver adReceiver = new AdLoadedReceiver(0);
    public ProgressDialog progressDialog;

    public AdRequest adRequest;
    public AdView adView;

    /**
     * Order matters here: the receiver, the views and the image load come before the matrix and
     * the detectors. If the picture cannot be decoded, the activity finishes before any touch
     * listener, detector or tool listener exists.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_edit);

        // This registration comes before the early return for a failed decode, so the unregister
        // in onDestroy always has a matching registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(adReceiver, new android.content.IntentFilter("AdLoadedNotification"));
        // The interstitial is shown or requested only when isOtherAppInForeground returns false,
        // which also covers the case where its check throws. Any exception from the ad calls is
        // swallowed, so the editor still opens.
        boolean otherAppOnTop = isOtherAppInForeground(getApplicationContext());
        if (!otherAppOnTop) {
            System.out.println("########### fourground share ----------- ");
            try {
                if (InterstitialHelper.interstitialAd != null) {
                    InterstitialHelper.interstitialAd.show(imageEdit.this);
                } else {
                    new InterstitialHelper(imageEdit.this);
                }
                InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this,4));
            } catch (Exception ex) {
            }

        }

        android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("TempValue", "");

        previewView = (ImageView) findViewById(R.id.previewImage);
        overlayView = (ImageView) findViewById(R.id.overlayImage);

        // ---- All Tool Buttons ----
        sixPackButton = (ImageButton) findViewById(R.id.brush_btn);
        eightPackButton = (ImageButton) findViewById(R.id.blur_btn);
        tenPackButton = (ImageButton) findViewById(R.id.sharpen_btn);
        chestButton = (ImageButton) findViewById(R.id.crop_btn);
        bicepsButton = (ImageButton) findViewById(R.id.rotate_btn);
        shoulderButton = (ImageButton) findViewById(R.id.flip_btn);
        tattooButton = (ImageButton) findViewById(R.id.resize_btn);
        pearButton = (ImageButton) findViewById(R.id.text_btn);
        hairButton = (ImageButton) findViewById(R.id.frames_btn);
        beardButton = (ImageButton) findViewById(R.id.border_btn);
        mustacheButton = (ImageButton) findViewById(R.id.effect_btn);
        glassesButton = (ImageButton) findViewById(R.id.erase_btn);
        saveButton = (ImageButton) findViewById(R.id.fill_btn);
        originalButton = (ImageButton) findViewById(R.id.sticker_btn);

        // ---- Label TextViews ----
        sixPackLabel = (TextView) findViewById(R.id.brush_btn_label);
        eightPackLabel = (TextView) findViewById(R.id.blur_btn_label);
        tenPackLabel = (TextView) findViewById(R.id.sharpen_btn_label);
        chestLabel = (TextView) findViewById(R.id.crop_btn_label);
        bicepsLabel = (TextView) findViewById(R.id.rotate_btn_label);
        shoulderLabel = (TextView) findViewById(R.id.flip_btn_label);
        tattooLabel = (TextView) findViewById(R.id.resize_btn_label);
        pearLabel = (TextView) findViewById(R.id.text_btn_label);
        hairLabel = (TextView) findViewById(R.id.frames_btn_label);
        beardLabel = (TextView) findViewById(R.id.border_btn_label);
        mustacheLabel = (TextView) findViewById(R.id.effect_btn_label);
        glassesLabel = (TextView) findViewById(R.id.erase_btn_label);
        saveLabel = (TextView) findViewById(R.id.fill_btn_label);
        originalLabel = (TextView) findViewById(R.id.sticker_btn_label);

        // ---- Layouts & Panels ----
        canvasLayout = (RelativeLayout) findViewById(R.id.canvasLayout);
        optionsPanel = (HorizontalScrollView) findViewById(R.id.colorScroll);
        galleryGrid = (GridView) findViewById(R.id.imagesGrid);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);
        topLayout = (RelativeLayout) findViewById(R.id.toplay);
        menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);

        // ---- Action Buttons (Undo, Mirror, Color, Apply) ----
        undoButton = (ImageButton) findViewById(R.id.undo_button);
        mirrorButton = (ImageButton) findViewById(R.id.redo_button);
        colorButton = (ImageButton) findViewById(R.id.layer_button);
        applyButton = (ImageButton) findViewById(R.id.grid_button);

        // ---- Opacity SeekBar ----
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seabar);

        // ---- Labels ----
        undoLabel = (TextView) findViewById(R.id.undo_label);
        mirrorLabel = (TextView) findViewById(R.id.redo_label);
        colorLabel = (TextView) findViewById(R.id.layers_label);
        applyLabel = (TextView) findViewById(R.id.grid_label);

        // ---- Bottom Action Buttons ----
        stayButton = (Button) findViewById(R.id.done_button);
        exitButton = (Button) findViewById(R.id.cancel_button);
        keepButton = (Button) findViewById(R.id.save_button);
        restoreButton = (Button) findViewById(R.id.share_button);

        // ---- Main & Secondary Panels ----
        mainPanel = (RelativeLayout) findViewById(R.id.mainpanel);
        secondaryPanel = (RelativeLayout) findViewById(R.id.secondarypanel);

        // Hide panels by default
        mainPanel.setVisibility(View.INVISIBLE);
        secondaryPanel.setVisibility(View.INVISIBLE);

        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;


        MobileAds.initialize(this);
        adView = (AdView) findViewById(R.id.adView);
        // The banner is GONE from the start; loading the ad does not by itself change its
        // visibility.
        adView.setVisibility(View.GONE);
        adRequest = new AdRequest.Builder().build();

        adRequest.isTestDevice(this);
        adView.loadAd(adRequest);
        adView.setAdListener(new ScreenAdListener(this, 3));

        // ToolClickListener takes this activity and an action code. Across this file the codes 0
        // through 21 are each given to exactly one view, so a new button needs a code not yet in
        // use.
        stayButton.setOnClickListener(new ToolClickListener(this, 14));
        exitButton.setOnClickListener(new ToolClickListener(this, 15));
        keepButton.setOnClickListener(new ToolClickListener(this, 16));
        restoreButton.setOnClickListener(new ToolClickListener(this, 17));

        // At start-up only the top layout is shown; the bottom bar and the menu begin hidden.
        bottomLayout.setVisibility(View.INVISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.INVISIBLE);

        mirrorButton.setOnClickListener(new ToolClickListener(this, 18));

        DisplayMetrics metrics1 = getResources().getDisplayMetrics();
        screenWidth = metrics1.widthPixels;
        screenHeight = metrics1.heightPixels;
        density = getResources().getDisplayMetrics().density;
        // Reserves 130dp for the bars: at density 2.0, a screen 1280 pixels high leaves 1280 - 260
        // = 1020 pixels for the picture.
        screenHeight = (int) (screenHeight - 130 * density);

        Intent intent = getIntent();
        String uriString = intent.getStringExtra("image_Uri");
        imageUri = Uri.parse(uriString);
        InputStream inputStream = null;
        // A FileNotFoundException is only printed and leaves inputStream null; a null
        // originalBitmap then takes the finish() path below.
        try {
            inputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        originalBitmap = BitmapFactory.decodeStream(inputStream);
        ScreenHelpers.close(inputStream);
        Bitmap bmp = originalBitmap;
        int w = screenWidth;
        int t = screenHeight;
        // With no decoded picture the activity finishes and returns, so none of the touch, swatch
        // or button setup below runs.
        if (bmp == null) {
            finish();
            return;
        }
        // Fit the picture into the available area, keeping its aspect ratio
        float sw = bmp.getWidth();
        float sh = bmp.getHeight();
        // An image that is already exactly the available size skips the ratio step. Every other
        // size, smaller ones included, is scaled by the smaller of the two ratios, which keeps the
        // aspect ratio.
        boolean sameSize = (screenWidth == (int) sw && screenHeight == (int) sh);
        if (!sameSize) {
            // Example in a 720 by 1020 area: a 2000 by 1000 image gives ratios 0.36 and 1.02, so
            // 0.36 wins and the result is 720 by 360; a 360 by 240 image gives 2 and 4.25 and
            // becomes 720 by 480.
            float factor1 = w / sw;
            float factor2 = t / sh;
            sw = sw * (factor1 < factor2 ? factor1 : factor2);
            sh = sh * (factor1 < factor2 ? factor1 : factor2);
        }
        // The fitted copy, resized with filtering on, replaces originalBitmap; from here on only
        // the local bmp refers to the decoded full-size bitmap.
        originalBitmap = Bitmap.createScaledBitmap(bmp, (int) sw, (int) sh, true);
        displayBitmap = originalBitmap;
        // These become the reference size that onTouch uses to centre and pivot the overlay.
        imageWidth = displayBitmap.getWidth();
        imageHeight = displayBitmap.getHeight();

        previewView.setImageBitmap(originalBitmap);
        // The sticker grid and the colour strip start hidden; onBackPressed treats a visible grid
        // as the first thing to close.
        galleryGrid.setVisibility(View.INVISIBLE);
        optionsPanel.setVisibility(View.INVISIBLE);

        Display display = getWindowManager().getDefaultDisplay();
        focusX = display.getWidth() / 2.f;
        focusY = display.getHeight() / 2.f;
        // Same view as overlayView; this activity is its touch listener, so onTouch receives the
        // events on it.
        touchImage = ((ImageView) findViewById(R.id.overlayImage));
        touchImage.setOnTouchListener(this);
        // Fixed start values for the overlay's placement. rotationDegrees is 1 here, but the first
        // matrix below applies no rotation, so that degree shows only once the first touch
        // rebuilds the matrix.
        focusX = 353f;
        focusY = 149f;
        centerX = 144f;
        centerY = 95f;
        scaleFactor = .4f;
        rotationDegrees = 1f;
        // matrix is the final imageMatrix itself, so this start placement is exactly what onTouch
        // later resets.
        Matrix matrix = imageMatrix;
        matrix.postScale(0.4f, 0.4f);
        // The starting offset is (353 - 144, 149 - 95) = (209, 54) after a 0.4 scale. scaleFactor
        // is set to the same 0.4, so the first touch keeps that scale.
        matrix.postTranslate(focusX - centerX, focusY - centerY);
        // Applies the start placement before any touch, so the overlay appears scaled and offset
        // at once.
        touchImage.setImageMatrix(matrix);
        System.out.println("$$$$$$$$$$ mFocusX" + focusX + "mFocusY" + focusY + "scaledImageCenterX" + centerX + "scaledImageCenterY" + centerY);
        // touchScaleDetector and the rotate, pan and shove detectors serve touches on the overlay
        // through onTouch. scaleDetector serves the activity's own onTouchEvent, which sees only
        // touches that no view consumed. The two scale detectors get differently built
        // ScaleListener objects.
        touchScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener(this));
        rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotationSetter(this));
        panDetector = new PanGestureDetector(getApplicationContext(), new PositionDragListener(this));
        shoveDetector = new ShoveGestureDetector(getApplicationContext(), new AlphaSetter(this));
        matrixTransform = new Matrix();
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this, 1));

        // Set all click listeners
        sixPackButton.setOnClickListener(new ToolClickListener(this, 19));
        eightPackButton.setOnClickListener(new ToolClickListener(this, 20));
        tenPackButton.setOnClickListener(new ToolClickListener(this, 21));
        chestButton.setOnClickListener(new ToolClickListener(this, 0));
        bicepsButton.setOnClickListener(new ToolClickListener(this, 1));
        shoulderButton.setOnClickListener(new ToolClickListener(this, 2));
        tattooButton.setOnClickListener(new ToolClickListener(this, 3));
        pearButton.setOnClickListener(new ToolClickListener(this, 4));
        hairButton.setOnClickListener(new ToolClickListener(this, 5));
        beardButton.setOnClickListener(new ToolClickListener(this, 6));
        mustacheButton.setOnClickListener(new ToolClickListener(this, 7));
        glassesButton.setOnClickListener(new ToolClickListener(this, 8));
        saveButton.setOnClickListener(new ToolClickListener(this, 9));

        // A white swatch, so MULTIPLY shows each swatch's own colour.
        swatchBitmap = Bitmap.createBitmap(new int[]{Color.WHITE}, 1, 1, Bitmap.Config.ARGB_8888);
        // Must come after the swatchBitmap line, since every swatch is given that bitmap.
        setupColorSwatches();

        findViewById(R.id.sticker_btn).setOnClickListener(new ToolClickListener(this, 10));

        undoButton.setOnClickListener(new ToolClickListener(this, 11));
        colorButton.setOnClickListener(new ToolClickListener(this, 12));
        applyButton.setOnClickListener(new ToolClickListener(this, 13));

        // A range of 0 to 255, matching imageAlpha's starting value; progress starts at the full
        // 255.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(255);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 4));

    }

    // =============================================
    // COLOR SWATCH SETUP
    // =============================================

    public final void setupColorSwatches() {
        ImageView colorEmpty = (ImageButton) findViewById(R.id.ColorEmpty);
        colorEmpty.setImageBitmap(swatchBitmap);
        // The empty swatch uses the one-argument setColorFilter with a colour whose alpha is 00,
        // the same call ApplyColors makes for ColorEmpty.
        colorEmpty.setColorFilter(Color.parseColor("#00ffffff"));
        ImageView colorOrange = (ImageButton) findViewById(R.id.Color_Orange);
        colorOrange.setImageBitmap(swatchBitmap);
        colorOrange.setColorFilter(Color.parseColor("#FF8000"), android.graphics.PorterDuff.Mode.MULTIPLY);
        // From here on, ScreenHelpers.applySwatch takes the button, the bitmap, the hex string and
        // the mode in place of the two inline calls used above.
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Mask), swatchBitmap, "#F0E68C", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Down), swatchBitmap, "#00EEEE", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Mnipulate), swatchBitmap, "#FF83FA", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Forgot), swatchBitmap, "#E6CEA8", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Direct), swatchBitmap, "#A56B46", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Space), swatchBitmap, "#B55239", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Straight), swatchBitmap, "#FFAEB9", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Thin), swatchBitmap, "#8D4A43", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Wings), swatchBitmap, "#EEE9E9", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_soft), swatchBitmap, "#91553D", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Ball), swatchBitmap, "#EEE0E5", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Human), swatchBitmap, "#FF4040", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Swimming), swatchBitmap, "#D02090", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Change), swatchBitmap, "#8E8E38", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_Safe), swatchBitmap, "#71635A", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_mal1), swatchBitmap, "#D8BFD8", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_mal2), swatchBitmap, "#71C671", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_mal3), swatchBitmap, "#977961", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_mal4), swatchBitmap, "#7D9EC0", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_mal5), swatchBitmap, "#AB82FF", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_mal6), swatchBitmap, "#FFB90F", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_mal7), swatchBitmap, "#FFF5E1", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_mal8), swatchBitmap, "#4876FF", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_mal9), swatchBitmap, "#FFA07A", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_malA), swatchBitmap, "#BCD2EE", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_malB), swatchBitmap, "#7171C6", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_malC), swatchBitmap, "#C1FFC1", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_malD), swatchBitmap, "#B7A69E", android.graphics.PorterDuff.Mode.MULTIPLY);
        ScreenHelpers.applySwatch((ImageButton) findViewById(R.id.Color_malE), swatchBitmap, "#BCEE68", android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    // =============================================
    // TOOLBAR TINT HELPERS
    // =============================================

    public final void setupToolbarTints() {
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, sixPackButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, sixPackLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, eightPackButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, eightPackLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, tenPackButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, tenPackLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, chestButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, chestLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, bicepsButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, bicepsLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, shoulderButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, shoulderLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, tattooButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, tattooLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, pearButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, pearLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, hairButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, hairLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, beardButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, beardLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, mustacheButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, mustacheLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, glassesButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, glassesLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, originalButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, originalLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, saveButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, saveLabel);
        ScreenHelpers.setIconTint(this, R.color.icon_untinted, colorButton);
        ScreenHelpers.setLabelColor(this, R.color.icon_tinted, colorLabel);
    }

    // =============================================
    // IMAGE GALLERY POPULATION
    // =============================================

    public final void populateGrid(int folderCount, String titles, String imgRes) {
        galleryGrid.setAdapter(new StickerAdapter(this, this, folderCount, imgRes));
        galleryGrid.setOnItemClickListener(new StickerItemClickListener(this, 2, titles));
    }

    /**
     * Works depth-first: a directory's children go first and the directory itself last. The first
     * child that fails to delete stops the walk with false and leaves the remaining entries in
     * place. null, missing paths and anything that is neither a file nor a directory also give
     * false. For cache/a.txt and cache/sub/b.txt it deletes b.txt, sub and a.txt in the order
     * list() gives, then cache itself.
     */
    public final boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            // Passing getCacheDir() therefore removes the cache directory as well, not only its
            // contents.
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        return false;
    }

    /**
     * Uses the drawing cache only to learn the layout's size, then draws the layout afresh into a
     * new ARGB_8888 bitmap of that size and returns that bitmap; the copy of the cache is not
     * returned.
     */
    public final Bitmap captureView() {
        View layout = findViewById(R.id.canvasLayout);
        layout.setDrawingCacheEnabled(true);
        // The copy is made while caching is on, because turning caching off on the next line
        // discards the cache bitmap.
        Bitmap cached = Bitmap.createBitmap(layout.getDrawingCache());
        layout.setDrawingCacheEnabled(false);
        Bitmap result = Bitmap.createBitmap(cached.getWidth(), cached.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        layout.draw(canvas);
        return result;
    }

    // True when the top running task belongs to another package
    public final boolean isOtherAppInForeground(Context ctx) {
        // Starts as false, so an empty task list or any exception during the lookup reports that
        // no other app is on top.
        boolean otherOnTop = false;
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks =
                    am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                android.content.ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(ctx.getPackageName())) {
                    otherOnTop = true;
                }
            }
        } catch (Exception e) {
        }
        return otherOnTop;
    }

    /**
     * Moves the selection highlight to the ColorEmpty swatch and its colorTxtIcon label, clearing
     * the previous one the same way ApplyColors does. It does not change the overlay's colour
     * filter.
     */
    public final void updateSelectedTab() {
        if (selectedButton != null) {
            selectedButton.setBackgroundColor(0);
        }
        if (selectedLabel != null) {
            selectedLabel.setTextColor(Color.parseColor("#ffffff"));
        }
        selectedButton = (ImageButton) findViewById(R.id.ColorEmpty);
        selectedLabel = (TextView) findViewById(R.id.colorTxtIcon);
        selectedButton.setBackgroundResource(R.drawable.border);
        ScreenHelpers.setLabelColor(this, R.color.tinted_label, selectedLabel);
    }

    /**
     * Undoes onCreate's receiver registration, recycles each bitmap and nulls its field, empties
     * RelativeLayout2, and deletes the cache directory with any failure ignored, all before the
     * framework's onDestroy runs.
     */
    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (displayBitmap != null) {
            displayBitmap.recycle();
            displayBitmap = null;
        }
        if (swatchBitmap != null) {
            swatchBitmap.recycle();
            swatchBitmap = null;
        }
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        ((RelativeLayout) findViewById(R.id.RelativeLayout2)).removeAllViews();
        try {
            deleteRecursive(getCacheDir());
        } catch (Exception ex) {
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Deletes the whole cache directory each time the activity stops, so files placed in
     * getCacheDir() do not outlast leaving this screen; errors are ignored.
     */
    @Override
    public final void onStop() {
        try {
            deleteRecursive(getCacheDir());
        } catch (Exception ex) {
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        super.onStop();
    }


    /**
     * Moves the border highlight to the tapped swatch and the tinted label colour to the second
     * child of its parent RelativeLayout, then tints overlayView with the colour matching the view
     * id. Each swatch's parent must be a RelativeLayout whose child at index 1 is a TextView, or
     * the casts fail. An id that is not in the chain still moves the highlight but leaves the
     * overlay's filter as it was.
     */
    public void ApplyColors(View view) {
        if (selectedButton != null) {
            selectedButton.setBackgroundColor(0);
        }
        selectedButton = (ImageButton) view;
        selectedButton.setBackgroundResource(R.drawable.border);

        if (selectedLabel != null) {
            selectedLabel.setTextColor(Color.parseColor("#ffffff"));
        }
        RelativeLayout rl = (RelativeLayout) selectedButton.getParent();
        selectedLabel = (TextView) rl.getChildAt(1);
        selectedLabel.setTextColor(getResources().getColor(R.color.tinted_label));

        int viewId = view.getId();
        // hexColor is built as "#" followed by six or eight hex digits, for example "#FF8000",
        // which is the form Color.parseColor reads.
        String hexColor = null;
        if (viewId == R.id.ColorEmpty) {
            // The alpha-00 colour with the one-argument call replaces any earlier MULTIPLY tint,
            // as on the empty swatch button.
            hexColor = "#".concat("00ffffff");
            overlayView.setColorFilter(Color.parseColor(hexColor));
        } else if (viewId == R.id.Color_Orange) {
            hexColor = "#".concat("FF8000");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Mask) {
            hexColor = "#".concat("F0E68C");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Down) {
            hexColor = "#".concat("00EEEE");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Mnipulate) {
            hexColor = "#".concat("FF83FA");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Forgot) {
            hexColor = "#".concat("E6CEA8");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Direct) {
            hexColor = "#".concat("A56B46");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Space) {
            hexColor = "#".concat("B55239");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Straight) {
            hexColor = "#".concat("FFAEB9");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Thin) {
            hexColor = "#".concat("8D4A43");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Wings) {
            hexColor = "#".concat("EEE9E9");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_soft) {
            hexColor = "#".concat("91553D");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Ball) {
            hexColor = "#".concat("EEE0E5");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Human) {
            hexColor = "#".concat("FF4040");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Swimming) {
            hexColor = "#".concat("D02090");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Change) {
            hexColor = "#".concat("8E8E38");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_Safe) {
            hexColor = "#".concat("71635A");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_mal1) {
            hexColor = "#".concat("D8BFD8");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_mal2) {
            hexColor = "#".concat("71C671");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_mal3) {
            hexColor = "#".concat("977961");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_mal4) {
            hexColor = "#".concat("7D9EC0");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_mal5) {
            hexColor = "#".concat("AB82FF");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_mal6) {
            hexColor = "#".concat("FFB90F");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_mal7) {
            hexColor = "#".concat("FFF5E1");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_mal8) {
            hexColor = "#".concat("4876FF");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_mal9) {
            hexColor = "#".concat("FFA07A");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_malA) {
            hexColor = "#".concat("BCD2EE");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_malB) {
            hexColor = "#".concat("7171C6");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_malC) {
            hexColor = "#".concat("C1FFC1");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_malD) {
            hexColor = "#".concat("B7A69E");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if (viewId == R.id.Color_malE) {
            hexColor = "#".concat("BCEE68");
            overlayView.setColorFilter(Color.parseColor(hexColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Does not call the framework's onBackPressed, so back never finishes the activity here. An
     * open gallery grid is closed, with tagText cleared and the toolbar tints reset; otherwise
     * mainPanel is shown.
     */
    @Override
    public final void onBackPressed() {
        if (galleryGrid.getVisibility() == View.VISIBLE) {
            tagText = "";
            setupToolbarTints();
            galleryGrid.setVisibility(View.INVISIBLE);
        } else {
            mainPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This and the next three lifecycle overrides only pass through to the framework.
     */
    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Feeds the event to all four detectors first, so any field their listeners change during this
     * event is already in place before the matrix is rebuilt from scaleFactor, rotationDegrees,
     * focusX and focusY and shown with imageAlpha.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent e) {
        touchScaleDetector.onTouchEvent(e);
        rotateDetector.onTouchEvent(e);
        panDetector.onTouchEvent(e);
        shoveDetector.onTouchEvent(e);

        // sw and sh are half the scaled size of the base picture. After the scale step that point
        // is the image's centre, so the rotation turns the image about its middle rather than its
        // corner.
        float sw = imageWidth * scaleFactor / 2;
        float sh = imageHeight * scaleFactor / 2;

        Matrix m = imageMatrix;
        m.reset();
        // The order scale, rotate, translate matters: translating last moves the already rotated
        // image without shifting the pivot that the rotation used.
        m.postScale(scaleFactor, scaleFactor);
        m.postRotate(rotationDegrees, sw, sh);
        // Translating by focus minus half the scaled size puts the scaled image's center on
        // (focusX, focusY). With imageWidth 720, imageHeight 480 and scaleFactor 0.4, the
        // halves are 144 and 96, so a focus of (353, 149) gives an offset of (209, 53).
        m.postTranslate(focusX - (imageWidth * scaleFactor / 2), focusY - (imageHeight * scaleFactor / 2));

        System.out.println("$$$$$$$$$$  OnTouch mFocusX" + focusX + "mFocusY" + focusY + "scaledImageCenterX" + sw + "scaledImageCenterY" + sh + " mScaleFactor " + scaleFactor + "mRotationDegrees" + rotationDegrees);

        // The cast holds because the overlay ImageView is the only view this listener is
        // registered on in this file.
        ImageView imgV = (ImageView) view;
        imgV.setImageMatrix(m);
        imgV.setAlpha(imageAlpha);
        // Returning true for every event, ACTION_DOWN included, keeps the later moves of the
        // gesture coming to this view.
        return true;
    }

    /**
     * Touches that no view consumed arrive here and go only to scaleDetector; returning true marks
     * them as handled.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        return true;
    }
}
