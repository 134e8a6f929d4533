package com.norberel.menabsmaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Test pictures handed on as the screens do it: a PNG under cache/temp and its FileProvider uri;
 * also the main looper's clock and multi-finger touches.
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
}
