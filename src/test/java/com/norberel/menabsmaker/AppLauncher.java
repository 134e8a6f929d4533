/*
 * Robolectric run of the app's first hop: it opens the launcher activity, lets the main looper run
 * through the splash delay, then opens the activity that was started. Both go through open, which
 * builds, sets up and idles an activity, draws its laid-out decor view and writes that to a PNG.
 */
package com.norberel.menabsmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.stubs.MediaStoreProvider;

/**
 * The start: runs the app in its host from the launcher activity to the main menu and saves a
 * PNG of each screen it reached under target/. Surefire's default run leaves it out; start it by
 * name: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The device provides the media store.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);

        // Advancing simulated time by 4000 ms runs the main looper's delayed posts, such as the
        // splash screen's hand-off, before the started intent is read from the shadow application.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("SplashActivity opened nothing after 4000 ms");
        }
        Activity main = open(next);
        System.out.println("The start reached: " + splash.getClass().getSimpleName() + " -> "
                + main.getClass().getSimpleName() + " (PNGs in target/)");
    }

    private static Activity open(Intent intent) throws Exception {
        // The class is read from the intent's component, so the intent must name one;
        // getComponent() is null for an implicit intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling after setup runs messages posted during creation before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = TestFiles.layOut(activity);
        // The bitmap takes the decor's size as laid out by TestFiles.layOut; createBitmap rejects
        // a zero width or height.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + type.getSimpleName() + ", saved " + png.getPath());
        return activity;
    }
}
