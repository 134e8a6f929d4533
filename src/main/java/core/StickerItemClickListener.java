/*
 * Turns a tapped grid cell into a decoded bitmap and passes it to the host screen chosen by mode.
 * On the sticker screen it builds a StickerView with its control icons, scales and centres it,
 * adds it to the root layout and the sticker list, and makes it the sticker being edited; on the
 * editor it only replaces the overlay picture.
 */
package core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import app.base.ActivityHost;
import app.gesture.StickerView;
import app.state.EditState;
import callback.StickerEditCallback;

import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.R;
import com.norberel.menabsmaker.imageEdit;

/**
 * A tap in a category grid. The drawable path + (position + 1) becomes, in mode 1, a new sticker
 * on BgStickerActivity and, in mode 2 or any other value, imageEdit's overlay.
 */
public final class StickerItemClickListener implements AdapterView.OnItemClickListener {
    public final ActivityHost target;
    public final int mode;
    public final String path;

    public StickerItemClickListener(ActivityHost target, int mode, String path) {
        this.target = target;
        this.mode = mode;
        this.path = path;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Resources res = target.getResources();
        // The drawable is found by name, so position 0 loads path + "1"; it is decoded before the
        // mode is checked, so both branches use the same bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(res, res.getIdentifier(path + (position + 1), "drawable", target.getPackageName()));
        switch (mode) {
            case 1:
                BgStickerActivity activity = (BgStickerActivity) target;
                StickerView sticker = new StickerView(activity);
                sticker.mainBitmap = bitmap;
                sticker.deleteBitmap = BitmapFactory.decodeResource(res, R.drawable.sticker_delete);
                sticker.flipBitmap = BitmapFactory.decodeResource(res, R.drawable.sticker_flip);
                sticker.resizeBitmap = BitmapFactory.decodeResource(res, R.drawable.sticker_resize);
                sticker.topBitmap = BitmapFactory.decodeResource(res, R.drawable.sticker_top);
                // Each control icon is taken as square, its width standing for its height too.
                sticker.deleteWidth = sticker.deleteHeight = sticker.deleteBitmap.getWidth();
                sticker.resizeWidth = sticker.resizeHeight = sticker.resizeBitmap.getWidth();
                sticker.flipWidth = sticker.flipHeight = sticker.flipBitmap.getWidth();
                sticker.maxX = activity.screen_width;
                sticker.maxY = activity.screen_height;
                // Placed in the middle at half the screen width. Its size limits (minScale,
                // maxScale) are fractions of the screen width, and of half its diagonal at that width.
                float scale = activity.screen_width / 2.0f / bitmap.getWidth();
                // Scaling comes before the translate, so the offset is in scaled pixels: a 400
                // px-wide bitmap on a 720 px-wide screen gets scale 0.9, is drawn 360 px wide and
                // is shifted by (layout width - 360) / 2.
                sticker.matrix.postScale(scale, scale);
                sticker.matrix.postTranslate((activity.rootLayout.getWidth() - bitmap.getWidth() * scale) / 2.0f,
                        (activity.rootLayout.getHeight() - bitmap.getHeight() * scale) / 2.0f);
                sticker.initialWidth = activity.screen_width;
                sticker.initialDistance = Math.hypot(bitmap.getWidth(), bitmap.getHeight()) * scale;
                sticker.setOperationListener(new StickerEditCallback(activity, sticker));
                activity.rootLayout.addView(sticker, new RelativeLayout.LayoutParams(-1, -1));
                activity.stickerList.add(sticker);
                // Only one sticker shows its edit controls, so the previous current sticker leaves
                // edit mode before the new one takes its place.
                if (activity.mCurrentView != null) {
                    activity.mCurrentView.setInEdit(false);
                }
                activity.mCurrentView = sticker;
                EditState.stickerCount++;
                return;
            default:
                imageEdit editor = (imageEdit) target;
                // The bitmap becomes the editor's source as well as the overlay's picture,
                // replacing any earlier pick.
                editor.sourceBitmap = bitmap;
                editor.overlayView.setImageBitmap(bitmap);
                return;
        }
    }
}
