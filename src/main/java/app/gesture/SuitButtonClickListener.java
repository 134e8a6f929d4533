package app.gesture;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.norberel.menabsmaker.SuitSelectActivity;

import app.state.EditState;

/**
 * One listener class for several buttons. The action given at construction picks the behaviour.
 */
public final class SuitButtonClickListener implements View.OnClickListener {

    public final int action;

    public final SuitSelectActivity target;

    public SuitButtonClickListener(SuitSelectActivity suitSelectActivity, int action) {
        this.action = action;
        this.target = suitSelectActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SuitSelectActivity suitSelectActivity = this.target;
        switch (action) {
            case 0:
                suitSelectActivity.menuLayout.setVisibility(View.INVISIBLE);
                suitSelectActivity.cancelButton.setBackgroundColor(0);
                suitSelectActivity.cancelButton.setColorFilter(Color.parseColor("#00ffffff"));
                return;
            case 1:
                // suitNumber stays within 1..25 and selects drawable "body_N". Moving forward
                // resets suitIndex, so the first-suit toast can show again.
                if (suitSelectActivity.suitNumber < 25) {
                    suitSelectActivity.suitNumber++;
                    suitSelectActivity.suitIndex = 1;
                    suitSelectActivity.bodyView.setImageResource(suitSelectActivity.getApplicationContext().getResources().getIdentifier("body_" + suitSelectActivity.suitNumber, "drawable", suitSelectActivity.getApplicationContext().getPackageName()));
                } else if (suitSelectActivity.suitNumber == 25) {
                    Toast.makeText(suitSelectActivity, "No more suit", 0).show();
                }
                return;
            case 2:
                if (suitSelectActivity.suitNumber > 1) {
                    suitSelectActivity.suitNumber--;
                    suitSelectActivity.bodyView.setImageResource(suitSelectActivity.getApplicationContext().getResources().getIdentifier("body_" + suitSelectActivity.suitNumber, "drawable", suitSelectActivity.getApplicationContext().getPackageName()));
                } else if (suitSelectActivity.suitNumber == 1 && suitSelectActivity.suitIndex == 1) {
                    Toast.makeText(suitSelectActivity, "No more suit", 0).show();
                    suitSelectActivity.suitIndex++;
                }
                return;
            // Toggles the photo between originalBitmap and its mirror. enabledFlag true means the
            // original is showing, so the next press mirrors it. Nothing toggles while the photo
            // has no drawable.
            case 3:
                suitSelectActivity.flipPhotoButton.setBackgroundColor(0);
                suitSelectActivity.flipPhotoButton.setColorFilter(suitSelectActivity.getResources().getColor(2131034744));
                suitSelectActivity.suitPanel.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new androidx.activity.DelayedAction(22, this), 250L);
                if (suitSelectActivity.imageView.getDrawable() != null) {
                    if (suitSelectActivity.enabledFlag) {
                        suitSelectActivity.enabledFlag = Boolean.FALSE;
                        suitSelectActivity.imageView.setImageBitmap(SuitSelectActivity.mirrorBitmap(suitSelectActivity.originalBitmap));
                        suitSelectActivity.flipPhotoButton.setImageResource(2131165276);
                        return;
                    }
                    suitSelectActivity.enabledFlag = Boolean.TRUE;
                    suitSelectActivity.imageView.setImageBitmap(suitSelectActivity.originalBitmap);
                    suitSelectActivity.flipPhotoButton.setImageResource(2131165277);
                    return;
                }
                return;
            case 4:
                suitSelectActivity.flipSuitButton.setBackgroundColor(0);
                suitSelectActivity.flipSuitButton.setColorFilter(suitSelectActivity.getResources().getColor(2131034744));
                suitSelectActivity.suitPanel.setVisibility(View.INVISIBLE);
                // The current suit drawable is reloaded first, so the mirror is always taken from
                // the unflipped image. EditState.bodyFlipped records the result.
                Bitmap bitmap = ((BitmapDrawable) suitSelectActivity.getResources().getDrawable(suitSelectActivity.activity.getResources().getIdentifier("body_" + suitSelectActivity.suitNumber, "drawable", suitSelectActivity.activity.getPackageName()))).getBitmap();
                suitSelectActivity.tempBitmap = bitmap;
                suitSelectActivity.bodyView.setImageBitmap(bitmap);
                new Handler().postDelayed(new androidx.activity.DelayedAction(23, this), 250L);
                if (suitSelectActivity.bodyView.getDrawable() != null) {
                    if (suitSelectActivity.visibleFlag) {
                        suitSelectActivity.visibleFlag = Boolean.FALSE;
                        suitSelectActivity.bodyView.setImageBitmap(SuitSelectActivity.mirrorBitmap(suitSelectActivity.tempBitmap));
                        suitSelectActivity.flipSuitButton.setImageResource(2131166254);
                        EditState.bodyFlipped = true;
                        return;
                    }
                    suitSelectActivity.visibleFlag = Boolean.TRUE;
                    suitSelectActivity.bodyView.setImageBitmap(suitSelectActivity.tempBitmap);
                    suitSelectActivity.flipSuitButton.setImageResource(2131166254);
                    EditState.bodyFlipped = false;
                    return;
                }
                return;
            case 5:
                suitSelectActivity.saveButton.setBackgroundColor(0);
                suitSelectActivity.saveButton.setColorFilter(suitSelectActivity.getResources().getColor(2131034744));
                suitSelectActivity.suitPanel.setVisibility(View.INVISIBLE);
                // The dialog is kept on the activity and shown before the task posted 1 s later.
                suitSelectActivity.progressDialog = ProgressDialog.show(suitSelectActivity, "Please Wait", "Image is Processing");
                new Handler().postDelayed(new androidx.activity.DelayedAction(24, this), 1000L);
                return;
            case 6:
                suitSelectActivity.cancelButton.setBackgroundColor(0);
                suitSelectActivity.cancelButton.setColorFilter(suitSelectActivity.getResources().getColor(2131034744));
                // The two menu buttons are rebound each time the menu opens.
                suitSelectActivity.menuLayout.setVisibility(View.VISIBLE);
                suitSelectActivity.exitButton.setOnClickListener(new DialogButtonClickListener(this, 0));
                suitSelectActivity.menuCancelButton.setOnClickListener(new DialogButtonClickListener(this, 1));
                return;
            default:
                suitSelectActivity.finish();
                suitSelectActivity.menuLayout.setVisibility(View.INVISIBLE);
                suitSelectActivity.cancelButton.setBackgroundColor(0);
                suitSelectActivity.cancelButton.setColorFilter(Color.parseColor("#00ffffff"));
                return;
        }
    }
}
