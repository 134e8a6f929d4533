/*
 * Runs the delayed follow-up step of a button or screen, chosen by an integer action code and
 * applied to a target object fixed at construction. Some actions only re-tint a button and its
 * label, or rebuild a RecyclerView adapter. Others render a layout into a bitmap and write it as a
 * PNG to the media store, external storage or the app cache. They then turn the written image into
 * a content Uri and start the next screen with that Uri as an extra. Every branch reads and writes
 * the target activity's fields directly, so its views, progress dialog and Uri fields must already
 * be set up when run is called.
 */
package androidx.activity;

import app.gesture.SuitButtonClickListener;
import app.gesture.SuitAdapter;
import app.gesture.CropClickListener;
import app.gesture.EraserClickListener;
import app.gesture.ButtonClickListener;
import app.gesture.EmojiAdapter;
import app.gesture.ToolClickListener;


import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.Eraser1;
import com.norberel.menabsmaker.MainActivity;
import com.norberel.menabsmaker.ShareImage;
import com.norberel.menabsmaker.SplashActivity;
import com.norberel.menabsmaker.SuitSelectActivity;


import app.json.util.ScreenHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

/**
 * The delayed follow-up of a button, picked by action. Each action expects a different type for
 * target, and a mismatched target throws ClassCastException when run. Every value above 27, and
 * every negative one, falls through to the default branch.
 */
public final class DelayedAction implements Runnable {
  /**
   * Selects the switch branch in run: 13 to 27 each have their own branch, and any other value,
   * including 0 to 12, reaches the default branch.
   */
  public final int action;
  /**
   * Either an activity or a click listener whose target or editor field holds the activity,
   * depending on which branch the action selects.
   */
  public final Object target;

  /**
   * The caller must pair action with a target of the type that branch casts to, because nothing
   * checks the pairing here.
   */
  public DelayedAction(int action, Object target) {
    this.action = action;
    this.target = target;
  }

  @Override
  public final void run() {
    // Both start null and only the capturing branches 14, 20 and 24 assign them; a null left after
    // capture or writing is how those branches tell that a step failed.
    Bitmap bitmap = null;
    File file = null;
    switch (this.action) {
      case 13:
        {
          BgStickerActivity activity = (BgStickerActivity) this.target;
          // The new adapter is stored on the activity before it is attached, so later calls
          // through activity.emojiAdapter reach the adapter the list is showing; the scroll then
          // shows the list from its first item.
          EmojiAdapter stickerAdapter = activity.emojiAdapter = new EmojiAdapter(activity, activity);
          activity.recyclerView.setAdapter(stickerAdapter);
          activity.emojiAdapter.notifyDataSetChanged();
          activity.recyclerView.scrollToPosition(0);
          return;
        }
      case 14:
        {
          ButtonClickListener listener = (ButtonClickListener) this.target;
          BgStickerActivity activity = listener.target;
          try {
            // The layout is drawn at its measured size; an unmeasured view gives zero width or
            // height, createBitmap throws, and the catch leaves bitmap null so nothing is saved.
            View view = (RelativeLayout) activity.findViewById(2131231375);
            // Colour 0 is fully transparent, so the PNG holds only what is drawn on top of the
            // layout's background.
            view.setBackgroundColor(0);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
          } catch (Exception exception) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + exception.getMessage());
          }
          // Cleared first, so a failed save leaves no earlier image to share.
          activity.eraseUri = null;
          if (bitmap != null && !bitmap.isRecycled()) {
            // The name is built from the prefix, a random number from 0 to 999 and the extension,
            // so two saves can pick the same number.
            String fileName = ScreenHelpers.join("absmaker", new Random().nextInt(1000), ".png");
            try {
              // On API 29 and newer the MediaStore insert creates the entry under
              // Pictures/MenAbsMaker and returns its Uri, which is kept as the share Uri before
              // any bytes are written.
              if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver contentResolver = activity.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "MenAbsMaker");
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                activity.eraseUri = uri;
                // A null insert result means no entry exists, so nothing is written and eraseUri
                // stays null.
                if (uri != null) {
                  OutputStream outputStream = contentResolver.openOutputStream(uri);
                  // PNG is lossless, so the quality argument of 100 has no effect on the output.
                  bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                  if (outputStream != null)
                    outputStream.close();
                }
              } else {
                // Below API 29 the file is written straight into a MenAbsMaker folder at the root
                // of external storage.
                File directory = new File(Environment.getExternalStorageDirectory(), "MenAbsMaker");
                if (!directory.exists())
                  directory.mkdirs();
                File imageFile = new File(directory, fileName);
                // A repeated number takes the time instead, so no earlier save is overwritten.
                if (imageFile.exists()) {
                  fileName = ScreenHelpers.join("absmaker", System.currentTimeMillis(), ".png");
                  imageFile = new File(directory, fileName);
                }
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                // The file is registered in the media store by its absolute path; the Uri kept for
                // sharing is a FileProvider content Uri instead of that path.
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", fileName);
                contentValues.put("mime_type", "image/png");
                contentValues.put("_data", imageFile.getAbsolutePath());
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                activity.eraseUri = FileProvider.getUriForFile(activity, "com.norberel.menabsmaker.fileprovider", imageFile);
              }
            } catch (Exception exception) {
              exception.printStackTrace();
              // A failure at any step resets the share Uri, so even a media-store entry already
              // created on API 29 is not shared.
              activity.eraseUri = null;
            }
          }
          System.out.println("biitmapppsp " + listener.target.eraseUri + "  bitmap  " + bitmap);
          // When the activity reports itself in the background no screen is started, but the
          // dialog is still dismissed and the button restored below.
          if (!listener.target.isAppInBackground(listener.target)) {
            // Nothing is shared when the save failed.
            if (listener.target.eraseUri != null) {
              Intent intent = new Intent(listener.target, ShareImage.class);
              intent.putExtra("imageToShare-uri", listener.target.eraseUri.toString());
              listener.target.startActivity(intent);
            }
          }
          // Reached on every path, whether or not an image was shared, so the dialog never stays
          // open after this action.
          listener.target.progressDialog.dismiss();
          // Multiplying by white keeps every pixel as it is, so the icon shows its own colours
          // again.
          listener.target.donebtn.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
          return;
        }
      case 15:
        {
          CropClickListener listener = (CropClickListener) this.target;
          // Actions 15 and 16 each set one button's icon and label to the same colour resource.
          listener.target.resetButton.setColorFilter(listener.target.getResources().getColor(2131034759));
          listener.target.resetText.setTextColor(listener.target.getResources().getColor(2131034759));
          return;
        }
      case 16:
        {
          CropClickListener listener = (CropClickListener) this.target;
          listener.target.cropButton.setColorFilter(listener.target.getResources().getColor(2131034759));
          listener.target.cropText.setTextColor(listener.target.getResources().getColor(2131034759));
          return;
        }
      case 17:
        {
          CropClickListener listener = (CropClickListener) this.target;
          Context context = listener.target;
          boolean inBackground = false;
          try {
            // Only the most recent task is checked: if its top activity belongs to another
            // package, the app counts as being in the background, while an empty list counts as
            // the foreground.
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (!runningTasks.isEmpty()
                && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
              inBackground = true;
            }
          } catch (Exception exception) {
            // if the task lookup fails, the app is treated as being in the foreground
          }
          // In the background only the dialog is closed; the crop layout stays visible and the
          // activity stays open.
          if (inBackground) {
            listener.target.progressDialog.dismiss();
          } else {
            Intent intent = new Intent(listener.target, SuitSelectActivity.class);
            // outputUri must already be set, since toString on null throws here before any screen
            // starts.
            intent.putExtra("crop_Uri", listener.target.outputUri.toString());
            listener.target.startActivity(intent);
            // The crop view is hidden and its animation stopped after the next screen is started
            // and before this activity finishes.
            listener.target.cropLayout.setVisibility(View.INVISIBLE);
            listener.target.slideAnimation.reset();
            listener.target.slideAnimation.cancel();
            listener.target.progressDialog.dismiss();
            listener.target.finish();
          }
          return;
        }
      case 18:
        {
          EraserClickListener listener = (EraserClickListener) this.target;
          // Actions 18 and 19 tint the icon with one colour resource and the label with another.
          listener.target.paintButton.setColorFilter(listener.target.getResources().getColor(2131034758));
          listener.target.paintText.setTextColor(listener.target.getResources().getColor(2131034759));
          return;
        }
      case 19:
        {
          EraserClickListener listener = (EraserClickListener) this.target;
          listener.target.brushButton.setColorFilter(listener.target.getResources().getColor(2131034758));
          listener.target.brushText.setTextColor(listener.target.getResources().getColor(2131034759));
          return;
        }
      case 20:
        {
          EraserClickListener listener = (EraserClickListener) this.target;
          Eraser1 activity = listener.target;
          View view = activity.findViewById(2131231222);
          // A transparent background keeps erased areas see-through in both bitmaps taken from
          // this view.
          view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
          view.setDrawingCacheEnabled(true);
          // maskBitmap is taken while the drawing cache is on; the cache is switched off right
          // after, and resultBitmap is then drawn fresh at the same width and height.
          activity.maskBitmap = Bitmap.createBitmap(view.getDrawingCache());
          view.setDrawingCacheEnabled(false);
          activity.resultBitmap = Bitmap.createBitmap(activity.maskBitmap.getWidth(), activity.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
          view.draw(new Canvas(activity.resultBitmap));
          // The view's own background resource is put back only after both bitmaps have been
          // taken.
          view.setBackgroundResource(2131166331);
          // From here overlayBitmap and resultBitmap refer to the same bitmap.
          activity.overlayBitmap = activity.resultBitmap;
          bitmap = listener.target.overlayBitmap;
          if (bitmap != null && !bitmap.isRecycled()) {
            try {
              File tempDir = new File(listener.target.getCacheDir(), "temp");
              if (!tempDir.exists())
                tempDir.mkdirs();
              // The millisecond timestamp gives each capture its own file name in the cache's temp
              // folder.
              File tempFile = new File(tempDir, "temp_" + System.currentTimeMillis() + ".png");
              FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
              bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
              fileOutputStream.close();
              // file is assigned only after the stream closes without error, so a half-written
              // file is never turned into a Uri.
              file = tempFile;
            } catch (IOException iOException) {
              iOException.printStackTrace();
            }
          }
          // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
          // provider shares.
          if (file != null)
            listener.target.imageUri = FileProvider.getUriForFile(listener.target, "com.norberel.menabsmaker.fileprovider", file);
          System.out.println("zzzzzzzzzz Eraser1 Send SuitEdit image" + listener.target.overlayBitmap.getWidth() + " "
              + listener.target.overlayBitmap.getHeight());
          // In the background no screen is started; the done button and its label are restored and
          // the dialog is closed, the same end state as the foreground path.
          if (listener.target.isAppInBackground(listener.target)) {
            listener.target.doneButton.setColorFilter(listener.target.getResources().getColor(2131034758));
            listener.target.doneText.setTextColor(listener.target.getResources().getColor(2131034759));
            listener.target.progressDialog.dismiss();
          } else {
            // Without a written file, imageUri still names an earlier picture, so nothing is
            // handed on.
            if (file != null) {
              Intent intent = new Intent(listener.target, BgStickerActivity.class);
              intent.putExtra("erase_Uri", listener.target.imageUri.toString());
              listener.target.startActivity(intent);
            }
            listener.target.progressDialog.dismiss();
            listener.target.doneButton.setColorFilter(listener.target.getResources().getColor(2131034758));
            listener.target.doneText.setTextColor(listener.target.getResources().getColor(2131034759));
          }
          return;
        }
      case 21:
        {
          SplashActivity activity = (SplashActivity) this.target;
          // Setting isResumed to false after the launch means running this action again launches
          // nothing more.
          if (activity.isResumed) {
            boolean inBackground = false;
            try {
              List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
              if (!runningTasks.isEmpty()
                  && !runningTasks.get(0).topActivity.getPackageName().equals(activity.getPackageName())) {
                inBackground = true;
              }
            } catch (Exception exception) {
              // if the task lookup fails, the app is treated as being in the foreground
            }
            // When the app is in the background, nothing is launched and isResumed stays true.
            if (!inBackground) {
              Intent intent = new Intent(activity, MainActivity.class);
              // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
              // one, and SINGLE_TOP reuses it when it is already on top.
              intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
              intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
              activity.startActivity(intent);
              activity.isResumed = false;
              activity.finish();
            }
            System.out.println("^^^^^^@@@@@   onCreate after calling handler " + activity.isResumed);
          }
          return;
        }
      case 22:
        {
          SuitButtonClickListener listener = (SuitButtonClickListener) this.target;
          // Actions 22 and 23 clear one flip button's background and apply a fully transparent
          // filter colour.
          listener.target.flipPhotoButton.setBackgroundColor(0);
          listener.target.flipPhotoButton.setColorFilter(Color.parseColor("#00ffffff"));
          return;
        }
      case 23:
        {
          SuitButtonClickListener listener = (SuitButtonClickListener) this.target;
          listener.target.flipSuitButton.setBackgroundColor(0);
          listener.target.flipSuitButton.setColorFilter(Color.parseColor("#00ffffff"));
          return;
        }
      case 24:
        {
          SuitButtonClickListener listener = (SuitButtonClickListener) this.target;
          SuitSelectActivity activity = listener.target;
          try {
            // The same layout capture as action 14, but the PNG goes to the app cache and is
            // handed to the next screen rather than saved to the gallery.
            View view = (RelativeLayout) activity.findViewById(2131231574);
            view.setBackgroundColor(0);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
          } catch (Exception exception) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + exception.getMessage());
          }
          if (bitmap != null && !bitmap.isRecycled()) {
            try {
              File tempDir = new File(activity.getCacheDir(), "temp");
              if (!tempDir.exists())
                tempDir.mkdirs();
              File tempFile = new File(tempDir, "temp_" + System.currentTimeMillis() + ".png");
              FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
              bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
              fileOutputStream.close();
              file = tempFile;
            } catch (IOException iOException) {
              iOException.printStackTrace();
            }
          }
          if (file != null)
            listener.target.imageUri = FileProvider.getUriForFile(listener.target, "com.norberel.menabsmaker.fileprovider", file);
          if (!listener.target.isAppInBackground(listener.target)) {
            // Nothing is handed on when no file was written.
            if (file != null) {
              Intent intent = new Intent(listener.target, Eraser1.class);
              intent.putExtra("zoom", listener.target.imageUri.toString());
              // suitNumber is passed with the image as the suit_pos extra.
              intent.putExtra("suit_pos", listener.target.suitNumber);
              listener.target.startActivity(intent);
            }
          }
          listener.target.progressDialog.dismiss();
          listener.target.saveButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
          return;
        }
      case 25:
        {
          SuitSelectActivity activity = (SuitSelectActivity) this.target;
          // The adapter is built from itemCount and selectedFolder, so both must be set on the
          // activity before this action runs.
          SuitAdapter suitAdapter = activity.adapter = new SuitAdapter(activity, activity, activity.itemCount, activity.selectedFolder);
          activity.recyclerView.setAdapter(suitAdapter);
          activity.adapter.notifyDataSetChanged();
          activity.recyclerView.scrollToPosition(0);
          return;
        }
      case 26:
        {
          ToolClickListener listener = (ToolClickListener) this.target;
          // Actions 26, 27 and the default reach the activity through listener.editor rather than
          // a target field and colour it with ScreenHelpers.
          ScreenHelpers.setIconTint(listener.editor, 2131034759, listener.editor.originalButton);
          ScreenHelpers.setLabelColor(listener.editor, 2131034759, listener.editor.originalLabel);
          return;
        }
      case 27:
        {
          ToolClickListener listener = (ToolClickListener) this.target;
          ScreenHelpers.setIconTint(listener.editor, 2131034759, listener.editor.undoButton);
          ScreenHelpers.setLabelColor(listener.editor, 2131034759, listener.editor.undoLabel);
          return;
        }
      default:
        {
          // Any action without its own case lands here, so its target must be a ToolClickListener
          // or the cast throws.
          ToolClickListener listener = (ToolClickListener) this.target;
          ScreenHelpers.setIconTint(listener.editor, 2131034759, listener.editor.applyButton);
          ScreenHelpers.setLabelColor(listener.editor, 2131034759, listener.editor.applyLabel);
          return;
        }
    }
  }
}
