/*
 * Holds one grid cell's image view, which SuitAdapter fills in after inflating the item layout.
 */
package app.gesture;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class SuitViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public SuitViewHolder(View view) {
        super(view);
    }
}
