/*
 * Handles the toolbar buttons on CropActivity, with the action fixed at construction choosing the
 * branch. Action 0 tints the reset button, refreshes the crop view and posts a follow-up after 300
 * ms. Action 1 records how many points have been traced and captures the screen. It then either
 * locks the OK button and schedules CropStepRunnable step 1 after 600 ms, or asks the user to
 * crop. Action 2 shows a progress dialog before its own follow-up, and any other action hides the
 * hint and stops the slide animation.
 */
package app.gesture;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.activity.DelayedAction;

import com.norberel.menabsmaker.CropActivity;
import com.norberel.menabsmaker.R;

public final class CropClickListener implements View.OnClickListener {
    public final int action;
    public final CropActivity target;

    public CropClickListener(CropActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                target.resetButton.setColorFilter(target.getResources().getColor(R.color.fab));
                target.resetText.setTextColor(target.getResources().getColor(R.color.fab));
                target.refreshCropView();
                // The follow-up is a DelayedAction carrying id 15 and this listener; actions 1 and
                // 2 post ids 16 and 17 the same way.
                target.handler.postDelayed(new DelayedAction(15, this), 300L);
                return;
            case 1:
                target.cropButton.setColorFilter(target.getResources().getColor(R.color.fab));
                target.cropText.setTextColor(target.getResources().getColor(R.color.fab));
                target.overlayLayout.setVisibility(View.VISIBLE);
                // CropStepRunnable step 1 reads this count and rejects any crop with 12 or fewer
                // points.
                target.pointCount = TraceView.points.size();
                Bitmap captureScreenshot = target.captureScreenshot();
                Handler handler = target.handler;
                // Both dimensions must exceed 10 pixels, so a 10 by 500 capture counts as no crop.
                if (captureScreenshot != null && captureScreenshot.getWidth() > 10 && captureScreenshot.getHeight() > 10) {
                    // OK stays unclickable until step 2 writes the output file.
                    target.okButton.setClickable(false);
                    target.hiddenPreview.setImageURI(null);
                    // Height 0 collapses the hidden preview; step 2 later sets it to 30% of the
                    // screen width.
                    target.hiddenPreview.getLayoutParams().height = 0;
                    target.loadingText.setText("Image is processing...");
                    target.loadingProgress.setVisibility(View.VISIBLE);
                    target.hintLayout.setVisibility(View.VISIBLE);
                    target.toolbarLayout.setVisibility(View.INVISIBLE);
                    handler.postDelayed(new CropStepRunnable(target, 1), 600L);
                } else {
                    Toast.makeText(target, "Please crop it", Toast.LENGTH_SHORT).show();
                    target.toolbarLayout.setVisibility(View.VISIBLE);
                }
                // Posted in both branches, whether or not the crop went ahead.
                handler.postDelayed(new DelayedAction(16, this), 300L);
                return;
            case 2:
                target.progressDialog = ProgressDialog.show(target, "Please Wait", "Image is processing");
                target.handler.postDelayed(new DelayedAction(17, this), 300L);
                return;
            default:
                // Any action value above 2 resets the crop view and stops the slide animation.
                target.hintLayout.setVisibility(View.INVISIBLE);
                target.refreshCropView();
                target.slideAnimation.reset();
                target.slideAnimation.cancel();
                return;
        }
    }
}
