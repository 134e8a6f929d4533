package gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norberel.menabsmaker.imageEdit;

/**
 * Fills imageEdit's grid with a category's thumbnails, the drawables imgRes + 1 to imgRes + count.
 */
public final class GridImageAdapter extends BaseAdapter {
    public final imageEdit editor;
    public final Context context;
    public final int count;
    public final String imgRes;

    public GridImageAdapter(imageEdit editor, Context context, int count, String imgRes) {
        this.editor = editor;
        this.context = context;
        this.count = count;
        this.imgRes = imgRes;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return imgRes + (position + 1);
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
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(context.getResources().getIdentifier(imgRes + (position + 1), "drawable", context.getPackageName()));
        return imageView;
    }
}
