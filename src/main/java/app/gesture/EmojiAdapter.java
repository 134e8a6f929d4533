package app.gesture;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norberel.menabsmaker.BgStickerActivity;

/**
 * The adapter of the sticker screen's recyclerEmoji grid, set by DelayedAction 13 when the screen
 * starts. The screen hands it no items, so the grid stays empty.
 */
public final class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final BgStickerActivity activity;

    public EmojiAdapter(Context context, BgStickerActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuitViewHolder(new ImageView(context));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
