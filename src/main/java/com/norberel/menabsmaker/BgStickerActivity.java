/*
 * Runs an image-editing screen. onCreate reads a picture from the content Uri in the "erase_Uri"
 * intent extra, fits it inside the display, and wires up the views, gesture detectors, ads and
 * toolbar listeners. Touches on the main ImageView go through four gesture detectors, and then
 * onTouch rebuilds one shared Matrix from the public fields mScale, mRotation, mFocusX and
 * mFocusY. setSticker fills a grid with the chosen sticker pack, and setEffect runs a preset
 * filter list over workingBitmap and shows the result. onCreate must run first because the other
 * methods use the views and bitmaps it sets, and onDestroy recycles those bitmaps.
 */
package com.norberel.menabsmaker;

import app.scale.ScaleListener;

import app.json.util.ScreenHelpers;

import app.gesture.PanGestureDetector;
import app.gesture.RotateGestureDetector;
import app.gesture.ShoveGestureDetector;
import app.gesture.StickerView;
import app.gesture.ButtonClickListener;
import app.gesture.AdStateListener;
import app.gesture.EmojiAdapter;
import app.gesture.StickerAdapter;
import app.gesture.FullScreenCallback;
import app.gesture.PositionDragListener;
import app.gesture.RotationSetter;
import app.gesture.AlphaSetter;
import app.gesture.InterstitialHelper;
import app.gesture.GridSpacingDecoration;

import imagefilter.ImageFilter;
import effects.ExposureFilter;
import effects.ColorBalanceFilter;
import effects.BrightnessFilter;
import effects.PosterizeFilter;
import effects.RadiusFilter;
import effects.CurveFilter;
import geometry.ControlPoint;

import app.state.EditState;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.DelayedAction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.base.ActivityHost;
import app.base.ReceiverHolder;
import core.StickerItemClickListener;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Its state lives in public fields, so the helper objects that onCreate hands this activity to can
 * read and change that state directly. It is also its own touch listener for the main ImageView.
 */
public class BgStickerActivity extends ActivityHost implements View.OnTouchListener {

    /**
     * A blank final constant that gets its value of 0 in the static initializer below rather than
     * here.
     */
    public static final int DEFAULT_VALUE;

    public Uri eraseUri = null;
    // Use Android built in scale gesture detector. This is the easiest way to detect scaling
    public ScaleGestureDetector detector;

    // Matrix to fix view after scaling, or translating.
    public final Matrix mMatrix = new Matrix();
    /**
     * Zoom factor used when mMatrix is rebuilt. At 1 the fitted bitmap is drawn at its own pixel
     * size.
     */
    public float mScale = 1f; // View zoom level
    /**
     * Angle in degrees passed to Matrix.postRotate, applied around the centre of the scaled image.
     */
    public float mRotation = 0f; // View rotation

    /**
     * The screen point where the image point at 40% of its width and height lands, by way of the
     * translation in onTouch. onCreate starts it at the bitmap size divided by 2.5.
     */
    public float mFocusX = 0f; // Canvas focus center X
    public float mFocusY = 0f; // Canvas focus center Y
    /**
     * Starts at 255, the opaque end of Android's 0 to 255 alpha range.
     */
    public int alphaValue = 255;


    // On this observer we handle touchs to the ImageView
    public RotateGestureDetector mRotateDetector;
    /**
     * Like the rotate detector, the pan and shove detectors receive every touch event in onTouch
     * before the matrix is rebuilt.
     */
    public PanGestureDetector mMoveDetector;
    public ShoveGestureDetector mShoveDetector;
    /**
     * Holds the last result of setEffect. After the original preset it is the very same object as
     * originalBitmap.
     */
    public Bitmap effectBitmap = null;
    public Bitmap previousBitmap = null;
    /**
     * The decoded picture after onCreate scales it to fit the display. The original effect button
     * shows it again.
     */
    public Bitmap originalBitmap = null;
    /**
     * The mutable ARGB_8888 image that every filter preset starts from. drawImageToBitmap rebuilds
     * it when the original preset is chosen.
     */
    public Bitmap workingBitmap;

    public RelativeLayout rootLayout;
    public ImageView mImageView;
    public ImageView secondary_screen;

    /**
     * Size in pixels of the fitted bitmap. Together with mScale it sets the translation and the
     * rotation pivot.
     */
    public int mImageWidth;
    public int mImageHeight;
    public float mPivotX;
    public float mPivotY;

    /**
     * Display size in pixels, read from DisplayMetrics in onCreate. This is the box the picture is
     * fitted into.
     */
    public int screen_width;
    public int screen_height;

    /**
     * Column count for the emoji RecyclerView. The same span goes to GridSpacingDecoration so the
     * spacing matches the columns.
     */
    public final int gridSpan = 3;
    public final int gridSpacing = 5;
    public final boolean gridSpacingIncludeEdge = true;
    public Button effect_tab;
    public Button sticker_tab;
    public ProgressDialog progressDialog;
    public HorizontalScrollView footer_effect;
    public GridView sticker_grid;
    /**
     * The sticker currently in edit mode, if any. onTouch takes it out of edit mode whenever the
     * background image is touched.
     */
    public StickerView mCurrentView;
    public RecyclerView recyclerView;
    /**
     * The effect button that is currently highlighted. setEffect clears its background before it
     * highlights the next one, so only one button shows as selected.
     */
    public ImageButton prevEffectPlayed;
    public RelativeLayout sticker_layout;
    public RelativeLayout effect_layout;
    public RelativeLayout bottom_bar;
    public ArrayList<StickerView> stickerList;
    public Button six_pack_button;
    public Button eight_pack_button;
    public Button ten_pack_button;
    public Button chests_button;
    public Button bicep_button;
    public Button shoulder_button;
    public Button tattoos_button;
    public Button peer_button;
    public Button hair_button;
    public Button beard_button;
    public Button mustache_button;
    public Button glasses_button;
    /**
     * Both banner views start hidden in onCreate and are loaded with one shared AdRequest.
     */
    public AdView mAdViewForBottom;
    public AdView mAdViewForTop;
    public AdRequest adRequest;
    public ImageButton backbtn;
    public ImageButton donebtn;
    public ImageButton effectbtn;
    public ImageButton eraserbtn;
    public ImageButton stickerBtn;
    public EmojiAdapter emojiAdapter;

    static {
        DEFAULT_VALUE = 0;
        // Runs once, when the class is first initialised and before any instance exists. If the
        // native library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class
        // cannot be used.
        System.loadLibrary("NativeImageProcessor");
    }

    // True only when another app's task is on top
    public final boolean isAppInBackground(Context context) {
        // Any exception, such as a null ActivityManager or a null topActivity, falls into the
        // empty catch and the method returns false. onCreate then still tries the interstitial.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, the most recent one, and compares the package of its top
            // activity with this app's package.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()
                    && !taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public final void drawImageToBitmap() {
        // The ImageView is given originalBitmap first so that its drawable has the fitted size.
        // The new bitmap is then sized from that drawable's intrinsic width and height.
        mImageView.setImageBitmap(originalBitmap);
        Drawable d = mImageView.getDrawable();
        workingBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
                d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        if (workingBitmap != null) {
            System.out.println("########### Bitmap not null");
        } else {
            System.out.println("########### Bitmap  null");
        }

        // Drawing the drawable onto a canvas backed by workingBitmap gives a fresh, mutable copy
        // of what is shown, and every later preset starts from that copy.
        Canvas canvas = new Canvas(workingBitmap);

        d.draw(canvas);
    }

    /**
     * Each call builds a new adapter, so the grid's previous pack is replaced rather than added
     * to. total and name go to the adapter, while path and the constant 1 go to the item click
     * listener.
     */
    public final void loadStickerGrid(int total, String path, String name) {
        StickerAdapter stickerAdapter = new StickerAdapter(this, this, total, name);
        sticker_grid.setAdapter(stickerAdapter);
        sticker_grid.setOnItemClickListener(new StickerItemClickListener(this, 1, path));
    }

    /**
     * Puts the same unselected colour filter on all five toolbar buttons so that none looks
     * active. onBackPressed calls this in both of its branches.
     */
    public final void tintToolbarIcons(){
        backbtn.setColorFilter(getResources().getColor(R.color.toolbar_unselected_color));
        donebtn.setColorFilter(getResources().getColor(R.color.toolbar_unselected_color));
        effectbtn.setColorFilter(getResources().getColor(R.color.toolbar_unselected_color));
        eraserbtn.setColorFilter(getResources().getColor(R.color.toolbar_unselected_color));
        stickerBtn.setColorFilter(getResources().getColor(R.color.toolbar_unselected_color));

    }

    /**
     * The order of setup matters. The receiver is registered before the early finish() on a failed
     * decode, so onDestroy's unregister always has a matching registration. The views are found
     * before they are used, and the bitmap must decode before its size drives the matrix.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_sticker);
        // Listens for the local "AdLoadedNotification" broadcast. The field is already set here
        // because instance field initialisers run during construction, before onCreate.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.adLoadedReceiver, new IntentFilter("AdLoadedNotification"));
        // This check only controls the interstitial. The rest of setup runs either way.
        boolean isApplicationInBackground = isAppInBackground(getApplicationContext());
        if (!isApplicationInBackground) {
            System.out.println("########### fourground share ----------- ");
            try {
                // If an interstitial is already stored statically on InterstitialHelper, it is
                // shown at once. Otherwise a new helper is constructed and given this activity.
                InterstitialAd localInterstitialAd = InterstitialHelper.interstitialAd;
                if (localInterstitialAd != null) {
                    localInterstitialAd.show(BgStickerActivity.this);
                } else {
                    new InterstitialHelper(this);
                }
                // If interstitialAd is still null at this point, the NullPointerException lands in
                // the empty catch and setup continues without a content callback.
                InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, 0));
            } catch (Exception e) {
            }
        }

        rootLayout = findViewById(R.id.rootLayout);
        mImageView = findViewById(R.id.image_btn2);
        secondary_screen = findViewById(R.id.image_btn);
        backbtn = findViewById(R.id.bg_back);
        donebtn = findViewById(R.id.bg_done);
        effectbtn = findViewById(R.id.bg_effect);
        eraserbtn = findViewById(R.id.eraser);
        stickerBtn = findViewById(R.id.bg_sticker);
        recyclerView = findViewById(R.id.recyclerEmoji);
        // The grid has three columns, and the decoration gets the same span, a spacing of 5 and
        // edge spacing turned on.
        recyclerView.setLayoutManager(new GridLayoutManager(this, gridSpan));
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(gridSpan, gridSpacing, gridSpacingIncludeEdge);
        recyclerView.addItemDecoration(itemDecoration);
        sticker_grid = findViewById(R.id.sticker_grid_view);
        sticker_layout = findViewById(R.id.sticker_layout);
        effect_layout = findViewById(R.id.effect_layout);
        // Both panels start hidden. When either one is visible, onBackPressed hides them both
        // again.
        sticker_layout.setVisibility(View.INVISIBLE);
        effect_layout.setVisibility(View.INVISIBLE);
        // Sets the shared static EditState.mode back to 0 every time this screen is created.
        EditState.mode = 0;
        footer_effect = (HorizontalScrollView) findViewById(R.id.footer_effect_horizontal_scroll);
        footer_effect.setVisibility(View.INVISIBLE);

        // The original effect button starts highlighted, which keeps setEffect's rule that
        // prevEffectPlayed is always the highlighted button.
        prevEffectPlayed = (ImageButton) findViewById(R.id.orignal_effect_btn);
        prevEffectPlayed.setBackgroundResource(R.drawable.selected_effect);
        sticker_tab = findViewById(R.id.sticker_tab);
        effect_tab = findViewById(R.id.effect_tab);
        bottom_bar = findViewById(R.id.bottom_bar);
        stickerList = new ArrayList<>();
        six_pack_button = findViewById(R.id.six_pack_button);
        eight_pack_button = findViewById(R.id.eight_pack_button);
        ten_pack_button = findViewById(R.id.ten_pack_button);
        chests_button = findViewById(R.id.chests_button);
        bicep_button = findViewById(R.id.bicep_button);
        shoulder_button = findViewById(R.id.shoulder_button);
        tattoos_button = findViewById(R.id.tattoos_button);
        peer_button = findViewById(R.id.peer_button);
        beard_button = findViewById(R.id.beard_button);
        hair_button = findViewById(R.id.hair_button);
        mustache_button = findViewById(R.id.mustache_button);
        glasses_button = findViewById(R.id.glass_button);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screen_height = dm.heightPixels;
        screen_width = dm.widthPixels;

        Intent intent = getIntent();
        // The Uri arrives as a string extra under "erase_Uri" and is parsed back into a Uri here.
        Uri uri = Uri.parse(intent.getStringExtra("erase_Uri"));

        InputStream inputStream = null;
        try {
            // If the content cannot be opened, the stack trace is printed and inputStream stays
            // null. BitmapFactory.decodeStream then returns null, which the check below handles.
            inputStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        originalBitmap = BitmapFactory.decodeStream(inputStream);
        ScreenHelpers.close(inputStream);
        // A picture that cannot be opened or decoded closes the screen before its size is read.
        if (originalBitmap == null) {
            finish();
            return;
        }

        // Scale original image to fit the screen, keeping its aspect ratio
        Bitmap decodedBitmap = originalBitmap;
        int decodedWidth = decodedBitmap.getWidth();
        int decodedHeight = decodedBitmap.getHeight();
        float scaledWidth = screen_width;
        float scaledHeight = screen_height;
        // Unless the picture already matches the display exactly, it is scaled by the smaller of
        // the two ratios so that it fits inside on both axes. For example, on a 1080x1920 display
        // a 2000x1000 picture gives widthRatio 0.54 and heightRatio 1.92, so the ratio is 0.54 and
        // the result is 1080x540. A 500x500 picture on the same display uses ratio 2.16 and grows
        // to 1080x1080.
        if (decodedHeight != screen_height || decodedWidth != screen_width) {
            float widthRatio = scaledWidth / decodedWidth;
            float heightRatio = scaledHeight / decodedHeight;
            float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
            scaledHeight = decodedHeight * ratio;
            scaledWidth = decodedWidth * ratio;
        }
        // The int casts truncate the float sizes, so 1079.9 becomes 1079, and the true flag
        // requests filtered scaling. From here on originalBitmap refers to this fitted copy.
        originalBitmap = Bitmap.createScaledBitmap(decodedBitmap, (int) scaledWidth, (int) scaledHeight, true);
        mImageView.setImageBitmap(originalBitmap);
        // Filters start from this separate, mutable ARGB_8888 copy rather than from the displayed
        // originalBitmap object.
        workingBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        RelativeLayout.LayoutParams imageviewWidth = new RelativeLayout.LayoutParams(screen_width, screen_width);

        imageviewWidth.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        int bitmapWidth = originalBitmap.getWidth();
        int bitmapHeight = originalBitmap.getHeight();

        mMatrix.reset();
        // Dividing by 2.5 puts the focus at 40% of the bitmap's width and height. The translation
        // below subtracts the same fraction of the scaled size, so at mScale 1 it is zero. For
        // example, a width of 1080 gives mFocusX 432 and mdx = 432 - 432 = 0.
        this.mFocusX = bitmapWidth / 2.5f;
        this.mFocusY = bitmapHeight / 2.5f;

        System.out.println("##### mFocusX : ++++ " + mFocusX + " mFocusY : ++++ " + mFocusY);

        // This finds the same view as mImageView because it uses the same id. That is why onTouch
        // receives this view's events and can cast v to ImageView.
        ImageView image = findViewById(R.id.image_btn2);
        image.setOnTouchListener(this);

        mImageWidth = bitmapWidth;
        mImageHeight = bitmapHeight;

        System.out.println("##### " + mImageWidth + " mFocusY : ++++ " + mImageHeight);

        // These hold the centre of the scaled image. onTouch computes the same centre inline as
        // its rotation pivot rather than reading these fields.
        mPivotX = (mImageWidth * mScale) / 2.0f;
        mPivotY = (mImageHeight * mScale) / 2.0f;

        // Let's fix scale for the view matrix
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale);
        // Center the image
        float mdx = this.mFocusX - mImageWidth * mScale / 2.5f;
        float mdy = this.mFocusY - mImageHeight * mScale / 2.5f;
        mMatrix.postTranslate(mdx, mdy);
        // Sets the starting matrix before any touch arrives. It is built like onTouch's matrix but
        // without a rotation step.
        image.setImageMatrix(mMatrix);

        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "New x" + (mFocusX - mPivotX) + "New Y:" + (mFocusY - mPivotY));

        // Each detector gets its own listener object that is given this activity. All four are
        // driven only from onTouch, so none of them reacts until the ImageView is touched.
        detector = new ScaleGestureDetector(this.getApplicationContext(), new ScaleListener(this));
        mRotateDetector = new RotateGestureDetector(this.getApplicationContext(), new RotationSetter(this));
        mMoveDetector = new PanGestureDetector(this.getApplicationContext(), new PositionDragListener(this));
        mShoveDetector = new ShoveGestureDetector(this.getApplicationContext(), new AlphaSetter(this));

        // The ads SDK is initialised before either banner loads.
        MobileAds.initialize(this);
        mAdViewForTop = (AdView) findViewById(R.id.admob_banner_top);
        // Both banners start GONE, so they take no layout space. Each one gets an AdStateListener
        // with its own index: 0 for the top banner and 1 for the bottom banner.
        mAdViewForTop.setVisibility(View.GONE);
        mAdViewForBottom = (AdView) findViewById(R.id.admob_banner_bottom);
        mAdViewForBottom.setVisibility(View.GONE);

        adRequest = new AdRequest.Builder().build();
        adRequest.isTestDevice(this);
        mAdViewForTop.loadAd(adRequest);
        mAdViewForBottom.loadAd(adRequest);
        mAdViewForTop.setAdListener(new AdStateListener(this, 0));
        mAdViewForBottom.setAdListener(new AdStateListener(this, 1));

        // onCreate already runs on the UI thread, so runOnUiThread executes this DelayedAction,
        // built with code 13 and this activity, immediately instead of queueing it.
        runOnUiThread(new DelayedAction(13, this));
        // All five toolbar buttons share one listener class, told apart by the codes 2 to 6.
        backbtn.setOnClickListener(new ButtonClickListener(this, 2));
        donebtn.setOnClickListener(new ButtonClickListener(this, 3));
        effectbtn.setOnClickListener(new ButtonClickListener(this, 4));
        eraserbtn.setOnClickListener(new ButtonClickListener(this, 5));
        stickerBtn.setOnClickListener(new ButtonClickListener(this, 6));
    }

    /**
     * Called for every event on the main image. All four detectors see the event first, and then
     * the matrix is rebuilt from scratch from the current fields, so no error builds up across
     * events. Returning true consumes the event, which Android requires on ACTION_DOWN for the
     * rest of the gesture to arrive here.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent ev) {

        // Every touch, moves included, clears the sticker button's background and applies a colour
        // filter whose alpha is 00 in #AARRGGBB form, which makes the filter fully transparent.
        stickerBtn.setBackgroundColor(0);
        stickerBtn.setColorFilter(Color.parseColor("#00ffffff"));
        ImageView view = (ImageView) v;

        detector.onTouchEvent(ev);

        mRotateDetector.onTouchEvent(ev);
        mMoveDetector.onTouchEvent(ev);
        mShoveDetector.onTouchEvent(ev);

        if (mCurrentView != null) {
            // Touching the background takes any sticker out of edit mode.
            mCurrentView.setInEdit(false);
        }

        // Let's fix scale for the view matrix
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale);
        // Rotate the image
        mMatrix.postRotate(mRotation, (mImageWidth * mScale) / 2.0f, (mImageHeight * mScale) / 2.0f);
        // Center the image
        float dx = this.mFocusX - mImageWidth * mScale / 2.5f;
        float dy = this.mFocusY - mImageHeight * mScale / 2.5f;
        mMatrix.postTranslate(dx, dy);
        view.setImageMatrix(mMatrix);

        return true;
    }

    /**
     * Sets all twelve category buttons back to a fully transparent background. setSticker calls
     * this before it highlights the chosen button, because the reverse order would wipe out the
     * new highlight.
     */
    public final void resetButtonBackgrounds() {
        six_pack_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        eight_pack_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        ten_pack_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        chests_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        bicep_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        shoulder_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        tattoos_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        peer_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        beard_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        hair_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        mustache_button.setBackgroundColor(Color.parseColor("#00ffffff"));
        glasses_button.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    /**
     * Called with the tapped category button. Each case loads its pack into the grid, clears every
     * highlight and then highlights that button. An id that is not listed does nothing.
     */
    public void setSticker(View view) {
        switch (view.getId()) {
            case R.id.six_pack_button:
                loadStickerGrid(28, "sixpack_", "sixpack");
                resetButtonBackgrounds();
                six_pack_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.eight_pack_button:
                loadStickerGrid(43, "eightpack_", "eightpack");
                resetButtonBackgrounds();
                eight_pack_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.ten_pack_button:
                loadStickerGrid(21, "tenpack_", "tenpack");
                resetButtonBackgrounds();
                ten_pack_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.chests_button:
                loadStickerGrid(55, "chests_", "chests");
                resetButtonBackgrounds();
                chests_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.bicep_button:
                loadStickerGrid(51, "bicip_", "bicip");
                resetButtonBackgrounds();
                bicep_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.shoulder_button:
                // For this pack, and for tattoos, beard and mustache, the same string, trailing
                // underscore included, is passed as both path and name.
                loadStickerGrid(18, "shoulder_", "shoulder_");
                resetButtonBackgrounds();
                shoulder_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.tattoos_button:
                loadStickerGrid(30, "tatto_", "tatto_");
                resetButtonBackgrounds();
                tattoos_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.peer_button:
                loadStickerGrid(15, "pear_", "pear");
                resetButtonBackgrounds();
                peer_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.hair_button:
                loadStickerGrid(70, "hair_", "hair");
                resetButtonBackgrounds();
                hair_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.beard_button:
                loadStickerGrid(36, "beard_", "beard_");
                resetButtonBackgrounds();
                beard_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.mustache_button:
                loadStickerGrid(32, "mustach_", "mustach_");
                resetButtonBackgrounds();
                mustache_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
            case R.id.glass_button:
                loadStickerGrid(68, "glass", "glass");
                resetButtonBackgrounds();
                glasses_button.setBackgroundColor(getResources().getColor(R.color.btn_color));
                break;
        }
    }

    /**
     * Never calls the superclass, so Back does not close the screen from here. If either panel is
     * open, both panels are hidden. Otherwise the bottom bar is shown and fresh listeners with
     * codes 0 and 1 are attached to the two tabs.
     */
    @Override
    public final void onBackPressed() {
        tintToolbarIcons();
        if (sticker_layout.getVisibility() == View.VISIBLE || effect_layout.getVisibility() == View.VISIBLE) {
            sticker_layout.setVisibility(View.INVISIBLE);
            effect_layout.setVisibility(View.INVISIBLE);
        } else {
            bottom_bar.setVisibility(View.VISIBLE);
            sticker_tab.setOnClickListener(new ButtonClickListener(this, 0));
            effect_tab.setOnClickListener(new ButtonClickListener(this, 1));

        }
    }

    /**
     * The tapped view must be an ImageButton, because it is cast before its id is checked. The
     * highlight moves to it first, so an unknown id still moves the highlight while the image
     * stays as it was.
     */
    public void setEffect(View view) {
        if (prevEffectPlayed != null) {
            prevEffectPlayed.setBackgroundResource(0);
        }
        prevEffectPlayed = (ImageButton) view;

        prevEffectPlayed.setBackgroundResource(R.drawable.selected_effect);

        ArrayList<ImageFilter> filters;
        Bitmap processedBitmap;
        switch (view.getId()) {
            case R.id.orignal_effect_btn:
                // The original preset shows the fitted picture and, through drawImageToBitmap,
                // rebuilds workingBitmap from it. It returns early because there is no processed
                // result to store.
                effectBitmap = originalBitmap;
                drawImageToBitmap();
                return;
            case R.id.clarendon_filter:
                // createFilterList builds the list that each preset starts with, and each case
                // then appends exactly one preset filter to it.
                filters = ScreenHelpers.createFilterList(this);
                ExposureFilter mExposureFilter = new ExposureFilter(2.3f);
                filters.add(mExposureFilter);
                // Every preset starts from workingBitmap, not from what is on screen, so a second
                // effect replaces the first instead of stacking. In this class only
                // onCreate and drawImageToBitmap set workingBitmap. While it is null the loop is skipped, and
                // null is stored in effectBitmap and shown.
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            // Filters run in list order, and each one works on the previous
                            // filter's result.
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            // On an OutOfMemoryError, a garbage collection is requested and the
                            // same filter is tried once more. If the retry also fails,
                            // processedBitmap keeps the last good result, the remaining filters
                            // still run on it, and a partly filtered image is shown.
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }

                break;
            case R.id.effect_aden_filter:
                filters = ScreenHelpers.createFilterList(this);
                // Several presets differ only in the three numbers passed to ColorBalanceFilter.
                // The loop around each one works the same way as in the first preset.
                ColorBalanceFilter mColorFilter = new ColorBalanceFilter(0.7f, 0f, 1f);
                filters.add(mColorFilter);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }

                break;

            case R.id.effect_clarendon_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter2 = new ColorBalanceFilter(0.2f, 0.2f, 0f);
                filters.add(mColorFilter2);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }

                break;

            case R.id.effect_clemuela_flter:
                filters = ScreenHelpers.createFilterList(this);
                BrightnessFilter mBrightnessFilter = new BrightnessFilter();
                // The brightness level is set through the filter's public value field, not through
                // a constructor argument.
                mBrightnessFilter.value = 1.2f;
                filters.add(mBrightnessFilter);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_edem_filter:
                filters = ScreenHelpers.createFilterList(this);
                PosterizeFilter mPosterizeFilter = new PosterizeFilter();
                // The posterize filter is also configured through a public field, here set to 30.
                mPosterizeFilter.value = 30;
                filters.add(mPosterizeFilter);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_gingham_flter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter4 = new ColorBalanceFilter(0f, 0.4f, 1f);
                filters.add(mColorFilter4);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_hudson_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter5 = new ColorBalanceFilter(0.5f, 0.5f, 0.5f);
                filters.add(mColorFilter5);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_inkwell_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter6 = new ColorBalanceFilter(0.1f, 1.0f, 0.8f);
                filters.add(mColorFilter6);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_juno_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter7 = new ColorBalanceFilter(0.3f, 0.5f, 0f);
                filters.add(mColorFilter7);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_ludwig_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter8 = new ColorBalanceFilter(0.8f, 0f, 0.5f);
                filters.add(mColorFilter8);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_mayfair_filter:
                filters = ScreenHelpers.createFilterList(this);
                // The arguments are the same as in the perpetua preset further down, so both
                // buttons produce the same image.
                ColorBalanceFilter mColorFilter9 = new ColorBalanceFilter(1f, 0.5f, 0f);
                filters.add(mColorFilter9);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_nashville_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter10 = new ColorBalanceFilter(0f, 0f, 1f);
                filters.add(mColorFilter10);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_perpetua_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter11 = new ColorBalanceFilter(1f, 0.5f, 0f);
                filters.add(mColorFilter11);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_slumber_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter12 = new ColorBalanceFilter(0.3f, 0f, 0.8f);
                filters.add(mColorFilter12);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_stinson_filter:
                filters = ScreenHelpers.createFilterList(this);
                RadiusFilter mRadiusFilter = new RadiusFilter();
                // The radius filter is given the application context, which outlives this
                // activity, and a radius of 200.
                mRadiusFilter.context = getApplicationContext();
                mRadiusFilter.radius = 200;
                filters.add(mRadiusFilter);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_valencia_filter:
                filters = ScreenHelpers.createFilterList(this);
                // The end points (0, 0) and (255, 255) lie on the diagonal where both coordinates
                // are equal. Only the middle point, (100, 159), is off the diagonal.
                ControlPoint[] controlPoints = {new ControlPoint(0, 0), new ControlPoint(100, 159), new ControlPoint(255, 255)};
                CurveFilter mCurveFilter = new CurveFilter(controlPoints);
                filters.add(mCurveFilter);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_walden_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter14 = new ColorBalanceFilter(0.8f, 0f, 0f);
                filters.add(mColorFilter14);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_willow_filter:
                filters = ScreenHelpers.createFilterList(this);
                ColorBalanceFilter mColorFilter15 = new ColorBalanceFilter(0f, 0.6f, 0f);
                filters.add(mColorFilter15);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;
            case R.id.effect_xpro_filter:
                filters = ScreenHelpers.createFilterList(this);
                // The curve has the same shape as the valencia preset, but its middle point is
                // (100, 200), further from the diagonal.
                ControlPoint[] controlPoints2 = {new ControlPoint(0, 0), new ControlPoint(100, 200), new ControlPoint(255, 255)};
                CurveFilter mCurveFilter2 = new CurveFilter(controlPoints2);
                filters.add(mCurveFilter2);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }
                break;

            case R.id.effect_lofi_filter:
                filters = ScreenHelpers.createFilterList(this);
                // Uses the same filter type as the first exposure preset, with 4.3 instead of 2.3.
                ExposureFilter mExposureFilter2 = new ExposureFilter(4.3f);
                filters.add(mExposureFilter2);
                processedBitmap = workingBitmap;
                if (processedBitmap != null) {
                    for (ImageFilter filter : filters) {
                        try {
                            processedBitmap = filter.process(processedBitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                processedBitmap = filter.process(processedBitmap);
                            } catch (OutOfMemoryError ee) {
                            }
                        }

                    }
                }

                break;
            // An unknown id leaves effectBitmap and the displayed image unchanged.
            default:
                return;
        }
        // Only the filter presets reach this point. The result is kept in effectBitmap and shown,
        // while workingBitmap is not reassigned and stays the starting point for the next preset.
        effectBitmap = processedBitmap;
        mImageView.setImageBitmap(processedBitmap);
    }

    /**
     * The receiver is unregistered first, matching its registration at the start of onCreate. Each
     * bitmap field that is set is then recycled and cleared, and the superclass runs last.
     */
    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adLoadedReceiver);

        if (effectBitmap != null) {
            effectBitmap.recycle();
            effectBitmap = null;
        }
        if (previousBitmap != null) {
            previousBitmap.recycle();
            previousBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        // runFinalization asks pending finalisers to run and gc suggests a collection. Neither
        // call guarantees when memory is actually freed.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Built with code 7 and this activity when the instance is constructed. The same object is
     * registered in onCreate and unregistered in onDestroy.
     */
    public final ReceiverHolder adLoadedReceiver = new ReceiverHolder(7, this);

}
