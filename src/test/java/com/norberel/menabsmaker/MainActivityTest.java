/*
 * Covers the splash screen and the main menu under Robolectric. Each test gets a newly set-up
 * MainActivity from a field initializer. The click helper taps a view and returns the next
 * activity the application was asked to start, or null. The tests check the splash's 4 s hand-off
 * and how pause, stop and resume affect it, unregistering the ad receiver, foreground tracking,
 * the intents and stored mode of the menu buttons, fallbacks when no app or network is there, the
 * exit overlay, and the hidden native ad card.
 */
package com.norberel.menabsmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit creates a new test instance for every test method, so every test starts with its own
     * newly set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Reads starts from the application's shadow, so starts made through any context are seen;
        // null means nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainMenuAfter4000ms() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 3900 ms nothing has opened yet; the 200 ms that follow cross the 4000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingSplashFirstOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Stopping the splash before its delay ends must cancel the hand-off, so even 5 s later
        // nothing has opened.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void splashPausedAndResumedStillOpensMainMenu() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // A pause and resume without a stop keep the pending hand-off, so it still fires by 4100
        // ms.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void destroyedMenuUnregistersItsAdReceiver() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The private receivers map of LocalBroadcastManager is read by reflection. getInstance
        // hands back one manager for the whole application, so any activity's context reaches the
        // same map.
        Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        field.setAccessible(true);
        Map<?, ?> receivers = (Map<?, ?>) field.get(LocalBroadcastManager.getInstance(activity));
        assertTrue(receivers.containsKey(controller.get().broadcastReceiver));
        controller.pause().stop().destroy();
        // The same map is checked after destroy, and it no longer has the activity's receiver.
        assertFalse(receivers.containsKey(controller.get().broadcastReceiver));
    }

    @Test
    public void appTracksWhetherItIsInTheForeground() {
        // The application itself has to be a ForegroundTracker for this cast to succeed.
        app.observer.ForegroundTracker app = (app.observer.ForegroundTracker) RuntimeEnvironment.getApplication();
        // The process lifecycle starts from its provider, as on a device, before any screen.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class,
                "com.norberel.menabsmaker.lifecycle-process");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(app.inForeground);
        controller.pause().stop();
        // ProcessLifecycleOwner reports the stop only after a short delay, so the looper is idled
        // for a second before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(false, app.inForeground);
    }

    @Test
    public void privacyButtonOpensHttpsPage() {
        // The privacy button has to open a VIEW intent with an https page.
        Intent intent = click(R.id.intro_editor4);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());
    }

    @Test
    public void menuButtonsStoreModeAndOpenChooseOption() {
        Intent abs = click(R.id.moreApps1);
        // Each menu button stores its mode string under "TempValue" in the default preferences
        // before it opens ChooseOption.
        assertEquals("MenAbs", PreferenceManager.getDefaultSharedPreferences(activity).getString("TempValue", null));
        assertEquals(ChooseOption.class.getName(), abs.getComponent().getClassName());
        Intent suit = click(R.id.moreApps2);
        assertEquals("MenBodySuit", PreferenceManager.getDefaultSharedPreferences(activity).getString("TempValue", null));
        assertEquals(ChooseOption.class.getName(), suit.getComponent().getClassName());
    }

    @Test
    public void shareButtonSharesAppLinkThroughChooser() {
        // Share wraps an ACTION_SEND intent in a chooser, and the shared text ends with the app's
        // own listing id.
        Intent chooser = click(R.id.rateApp1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.norberel.menabsmaker"));
    }

    @Test
    public void moreAppsLinkOpensCollection() {
        assertTrue(click(R.id.linkMoreApp).getDataString().contains("/store/apps/collection/"));
        // With no app for the link, the tap opens nothing and the menu stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(R.id.linkMoreApp));
    }

    @Test
    public void storeButtonOpensMarketElseWebPage() {
        assertEquals("market", click(R.id.shareApps).getData().getScheme());

        // No store app: the market intent fails and the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Activity checking is on, and only this fake browser resolves the https listing. The
        // market intent therefore fails and the web fallback is the start that gets recorded.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "org.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.bodyeditor")), browser);
        assertEquals("https", click(R.id.shareApps).getData().getScheme());
    }

    @Test
    public void backShowsExitOverlayWhoseButtonsHideItOrFinish() {
        View overlay = activity.findViewById(R.id.overlayView);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        // Back does not finish the menu; it only shows the exit overlay.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(!activity.isFinishing());
        click(R.id.shareApps4);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        activity.onBackPressed();
        // The other button on the overlay finishes the activity.
        click(R.id.intro_ig4);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeIconOpensItsListingWhenOnline() {
        // Views fetched by raw ids: the first has to open its https listing, and the second's link
        // has to carry its package in the "id" query parameter.
        Intent intent = click(0x7f0801c2);
        assertEquals("https://play.google.com/store/apps/details?id=com.norberel.bgremover", intent.getDataString());
        assertEquals("com.norberel.photoeditor", click(0x7f0801cd).getData().getQueryParameter("id"));
    }

    @Test
    public void offlineStoreIconOpensNothing() {
        // With the default network marked inactive, the same store icon must start nothing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertNull(click(0x7f0801c2));
    }

    @Test
    public void nativeAdCardStaysHiddenWhenAdFails() {
        assertEquals(View.INVISIBLE, activity.cardview.getVisibility());
        // The card is forced visible first, so the check below proves that the failure path hides
        // it again.
        activity.cardview.setVisibility(View.VISIBLE);
        activity.adLoader.loadAd(new AdRequest.Builder().build());
        // The ad load is expected to fail here. After the looper drains, the card is hidden and no
        // native ad is kept.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.cardview.getVisibility());
        assertNull(activity.nativeAd);
    }
}
