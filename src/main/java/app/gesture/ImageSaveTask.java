/*
 * Deferred UI work that ToolClickListener posts to a Handler; the variant given at construction
 * decides how the untyped target is cast. Variant 0 gets the listener and puts the mirror button
 * back to the 2131034759 icon tint and label colour. Any other variant gets the editor activity.
 * It captures the editor's view as a bitmap and writes it as a PNG to shared pictures storage. It
 * stores the resulting URI in editor.pendingUri, then either hands that URI to the ShareImage
 * activity or only cleans up. The save path expects the progress dialog that ToolClickListener
 * case 9 opened, and dismisses it in both closing branches.
 */
package app.gesture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.json.util.ScreenHelpers;

import com.norberel.menabsmaker.ShareImage;
import com.norberel.menabsmaker.imageEdit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

public final class ImageSaveTask implements Runnable {
    /**
     * Selects the branch in run(): 0 for the mirror tint reset, any other value for capture and
     * save.
     */
    public final int variant;
    /**
     * A ToolClickListener for variant 0 and an imageEdit for every other variant; a mismatched
     * pair fails with ClassCastException in run().
     */
    public final Object target;

    public ImageSaveTask(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0: {
                // The editor is reached through the listener, so one posted task serves whichever
                // editor that listener was built with.
                ToolClickListener listener = (ToolClickListener) target;
                imageEdit editor = listener.editor;
                // Clears the mirror highlight that case 18 set 300 ms earlier.
                ScreenHelpers.setIconTint(editor, 2131034759, editor.mirrorButton);
                ScreenHelpers.setLabelColor(editor, 2131034759, editor.mirrorLabel);
                return;
            }
            default: {
                imageEdit editor = (imageEdit) target;
                // The capture is kept in tempBitmap even when it is null or recycled; in that case
                // nothing is written and pendingUri stays null.
                Bitmap bitmap = editor.captureView();
                editor.tempBitmap = bitmap;
                // Cleared first, so a failed save leaves no earlier image to hand on.
                editor.pendingUri = null;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Random.nextInt(1000) yields 0 to 999, so two saves can pick the same name;
                    // only the branch for older versions checks the file system for a clash.
                    String fileName = ScreenHelpers.join("absmaker", new Random().nextInt(1000), ".png");
                    try {
                        // Android 10+ writes through MediaStore, older versions write the file directly
                        if (Build.VERSION.SDK_INT >= 29) {
                            ContentResolver contentResolver = editor.getContentResolver();
                            ContentValues values = new ContentValues();
                            values.put("_display_name", fileName);
                            values.put("mime_type", "image/png");
                            values.put("relative_path",
                                    Environment.DIRECTORY_PICTURES + File.separator + "MenAbsMaker");
                            // insert returns null when no row can be created; pendingUri then
                            // stays null and no bytes are written.
                            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            editor.pendingUri = uri;
                            if (uri != null) {
                                OutputStream stream = contentResolver.openOutputStream(uri);
                                // PNG is lossless, so the quality argument 100 does not change the
                                // output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                if (stream != null) {
                                    stream.close();
                                }
                            }
                        } else {
                            File directory = new File(Environment.getExternalStorageDirectory(), "MenAbsMaker");
                            if (!directory.exists()) {
                                directory.mkdirs();
                            }
                            File imageFile = new File(directory, fileName);
                            // A repeated number takes the time instead, so no earlier save is
                            // overwritten.
                            if (imageFile.exists()) {
                                fileName = ScreenHelpers.join("absmaker", System.currentTimeMillis(), ".png");
                                imageFile = new File(directory, fileName);
                            }
                            // The time-based fallback name is not checked again before this stream
                            // creates or overwrites the file.
                            FileOutputStream stream = new FileOutputStream(imageFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            stream.close();
                            ContentValues values = new ContentValues();
                            values.put("title", fileName);
                            values.put("mime_type", "image/png");
                            // Registering the absolute path in MediaStore lists the written file
                            // for gallery apps on these versions; the row URI that insert returns
                            // is not kept.
                            values.put("_data", imageFile.getAbsolutePath());
                            editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            // The URI handed on is a content URI that FileProvider builds for the
                            // file itself, not the MediaStore row inserted just above.
                            editor.pendingUri = FileProvider.getUriForFile(editor, "com.norberel.menabsmaker.fileprovider", imageFile);
                        }
                    } catch (Exception e) {
                        // Any failure while inserting, opening or writing ends here, after which
                        // pendingUri is null whatever the branch had stored.
                        e.printStackTrace();
                        editor.pendingUri = null;
                    }
                }
                System.out.println("222222222 savedImageUri" + editor.pendingUri);
                // When isOtherAppInForeground reports true, ShareImage is not launched; only the
                // save tint, the label colour and the dialog are reset.
                if (editor.isOtherAppInForeground(editor)) {
                    ScreenHelpers.setIconTint(editor, 2131034759, editor.saveButton);
                    ScreenHelpers.setLabelColor(editor, 2131034759, editor.saveLabel);
                    editor.progressDialog.dismiss();
                } else {
                    // Nothing is shared when the save failed.
                    if (editor.pendingUri != null) {
                        Intent intent = new Intent(editor, ShareImage.class);
                        intent.putExtra("imageToShare-uri", editor.pendingUri.toString());
                        // Request code 2 is the value the editor's onActivityResult receives when
                        // ShareImage returns.
                        editor.startActivityForResult(intent, 2);
                    }
                    editor.progressDialog.dismiss();
                    ScreenHelpers.setIconTint(editor, 2131034759, editor.saveButton);
                    ScreenHelpers.setLabelColor(editor, 2131034759, editor.saveLabel);
                }
                return;
            }
        }
    }
}
