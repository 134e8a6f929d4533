package app.gesture;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Makes the eraser view's working copy of its photo off the UI thread, then lets the view draw
 * into it and shows it.
 */
public final class EraserLoadTask extends AsyncTask<Void, Void, Bitmap> {
    public final EraserView view;

    public EraserLoadTask(EraserView view) {
        this.view = view;
    }

    @Override
    public final Bitmap doInBackground(Void... params) {
        return view.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {
        view.editBitmap = bitmap;
        view.setupCanvas();
        view.requestLayout();
        view.invalidate();
    }
}
