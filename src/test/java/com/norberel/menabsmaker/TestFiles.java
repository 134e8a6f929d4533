package com.norberel.menabsmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Test pictures handed on as the screens do it: a PNG under cache/temp and its FileProvider uri;
 * also the main looper's clock, multi-finger touches and taps on the laid-out screen.
 */
final class TestFiles {
    private TestFiles() {
    }

    static File writePng(Context context, Bitmap bitmap, String name) throws Exception {
        File file = new File(new File(context.getCacheDir(), "temp"), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Puts a plain file in place of the (flat) folder, so that every write into it fails. */
    static void block(File folder) throws Exception {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.delete();
        folder.createNewFile();
    }

    /** A start of the screen on a picture that is gone, as a deleted file leaves its uri. */
    static Intent missingPicture(Class<?> screen, String extra) {
        Context context = RuntimeEnvironment.getApplication();
        return new Intent(context, screen)
                .putExtra(extra, Uri.fromFile(new File(context.getCacheDir(), "gone.png")).toString());
    }

    static Uri providerUri(Context context, Bitmap bitmap, String name) throws Exception {
        return providerUri(context, writePng(context, bitmap, name));
    }

    /** The file's FileProvider uri, with the roots read again for this test's dirs. */
    static Uri providerUri(Context context, File file) throws Exception {
        clearFileProviderRoots();
        return FileProvider.getUriForFile(context, "com.norberel.menabsmaker.fileprovider", file);
    }

    /** FileProvider keeps its roots in a static cache, while each test has its own data dir. */
    static void clearFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A touch sent now, of a gesture that began at down, with one finger per (x, y) pair. */
    static MotionEvent event(long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** Lays the window out at the screen's size, as the device does, and returns its root. */
    static View layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return decor;
    }

    /** A finger's tap at (x, y) of the window, sent to its root as the screen sends it. */
    static void tapAt(View root, float x, float y) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y));
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x, y));
        idle(500);
    }

    /** A tap at the middle of the view on the laid-out screen; the view must have area. */
    static void tapOn(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("no area: " + view);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tapAt(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }
}
