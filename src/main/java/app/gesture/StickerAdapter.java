/*
 * Feeds a grid with one ImageView cell per drawable of a sticker category. Cells are recycled: a
 * new ImageView is created and sized only when none is passed in, and each call then loads the
 * drawable for its position by name.
 */
package app.gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The grid of a sticker category's thumbnails: the drawables name + 1 to name + count.
 */
public final class StickerAdapter extends BaseAdapter {
    public final Context context;
    public final Context host;
    public final int count;
    public final String name;

    public StickerAdapter(Context context, Context host, int count, String name) {
        this.context = context;
        this.host = host;
        this.count = count;
        this.name = name;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Items are numbered from one, so with name "x" position 0 gives "x1" and position 4 gives
        // "x5".
        return name + (position + 1);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 80 dp in pixels, e.g. on an xhdpi screen (density 2.0) each cell is 160 by 160 px.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(context.getResources().getIdentifier(name + (position + 1), "drawable", context.getPackageName()));
        return imageView;
    }
}
