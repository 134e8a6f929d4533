/*
 * Checks the ShareImage screen, which is started with an intent whose "imageToShare-uri" extra
 * holds a picture uri, decodes that picture, shows it and offers four buttons. Each test writes a
 * red 40x30 PNG, either as a file under cache/temp or through the stub media store, and builds the
 * activity on it. It may also register fake apps with the shadow package manager first. A test
 * then clicks one button and inspects what Robolectric recorded: the next started intent, the
 * wallpaper bitmap or the latest toast.
 */
package com.norberel.menabsmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import app.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;


@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    /**
     * Set only by open(), so the stream extras can be compared with it; it stays null when a test
     * calls open(Uri) directly.
     */
    private Uri imageUri;

    /**
     * Every pixel is red, so any probe such as (20, 15) or (5, 5) must read Color.RED, and a width
     * of 40 shows that the picture was not scaled on the way.
     */
    private static Bitmap redPicture() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        return picture;
    }

    /** Writes a 40x30 red PNG to cache and opens ShareImage on its file: uri, as the editors do before API 29. */
    private ShareImage open() throws Exception {
        // The PNG lands in cache/temp, the folder the screens hand pictures through.
        imageUri = Uri.fromFile(TestFiles.writePng(RuntimeEnvironment.getApplication(), redPicture(), "share.png"));
        // This runs after the write and before the activity starts, so a FileProvider uri built by
        // the screen resolves against this test's cache dir and not against roots cached by an
        // earlier test.
        TestFiles.clearFileProviderRoots();
        return open(imageUri);
    }

    private ShareImage open(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImage.class)
                .putExtra("imageToShare-uri", uri.toString());
        // setup() drives the activity through create, start and resume, so views are inflated and
        // click listeners are set before a test clicks.
        return Robolectric.buildActivity(ShareImage.class, intent).setup().get();
    }

    /**
     * performClick runs the listener at once. getNextStartedActivity removes and returns the
     * oldest recorded start, or null if none, so a second call sees only later starts.
     */
    private Intent click(ShareImage activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Registering the component and then its filter lets the activity's intent queries see this
     * app as installed for the current test only.
     */
    private void install(String pkg, String cls, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, cls);
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * Implicit starts only match filters with CATEGORY_DEFAULT, so every filter gets it. A null
     * type leaves the filter without a data type, as a launcher entry needs.
     */
    private static IntentFilter filter(String action, String type) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataType(type);
        }
        return filter;
    }

    @Test
    public void pictureFromUriIsDecodedAndShown() throws Exception {
        // From API 29 the editors hand on the media-store uri of the saved PNG.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The stub answers with the collection uri plus the new row id, and openOutputStream
        // writes into that row's backing file.
        Uri saved = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = resolver.openOutputStream(saved)) {
            redPicture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // open(Uri) is used directly, so only decoding and display from a content uri are tested
        // here.
        ShareImage activity = open(saved);
        assertEquals(40, activity.bitmap.getWidth());
        assertEquals(Color.RED, activity.bitmap.getPixel(20, 15));
        ImageView shown = activity.findViewById(R.id.sharedImage);
        // The image view must hold the very Bitmap the activity decoded, not a copy.
        assertEquals(activity.bitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void firstButtonSendsToFacebookActivitiesOnly() throws Exception {
        // Two apps accept image/png sends, and only the one in package com.facebook.katana may be
        // targeted.
        install("com.facebook.katana", "com.facebook.composer.ShareHandler", filter(Intent.ACTION_SEND, "image/png"));
        install("org.other.app", "org.other.app.ShareHandler", filter(Intent.ACTION_SEND, "image/png"));
        ShareImage activity = open();
        Intent sent = click(activity, R.id.share_insta_menu);
        assertEquals("com.facebook.composer.ShareHandler", sent.getComponent().getClassName());
        assertEquals(imageUri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("com.norberel.menabsmaker"));
        // Null here proves that only one activity was started, not one per matching app.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void secondButtonSendsToInstagramOrToastsWhenMissing() throws Exception {
        ShareImage activity = open();
        // With no Instagram package registered, the click starts nothing and shows this exact
        // toast instead.
        assertNull(click(activity, R.id.share_whatsapp_menu));
        assertEquals("Instagram not installed please try later!!!", ShadowToast.getTextOfLatestToast());

        // A MAIN/LAUNCHER entry for com.instagram.android makes the same button, on the same
        // activity, send to that package by package name instead of showing the toast.
        IntentFilter launcher = filter(Intent.ACTION_MAIN, null);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install("com.instagram.android", "com.instagram.android.Main", launcher);
        Intent sent = click(activity, R.id.share_whatsapp_menu);
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(imageUri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void thirdButtonSetsPictureAsWallpaper() throws Exception {
        ShareImage activity = open();
        click(activity, R.id.share_youtube_menu);
        // The shadow wallpaper manager keeps the bitmap set for the system wallpaper, so the red
        // 40-pixel-wide picture must arrive unchanged.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(40, wallpaper.getWidth());
        assertEquals(Color.RED, wallpaper.getPixel(5, 5));
        assertEquals("Image set into WallPaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourthButtonOpensChooserWithFileProviderUri() throws Exception {
        ShareImage activity = open();
        // This button wraps the share in a chooser instead of naming a target.
        Intent chooser = click(activity, R.id.share_facebook_menu);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is re-exposed as a content uri of the app's FileProvider rather than the
        // file: uri the screen was given.
        assertEquals("content", stream.getScheme());
        assertEquals("com.norberel.menabsmaker.fileprovider", stream.getAuthority());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.norberel.menabsmaker"));
        // Opening the stream only succeeds if the FileProvider maps the uri back to the cached
        // PNG, which relies on the roots being cleared in open().
        assertNotEquals(null, activity.getContentResolver().openInputStream(stream));
    }

    @Test
    public void adsStayHiddenAndBackFinishes() throws Exception {
        ShareImage activity = open();
        // The stub ad SDK always reports failure, so the banner, the native-ad card and nativeAd
        // must end up in these hidden or empty states.
        assertEquals(View.GONE, activity.mAdView.getVisibility());
        assertEquals(View.INVISIBLE, activity.cardview.getVisibility());
        assertNull(activity.nativeAd);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
