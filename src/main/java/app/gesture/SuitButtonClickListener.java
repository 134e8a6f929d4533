/*
 * Handles the suit screen's buttons, with one action code per listener instance, all acting on the
 * SuitSelectActivity held as target. Codes 1 and 2 step through the numbered body drawables, 3 and
 * 4 toggle mirrored copies of the photo and the body, 5 shows a progress dialog and schedules
 * follow-up work, and 6 opens the exit menu and hands its two buttons to
 * DialogButtonClickListener, which reads the activity back through this listener. Code 0 hides
 * that menu; codes above 6 finish the activity.
 */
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

public final class SuitButtonClickListener implements View.OnClickListener {

    public final int action;

    public final SuitSelectActivity target;

    public SuitButtonClickListener(SuitSelectActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                target.menuLayout.setVisibility(View.INVISIBLE);
                target.cancelButton.setBackgroundColor(0);
                target.cancelButton.setColorFilter(Color.parseColor("#00ffffff"));
                return;
            case 1:
                // Suits run from 1 to 25. Moving forward also resets suitIndex to 1, which re-arms
                // the message shown at the first suit.
                if (target.suitNumber < 25) {
                    target.suitNumber++;
                    target.suitIndex = 1;
                    target.bodyView.setImageResource(target.getApplicationContext().getResources().getIdentifier("body_" + target.suitNumber, "drawable", target.getApplicationContext().getPackageName()));
                } else if (target.suitNumber == 25) {
                    Toast.makeText(target, "No more suit", Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                // At suit 1 the message shows once: suitIndex goes from 1 to 2, so later presses
                // do nothing until a forward press sets it back to 1.
                if (target.suitNumber > 1) {
                    target.suitNumber--;
                    target.bodyView.setImageResource(target.getApplicationContext().getResources().getIdentifier("body_" + target.suitNumber, "drawable", target.getApplicationContext().getPackageName()));
                } else if (target.suitNumber == 1 && target.suitIndex == 1) {
                    Toast.makeText(target, "No more suit", Toast.LENGTH_SHORT).show();
                    target.suitIndex++;
                }
                return;
            // Toggles the photo between originalBitmap and its mirror. photoUnmirrored true means the
            // original is showing, so the next press mirrors it. Nothing toggles while the photo
            // has no drawable.
            case 3:
                target.flipPhotoButton.setBackgroundColor(0);
                target.flipPhotoButton.setColorFilter(target.getResources().getColor(2131034744));
                target.suitPanel.setVisibility(View.INVISIBLE);
                // The delayed action is posted 250 ms out before the drawable check, so it runs
                // whether or not the toggle below happens.
                new Handler().postDelayed(new androidx.activity.DelayedAction(22, this), 250L);
                if (target.imageView.getDrawable() != null) {
                    if (target.photoUnmirrored) {
                        target.photoUnmirrored = Boolean.FALSE;
                        target.imageView.setImageBitmap(SuitSelectActivity.mirrorBitmap(target.originalBitmap));
                        target.flipPhotoButton.setImageResource(2131165276);
                        return;
                    }
                    target.photoUnmirrored = Boolean.TRUE;
                    target.imageView.setImageBitmap(target.originalBitmap);
                    target.flipPhotoButton.setImageResource(2131165277);
                    return;
                }
                return;
            case 4:
                target.flipSuitButton.setBackgroundColor(0);
                target.flipSuitButton.setColorFilter(target.getResources().getColor(2131034744));
                target.suitPanel.setVisibility(View.INVISIBLE);
                // The body drawable for the current suit is reloaded on each press and must be a
                // BitmapDrawable. The mirror below is therefore made from the unmirrored resource,
                // not from what is on screen.
                Bitmap bitmap = ((BitmapDrawable) target.getResources().getDrawable(target.activity.getResources().getIdentifier("body_" + target.suitNumber, "drawable", target.activity.getPackageName()))).getBitmap();
                target.tempBitmap = bitmap;
                target.bodyView.setImageBitmap(bitmap);
                new Handler().postDelayed(new androidx.activity.DelayedAction(23, this), 250L);
                // bodyView was just given a bitmap, so this branch is taken; suitUnmirrored picks
                // the direction, and EditState.bodyFlipped records the result.
                if (target.bodyView.getDrawable() != null) {
                    if (target.suitUnmirrored) {
                        target.suitUnmirrored = Boolean.FALSE;
                        target.bodyView.setImageBitmap(SuitSelectActivity.mirrorBitmap(target.tempBitmap));
                        target.flipSuitButton.setImageResource(2131166254);
                        EditState.bodyFlipped = true;
                        return;
                    }
                    target.suitUnmirrored = Boolean.TRUE;
                    target.bodyView.setImageBitmap(target.tempBitmap);
                    target.flipSuitButton.setImageResource(2131166254);
                    EditState.bodyFlipped = false;
                    return;
                }
                return;
            case 5:
                target.saveButton.setBackgroundColor(0);
                target.saveButton.setColorFilter(target.getResources().getColor(2131034744));
                target.suitPanel.setVisibility(View.INVISIBLE);
                // The dialog is stored on the activity, and the follow-up action is posted 1000 ms
                // later.
                target.progressDialog = ProgressDialog.show(target, "Please Wait", "Image is Processing");
                new Handler().postDelayed(new androidx.activity.DelayedAction(24, this), 1000L);
                return;
            case 6:
                target.cancelButton.setBackgroundColor(0);
                target.cancelButton.setColorFilter(target.getResources().getColor(2131034744));
                target.menuLayout.setVisibility(View.VISIBLE);
                // Listeners are re-created on each press: action 0 on the exit button finishes the
                // activity, and action 1 on the menu's cancel button only hides the menu.
                target.exitButton.setOnClickListener(new DialogButtonClickListener(this, 0));
                target.menuCancelButton.setOnClickListener(new DialogButtonClickListener(this, 1));
                return;
            default:
                // Any code above 6 finishes the activity and then resets the menu and cancel
                // button, the same as the exit button does.
                target.finish();
                target.menuLayout.setVisibility(View.INVISIBLE);
                target.cancelButton.setBackgroundColor(0);
                target.cancelButton.setColorFilter(Color.parseColor("#00ffffff"));
                return;
        }
    }
}
