/*
 * Robolectric tests for the picture-choosing screen: camera capture and gallery pick feeding a
 * crop view, the crop frame buttons, handing the crop on by the stored TempValue, permission
 * refusal and store links. start() stores TempValue in the default preferences, optionally grants
 * both permissions, then builds the activity. pick() answers the gallery request with a
 * FileProvider uri, and picked() combines the two steps. Started activities are checked through
 * the intents Robolectric records, not through real launches.
 */
package com.norberel.menabsmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class ChooseOptionTest {
    /**
     * Granted or denied together, and also passed as the permission array in the refusal test.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};

    @Before
    public void clearFileProviderRoots() throws Exception {
        TestFiles.clearFileProviderRoots();
    }

    private ChooseOption start(String tempValue, boolean granted) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("TempValue", tempValue).commit();
        if (granted) {
            shadowOf((android.app.Application) context).grantPermissions(PERMS);
        }
        return Robolectric.buildActivity(ChooseOption.class).setup().get();
    }

    /** A FileProvider uri of a 200x100 red PNG, or of the given bytes. */
    private Uri image(Context context, byte[] bytes) throws Exception {
        // The same cache file is rewritten on each call, so a second pick replaces the bytes of
        // the first.
        File file = new File(context.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bytes != null) {
                out.write(bytes);
            } else {
                red().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return TestFiles.providerUri(context, file);
    }

    private static Bitmap red() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /** Picks an image through the gallery button: the red one, or the given bytes. */
    private void pick(ChooseOption activity, byte[] bytes) throws Exception {
        // fab5 must start ACTION_PICK for a result with request code 20. The test answers that
        // request with RESULT_OK and the image uri as data.
        activity.findViewById(R.id.fab5).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(20, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image(activity, bytes)));
    }

    private ChooseOption picked(String tempValue) throws Exception {
        ChooseOption activity = start(tempValue, true);
        pick(activity, null);
        return activity;
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * A file left in cache/temp must be deleted when the camera button is pressed. A camera
     * activity is registered for ACTION_IMAGE_CAPTURE with the default category so the capture
     * intent resolves.
     */
    @Test
    public void cameraCaptureIsFittedIntoTheCropView() throws Exception {
        ChooseOption activity = start("MenAbs", true);
        File old = new File(activity.getCacheDir(), "temp/old.png");
        old.getParentFile().mkdirs();
        old.createNewFile();
        ComponentName camera = new ComponentName("cam.app", "cam.app.Camera");
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(camera, filter);

        activity.findViewById(R.id.fab4).performClick();
        assertFalse(old.exists());
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1888, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.norberel.menabsmaker.fileprovider", output.getAuthority());
        // The test plays the camera and writes a red JPEG into the external files directory under
        // the output uri's last segment, the file that uri is expected to name.
        try (OutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir(null), output.getLastPathSegment()))) {
            red().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        // 200x100 fitted into the default 320 x (470 - 50) px screen box.
        assertEquals(View.VISIBLE, activity.previewLayout.getVisibility());
        assertEquals(320, activity.cropImageView.getLayoutParams().width);
        // The 200x100 image is limited by width: 320 / 200 = 1.6, so its height is 100 × 1.6 =
        // 160, well inside 420.
        assertEquals(160, activity.cropImageView.getLayoutParams().height);
        assertNotNull(activity.cropImageView.getCroppedImage());
    }

    /**
     * With permissions granted but no camera registered, fab4 only shows a toast. With permissions
     * denied, fab4 requests them with code 101 and fab5 with code 102.
     */
    @Test
    public void cameraWithoutAppToastsAndWithoutPermissionRequests101() {
        ChooseOption activity = start("MenAbs", true);
        activity.findViewById(R.id.fab4).performClick();
        assertEquals("No camera app found", ShadowToast.getTextOfLatestToast());

        ChooseOption refused = start("MenAbs", false);
        shadowOf(refused.getApplication()).denyPermissions(PERMS);
        refused.findViewById(R.id.fab4).performClick();
        assertEquals(101, shadowOf(refused).getLastRequestedPermission().requestCode);
        refused.findViewById(R.id.fab5).performClick();
        assertEquals(102, shadowOf(refused).getLastRequestedPermission().requestCode);
    }

    /**
     * A decodable pick shows the preview at full width. Bytes that do not decode hide it again and
     * show a toast.
     */
    @Test
    public void galleryPickIsShownAndAnUndecodableOneIsRefused() throws Exception {
        ChooseOption activity = picked("MenAbs");
        assertEquals(View.VISIBLE, activity.previewLayout.getVisibility());
        assertEquals(320, activity.cropImageView.getLayoutParams().width);

        pick(activity, "not an image".getBytes());
        assertEquals(View.INVISIBLE, activity.previewLayout.getVisibility());
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After a pick the preview lies over the gallery button, so a real tap at fab5's position must
     * not start another pick.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tapOnThePreviewAboveTheGalleryButtonStartsNothing() throws Exception {
        ChooseOption activity = picked("MenAbs");
        TestFiles.layOut(activity);
        TestFiles.tapOn(activity.findViewById(R.id.fab5));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * cropSelect fixes the aspect ratio and highlights free. cameraSelect frees the ratio and
     * moves the highlight to freestyle, leaving free transparent. downloadSelect turns the crop by
     * 90 degrees.
     */
    @Test
    public void cropFrameButtonsSwitchRatioAndRotate() throws Exception {
        ChooseOption activity = picked("MenAbs");
        int fab = activity.getResources().getColor(R.color.fab);
        activity.findViewById(R.id.cropSelect).performClick();
        assertTrue(activity.cropImageView.isFixAspectRatio());
        assertEquals(fab, background(activity.findViewById(R.id.free)));
        assertEquals(0, Color.alpha(background(activity.findViewById(R.id.freestyle))));

        activity.findViewById(R.id.cameraSelect).performClick();
        assertFalse(activity.cropImageView.isFixAspectRatio());
        assertEquals(fab, background(activity.findViewById(R.id.freestyle)));
        assertEquals(0, Color.alpha(background(activity.findViewById(R.id.free))));

        activity.findViewById(R.id.downloadSelect).performClick();
        assertEquals(90, activity.cropImageView.getRotatedDegrees());
    }

    /**
     * With TempValue MenAbs the crop goes to imageEdit as a FileProvider uri that decodes.
     * cache/temp then holds exactly one file and the preview is hidden. With MenBodySuit the crop
     * goes to CropActivity instead.
     */
    @Test
    public void doneHandsTheCropOnByTempValue() throws Exception {
        ChooseOption activity = picked("MenAbs");
        activity.findViewById(R.id.shareSelect).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(imageEdit.class.getName(), next.getComponent().getClassName());
        Uri uri = Uri.parse(next.getStringExtra("image_Uri"));
        assertEquals("com.norberel.menabsmaker.fileprovider", uri.getAuthority());
        // Left open as the app leaves its streams: closing one needs java.io opened to reflection.
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri)));
        assertEquals(1, new File(activity.getCacheDir(), "temp").list().length);
        assertEquals(View.INVISIBLE, activity.previewLayout.getVisibility());

        ChooseOption suit = picked("MenBodySuit");
        suit.findViewById(R.id.shareSelect).performClick();
        assertEquals(CropActivity.class.getName(), shadowOf(suit).getNextStartedActivity().getComponent().getClassName());

        // A crop that cannot be written hands nothing on, neither the last one.
        TestFiles.block(new File(suit.getCacheDir(), "temp"));
        // Earlier starts are cleared so a null result can only mean this click started nothing.
        shadowOf(suit).clearNextStartedActivities();
        suit.findViewById(R.id.shareSelect).performClick();
        assertNull(shadowOf(suit).getNextStartedActivity());
    }

    /**
     * With the rationale flag set for both permissions, a denial shows a snackbar with white text
     * and a red action. That action opens this app's details settings.
     */
    @Test
    public void refusedPermissionShowsTheBarOrTheSettingsDialog() {
        ChooseOption activity = start("MenAbs", false);
        PackageManager pm = activity.getPackageManager();
        for (String perm : PERMS) {
            shadowOf(pm).setShouldShowRequestPermissionRationale(perm, true);
        }
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(101, PERMS, denied);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("App Requires Permissions. Please Enable it", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(Color.RED, action.getCurrentTextColor());
        action.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Clearing the flag for the camera permission alone makes the same denial start the
        // EasyPermissions settings dialog holder for a result, with code 16061.
        shadowOf(pm).setShouldShowRequestPermissionRationale(PERMS[0], false);
        activity.onRequestPermissionsResult(101, PERMS, denied);
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(16061, dialog.requestCode);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), dialog.intent.getComponent().getClassName());
    }

    @Test
    public void moreAppsLinksOpenTheStore() {
        ChooseOption activity = start("MenAbs", true);
        activity.findViewById(R.id.fab6).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/collection"));

        activity.findViewById(R.id.pikicutapp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.norberel.rainphotoeditor",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Every network is marked disconnected, after which pipblurapp must start nothing.
        for (NetworkInfo info : activity.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        activity.findViewById(R.id.pipblurapp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no app for the collection link, its tap opens nothing and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.fab6).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
