/*
 * Feeds a RecyclerView of suit thumbnails for SuitSelectActivity. The item count and a drawable
 * name prefix come from the constructor. Each bound cell loads the drawable named by the prefix
 * plus its one-based position, sizes the image from the screen size read once at construction, and
 * gets a click listener that carries the position.
 */
package app.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norberel.menabsmaker.SuitSelectActivity;

public final class SuitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final SuitSelectActivity activity;

    public final Context context;

    public final int itemCount;

    public final String namePrefix;

    public final int screenWidth;

    public final int screenHeight;

    public SuitAdapter(SuitSelectActivity activity, SuitSelectActivity context, int itemCount, String namePrefix) {
        this.activity = activity;
        this.context = context;
        this.itemCount = itemCount;
        this.namePrefix = namePrefix;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        System.out.println("ggggggggggggggggggggggggg");
    }

    @Override
    public final int getItemCount() {
        System.out.println("%%%%%%%%%%  size " + this.itemCount);
        return this.itemCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SuitViewHolder suitViewHolder = (SuitViewHolder) holder;
        // Holders are marked non-recyclable, so each one keeps the image and listener bound here.
        suitViewHolder.setIsRecyclable(false);
        suitViewHolder.imageView.setVisibility(View.VISIBLE);
        System.out.println("cccccc " + position);
        // Positions are zero-based but drawable names start at 1, so position 0 loads the prefix
        // followed by "1".
        suitViewHolder.imageView.setImageResource(this.context.getResources().getIdentifier(this.namePrefix + (position + 1), "drawable", this.context.getPackageName()));
        // Each cell takes a third of the screen width and a quarter of its height; a 1080 × 1920
        // screen gives 360 × 480 pixel cells.
        suitViewHolder.imageView.getLayoutParams().width = this.screenWidth / 3;
        suitViewHolder.imageView.getLayoutParams().height = this.screenHeight / 4;
        suitViewHolder.itemView.setOnClickListener(new SuitItemClickListener(this, position, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131427407, viewGroup, false);
        SuitViewHolder suitViewHolder = new SuitViewHolder(inflate);
        // The image view is set here after construction, and onBindViewHolder relies on it.
        suitViewHolder.imageView = (ImageView) inflate.findViewById(2131231189);
        return suitViewHolder;
    }
}
