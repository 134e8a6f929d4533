/*
 * Shows an image passed in the launch intent extra "imageToShare-uri" and offers several ways to
 * send it: a chooser share, direct starts of resolved activities whose class name matches a
 * filter, and a send targeted at one package. onCreate loads a native ad, may show a shared
 * interstitial, and loads a banner. It then checks the network to choose between hiding the card
 * and registering a local receiver. Last, it decodes the image into bitmap and attaches four
 * index-numbered click listeners. Every send path re-reads the same extra, and Uri.parse throws on
 * a missing one. onDestroy unregisters the receiver, clears the cache, recycles bitmap and
 * releases the native ad.
 */
package com.norberel.menabsmaker;

import app.json.util.ScreenHelpers;
import app.gesture.AdStateListener;
import app.gesture.ShareClickListener;
import app.gesture.ShareNativeAdListener;
import app.gesture.FullScreenCallback;
import app.gesture.InterstitialHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.base.ReceiverHolder;
import app.base.ActivityHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

public class ShareImage extends ActivityHost {

    /**
     * Built with this activity and the integer 11; it is registered only when onCreate finds a
     * network.
     */
    public final ReceiverHolder broadcastReceiver = new ReceiverHolder(11, ShareImage.this);
    public Bitmap bitmap;
    public ImageButton facebookButton, instagramButton, wallpaperButton, shareButton;
    /**
     * Set to this in onCreate; it serves as the toast context when the target package is not
     * installed.
     */
    public ShareImage sharingActivity;
    public CardView cardview;
    public AdView mAdView;
    public AdRequest adRequest;
    public NativeAd nativeAd;
    public AdLoader adLoader;


    /**
     * Deletes depth-first and returns false at the first entry that fails. Null, or a path that is
     * neither a file nor a directory, also gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else {
            if (dir != null && dir.isFile()) {
                return dir.delete();
            } else {
                return false;
            }
        }
    }

    public void ShareImage(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri outputImage = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        if (ContentResolver.SCHEME_FILE.equals(outputImage.getScheme())) {
            File file = new File(outputImage.getPath());
            outputImage = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        }
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, outputImage);
        share.putExtra(Intent.EXTRA_TEXT, "Men Abs Maker");
        String fullURL = "https://play.google.com/store/apps/details?id=com.norberel.menabsmaker";
        share.putExtra(Intent.EXTRA_TEXT, fullURL);
        share.putExtra(Intent.EXTRA_SUBJECT, "Created by Men Abs Maker app");
        // setFlags replaces the whole flag set, then addFlags adds the write grant next to the
        // read grant.
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Men Abs Maker"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        cardview = findViewById(R.id.card2);
        cardview.setVisibility(View.INVISIBLE);
        // This ad comes from its own unit id. ShareNativeAdListener receives the ad, and
        // AdStateListener(this, 1) receives the load events.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.share_native_ad_unit));
        builder.forNativeAd(new ShareNativeAdListener(this));
        adLoader = builder.withAdListener(
                        new AdStateListener(this, 1))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // The interstitial is shown only while another app is not on top
        Context context = getApplicationContext();
        // Stays false when the task list is empty or the lookup throws; false leads to the
        // interstitial branch.
        Boolean isInBackground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) gives at most one task; the package of its top activity is
            // compared with this app's package.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
                    .getRunningTasks(1);
            if (!runningTaskInfo.isEmpty()) {
                ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
                if (!componentInfo.getPackageName().equals(
                        context.getPackageName())) {
                    isInBackground = true;
                } else {
                    isInBackground = false;
                }
            }
        } catch (Exception e) {
        }
        try {
            if (!isInBackground) {
                System.out.println("########### fourground share ----------- ");
                // interstitialAd is a static field of InterstitialHelper. If it is set, it is
                // shown at once; otherwise a helper is constructed.
                if (InterstitialHelper.interstitialAd != null) {
                    InterstitialHelper.interstitialAd.show(ShareImage.this);
                } else {
                    new InterstitialHelper(this);
                }
                // Runs in both branches. If the field is still null after the helper is
                // constructed, the surrounding catch absorbs the exception and onCreate continues.
                InterstitialHelper.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, 2));
            }
        } catch (Exception e) {

        }
        MobileAds.initialize(this);
        mAdView = findViewById(R.id.adView);
        // The banner starts GONE. AdStateListener(this, 0) is attached below, after loadAd has
        // already been called.
        mAdView.setVisibility(View.GONE);
        adRequest = new AdRequest.Builder().build();
        adRequest.isTestDevice(this);

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdStateListener(this, 0));

        // The loop breaks on the first CONNECTED entry; every other path leaves the flag false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean isNetworkAvailable = false;
        if (connectivityManager != null) {
            @SuppressWarnings("deprecation")
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isNetworkAvailable = true;
                        break;
                    } else
                        isNetworkAvailable = false;
                }
            } else {
                isNetworkAvailable = false;
            }
        } else {
            isNetworkAvailable = false;
        }

        boolean isInternetPresent = isNetworkAvailable;
        // Offline, the card is set GONE and no receiver is registered; online, the receiver
        // listens for "AdLoadedNotification".
        if(isInternetPresent == false) {
            cardview.setVisibility(View.GONE);
        } else {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("AdLoadedNotification"));
        }

        sharingActivity = this;

        facebookButton = (ImageButton) findViewById(R.id.share_insta_menu);
        instagramButton = (ImageButton) findViewById(R.id.share_whatsapp_menu);
        wallpaperButton = (ImageButton) findViewById(R.id.share_youtube_menu);
        shareButton = (ImageButton) findViewById(R.id.share_facebook_menu);


        InputStream stream = null;
        Intent shareIntent = getIntent();
        // Uri.parse throws a NullPointerException when the extra is missing.
        Uri path = Uri.parse(shareIntent
                .getStringExtra("imageToShare-uri"));

        try {
            // A FileNotFoundException leaves stream null, so nothing is decoded and the image view
            // gets a null bitmap.
            stream = getContentResolver().openInputStream(
                    path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }

        // decode stream
        if (stream != null) {
            // decodeStream returns null for data it cannot decode, and the stream goes to
            // ScreenHelpers.close either way.
            bitmap = BitmapFactory.decodeStream(stream);
            ScreenHelpers.close(stream);
        }
        ((ImageView) findViewById(R.id.sharedImage)).setImageBitmap(bitmap);

        // Each ShareClickListener gets this activity and a distinct index from 0 to 3.
        facebookButton.setOnClickListener(new ShareClickListener(this, 0));
        instagramButton.setOnClickListener(new ShareClickListener(this, 1));
        wallpaperButton.setOnClickListener(new ShareClickListener(this, 2));
        shareButton.setOnClickListener(new ShareClickListener(this, 3));

    }

    @Override
    public final void onDestroy() {

        // Unregisters without checking; when onCreate found no network, nothing was registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        try {
            deleteDir(getCacheDir());
        } catch (Exception e) {

        }
        // recycle frees the pixel memory, and the null assignment keeps later code away from the
        // recycled bitmap.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Finds every activity that accepts this send. For each activity whose class name contains the
     * literal filter, it sets that activity as the explicit component and starts it, so several
     * matches start several activities. With no match, nothing happens and no message is shown.
     * setType runs twice, and the later image/png is the one kept.
     */
    public void Facebook(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_TITLE, "Men Abs Maker");
        String fullURL = "https://play.google.com/store/apps/details?id=com.norberel.menabsmaker";
        intent.putExtra(Intent.EXTRA_TEXT, fullURL);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Created by Men Abs Maker app");

        Uri path = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, path);

        PackageManager pm = getApplicationContext().getPackageManager();

        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resInfo : resInfos) {
            if (resInfo.activityInfo.name.contains("facebook")) {
                ComponentName comp1 = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setComponent(comp1);
                startActivity(intent);
            }
        }

    }

    public void Instagram(View v) {
        PackageManager pm = getPackageManager();
        // A non-null launch intent serves only to test that the fixed package is installed. The
        // send then targets that package through setPackage with type image/jpeg and no chooser.
        // If the package is missing, a short toast is shown instead.
        Intent launchIntent = pm.getLaunchIntentForPackage("com.instagram.android");

        if (launchIntent != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            Uri uri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
            share.setPackage("com.instagram.android");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("image/jpeg");
            startActivity(share);
        } else {
            Toast toast = Toast.makeText(sharingActivity, "Instagram not installed please try later!!!", Toast.LENGTH_SHORT);
            toast.show();

        }
    }

    @Override
    public final void onBackPressed() {
        // finish and super.onBackPressed both end this activity.
        finish();

        super.onBackPressed();
    }
}
