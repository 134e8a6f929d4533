/*
 * Runs the stages of the freehand crop on CropActivity, with the step fixed at construction. Step
 * 0 re-posts the activity's cropStepRunnable on stepHandler after activity.delay. Step 1 fills the
 * outline traced in the shared TraceView.points list, keeps only the image pixels inside it and
 * trims the result to its bounding box for previewImage. It then schedules step 2, which writes a
 * screen capture to a cached PNG, publishes it as outputUri and shows it in hiddenPreview. Step 1
 * relies on pointCount, set by CropClickListener just before it is scheduled.
 */
package app.gesture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norberel.menabsmaker.CropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CropStepRunnable implements Runnable {
    public final int step;
    public final CropActivity activity;

    public CropStepRunnable(CropActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                // cropStepRunnable fires after delay unless it is removed from stepHandler
                // first.
                activity.stepHandler.postDelayed(activity.cropStepRunnable, activity.delay);
                return;
            case 1:
                System.out.println("boolean_valuetrue");
                System.out.println("ImageCrop=-=-=-=-=-");
                // The mask is screen-sized rather than image-sized, and the image is later drawn
                // at 0,0 unscaled, so traced screen coordinates line up with image pixels only at
                // that scale.
                activity.overlayBitmap = Bitmap.createBitmap(activity.screenWidth, activity.screenHeight, activity.imageBitmap.getConfig());
                Canvas c = new Canvas(activity.overlayBitmap);
                Paint p = new Paint();
                p.setAntiAlias(true);
                // The path starts at the first traced point.
                Path path = new Path();
                if (!TraceView.points.isEmpty())
                    path.moveTo(TraceView.points.get(0).x, TraceView.points.get(0).y);
                // Starting at index 0 adds a zero-length segment to the first point, which changes
                // nothing in the shape.
                for (int i = 0; i < TraceView.points.size(); i++) {
                    Point pt = TraceView.points.get(i);
                    path.lineTo(pt.x, pt.y);
                }
                System.out.println("points" + TraceView.points.size());
                // Paint's default style is FILL, so the outline is filled and implicitly closed
                // back to its first point.
                c.drawPath(path, p);
                // SRC_IN keeps the image only where the filled path already put alpha, so pixels
                // outside the outline stay transparent.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                c.drawBitmap(activity.imageBitmap, 0.0f, 0.0f, p);
                // A newly created bitmap is fully transparent, so an equal result means nothing
                // landed inside the outline, for example a trace lying outside the image.
                Bitmap emptyBitmap = Bitmap.createBitmap(activity.overlayBitmap.getWidth(), activity.overlayBitmap.getHeight(), activity.overlayBitmap.getConfig());
                if (activity.overlayBitmap.sameAs(emptyBitmap)) {
                    activity.cropEmpty = true;
                    System.out.println("eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                } else {
                    activity.cropEmpty = false;
                }
                Bitmap bmp = activity.overlayBitmap;
                // Requires more than 12 traced points and a non-empty mask. A non-empty mask has
                // at least one non-zero pixel, so each of the four scans below finds a bound.
                if (bmp != null && activity.pointCount > 12 && !activity.cropEmpty) {
                    // Find the bounding box of the non-transparent pixels
                    int h = bmp.getHeight();
                    int w = bmp.getWidth();
                    int left = -1, top = -1, right = -1, bottom = -1;
                    // Scans columns from the left until one holds any non-zero ARGB value. The
                    // other three loops do the same from the right, the top and the bottom.
                    for (int x = 0; x < w && left == -1; x++) {
                        for (int y = 0; y < h; y++) {
                            if (bmp.getPixel(x, y) != 0) {
                                left = x;
                                break;
                            }
                        }
                    }
                    for (int x = w - 1; x >= 0 && right == -1; x--) {
                        for (int y = 0; y < h; y++) {
                            if (bmp.getPixel(x, y) != 0) {
                                right = x;
                                break;
                            }
                        }
                    }
                    for (int y = 0; y < h && top == -1; y++) {
                        for (int x = 0; x < w; x++) {
                            if (bmp.getPixel(x, y) != 0) {
                                top = y;
                                break;
                            }
                        }
                    }
                    for (int y = h - 1; y >= 0 && bottom == -1; y--) {
                        for (int x = 0; x < w; x++) {
                            if (bmp.getPixel(x, y) != 0) {
                                bottom = y;
                                break;
                            }
                        }
                    }
                    // Bounds are inclusive, hence the +1: left 10 and right 19 give a width of 10.
                    Bitmap cropped = Bitmap.createBitmap(bmp, left, top, right - left + 1, bottom - top + 1);
                    activity.previewImage.setImageBitmap(cropped);
                    System.out.println("rrrrrrres  " + activity.overlayBitmap + " ppp " + activity.pointCount);
                } else {
                    // A rejected crop tells the user, restores the toolbar and resets the crop
                    // view and animation.
                    Toast.makeText(activity, "Please crop it properly", Toast.LENGTH_SHORT).show();
                    activity.hintLayout.setVisibility(View.INVISIBLE);
                    activity.toolbarLayout.setVisibility(View.VISIBLE);
                    activity.refreshCropView();
                    activity.slideAnimation.reset();
                    activity.slideAnimation.cancel();
                }
                // Step 2 runs 500 ms later whatever step 1 decided. new Handler() binds to the
                // current thread's looper.
                new Handler().postDelayed(new CropStepRunnable(activity, 2), 500L);
                activity.toolbarLayout.setVisibility(View.VISIBLE);
                return;
            default:
                // Every step value other than 0 and 1 takes this path.
                activity.maskBitmap = activity.captureScreenshot();
                File maskFile = null;
                if (activity.maskBitmap != null && !activity.maskBitmap.isRecycled()) {
                    try {
                        File tempDir = new File(activity.getCacheDir(), "temp");
                        if (!tempDir.exists()) tempDir.mkdirs();
                        // The name carries the current time in milliseconds, as in
                        // ChooseOptionClickListener.
                        maskFile = new File(tempDir, "temp_" + System.currentTimeMillis() + ".png");
                        FileOutputStream fos = new FileOutputStream(maskFile);
                        activity.maskBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        maskFile = null;
                    }
                }
                if (maskFile != null) {
                    // The authority must match the app's FileProvider declaration.
                    activity.outputUri = FileProvider.getUriForFile(activity, "com.norberel.menabsmaker.fileprovider", maskFile);
                }
                // If this write failed, outputUri still holds whatever an earlier run left, and
                // the preview is updated only when it is non-null.
                if (activity.outputUri != null) {
                    // For example, a 1080-pixel-wide screen gives a preview 324 pixels tall.
                    activity.hiddenPreview.getLayoutParams().height = (int) (activity.screenWidth * 0.3);
                    activity.hiddenPreview.setImageURI(activity.outputUri);
                    activity.loadingText.setText("Cropped output image ");
                    activity.loadingProgress.setVisibility(View.INVISIBLE);
                    // Re-enables the OK button that CropClickListener action 1 made unclickable.
                    activity.okButton.setClickable(true);
                }
                activity.previewImage.setImageBitmap(null);
                return;
        }
    }
}
