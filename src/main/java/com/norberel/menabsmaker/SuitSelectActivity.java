/*
 * Shows a photo, read from the URI passed in the "crop_Uri" extra, beneath a suit image, and lets
 * touch gestures move, scale and rotate the photo. onCreate loads and decodes the bitmap, sets its
 * first matrix, picks the first body drawable, builds four gesture detectors around listeners that
 * hold this activity, wires numbered click handlers, and starts the banner and interstitial ads.
 * onTouch passes each event to every detector and then rebuilds the photo matrix from the public
 * mScale, mAngle, mFocusX and mFocusY fields, so any listener that changes those fields affects
 * the same event. onDestroy unregisters the ad receiver, recycles the bitmaps and empties the
 * cache directory.
 */
package com.norberel.menabsmaker;

import app.json.util.ScreenHelpers;
import app.gesture.ScreenAdListener;
import app.gesture.AlphaSetter;
import app.gesture.FullScreenCallback;
import app.gesture.GridSpacingDecoration;
import app.gesture.InterstitialHelper;
import app.gesture.PanGestureDetector;
import app.gesture.PositionDragListener;
import app.gesture.RotateGestureDetector;
import app.gesture.ShoveGestureDetector;
import app.gesture.RotationSetter;
import app.gesture.SuitAdapter;
import app.gesture.SuitButtonClickListener;
import app.scale.ScaleListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.DelayedAction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.base.ActivityHost;
import app.base.ReceiverHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

public class SuitSelectActivity extends ActivityHost implements View.OnTouchListener {



    /**
     * Deletes depth-first and stops at the first child that fails, returning false. The directory
     * is deleted only after its children, because File.delete fails on a directory that is not
     * empty. A null file, or a path that is neither a file nor a directory, returns false.
     */
    public static boolean deleteRecursive(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    public static Bitmap mirrorBitmap(Bitmap b) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x with 1 on y flips the image left to right, and filtering is on, so
        // the result is a new mirrored bitmap.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix,
                true);
    }

    public Uri imageUri = null;


    public Bitmap tempBitmap;

    public ProgressDialog progressDialog;

    public final SuitSelectActivity activity = this;

    /**
     * Asks for the single most recent task and reports background only when its top activity
     * belongs to another package. An empty task list or any exception gives false, which counts as
     * foreground.
     */
    public final boolean isAppInBackground(Context context) {
        try {
            @SuppressWarnings("deprecation") List<ActivityManager.RunningTaskInfo> runningTasks = ((android.app.ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);

            if (!runningTasks.isEmpty()) {
                ComponentName topActivity = runningTasks.get(0).topActivity;

                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception error) {

            return false;
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_suit);

        // Listens for local "AdLoadedNotification" broadcasts until onDestroy unregisters this
        // same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(adReceiver, new IntentFilter("AdLoadedNotification"));
        boolean isApplicationInBackground = isAppInBackground(getApplicationContext());
        if (!isApplicationInBackground) {
            System.out.println("########### fourground share ----------- ");
            // Shows a cached interstitial if one exists, and otherwise creates the helper. Any
            // exception while showing or wiring the ad is swallowed, so the screen still loads.
            try {
                if (InterstitialHelper.interstitialAd != null) {
                    InterstitialHelper.interstitialAd.show(this);
                } else {
                    new InterstitialHelper(this);
                }

                InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this,3));
            } catch (Exception ex) {


            }
        }
        final SharedPreferences conf = PreferenceManager.getDefaultSharedPreferences(this);
        String tempPath = conf.getString("TempValue", "");


        imageView = (ImageView) findViewById(R.id.imageView1);
        bodyView = (ImageView) findViewById(R.id.imageView2);
        nextSuitButton = (ImageButton) findViewById(R.id.undo);
        previousSuitButton = (ImageButton) findViewById(R.id.flip);
        suitsButton = (ImageButton) findViewById(R.id.selectEye);
        saveButton = (ImageButton) findViewById(R.id.save);
        flipPhotoButton = (ImageButton) findViewById(R.id.imgReset);
        flipSuitButton = (ImageButton) findViewById(R.id.shareUrl);
        cancelButton = (ImageButton) findViewById(R.id.imgCancel);
        exitButton = (Button) findViewById(R.id.btn_menu);


        menuCancelButton = (Button) findViewById(R.id.btn_cancl);
        menuLayout = (RelativeLayout) findViewById(R.id.llsidemenu);
        suitPanel = (RelativeLayout) findViewById(R.id.eyes_1);
        suitPanel.setVisibility(View.INVISIBLE);
        // The grid has three columns with 5 pixels of spacing, including the outer edges.
        final GridLayoutManager lLayout = new GridLayoutManager(this, spanCount);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(lLayout);

        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, includeEdge));
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        previousSuitButton.setColorFilter(Color.parseColor("#ffffff"));
        nextSuitButton.setColorFilter(Color.parseColor("#ffffff"));

        Uri uri = Uri.parse(getIntent().getStringExtra("crop_Uri"));
        InputStream imageStream = null;
        try {
            imageStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        originalBitmap = BitmapFactory.decodeStream(imageStream);
        ScreenHelpers.close(imageStream);
        // A picture that cannot be opened or decoded closes the screen before its size is read.
        if (originalBitmap == null) {
            finish();
            return;
        }
        // The working bitmap starts as the same object as the original, and onDestroy recycles
        // both references.
        workingBitmap = originalBitmap;
        imageView.setImageBitmap(workingBitmap);

        final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        int width = workingBitmap.getWidth();
        int height = workingBitmap.getHeight();
        mTransform.reset();
        // The focus starts at the image centre: a 1000x800 bitmap gives mFocusX 500 and mFocusY
        // 400.
        mFocusX = width / 2f;
        mFocusY = height / 2f;
        System.out.println("##### mFocusX : ++++ " + mFocusX + " mFocusY : ++++ " + mFocusY);

        View photoView = (ImageView) findViewById(R.id.imageView1);
        photoView.setOnTouchListener(this);
        imageWidth = width;
        imageHeight = height;
        System.out.println("##### " + imageWidth + " mFocusY : ++++ " + imageHeight);
        scaledHalfWidth = imageWidth * mScale / 2;
        scaledHalfHeight = imageHeight * mScale / 2;
        mTransform.reset();
        mTransform.postScale(mScale, mScale);
        // With mScale 1 and a 1000x800 image, the offset is 500 - 1000/2.5 = 100 on x and 400 -
        // 800/2.5 = 80 on y.
        mTransform.postTranslate(mFocusX - imageWidth * mScale / 2.5f, mFocusY
                - imageHeight * mScale / 2.5f);
        imageView.setImageMatrix(mTransform);

        float x = mFocusX - scaledHalfWidth;
        float y = mFocusY - scaledHalfHeight;
        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY
                + "New x" + x + "New Y:" + y);

        // Every detector gets a listener that holds this activity, giving the listener access to
        // the public transform fields that onTouch reads.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(),
                new ScaleListener(this));

        mRotateDetector = new RotateGestureDetector(getApplicationContext(),
                new RotationSetter(this));

        mDragDetector = new PanGestureDetector(getApplicationContext(),
                new PositionDragListener(this));

        mShoveDetector = new ShoveGestureDetector(getApplicationContext(),
                new AlphaSetter(this));
        // The suit picker starts on the "body" folder with 25 items.
        itemCount = 25;
        selectedFolder = "body";
        suitsButton.setImageResource(R.drawable.body);
        // The drawable is looked up by name, so suitNumber 1 resolves "body_1". getIdentifier
        // returns 0 when no such drawable exists.
        String mDrawableName = "body_" + suitNumber;
        int resID = getResources().getIdentifier(mDrawableName, "drawable",
                getPackageName());
        bodyView.setImageResource(resID);

        // The banner is hidden (GONE) while its ad loads. Its later visibility is left to the
        // listener attached just below.
        MobileAds.initialize(this);
        adView = findViewById( R.id.adView );
        adView.setVisibility(View.GONE);
        adRequest = new AdRequest.Builder().build();
        Boolean isTestDevice = adRequest.isTestDevice(this);
        adView.loadAd(adRequest);

        adView.setAdListener(new ScreenAdListener(this, 2));

        // All buttons share one listener class and are told apart by an int code: 1 to 6 here,
        // with 7 and 0 used for the menu in onBackPressed.
        nextSuitButton.setOnClickListener(new SuitButtonClickListener(this,1));

        previousSuitButton.setOnClickListener(new SuitButtonClickListener(this,2));

        flipPhotoButton.setOnClickListener(new SuitButtonClickListener(this,3));

        flipSuitButton.setOnClickListener(new SuitButtonClickListener(this,4));

        saveButton.setOnClickListener(new SuitButtonClickListener(this,5));

        cancelButton.setOnClickListener(new SuitButtonClickListener(this,6));

        // runOnUiThread runs the action at once, because onCreate already runs on the UI thread.
        runOnUiThread(new DelayedAction(25, SuitSelectActivity.this));
    }

    public Bitmap originalBitmap = null;
    public Bitmap workingBitmap = null;

    @Override
    public final void onDestroy() {
        // Unregisters the receiver before anything else is torn down, to match the registration in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);

        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }

        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }

        // Runs only after the bitmaps are recycled and their references cleared, so the collection
        // can reclaim them. The cache directory itself is then deleted, and any exception from
        // that is ignored.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        try {
            deleteRecursive(this.getCacheDir());
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    public float scaledHalfWidth;
    public float scaledHalfHeight;

    public int imageWidth;
    public int imageHeight;
    /**
     * mScale is a multiplier starting at 1 (no scaling), and mAngle is in degrees, the unit that
     * Matrix.postRotate expects.
     */
    public float mScale = 1.f;
    public float mAngle = 0.0f;

    public int screenWidth;
    public int screenHeight;
    public float mFocusX = 0.f;
    public float mFocusY = 0.f;

    public int alpha = 255;
    /**
     * One matrix is reused and is reset on every touch, so it never builds up changes from earlier
     * events.
     */
    public final Matrix mTransform = new Matrix();
    public ScaleGestureDetector mScaleDetector;
    public RotateGestureDetector mRotateDetector;
    public PanGestureDetector mDragDetector;
    public ShoveGestureDetector mShoveDetector;


    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // Every touch clears the cancel button's background and tints it with fully transparent
        // white.
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setColorFilter(Color.parseColor("#00ffffff"));

        ImageView view = (ImageView) v;
        // All four detectors receive every event, so more than one gesture can update the fields
        // during the same event.
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mDragDetector.onTouchEvent(event);
        mShoveDetector.onTouchEvent(event);


        // The pivot is the centre of the scaled image before translation. For example, an
        // 800-pixel width at mScale 1.5 gives px 600.
        float px = imageWidth * mScale / 2;
        float py = imageHeight * mScale / 2;

        mTransform.reset(); // Reset the matrix to its initial state
        mTransform.postScale(mScale, mScale); // Scale the image

        // Rotation comes after scaling and before translation, so the image turns about its own
        // scaled centre and is then moved to the focus.
        mTransform.postRotate(mAngle, px, py);
        mTransform.postTranslate(mFocusX - imageWidth * mScale / 2.5f, mFocusY
                - imageHeight * mScale / 2.5f);
        view.setImageMatrix(mTransform); // Display the matrix
        // Returning true consumes the event, so the view keeps receiving the move and up events of
        // the gesture.
        return true;
    }

    public int suitNumber = 1;
    public int suitIndex = 1;

    public final ReceiverHolder adReceiver = new ReceiverHolder(
            12, this);

    @Override
    public final void onBackPressed() {
        // A back press first closes an open suit panel. Otherwise it shows the menu and wires the
        // exit (7) and cancel (0) handlers. super is never called, so back does not close the
        // screen directly.
        if (suitPanel.getVisibility() == View.VISIBLE) {
            suitPanel.setVisibility(View.INVISIBLE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            exitButton.setOnClickListener(new SuitButtonClickListener(this,7));
            menuCancelButton.setOnClickListener(new SuitButtonClickListener(this,0));
        }
    }

    public ImageView imageView;
    public ImageView bodyView;
    public ImageButton nextSuitButton;
    public ImageButton previousSuitButton;
    public ImageButton suitsButton;
    public ImageButton saveButton;
    public ImageButton flipPhotoButton;
    public ImageButton flipSuitButton;
    public ImageButton cancelButton;
    public Button menuCancelButton;
    /**
     * Both mirror flags start TRUE, meaning the photo and the suit are each shown unflipped.
     */
    public Boolean photoUnmirrored = Boolean.TRUE;
    public Boolean suitUnmirrored = Boolean.TRUE;
    public Button exitButton;
    public RelativeLayout menuLayout;
    public RelativeLayout suitPanel;
    public RecyclerView recyclerView;
    public SuitAdapter adapter;
    public String selectedFolder;
    public int itemCount;
    public AdView adView;
    public AdRequest adRequest;
    public final int spanCount = 3;
    public final int spacing = 5;
    public final boolean includeEdge = true;

    /**
     * Only an INVISIBLE panel becomes VISIBLE. A VISIBLE or GONE panel is set to INVISIBLE, and
     * the panel starts INVISIBLE in onCreate.
     */
    public void suitButton(View view) {

        if (suitPanel.getVisibility() == View.INVISIBLE) {
            suitPanel.setVisibility(View.VISIBLE);
        } else {
            suitPanel.setVisibility(View.INVISIBLE);
        }
    }



}
