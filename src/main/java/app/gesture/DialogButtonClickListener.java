/*
 * Handles the two buttons of the exit menu that SuitButtonClickListener sets up. It reaches the
 * activity's views through the listener's target, hides the menu and resets the cancel button's
 * background and color filter, and for action 0 it also finishes the activity.
 */
package app.gesture;

import android.graphics.Color;
import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {

    public final int action;

    public final SuitButtonClickListener listener;

    public DialogButtonClickListener(SuitButtonClickListener buttonClickListener, int action) {
        this.action = action;
        this.listener = buttonClickListener;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 is the exit button; any other value, such as the 1 given to the menu's cancel
        // button, only closes the menu.
        switch (this.action) {
            case 0:
                this.listener.target.finish();
                this.listener.target.menuLayout.setVisibility(View.INVISIBLE);
                this.listener.target.cancelButton.setBackgroundColor(0);
                this.listener.target.cancelButton.setColorFilter(Color.parseColor("#00ffffff"));
                return;
            default:
                this.listener.target.menuLayout.setVisibility(View.INVISIBLE);
                this.listener.target.cancelButton.setBackgroundColor(0);
                this.listener.target.cancelButton.setColorFilter(Color.parseColor("#00ffffff"));
                return;
        }
    }
}
