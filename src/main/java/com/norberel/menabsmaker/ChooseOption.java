/*
 * Lets the user bring in a photo from the camera or the gallery, scales it to fit the screen and
 * places it in a crop view, and also loads a native ad and opens store pages for other apps.
 * onCreate wires the buttons to click listeners. openCamera and openGallery launch other
 * activities with request codes 1888 and 20, and onActivityResult decodes the returned image into
 * the shared bitmap field, fits it with scaleBitmap and sizes the crop view to match. The camera
 * path writes to a file whose content Uri is held in photoUri and kept across recreation through
 * the saved instance state. A denied permission comes back from EasyPermissions to
 * onPermissionsDenied, which hands it to checkPermissions to show a snackbar or a settings dialog.
 */
package com.norberel.menabsmaker;

import app.json.util.ScreenHelpers;
import pub.devrel.easypermissions.helper.PermissionHelper;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AppSettingsDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.canhub.cropper.CropImageView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.snackbar.Snackbar;

import app.base.ActivityHost;

import app.gesture.ScreenAdListener;
import app.gesture.AppSettingsClickListener;
import app.gesture.ChooseOptionClickListener;
import app.gesture.NativeAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/**
 * Screen that takes an image from the camera or the gallery, fits it to the display and shows it
 * in a crop view. It also loads a native ad and receives permission results as EasyPermissions'
 * PermissionCallbacks.
 */
public class ChooseOption extends ActivityHost
        implements EasyPermissions.PermissionCallbacks
{

    public static final int DEFAULT_STATE = 0;

    /**
     * Content Uri of the file the camera app writes to. openCamera sets it, onActivityResult reads
     * it on API 20 and up, and the instance-state methods save and restore it.
     */
    public Uri photoUri;
    public CardView cardView;
    public ImageButton cameraButton;
    public TextView moreAppsLink;
    public ImageButton galleryButton;
    public RelativeLayout previewLayout;
    /**
     * The image currently shown in the crop view. Each result from the camera or gallery replaces
     * it, and onDestroy recycles it.
     */
    public Bitmap bitmap;
    public String manufacturer;
    public NativeAd nativeAd;
    /**
     * Read from default shared preferences under the key TempValue in onCreate, or the empty
     * string when the key is absent.
     */
    public String tempValue;
    public AdLoader adLoader;
    public CropImageView cropImageView;
    /**
     * Captured once per instance. onActivityResult uses it to choose how the camera result is
     * read.
     */
    public final int sdkVersion= Build.VERSION.SDK_INT;
    public Uri pendingUri;

    public ChooseOption() {
        photoUri = null;
    }

    /**
     * Maps each tapped view id to one store listing and opens it through openUrl. An id not in the
     * switch does nothing.
     */
    public void openApps(View view){
        switch (view.getId()){
            case R.id.pipblurapp:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.pipblurphoto");
                break;
            case R.id.pipblurapp2:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.movieeffect");
                break;
            case R.id.pikicutapp:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.rainphotoeditor");
                break;
            case R.id.pikicutapp2:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.photoeditor");
                break;
            case R.id.pikicutapp3:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.echomirroreffect");
                break;
            case R.id.pikicutapp4:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.hindiquotesapp");
                break;
            case R.id.pikicutapp5:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.hoardingphotoframe");
                break;
            case R.id.pikicutapp6:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.naturephotoeditor");
                break;
            case R.id.pikicutapp7:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.policephotoeditor");
                break;
            case R.id.pikicutapp8:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.quotesapp");
                break;
            case R.id.pikicutapp9:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.villagephotoframes");
                break;
            case R.id.pikicutapp10:
                openUrl("https://play.google.com/store/apps/details?id=com.norberel.bgremover");
                break;

        }
    }
    /**
     * Static and passed the activity, so a listener can call it with the screen as the argument.
     * Nothing is launched while the permission is missing. After a grant the user has to tap
     * again, because onPermissionsGranted starts nothing.
     */
    public static void openGallery(ChooseOption activity) {
        // API 33 and later use the media-images permission; older levels use external-storage
        // read.
        String[] perms= {(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ? android.Manifest.permission.READ_MEDIA_IMAGES
                : android.Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!EasyPermissions.hasPermissions(activity, perms)) {
            // Request code 102. The answer comes back through onRequestPermissionsResult, which
            // passes it on to EasyPermissions.
            EasyPermissions.requestPermissions(activity,
                    "Storage permission is required to open gallery",
                    102,
                    perms);
        }else {
            // Empties cache/temp before a new image is picked.
            activity.clearTempFolder();
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 20 is the value onActivityResult checks to run the gallery branch.
            activity.startActivityForResult(pickIntent,20);
        }



    }


   

    /**
     * Starts a view intent only when some network reports CONNECTED. Otherwise it returns without
     * any message. The one-element array simply holds the flag and plays no further part.
     */
    public void openUrl(final String url) {
        final Boolean[] isInternetAvailable = {false};
        ConnectivityManager cm =
                (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;

        if(cm != null){
            // The first network found in the CONNECTED state ends the scan. A null manager or a
            // null array leaves connected false.
            NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();
            if(netInfoArray != null){
                for(int i = 0; i < netInfoArray.length; i++){
                    if(netInfoArray[i].getState() == NetworkInfo.State.CONNECTED){
                        connected = true;
                        break;
                    }
                }
            }
        }

        isInternetAvailable[0] = connected;
        if (isInternetAvailable[0].equals(true)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }




    /**
     * Removes the entries of cacheDir/temp with File.delete and then the folder itself. Each
     * delete is one level deep, so the folder delete returns false if anything is left inside. A
     * missing folder is skipped.
     */
    public void clearTempFolder() {
        File tempFolder = new File(getCacheDir(), "temp");
        System.out.println("Deleting folder: " + tempFolder);
        if (tempFolder.exists() && tempFolder.isDirectory()) {
            File[] files = tempFolder.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            boolean deleted = tempFolder.delete();
            System.out.println("Folder deleted: " + deleted);
        }
    }

    /**
     * Creates an empty .jpg file in the app's external files directory for the camera app to write
     * into.
     */
    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(null);
        // createTempFile puts generated characters between the prefix and the suffix, so two calls
        // in the same second still get distinct names.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }


    /**
     * Launches the camera app with request code 1888, pointing it at a new file through a content
     * Uri.
     */
    public void openCamera() {
        clearTempFolder(); // Clear the temporary folder before taking a new picture
        Intent callCameraApplicationIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // With no activity able to handle the capture intent, a toast is shown instead.
        if (callCameraApplicationIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException is swallowed and leaves photoFile null, so no camera is started
                // and nothing is shown.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            if (photoFile != null) {
                // The authority string has to match the FileProvider declared for the app, or
                // getUriForFile throws.
                photoUri = FileProvider.getUriForFile(this,
                        "com.norberel.menabsmaker.fileprovider",
                        photoFile);
                callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write through photoUri, since it does not own the file.
                callCameraApplicationIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(callCameraApplicationIntent, 1888);
            }
        } else {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from onPermissionsDenied. The flag is true only when every denied permission still
     * shows a rationale, so it can be asked for again. Then a snackbar offers a settings action.
     * When any permission has stopped showing a rationale, an app settings dialog is opened
     * instead.
     */
    public void checkPermissions(List<String> perms) {
        // Check whether every permission can still be asked for
        PermissionHelper stateHelper = PermissionHelper.newInstance(this);
        boolean allGranted = true;
        for (String perm : perms) {
            if (!stateHelper.shouldShowRequestPermissionRationale(perm)) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            // Show an indefinite bar with an action that leads to the permission settings
            View view = findViewById(android.R.id.content);
            ViewGroup parentGroup = null;
            // Walks up from the content view and stops at the first CoordinatorLayout or at the
            // FrameLayout whose id is android.R.id.content. Any other FrameLayout passed on the
            // way is kept as a fallback, and the walk ends when a parent is not a View.
            while (true) {
                if (view instanceof CoordinatorLayout) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                if (view instanceof FrameLayout) {
                    if (view.getId() == android.R.id.content) {
                        parentGroup = (ViewGroup) view;
                        break;
                    }
                    parentGroup = (ViewGroup) view;
                }
                if (view != null) {
                    ViewParent viewParent = view.getParent();
                    if (viewParent instanceof View) {
                        view = (View) viewParent;
                    } else {
                        view = null;
                    }
                }
                if (view == null) {
                    break;
                }
            }
            // Reached only when the walk found neither a CoordinatorLayout nor any FrameLayout.
            if (parentGroup == null) {
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
            // LENGTH_INDEFINITE keeps the bar up until the action is tapped or it is dismissed.
            Snackbar messageBar = Snackbar.make(parentGroup, "App Requires Permissions. Please Enable it",
                    Snackbar.LENGTH_INDEFINITE);
            AppSettingsClickListener settingsListener = new AppSettingsClickListener(this);
            messageBar.setAction("ENABLE", settingsListener);
            messageBar.setActionTextColor(Color.RED);
            messageBar.setTextColor(Color.WHITE);
            messageBar.show();
        } else {
            // A permission can no longer be asked for: offer the app settings screen

            String rationale = TextUtils.isEmpty(null)
                    ? getString(R.string.rationale_ask_again)
                    : null;
            // TextUtils.isEmpty(null) is true, so this and the three neighbouring strings always
            // come from resources.
            String title = TextUtils.isEmpty(null)
                    ? getString(R.string.title_settings_dialog)
                    : null;
            String positiveButton = TextUtils.isEmpty(null)
                    ? getString(android.R.string.ok)
                    : null;
            String negativeButton = TextUtils.isEmpty(null)
                    ? getString(android.R.string.cancel)
                    : null;
            // 16061 is the request code the settings dialog reports when the user comes back from
            // the settings screen.
            AppSettingsDialog dialogRequest = new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title)
                    .setPositiveButton(positiveButton).setNegativeButton(negativeButton).setRequestCode(16061).build();
            dialogRequest.show();


        }
    }

    /**
     * Scales by the smaller of the two width and height ratios, so the result fits inside maxWidth
     * by maxHeight with its aspect ratio kept, and may be enlarged as well as shrunk. Example:
     * 4000x3000 into 1080x2190 gives ratio 0.27 and 1080x810. 500x400 into 1080x2190 gives ratio
     * 2.16 and 1080x864. The int casts truncate.
     */
    public Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // When the source already equals the target size, the original dimensions are passed
        // through unchanged.
        if (height != maxHeight || width != maxWidth) {

            // Scale to fit inside the target size while keeping the aspect ratio
            float ratio = Math.min(
                    (float)maxWidth / width,
                    (float)maxHeight / height);

            // we create an scaled bitmap so it reduces the image,
            // not just trim it
            height = (int)((float)height * ratio);
            width = (int)((float)width * ratio);
        }


        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, width,
                height, true);
        return scaledBitmap;
    }

    /**
     * Handles the camera result (1888) and the gallery result (20). Each successful path decodes
     * into bitmap, shows the preview, fits the image to the screen minus 50dp, sizes the crop view
     * to the result and resets the selection highlight.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On API 19 and below the camera result is read from the returned intent. From API 20 the
        // file behind photoUri is read instead.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK && sdkVersion<=19) {


            // Without a data Uri, the small thumbnail in the "data" extra is used.
            Uri filePath = data.getData();
            if (filePath == null)
            {
                Bundle extras = data.getExtras();
                bitmap = (Bitmap) extras.get("data");

            }else {
                InputStream image_stream = null;
                try {
                    image_stream = getContentResolver().openInputStream(filePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(image_stream);
                ScreenHelpers.close(image_stream);
            }

            previewLayout.setVisibility(View.VISIBLE);

            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // Converts 50dp to pixels to leave room below the image. Example: density 3 gives
            // 150px, so a 1080x2340 screen becomes a 1080x2190 limit.
            int paddingBottom = (int) (50 * this.getResources().getDisplayMetrics().density); // 50dp to px
            height=height-paddingBottom;

            bitmap = scaleBitmap(bitmap, width, height);

            // Images 10px or smaller on either side are not displayed, though the preview was
            // already made visible.
            if(bitmap !=null && bitmap.getWidth()>10 && bitmap.getHeight()>10) {
                // The crop view is resized to the exact scaled size, so crop coordinates line up
                // with the displayed bitmap.
                cropImageView.getLayoutParams().width = bitmap.getWidth();
                cropImageView.getLayoutParams().height = bitmap.getHeight();
                System.out.println("###################"+bitmap.getWidth()+" ### "+bitmap.getHeight());
                cropImageView.setImageBitmap(bitmap);
                // Sets a 1:1 starting ratio, but the next call unfixes it, so the user can still
                // drag any shape.
                cropImageView.setAspectRatio(5,5);



                cropImageView.setFixedAspectRatio(false);

                // Marks the camera option as selected and clears the crop option's background.
                findViewById(R.id.cropSelect).setBackgroundColor(Color.parseColor("#00ffffff"));
                findViewById(R.id.cameraSelect).setBackgroundColor(getResources().getColor(R.color.selectOptionColor));
            }
        }else if (sdkVersion>=20) {
            // Same display steps as above. The file written by the camera is read through
            // photoUri, and the thumbnail extra is used only when photoUri is null.
            if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
                Uri filePath = photoUri;
                if (filePath == null)
                {
                    Bundle extras = data.getExtras();
                    bitmap = (Bitmap) extras.get("data");

                }else {
                    InputStream image_stream = null;
                    try {
                        image_stream = getContentResolver().openInputStream(filePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory.decodeStream(image_stream);
                    ScreenHelpers.close(image_stream);
                }

                previewLayout.setVisibility(View.VISIBLE);

                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                int paddingBottom = (int) (50 * this.getResources().getDisplayMetrics().density); // 50dp to px
                height=height-paddingBottom;

                bitmap = scaleBitmap(bitmap, width, height);

                if(bitmap !=null && bitmap.getWidth()>10 && bitmap.getHeight()>10) {
                    cropImageView.getLayoutParams().width = bitmap.getWidth();
                    cropImageView.getLayoutParams().height = bitmap.getHeight();
                    System.out.println("###################"+bitmap.getWidth()+" ### "+bitmap.getHeight());
                    cropImageView.setImageBitmap(bitmap);
                    cropImageView.setAspectRatio(5,5);



                    cropImageView.setFixedAspectRatio(false);

                    findViewById(R.id.cropSelect).setBackgroundColor(Color.parseColor("#00ffffff"));
                    findViewById(R.id.cameraSelect).setBackgroundColor(getResources().getColor(R.color.selectOptionColor));
                }
            }

        }
        // Gallery result. It is checked separately, so it runs whatever the API level.
        if (requestCode == 20&& resultCode == RESULT_OK) {
            Uri filePath = data.getData();
            // A result without a Uri leaves the current preview untouched.
            if (filePath != null) {
                try {
                    InputStream image_stream = null;
                    try {
                        image_stream = getContentResolver().openInputStream(filePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapFactory.decodeStream(image_stream);
                    ScreenHelpers.close(image_stream);

                    previewLayout.setVisibility(View.VISIBLE);

                    DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    int paddingBottom = (int) (50 * this.getResources().getDisplayMetrics().density); // 50dp to px
                    height=height-paddingBottom;

                    bitmap = scaleBitmap(bitmap, width, height);
                    if(bitmap !=null && bitmap.getWidth()>10 && bitmap.getHeight()>10) {
                        cropImageView.getLayoutParams().width = bitmap.getWidth();
                        cropImageView.getLayoutParams().height = bitmap.getHeight();
                        System.out.println("###################"+bitmap.getWidth()+" ### "+bitmap.getHeight());
                        cropImageView.setImageBitmap(bitmap);
                        cropImageView.setAspectRatio(5,5);



                        cropImageView.setFixedAspectRatio(false);

                        cropImageView.setFixedAspectRatio(false);

                        findViewById(R.id.cropSelect).setBackgroundColor(Color.parseColor("#00ffffff"));
                        findViewById(R.id.cameraSelect).setBackgroundColor(getResources().getColor(R.color.selectOptionColor));
                    }
                }catch (Exception e){
                    // Any exception during decoding, scaling or display hides the preview and
                    // shows a toast instead of ending the activity.
                    previewLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            }


        }

    }


    /**
     * Called once from onCreate. The ad arrives later through the listeners.
     */
    private void loadNativeAd(){

        // The ad unit id comes from the admob_native string. NativeAdListener receives the loaded
        // ad, and ScreenAdListener receives load events.
        adLoader = new AdLoader.Builder(this, getResources().getString(R.string.admob_native))
                .forNativeAd(new NativeAdListener(this))
                .withAdListener(new ScreenAdListener(this, 0))
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Deletes depth-first and returns false at the first entry that cannot be removed, leaving the
     * rest in place. Null or a path that is neither a file nor a directory also gives false.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
}


    /**
     * Builds the screen. It inflates the layout without a title bar, starts the ad load, reads
     * TempValue, animates the camera and gallery buttons in, and hides the card and preview until
     * an image arrives. It then gives every option view a ChooseOptionClickListener, with codes 0
     * to 6 telling the listener which one was tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chooseoption);
        // Installs a VM policy built with no checks enabled, replacing any earlier VM policy for
        // the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        loadNativeAd();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tempValue=prefs.getString("TempValue", "");

        ImageView buttonView=findViewById(R.id.chooseBtn);

        moreAppsLink = (TextView) findViewById(R.id.fab6);
        cameraButton = (ImageButton) findViewById(R.id.fab4);
        galleryButton = (ImageButton) findViewById(R.id.fab5);
        // One Animation instance is shared by both buttons, so they slide in together.
        Animation slide_in_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        cameraButton.startAnimation(slide_in_left);
        galleryButton.startAnimation(slide_in_left);

        cardView=findViewById(R.id.fabCard);
        cardView.setVisibility(View.INVISIBLE);

        manufacturer = android.os.Build.MANUFACTURER;
        System.out.println("manufacturer"+manufacturer);

        cameraButton.setOnClickListener(new ChooseOptionClickListener(this, 0));
        galleryButton.setOnClickListener( new ChooseOptionClickListener(this, 1));
        moreAppsLink.setOnClickListener(new ChooseOptionClickListener(this, 2));

        previewLayout=(RelativeLayout) findViewById(R.id.ppr);
        previewLayout.setVisibility(View.INVISIBLE);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // The camera option starts out highlighted. onStart and each successful image load set it
        // again.
        findViewById(R.id.cameraSelect).setBackgroundColor(getResources().getColor(R.color.selectOptionColor));
        findViewById(R.id.cameraSelect).setOnClickListener(new ChooseOptionClickListener(this, 3));

        findViewById(R.id.cropSelect).setOnClickListener(new ChooseOptionClickListener(this, 4));


        findViewById(R.id.downloadSelect).setOnClickListener(new ChooseOptionClickListener(this, 5));

        findViewById(R.id.shareSelect).setOnClickListener(new ChooseOptionClickListener(this, 6));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps the camera file Uri so a result that arrives after the activity is recreated can
        // still be read.
        savedInstanceState.putParcelable("picUri", photoUri);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri saved in onSaveInstanceState under the same key, picUri.
        photoUri = savedInstanceState.getParcelable("picUri");
    }

    /**
     * Frees the bitmap and the native ad, then deletes the whole cache directory, temp files
     * included. Cleanup errors are ignored, so destruction always reaches super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        try {
            // deleteRecursively removes the cache directory itself as well as its contents.
            File cacheDir = new File(getCacheDir().getPath());
            deleteRecursively(cacheDir);
        } catch (Exception e) {
            // Cache cleanup is best effort
        }

        // Asks the runtime for finalization and a collection after the large bitmap is released.
        // Both are only requests.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Resets the highlight to the camera option each time the screen becomes visible, before the
     * superclass runs.
     */
    @Override
    public void onStart() {
        findViewById(R.id.cameraSelect).setBackgroundColor(getResources().getColor(R.color.selectOptionColor));
        findViewById(R.id.cropSelect).setBackgroundColor(Color.parseColor("#00ffffff"));

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions with this activity as the listener, including
        // request 102 from openGallery.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Nothing is started here: the user taps the camera or gallery button again.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Every denial, whatever its request code, goes to checkPermissions to pick between the
        // snackbar and the settings dialog.
        checkPermissions(perms);
    }

}
