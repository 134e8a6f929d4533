/*
 * Runs the main menu screen: onCreate binds views, starts a native ad request and attaches
 * index-numbered click listeners, and onDestroy releases the receiver, the native ad and the cache
 * directory. The result of isNetworkAvailable decides in onCreate whether the card is set GONE or
 * a local receiver waits for the "AdLoadedNotification" broadcast. openStoreListing repeats that
 * network check before opening a store page. The back key shows the overlay instead of leaving,
 * and openApps maps a clicked view's id to a package name for openStoreListing. Views and ad
 * objects sit in public fields, and several listeners are built with this activity.
 */
package com.norberel.menabsmaker;

import app.gesture.MainNativeAdListener;
import app.gesture.MenuClickListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import app.gesture.ScreenAdListener;

import app.base.ReceiverHolder;
import app.base.ActivityHost;

import java.io.File;

public class MainActivity extends ActivityHost {

    public Button privacyPolicyButton, exitNoButton, exitYesButton;
    public ImageButton absButton, bodySuitButton, shareButton, rateButton;
    public TextView linkToMoreApps;
    /**
     * Built with this activity and the integer 10; it is registered only when onCreate finds a
     * network, and onDestroy unregisters it.
     */
    public final ReceiverHolder broadcastReceiver = new ReceiverHolder(10, MainActivity.this);


    public RelativeLayout overView;

    public TextView titleText;
    public SharedPreferences pref;
    public CardView cardview;
    /**
     * Not assigned in this class; onDestroy destroys it only when it is non-null.
     */
    public NativeAd nativeAd;
    public AdLoader adLoader;
    public String manufacturer;

    /**
     * Deletes depth-first, so each directory is emptied before its own delete is tried. It returns
     * false at the first child that fails, leaving the remaining entries in place. Null, or a path
     * that is neither a file nor a directory, returns false. Example: a directory holding a.txt
     * and sub/b.txt deletes b.txt and sub, plus a.txt, in the order list() gives, then deletes the
     * directory itself.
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

    /**
     * Returns true at the first entry from getAllNetworkInfo that is CONNECTED. A missing
     * connectivity service, a null array or no connected entry gives false, so the boxed result is
     * never null.
     */
    public final Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * appName is a package name appended to the store url, for example "com.norberel.bgremover".
     * Offline calls do nothing and show no message.
     */
    public final void openStoreListing(String appName) {
        // Boolean.TRUE.equals tests the boxed result without unboxing it.
        if (Boolean.TRUE.equals(isNetworkAvailable())) {
            // The package name is appended as is, unencoded, to the store details address.
            String appLink = "https://play.google.com/store/apps/details?id=" + appName;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        // An empty VM policy replaces any stricter one, so no StrictMode VM checks stay active for
        // the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        int width = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;


        titleText = (TextView) findViewById(R.id.textView_space);
        // The bold font is loaded from assets on each create; createFromAsset throws if the asset
        // is missing, and onCreate then fails.
        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/arialbd.ttf");
        titleText.setTypeface(face);

        exitYesButton = (Button) findViewById(R.id.intro_ig4);
        exitNoButton = (Button) findViewById(R.id.shareApps4);
        privacyPolicyButton = (Button) findViewById(R.id.intro_editor4);

        overView = findViewById(R.id.overlayView);
        // Hidden at start; onBackPressed makes it visible, and the exit buttons get listeners 6
        // and 7 below.
        overView.setVisibility(View.INVISIBLE);
        ImageView logo = findViewById(R.id.logo);

        // The ad unit id comes from a string resource. MainNativeAdListener receives the loaded
        // ad, and ScreenAdListener(this, 1) receives the load events.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_unit));
        builder.forNativeAd(new MainNativeAdListener(this));

        adLoader = builder.withAdListener(
                        new ScreenAdListener(this, 1))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        // The request is sent before the network check below, so it is issued offline too.
        adLoader.loadAd(new AdRequest.Builder().build());


        absButton = (ImageButton) findViewById(R.id.moreApps1);
        bodySuitButton = (ImageButton) findViewById(R.id.moreApps2);
        shareButton = (ImageButton) findViewById(R.id.rateApp1);
        rateButton = (ImageButton) findViewById(R.id.shareApps);
        shareButton.setColorFilter(Color.parseColor("#FFFFFF"));
        rateButton.setColorFilter(Color.parseColor("#FFFFFF"));

        // One loaded blink Animation object is started on all four buttons.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        absButton.startAnimation(animation);
        bodySuitButton.startAnimation(animation);
        shareButton.startAnimation(animation);
        rateButton.startAnimation(animation);

        linkToMoreApps = (TextView) findViewById(R.id.linkMoreApp);

        cardview = findViewById(R.id.card);
        // INVISIBLE keeps the card's layout space. The offline branch below turns it GONE, so it
        // takes no space.
        cardview.setVisibility(View.INVISIBLE);
        manufacturer = Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);
        // Each MenuClickListener gets this activity and an index; in this method indices 0 to 7
        // are each used once.
        privacyPolicyButton.setOnClickListener(new MenuClickListener(this, 0));

        HorizontalScrollView srscroll = (HorizontalScrollView) findViewById(R.id.scroller);

        // Checked once per create, so a network that appears later does not register the receiver.
        Boolean isInternetPresent = isNetworkAvailable();
        // Comparing the Boolean with false unboxes it; isNetworkAvailable returns only literal
        // true or false, so this cannot throw.
        if (isInternetPresent == false) {
            cardview.setVisibility(View.GONE);
        } else {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("AdLoadedNotification"));
        }

        absButton.setOnClickListener(new MenuClickListener(this, 1));
        bodySuitButton.setOnClickListener(new MenuClickListener(this, 2));
        shareButton.setOnClickListener(new MenuClickListener(this, 3));
        linkToMoreApps.setOnClickListener(new MenuClickListener(this, 4));
        rateButton.setOnClickListener(new MenuClickListener(this, 5));
        exitYesButton.setOnClickListener(new MenuClickListener(this, 6));
        exitNoButton.setOnClickListener(new MenuClickListener(this, 7));
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onDestroy() {
        // Pairs the registration that onCreate makes when online; offline this removes nothing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        try {
            // Deletes the cache directory and its contents. Any exception is swallowed, so
            // onDestroy still reaches super.onDestroy.
            deleteDir(getCacheDir());
        } catch (Exception e) {

        }
        // Both calls are requests that the runtime may ignore.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Sends the plain-text store link through a system chooser. setFlags replaces any earlier
     * flags before addFlags adds the write grant.
     */
    public void ShareApp(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        String fullURL = "https://play.google.com/store/apps/details?id=com.norberel.menabsmaker";
        share.putExtra(Intent.EXTRA_TEXT, fullURL);
        share.putExtra(Intent.EXTRA_SUBJECT, "Try this awesome Men Abs Maker");
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Men Abs Maker"));
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so the back key never finishes this activity here; it only shows
        // the overlay that onCreate hid.
        overView.setVisibility(View.VISIBLE);
    }

    /**
     * Matches the clicked view's id against a fixed set of integer ids, each mapped to one package
     * name. Any other id returns without opening anything. A matching id still opens nothing when
     * openStoreListing finds no network.
     */
    public void openApps(View v) {
        String appName = "";
        switch (v.getId()) {
            case 2131231170:
                appName = "com.norberel.bgremover";
                break;
            case 2131231174:
                appName = "com.norberel.villagephotoframes";
                break;
            case 2131231175:
                appName = "com.norberel.photolabeditor";
                break;
            case 2131231176:
                appName = "com.norberel.policephotoeditor";
                break;
            case 2131231177:
                appName = "com.norberel.naturephotoeditor";
                break;
            case 2131231178:
                appName = "com.norberel.hoardingphotoframe";
                break;
            case 2131231179:
                appName = "com.norberel.wildanimalphotoframe";
                break;
            case 2131231180:
                appName = "com.norberel.echomirroreffect";
                break;
            case 2131231181:
                appName = "com.norberel.photoeditor";
                break;
            case 2131231171:
                appName = "com.norberel.rainphotoeditor";
                break;
            case 2131231172:
                appName = "com.norberel.movieeffect";
                break;
            case 2131231173:
                appName = "com.norberel.pipblurphoto";
                break;
            default:
                return;
        }
        openStoreListing(appName);
    }


}
