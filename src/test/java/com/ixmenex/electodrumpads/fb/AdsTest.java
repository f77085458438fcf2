/*
 * Tests the app's ad flow under Robolectric: startup loads, navigation with and without an
 * interstitial, the native interstitial dialog, the banner, and the native cards with their
 * StartApp and promo fallbacks. The Facebook and StartApp classes here answer each load through a
 * task posted to the main looper, so a test sets fill first, calls into the app, and then runs the
 * looper before asserting. `reset` clears the static ad flags and both fill switches, so no test
 * sees an earlier test's state.
 */
package com.ixmenex.electodrumpads.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.ixmenex.electodrumpads.R;
import com.ixmenex.electodrumpads.activity.MainActivity;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;
    /**
     * Three plain containers, passed to the `Common` banner and native methods as their three view
     * arguments; the card lands in the first, and the third is expected to be hidden when the
     * promo card is used.
     */
    private final ViewGroup[] containers = new ViewGroup[3];

    /** The ad state is static, as in a new process: no request made, no ad loaded, no fill. */
    @Before
    @After
    public void reset() {
        // This runs after each test as well as before it, because these fields are static and
        // outlive a single test in the same JVM; a null StartApp fill means StartApp loads get no
        // fill.
        AllInterstitialAdPriority0.FBCreateLoadedFlag = false;
        AllInterstitialAdPriority0.FBCreateRequestFlag = false;
        AllAdsKeyPlace.NativeAddLoaded = 0;
        NativeAdsInterstitialAds.nativeAd = null;
        AdSettings.setTestFill(false);
        StartAppNativeAd.setTestFill(null);
    }

    /**
     * Runs every task queued on the main looper, including the posted answers to ad loads; without
     * it, no load listener ever fires.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        // `setup()` drives the activity through create, start, resume and visible, and `idle()`
        // then delivers the startup loads' answers while fill is still off.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The containers need the activity as their context, so they can only be built after it.
        for (int i = 0; i < containers.length; i++)
            containers[i] = new FrameLayout(activity);
    }

    /** Starts MainActivity with the interstitial unfilled and the native ad that follows it filled. */
    private void startWithNativeAdLoaded() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Delivers only the first queued answer while fill is still off, so the interstitial gets
        // no fill; fill is switched on before the remaining tasks run, so the native ad requested
        // after it does fill.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AdSettings.setTestFill(true);
        activity = controller.start().resume().visible().get();
        idle();
        assertEquals(1, AllAdsKeyPlace.NativeAddLoaded);
        assertFalse(AllInterstitialAdPriority0.FBCreateRequestFlag);
    }

    private void assertNavigated(boolean finished) {
        // `getNextStartedActivity` removes the intent it returns, so each call checks a new start
        // rather than an earlier one.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(finished, activity.isFinishing());
    }

    @Test
    public void startWithNoFillTriesTheNativeInterstitialAndRunsOn() {
        start();
        // With no fill, startup is expected to mark the interstitial attempt done with no request
        // pending, leave the native interstitial unloaded and put no view in the banner slot.
        assertTrue(AllInterstitialAdPriority0.FBCreateLoadedFlag);
        assertFalse(AllInterstitialAdPriority0.FBCreateRequestFlag);
        assertFalse(NativeAdsInterstitialAds.nativeAd.isAdLoaded());
        assertEquals(0, AllAdsKeyPlace.NativeAddLoaded);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerAds)).getChildCount());
    }

    @Test
    public void navigationWithNoAdReadyRunsTheCloseActionAtOnce() {
        start();
        AllInterstitialAdPriority0.ChangeActivityWithAds(activity, MainActivity.class, "false");
        assertNavigated(false);
        // Navigating with no ad ready is expected to start a new interstitial request.
        assertTrue(AllInterstitialAdPriority0.FBCreateRequestFlag);

        // "TRUE" in capitals still finishes the activity, while "false" above did not, so the
        // finish argument is expected to be read without regard to case.
        AllInterstitialAdPriority0.ChangeActivityWithAds(activity, MainActivity.class, "TRUE");
        assertNavigated(true);
    }

    @Test
    public void navigationWithoutAdsFinishesOnlyOnTrue() {
        start();
        // "no" is treated like "false": the next activity starts, but this one keeps running.
        AllInterstitialAdPriority0.ChangeActivityWithoutAds(activity, MainActivity.class, "no");
        assertNavigated(false);
        AllInterstitialAdPriority0.ChangeActivityWithoutAds(activity, MainActivity.class, "True");
        assertNavigated(true);
    }

    @Test
    public void loadedInterstitialShowsAfterTheProgressDialogThenNavigates() {
        AdSettings.setTestFill(true);
        start();
        AllInterstitialAdPriority0.ChangeActivityWithAds(activity, MainActivity.class, "true");
        // With fill on, navigation is expected to wait behind a progress dialog and not start the
        // activity yet.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Moves the looper clock 3000 ms ahead and runs the delayed tasks, including the
        // interstitial's displayed and dismissed callbacks; by then the dialog must be gone and
        // navigation done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(progress.isShowing());
        assertNavigated(true);
    }

    @Test
    public void nativeInterstitialCloseButtonRunsTheCloseSteps() {
        startWithNativeAdLoaded();
        AllInterstitialAdPriority0.ChangeActivityWithAds(activity, MainActivity.class, "true");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NativeAdsInterstitialAds);
        assertTrue(dialog.isShowing());

        // The dialog's content root is its first child, and the close button is that root's first
        // child.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Close", ((TextView) content.getChildAt(0)).getText().toString());
        content.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        // Closing is expected to reset the loaded count to 0 and destroy the native ad, which is
        // why `isAdLoaded` then reads false.
        assertEquals(0, AllAdsKeyPlace.NativeAddLoaded);
        assertFalse(NativeAdsInterstitialAds.nativeAd.isAdLoaded());
        assertNavigated(true);
    }

    @Test
    public void nativeInterstitialRunsTheCloseStepsOnceOnBackRelease() {
        startWithNativeAdLoaded();
        AllInterstitialAdPriority0.ShowAdsOnCreate(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NativeAdsInterstitialAds);

        // A back press counts only on release: after `ACTION_DOWN` alone the count stays at 1, and
        // `ACTION_UP` then runs the close steps once.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, AllAdsKeyPlace.NativeAddLoaded);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals(0, AllAdsKeyPlace.NativeAddLoaded);
        // Closing the dialog is expected to start a new interstitial request.
        assertTrue(AllInterstitialAdPriority0.FBCreateRequestFlag);
    }

    @Test
    public void bannerFillsItsContainerOnlyWithAnAd() {
        start();
        View earlier = new View(activity);
        // This view must still be the first child after a no-fill load, showing that a failed
        // banner load leaves the container as it was.
        containers[0].addView(earlier);
        Common.BannerFB(activity, containers[0]);
        idle();
        assertSame(earlier, containers[0].getChildAt(0));

        AdSettings.setTestFill(true);
        // With fill on, the container must end up holding only the `AdView`, so the earlier view
        // is removed.
        Common.BannerFB(activity, containers[0]);
        idle();
        assertEquals(1, containers[0].getChildCount());
        assertTrue(containers[0].getChildAt(0) instanceof AdView);
    }

    @Test
    public void nativeAdFallsBackToTheMediumPromoCard() {
        start();
        // Neither Facebook nor StartApp fills here, so the app's own promo card is expected in the
        // first container, with the third container set to GONE.
        Common.FBNative(activity, containers[0], containers[1], containers[2]);
        idle();
        View card = containers[0].getChildAt(0);
        assertNotNull(card.findViewById(R.id.img_data));
        assertEquals(activity.getString(R.string.app_name1), ((TextView) card.findViewById(R.id.primary)).getText().toString());
        assertEquals("Guide Apps", ((TextView) card.findViewById(R.id.secondary)).getText().toString());
        assertEquals(activity.getString(R.string.app_intro), ((TextView) card.findViewById(R.id.body)).getText().toString());
        assertEquals(View.GONE, containers[2].getVisibility());

        // The card's call-to-action is expected to open the market page for this app's package.
        card.findViewById(R.id.cta).performClick();
        assertEquals("market://details?id=com.ixmenex.electodrumpads", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void nativeAdShowsAStartAppAdWhenFacebookHasNone() {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // StartApp fills while Facebook does not, so the card must show this ad's title,
        // description, rating and bitmap.
        StartAppNativeAd.setTestFill(new NativeAdDetails("Test Title", "Test description", 4.5f, image));
        start();
        Common.FBNative(activity, containers[0], containers[1], containers[2]);
        idle();
        View card = containers[0].getChildAt(0);
        assertEquals(View.VISIBLE, containers[0].getVisibility());
        assertEquals("Test Title", ((TextView) card.findViewById(R.id.txtFreeApp)).getText().toString());
        assertEquals("Test description", ((TextView) card.findViewById(R.id.txtDesc)).getText().toString());
        assertEquals(4.5f, ((RatingBar) card.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertSame(image, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imgFreeApp)).getDrawable()).getBitmap());
    }

    @Test
    public void smallNativeAdFallsBackToTheSmallPromoCard() {
        start();
        Common.FBNativeSmall(activity, containers[0], containers[1], containers[2]);
        idle();
        View card = containers[0].getChildAt(0);
        // The small promo card is told apart from the medium one by having an icon and no
        // `img_data` image.
        assertNull(card.findViewById(R.id.img_data));
        assertNotNull(card.findViewById(R.id.icon));
        assertEquals(activity.getString(R.string.app_name1), ((TextView) card.findViewById(R.id.primary)).getText().toString());
    }
}
