/*
 * Opens the image in the "zoom" string extra, wraps it in an EraserView configured field by field,
 * and stacks it in drawingLayout with a body drawable named "body_" plus the "suit_pos" extra,
 * mirrored when EditState.bodyFlipped is set. Seven tool buttons and four seek bars forward events
 * to EraserClickListener and SeekBarChangeListener by numeric code, while static flags and layouts
 * expose the current tool outside the instance. Each start resets to the zoom tool through
 * selectZoom. Destruction unregisters the ad receiver, recycles bitmaps, clears the shared path
 * lists and wipes the cache directory.
 */
package com.norberel.menabsmaker;

import app.json.util.ScreenHelpers;
import app.scale.ScaleListener;

import app.gesture.EraserLoadTask;
import app.gesture.EraserView;
import app.gesture.FullScreenCallback;
import app.gesture.SeekBarChangeListener;
import app.gesture.EraserClickListener;
import app.gesture.InterstitialHelper;

import app.base.ReceiverHolder;
import app.state.EditState;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.base.ActivityHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * Erase and paint screen. It edits the image from the "zoom" extra over a body drawable chosen by
 * "suit_pos", which is mirrored when EditState.bodyFlipped is set.
 */
public class Eraser1 extends ActivityHost {
    // Status
    public static boolean eraseMode = true;
    /**
     * The four static mode flags record the current tool; being static they are shared by every
     * instance, and onCreate and selectZoom leave only zoomMode true.
     */
    public static boolean restoreMode;
    public static boolean zoomMode;
    public static boolean paintMode;
    /**
     * These static view references are reassigned on each onCreate, so they point at the views of
     * the most recently created screen.
     */
    public static LinearLayout toolLayout;
    public static RelativeLayout optionsLayout;
    public static RelativeLayout secondOptionsLayout;

    public ImageButton eraseButton;
    public ImageButton restoreButton;
    public ImageButton zoomButton;
    public ImageButton paintButton;
    public ImageButton brushButton;
    public ImageButton doneButton;
    public ImageButton undoButton;
    public TextView eraseText;
    public TextView restoreText;
    public TextView zoomText;
    public TextView paintText;
    public TextView brushText;
    public TextView doneText;
    public TextView undoText;

    // Image to holds main body image
    public ImageView bodyImage;
    /**
     * Found by name at runtime; getIdentifier returns 0 when no drawable with that name exists.
     */
    public int bodyResId;
    public Bitmap overlayBitmap;
    public Bitmap maskBitmap;
    public Bitmap resultBitmap;
    public EraserView eraserView;
    public RelativeLayout drawingLayout;
    /**
     * The decoded source; the EraserView gets this same object as both its edit and original
     * bitmap.
     */
    public Bitmap sourceBitmap;
    /**
     * Only set when the body is mirrored; otherwise the ImageView shows the resource directly and
     * this stays null.
     */
    public Bitmap bodyBitmap;
    public ProgressDialog progressDialog;
    public Uri imageUri = null;
    public SeekBar brushSizeSeekBar;
    public SeekBar opacitySeekBar;
    public SeekBar softnessSeekBar;
    public SeekBar hardnessSeekBar;
    public final Handler handler = new Handler();
    public final Eraser1 activity = this;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the local broadcast manager keeps
     * no receiver for a destroyed screen.
     */
    public final ReceiverHolder adReceiver = new ReceiverHolder(9, this);

    /**
     * Same depth-first cleanup as the crop screen: returns false at the first entry that cannot be
     * deleted, and false for null or a path that is neither file nor directory.
     */
    public static boolean deleteRecursive(File fileEdit)
    {
        if (fileEdit != null && fileEdit.isDirectory()) {
            String[] children = fileEdit.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileEdit, children[i]));
                if (!success) {
                    return false;
                }
            }
            return fileEdit.delete();
        } else if (fileEdit != null && fileEdit.isFile()) {
            return fileEdit.delete();
        } else {
            return false;
        }
    }

    /**
     * Returns all seven tool buttons and labels to the same idle colours; a tool selector calls
     * this first and then highlights its own button, as selectZoom does.
     */
    public final void resetToolColors() {
        eraseButton.setColorFilter(getResources().getColor(2131034758));
        eraseText.setTextColor(getResources().getColor(2131034759));

        restoreButton.setColorFilter(getResources().getColor(2131034758));
        restoreText.setTextColor(getResources().getColor(2131034759));

        undoButton.setColorFilter(getResources().getColor(2131034758));
        undoText.setTextColor(getResources().getColor(2131034759));

        zoomButton.setColorFilter(getResources().getColor(2131034758));
        zoomText.setTextColor(getResources().getColor(2131034759));

        doneButton.setColorFilter(getResources().getColor(2131034758));
        doneText.setTextColor(getResources().getColor(2131034759));

        brushButton.setColorFilter(getResources().getColor(2131034758));
        brushText.setTextColor(getResources().getColor(2131034759));

        paintButton.setColorFilter(getResources().getColor(2131034758));
        paintText.setTextColor(getResources().getColor(2131034759));
    }

    // True when the top task belongs to another package
    public final boolean isAppInBackground(Context context) {
        // Compares the package of the top activity in the first running task with this app's
        // package; an empty task list or any exception counts as foreground.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131427359);

        // Listens for the local "AdLoadedNotification" broadcast for as long as this screen
        // exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(adReceiver, new IntentFilter("AdLoadedNotification"));

        // The interstitial is only attempted while this app's task is on top. A stored ad is shown
        // at once, otherwise a new InterstitialHelper is built; any exception in the block,
        // including from setting the callback on the shared ad, is swallowed so the screen still
        // opens.
        if (!isAppInBackground(getApplicationContext())) {
            System.out.println("########### fourground share ----------- ");

            try {
                InterstitialAd interstitialAd = InterstitialHelper.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                } else {
                    new InterstitialHelper(this);
                }

                InterstitialHelper.interstitialAd
                        .setFullScreenContentCallback(new FullScreenCallback(this, 1));

            } catch (Exception e) {
            }
        }

        PreferenceManager.getDefaultSharedPreferences(this).getString("TempValue", "");

        RelativeLayout imagePanel = (RelativeLayout) findViewById(2131231222);

        // Layout holding the eraser view
        drawingLayout = (RelativeLayout) findViewById(2131231374);

        RelativeLayout fullscreenLayout = (RelativeLayout) findViewById(2131231376);

        bodyImage = (ImageView) findViewById(2131231476);

        // Initialize buttons
        eraseButton = (ImageButton) findViewById(2131230858);
        restoreButton = (ImageButton) findViewById(2131231073);
        undoButton = (ImageButton) findViewById(2131231360);
        zoomButton = (ImageButton) findViewById(2131231572);

        paintButton = (ImageButton) findViewById(2131231541);

        brushButton = (ImageButton) findViewById(2131231358);

        doneButton = (ImageButton) findViewById(2131231023);

        eraseText = (TextView) findViewById(2131230857);
        restoreText = (TextView) findViewById(2131231074);
        zoomText = (TextView) findViewById(2131231575);
        undoText = (TextView) findViewById(2131231361);

        paintText = (TextView) findViewById(2131231542);
        brushText = (TextView) findViewById(2131231359);
        doneText = (TextView) findViewById(2131231024);

        toolLayout = (LinearLayout) findViewById(2131230897);
        optionsLayout = (RelativeLayout) findViewById(2131231520);
        secondOptionsLayout = (RelativeLayout) findViewById(2131231434);

        brushSizeSeekBar = (SeekBar) findViewById(2131231404);
        opacitySeekBar = (SeekBar) findViewById(2131231406);
        softnessSeekBar = (SeekBar) findViewById(2131231410);
        hardnessSeekBar = (SeekBar) findViewById(2131231409);

        // Screen width and density
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;

        // get intent data
        String imageExtra = getIntent().getStringExtra("zoom");

        // Without the extra the position is 0, selecting the drawable named body_0.
        int suitPos = getIntent().getIntExtra("suit_pos", 0);
        imageUri = Uri.parse(imageExtra);
        InputStream imageStream = null;
        try {
            // A missing file is only printed; sourceBitmap stays null and the check below ends the
            // screen.
            imageStream = this.getContentResolver().openInputStream(imageUri);
            sourceBitmap = BitmapFactory.decodeStream(imageStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ScreenHelpers.close(imageStream);
        // A picture that cannot be opened or decoded closes the screen before its size is read.
        if (sourceBitmap == null) {
            finish();
            return;
        }

        // set up the eraser view
        EraserView view = new EraserView(this);
        // Every field the view reads is set before setupCanvas and setupPaint run. The seek bars
        // below start from the same values (brush 30, opacity 100 of 200, hardness 15, softness
        // 20), so a change to one side should be matched on the other.
        view.pathPaint = new Paint();
        view.drawPath = new Path();
        view.bitmapPaint = new Paint();
        view.erasePaint = new Paint();
        view.brushSize = 30;
        view.lastBrushSize = 30;
        view.strokeWidth = 5.0F;
        view.opacity = 100;
        view.previousOpacity = 100;
        view.brushAlpha = 100;
        view.maxOpacity = 200;
        view.scalePercent = 100;
        view.previousScalePercent = 100;
        view.hardness = 15;
        view.softness = 20;
        view.scaleFactor = 1.0F;
        Paint strokePaint = new Paint();
        view.strokePaint = strokePaint;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(view);
        view.editBitmap = sourceBitmap;
        view.originalBitmap = sourceBitmap;
        view.canvas = new Canvas();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setupCanvas();
        view.setupPaint();
        // These round, anti-aliased stroke settings are applied after setupPaint returns; a null
        // Xfermode means ordinary source-over drawing.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        strokePaint.setAntiAlias(true);
        // Pinch gestures reach ScaleListener, which is given this view.
        view.scaleDetector = new ScaleGestureDetector(this, new ScaleListener(view));
        new EraserLoadTask(view).execute();
        // Three further paints follow: a red filled touch paint, a blue 5 px outline paint and a
        // thinner 2 px red border paint.
        Paint touchPaint = new Paint();
        view.touchPaint = touchPaint;
        touchPaint.setAntiAlias(true);
        touchPaint.setColor(Color.RED);
        touchPaint.setStrokeWidth(5.0F);
        touchPaint.setStyle(Paint.Style.FILL);
        touchPaint.setStrokeJoin(Paint.Join.ROUND);
        touchPaint.setStrokeCap(Paint.Cap.ROUND);
        Paint outlinePaint = new Paint();
        view.outlinePaint = outlinePaint;
        outlinePaint.setColor(Color.BLUE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(5.0F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        Paint borderPaint = new Paint();
        view.borderPaint = borderPaint;
        borderPaint.setColor(Color.RED);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(2.0F);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        view.invalidate();
        eraserView = view;

        // Index 0 places the eraser view first among drawingLayout's children, so any other
        // children are drawn over it.
        drawingLayout.addView(view, 0);
        System.out.println("zzzzzzzzzz Eraser1 image" + sourceBitmap.getWidth() + " " + sourceBitmap.getHeight());
        // body image setting
        bodyResId = activity.getResources().getIdentifier("body_" + suitPos, "drawable", activity.getPackageName());
        // The unflipped drawable is set first; the flipped branch then replaces it with a mirrored
        // bitmap.
        bodyImage.setImageResource(bodyResId);
        if (EditState.bodyFlipped) {
            Bitmap decoded = BitmapFactory.decodeResource(getResources(), bodyResId);
            bodyBitmap = decoded;
            Matrix matrix = new Matrix();
            // preScale(-1, 1) mirrors left to right, and the filtered createBitmap applies it to
            // the whole decoded bitmap, giving a new bitmap of the same size.
            matrix.preScale(-1, 1);
            bodyBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            bodyImage.setImageBitmap(bodyBitmap);

        } else {
            bodyImage.setImageResource(bodyResId);
        }

        // Same view mode and flags as selectZoom, so the screen opens in the zoom tool with only
        // zoomMode true.
        eraserView.setMode(false, false);

        eraseMode = false;
        paintMode = false;
        restoreMode = false;
        zoomMode = true;

        // Each tool gets its own action code from 0 to 6, in the order paint, brush, done, erase,
        // restore, undo, zoom.
        paintButton.setOnClickListener(new EraserClickListener(this, 0));
        brushButton.setOnClickListener(new EraserClickListener(this, 1));
        doneButton.setOnClickListener(new EraserClickListener(this, 2));
        eraseButton.setOnClickListener(new EraserClickListener(this, 3));
        restoreButton.setOnClickListener(new EraserClickListener(this, 4));
        undoButton.setOnClickListener(new EraserClickListener(this, 5));
        zoomButton.setOnClickListener(new EraserClickListener(this, 6));

        // option layouts hidden by default
        optionsLayout.setVisibility(View.INVISIBLE);
        toolLayout.setVisibility(View.INVISIBLE);
        secondOptionsLayout.setVisibility(View.INVISIBLE);

        // brush size
        brushSizeSeekBar.setMax(100);
        // Brush size spans 0 to 100 and starts at the view's brushSize of 30; listener code 2
        // handles its changes.
        brushSizeSeekBar.setProgress(30);
        // Track and thumb are tinted with SRC_IN, so each drawable keeps its shape but takes the
        // single colour; all four bars use the same colour.
        brushSizeSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(2131034759), PorterDuff.Mode.SRC_IN);
        brushSizeSeekBar.getThumb().setColorFilter(getResources().getColor(2131034759), PorterDuff.Mode.SRC_IN);
        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 2));

        // opacity
        opacitySeekBar.setMax(200);
        // Opacity spans 0 to 200, matching the view's maxOpacity, and starts at its opacity of
        // 100; listener code 3.
        opacitySeekBar.setProgress(100);
        opacitySeekBar.getProgressDrawable().setColorFilter(getResources().getColor(2131034759), PorterDuff.Mode.SRC_IN);
        opacitySeekBar.getThumb().setColorFilter(getResources().getColor(2131034759), PorterDuff.Mode.SRC_IN);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 3));

        // softness
        softnessSeekBar.setMax(50);
        // Softness spans 0 to 50 and starts at the view's 20; listener code 0.
        softnessSeekBar.setProgress(20);
        softnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(2131034759), PorterDuff.Mode.SRC_IN);
        softnessSeekBar.getThumb().setColorFilter(getResources().getColor(2131034759), PorterDuff.Mode.SRC_IN);
        softnessSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 0));

        // hardness
        hardnessSeekBar.setMax(40);
        // Hardness spans 0 to 40 and starts at the view's 15; listener code 1.
        hardnessSeekBar.setProgress(15);
        hardnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(2131034759), PorterDuff.Mode.SRC_IN);
        hardnessSeekBar.getThumb().setColorFilter(getResources().getColor(2131034759), PorterDuff.Mode.SRC_IN);
        hardnessSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 1));

    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        Runtime.getRuntime().gc();
        // Removes the receiver registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);

        // Each bitmap field is recycled and nulled; sourceBitmap is the same object the EraserView
        // holds as its edit and original bitmap.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (bodyBitmap != null) {
            bodyBitmap.recycle();
            bodyBitmap = null;
        }

        if (overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }

        // The layout is looked up again by id before its views are removed.
        drawingLayout = (RelativeLayout) findViewById(2131231374);
        drawingLayout.removeAllViews();
        // paths and undonePaths are static, so without clearing they would outlive this screen and
        // carry its strokes into the next instance.
        EraserView.paths.clear();
        EraserView.undonePaths.clear();
        try {
            deleteRecursive(this.getCacheDir());
        } catch (Exception e) {

        }

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @Override
    public final void onStop() {
        try {
            // Failures while wiping the cache directory are ignored so stopping continues to the
            // GC hints and super.onStop.
            deleteRecursive(this.getCacheDir());
        } catch (Exception e) {

        }

        // These only request finalization and collection; the runtime decides whether either runs.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

        super.onStop();
    }

    @Override
    public final void onStart() {
        // Runs on every start, including a return from another screen, so the tool resets to zoom
        // each time.
        selectZoom();
        super.onStart();
    }

    // The zoom tool: no stroke draws, the option panels hide and zoom is highlighted.
    public final void selectZoom() {
        // Clears every tool's highlight before marking zoom, so only zoom appears selected.
        resetToolColors();
        zoomButton.setColorFilter(getResources().getColor(2131034744));
        zoomText.setTextColor(getResources().getColor(2131034744));
        restoreMode = false;
        eraseMode = false;
        paintMode = false;
        zoomMode = true;
        // The static flags and the view's mode are updated together so they describe the same
        // tool.
        eraserView.setMode(false, false);
        // All three panels close whatever tool was active before.
        optionsLayout.setVisibility(View.INVISIBLE);
        toolLayout.setVisibility(View.INVISIBLE);
        secondOptionsLayout.setVisibility(View.INVISIBLE);
    }


}
