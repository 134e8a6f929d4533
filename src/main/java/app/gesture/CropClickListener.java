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

    /**
     * The action number selects the button behaviour in onClick. Any value of 3 or higher runs the
     * default branch.
     */
    public CropClickListener(CropActivity cropActivity, int action) {
        this.action = action;
        this.target = cropActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final CropActivity cropActivity = this.target;
        switch (this.action) {
            case 0:
                cropActivity.resetButton.setColorFilter(cropActivity.getResources().getColor(R.color.fab));
                cropActivity.resetText.setTextColor(cropActivity.getResources().getColor(R.color.fab));
                cropActivity.refreshCropView();
                // The tint and text color are applied first, and the delayed task runs 300 ms
                // later.
                cropActivity.handler.postDelayed(new DelayedAction(15, this), 300L);
                return;
            case 1:
                cropActivity.cropButton.setColorFilter(cropActivity.getResources().getColor(R.color.fab));
                cropActivity.cropText.setTextColor(cropActivity.getResources().getColor(R.color.fab));
                cropActivity.overlayLayout.setVisibility(0);
                // The point count is taken now because CropStepRunnable step 1 needs more than 12
                // traced points to accept the crop.
                cropActivity.pendingCount = TraceView.points.size();
                Bitmap captureScreenshot = cropActivity.captureScreenshot();
                Handler handler = cropActivity.handler;
                // The processing branch disables OK and clears the previous preview, collapsing
                // its height to 0. CropStepRunnable step 1 then runs 600 ms later.
                if (captureScreenshot != null && captureScreenshot.getWidth() > 10 && captureScreenshot.getHeight() > 10) {
                    cropActivity.okButton.setClickable(false);
                    cropActivity.hiddenPreview.setImageURI(null);
                    cropActivity.hiddenPreview.getLayoutParams().height = 0;
                    cropActivity.loadingText.setText("Image is processing...");
                    cropActivity.loadingProgress.setVisibility(0);
                    cropActivity.hintLayout.setVisibility(0);
                    cropActivity.toolbarLayout.setVisibility(4);
                    handler.postDelayed(new CropStepRunnable(cropActivity, 1), 600L);
                } else {
                    Toast.makeText(cropActivity, "Please crop it", 0).show();
                    cropActivity.toolbarLayout.setVisibility(0);
                }
                // This is posted on both branches.
                handler.postDelayed(new DelayedAction(16, this), 300L);
                return;
            case 2:
                // The dialog is stored on the activity so it can be dismissed later.
                cropActivity.progressDialog = ProgressDialog.show(cropActivity, "Please Wait", "Image is processing");
                cropActivity.handler.postDelayed(new DelayedAction(17, this), 300L);
                return;
            default:
                cropActivity.hintLayout.setVisibility(4);
                cropActivity.refreshCropView();
                // The animation is reset before cancel so that it stops at its start state.
                cropActivity.slideAnimation.reset();
                cropActivity.slideAnimation.cancel();
                return;
        }
    }
}
