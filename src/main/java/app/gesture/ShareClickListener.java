/*
 * Routes taps on the share screen by action code. Codes 0 and 1 call the activity's Facebook and
 * Instagram handlers, 2 sets the activity's bitmap as the device wallpaper, and every other code
 * calls ShareImage.
 */
package app.gesture;

import android.app.WallpaperManager;
import android.view.View;
import android.widget.Toast;

import com.norberel.menabsmaker.ShareImage;

import java.io.IOException;

public final class ShareClickListener implements View.OnClickListener {

    public final int action;
    public final ShareImage activity;

    public ShareClickListener(ShareImage shareImage, int action)
    {
        this.action = action;
        this.activity = shareImage;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action) {
            case 0:
                activity.Facebook(v);
                break;
            case 1:
                activity.Instagram(v);
                break;
            case 2: {
                WallpaperManager wallpaperManager;
                wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
                try {
                    // setBitmap can throw IOException, which is printed and skips the toast, so
                    // the message appears only after success.
                    wallpaperManager.setBitmap(activity.bitmap);
                    Toast.makeText(activity.getApplicationContext(), "Image set into WallPaper", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                activity.ShareImage(v);
                break;
        }
    }
}
