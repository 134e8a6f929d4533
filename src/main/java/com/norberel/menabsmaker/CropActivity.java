/*
 * Loads an image from the content URI in the "image_Uri" string extra, scales it to fit the
 * display less margins of 40 dp across and 100 dp down, and places a TraceView built on that
 * bitmap inside cropLayout, which is sized to match. The four buttons hand their clicks to
 * CropClickListener with codes 0 to 3, and refreshCropView rebuilds the TraceView on demand. A
 * reply of result 102 to request 101 forwards the "erase_Uri" extra to the caller as
 * "edited_image" with result code 30. Stopping and destroying the screen wipe the app cache
 * directory, and destruction also recycles every bitmap field.
 */
package com.norberel.menabsmaker;

import app.json.util.ScreenHelpers;
import app.gesture.CropClickListener;
import app.gesture.CropStepRunnable;
import app.gesture.TraceView;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.ActivityHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Crop screen. It loads the image named by the "image_Uri" extra, scales it to fit the screen
 * inside fixed margins, and hosts a TraceView sized to that bitmap. When the erase screen
 * returns an image, this screen passes it on to its caller.
 */
public class CropActivity extends ActivityHost {
    public ImageButton resetButton;
    public ImageButton cropButton;
    public LinearLayout toolbarLayout;
    public RelativeLayout cropLayout;
    public RelativeLayout hintLayout;
    public RelativeLayout overlayLayout;
    public RelativeLayout fullscreenLayout;
    public ImageView cropImage;
    public ImageView previewImage;
    public ImageView hiddenPreview;
    public ImageView frameImage;
    // Status
    public TextView resetText;
    public TextView cropText;
    public TextView loadingText;
    public ProgressBar loadingProgress;

    public Button okButton;  // ok button
    public Button cancelButton;
    public Animation slideAnimation;

    /**
     * Holds the scaled copy made in onCreate, not the decoded original; its width and height set
     * cropLayout's size and feed each TraceView built here.
     */
    public Bitmap imageBitmap;

    public TraceView traceView;
    public Uri imageUri;
    public Uri outputUri;
    public ProgressDialog progressDialog;
    public String manufacturer;
    public final int delay = 2200;
    /**
     * Both handlers use the no-argument constructor, so each is bound to the looper of the thread
     * that constructs the activity.
     */
    public final Handler handler = new Handler();
    public final Handler stepHandler = new Handler();
    public Bitmap overlayBitmap = null;
    public Bitmap maskBitmap = null;
    public Bitmap screenshotBitmap = null;
    public Bitmap drawingCacheBitmap;
    public int screenWidth;
    public int screenHeight;
    public int pointCount;
    /**
     * Built once in the constructor with this activity and code 0; being final, every use shares
     * that one instance.
     */
    public final CropStepRunnable cropStepRunnable;
    public boolean processing;
    public boolean cropEmpty;

    /**
     * Replaces the current drawing with a fresh TraceView. Clearing the layout first keeps
     * only one holder in it. The layout is resized to the current imageBitmap before the holder is
     * added.
     */
    public final void refreshCropView()
    {
    	// Removing all children first means repeated calls never stack TraceViews, and clearing
    	// cropImage's bitmap leaves only the new holder showing.
    	cropLayout.removeAllViews();
		cropImage.setImageBitmap(null);
		// The layout is sized in pixels to imageBitmap so the TraceView covers exactly the image
		// it traces; imageBitmap must be non-null when this runs.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
		params.height=imageBitmap.getHeight();
		params.width=imageBitmap.getWidth();
		cropLayout.setLayoutParams(params);
		traceView = new TraceView(this, imageBitmap, frameImage, fullscreenLayout);
		cropLayout.addView(traceView);
    }
    
    public final boolean deleteRecursive(File file)
    {
    // try to get rid of cache files
    if ((file != null) && (file.isDirectory()))
    {
      // Deletes depth-first: each child, file or folder, is removed before the folder itself,
      // because File.delete fails on a non-empty directory.
      String[] children = file.list();
      int index = 0;
  
        while (true)
        {
          if (index >= children.length)
            {
              return file.delete();
            }
          
            // The first child that cannot be deleted stops the walk and returns false, leaving
            // later children and the folder in place.
            if (!deleteRecursive(new File(file, children[index])))
            {
              return false;
            }
          index++;
        }
  
    }
      
    // Plain files are deleted directly; null, or a path that is neither file nor directory such as
    // a missing one, returns false.
    if ((file != null) && (file.isFile()))
    {
      return file.delete();
    }
  
    return false;
  }
    
    public final Bitmap captureScreenshot()
    {
    try
    {
      // Uses the same id as overlayLayout, so the capture is of that layout.
      View view = findViewById(2131231375);
      view.setDrawingCacheEnabled(true);
      // The drawing cache is copied before it is disabled, because disabling it can release the
      // cached bitmap.
      this.drawingCacheBitmap = Bitmap.createBitmap(view.getDrawingCache());
      view.setDrawingCacheEnabled(false);
      // The copy only supplies the size: a blank ARGB_8888 bitmap of the same width and height is
      // created and the view is drawn into it afresh.
      this.screenshotBitmap = Bitmap.createBitmap(this.drawingCacheBitmap.getWidth(), this.drawingCacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(this.screenshotBitmap);
      view.draw(canvas);
    }catch (Exception e){
    	Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
    }
      // On any exception the field keeps its earlier value, so this returns the previous capture,
      // or null if none was ever made.
      return this.screenshotBitmap;
   }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427358);
        manufacturer = Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        toolbarLayout = (LinearLayout) findViewById(2131230903);

        cropLayout = (RelativeLayout) findViewById(2131230993);

        resetButton = (ImageButton) findViewById(2131231362);

        cropButton = (ImageButton) findViewById(2131231019);

        previewImage = (ImageView) findViewById(2131231423);

        cropImage = (ImageView) findViewById(2131231319);

        resetText = (TextView) findViewById(2131231364);
        cropText = (TextView) findViewById(2131231025);


        hintLayout = (RelativeLayout) findViewById(2131230990);
        hintLayout.setVisibility(View.INVISIBLE);

        okButton = (Button) findViewById(2131231547);
        cancelButton = (Button) findViewById(2131230991);

        loadingText = (TextView) findViewById(2131231348);
        loadingProgress = (ProgressBar) findViewById(2131231349);

        hiddenPreview = (ImageView) findViewById(2131231427);
        hiddenPreview.getLayoutParams().height = 0;
        overlayLayout = (RelativeLayout) findViewById(2131231375);
        overlayLayout.setVisibility(View.INVISIBLE);

        frameImage = (ImageView) findViewById(2131231191);
        fullscreenLayout = (RelativeLayout) findViewById(2131231221);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        
        float density = getResources().getDisplayMetrics().density;
        System.out.println("************"+density);

        // Largest size the image may take on screen
        int maxWidth = screenWidth - (int)(density*40);
        // Margins scale with density, 40 dp wide and 100 dp tall; on a 1080 by 1920 screen at
        // density 3 the area is 960 by 1620 pixels.
        int maxHeight = screenHeight - (int)(density*100);

        imageUri = Uri.parse(this.getIntent().getStringExtra("image_Uri"));
        InputStream imageStream = null;
        try {
            // A missing file is only printed; imageBitmap stays null and the check below closes
            // the screen.
            imageStream = this.getContentResolver().openInputStream(imageUri);
            imageBitmap = BitmapFactory.decodeStream(imageStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ScreenHelpers.close(imageStream);
        // Finishing and returning here skips all later setup, so no TraceView or button listener
        // is created.
        if (imageBitmap == null) {
            super.finish();
            return;
        }
     
        int imgwidth = imageBitmap.getWidth();
        int imgheight = imageBitmap.getHeight();
        
        float scaledWidth = imgwidth;
        float scaledHeight = imgheight;

        // Fit the image into the available area, keeping its aspect ratio
        if ((scaledHeight != maxHeight) || (scaledWidth != maxWidth))
        {
          // The smaller ratio wins so both sides fit. With a 960 by 1620 area, a 2000 by 1000
          // image gives ratios 0.48 and 1.62, scale 0.48, result 960 by 480; smaller images grow
          // the same way, 400 by 300 becoming 960 by 720.
          float widthRatio = maxWidth / scaledWidth;
          float heightRatio = maxHeight / scaledHeight;

          float scale;
          if (widthRatio < heightRatio)
            {
              scale = widthRatio;
            }
          else
            {
              scale = heightRatio;
            }
  
          scaledWidth *= scale;
          scaledHeight *= scale;
        }

      // Float sizes are truncated to whole pixels, and the scaled bitmap replaces the decoded one
      // in the field.
      this.imageBitmap = Bitmap.createScaledBitmap(this.imageBitmap, (int)scaledWidth, (int)scaledHeight, true);
  
      this.slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);

      // Same sizing as refreshCropView. The crop area must match the scaled bitmap.
      RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)cropLayout.getLayoutParams();
      layoutParams1.height = imageBitmap.getHeight();
      layoutParams1.width = imageBitmap.getWidth();
      cropLayout.setLayoutParams(layoutParams1);
      traceView = new TraceView(this, imageBitmap, frameImage, fullscreenLayout);
      cropLayout.addView(traceView);

      
        // Each button gets its own action code: 0 reset, 1 crop, 2 ok, 3 cancel.
        resetButton.setOnClickListener(new CropClickListener(this, 0));

        cropButton.setOnClickListener(new CropClickListener(this, 1));

        okButton.setOnClickListener(new CropClickListener(this, 2));

        cancelButton.setOnClickListener(new CropClickListener(this, 3));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if(data == null)
        {
        	System.out.println("&&&&&&&&&&&&&&&&&&&&&&&data is null");
        }

        // Only this request and result pair is handled; any other reply leaves the screen open.
        if (resultCode == 102
                && requestCode == 101) {
            Uri uri = Uri.parse(data.getStringExtra("erase_Uri"));
            Intent result = new Intent();
            result.putExtra("edited_image", uri.toString());
            // The caller gets the erase screen's URI string unchanged, under a different key and
            // with result code 30.
            setResult(30, result);
            finish();
        }

    }

    @Override
    public final void onStop()
    {
        try
        {
        	// Clears the app cache; when every entry can be deleted the cache directory itself is
        	// removed too, and any exception is ignored so stopping goes on.
        	deleteRecursive(getCacheDir());
        }
        catch (Exception e)
        {
        }
        // These calls only request finalization and collection; the runtime decides whether either
        // actually runs.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        super.onStop();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy()
    {
      // Each bitmap field is recycled to release its pixels and nulled so later code tests for
      // null rather than touching a recycled bitmap.
      if (imageBitmap != null)
        {
          imageBitmap.recycle();
          imageBitmap = null;
        }
      if (overlayBitmap != null)
        {
          overlayBitmap.recycle();
          overlayBitmap = null;
        }
      if (maskBitmap != null)
        {
          maskBitmap.recycle();
          maskBitmap = null;
        }
      if (screenshotBitmap != null)
        {
          screenshotBitmap.recycle();
          screenshotBitmap = null;
        }
      if (drawingCacheBitmap != null)
        {
          drawingCacheBitmap.recycle();
          drawingCacheBitmap = null;
        }
      try
        {
          deleteRecursive(getCacheDir());
        }
      catch(Exception e) { }
  
      Runtime.getRuntime().runFinalization();
      Runtime.getRuntime().gc();
      super.onDestroy();
    }
    
    public CropActivity()
    {
      this.cropStepRunnable = new CropStepRunnable(this, 0);
      // Starts false; the constructor also creates the shared cropStepRunnable.
      this.processing = false;
    }

}
