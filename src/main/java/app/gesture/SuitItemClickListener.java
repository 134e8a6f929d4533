package app.gesture;

import android.view.View;

import com.norberel.menabsmaker.SuitSelectActivity;

/**
 * Click on a cell of the suit grid (the adapter passes mode 2). It picks the suit at the cell's
 * position: the suit view shows "body_" + (position + 1), which becomes the suit number.
 */
public final class SuitItemClickListener implements View.OnClickListener {
    public final int mode;
    public final SuitAdapter adapter;
    public final int position;

    public SuitItemClickListener(SuitAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SuitSelectActivity activity = this.adapter.activity;
        activity.suitNumber = this.position + 1;
        activity.bodyView.setImageResource(activity.getResources().getIdentifier("body_" + activity.suitNumber, "drawable", activity.getPackageName()));
    }
}
