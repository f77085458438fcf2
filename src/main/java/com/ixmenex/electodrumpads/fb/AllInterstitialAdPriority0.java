/*
 * Runs a Facebook interstitial with two fallbacks, a native-ad dialog and a StartApp interstitial,
 * through static state shared across every call. LoadInterstitialAd issues a request only when
 * FBCreateLoadedFlag is false and raises both flags; a successful load clears FBCreateRequestFlag.
 * ShowInterstitialAd consumes the request: a loaded ad appears after a 3 second progress dialog,
 * otherwise the native dialog, otherwise a StartApp ad with the callback run at once. When a shown
 * ad closes and FinishTag is not "Fail", a new request goes out before the stored listener runs,
 * which is how ChangeActivityWithAds moves to the next screen after the ad.
 */
package com.ixmenex.electodrumpads.fb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.ixmenex.electodrumpads.R;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class AllInterstitialAdPriority0 {

    /**
     * ******************** Combine Ads *********************
     */

    private static InterstitialAd ANInterstitialAd;
    private static StartAppAd AMstartAppAd;
    /**
     * Raised when a request is issued and cleared when a show path consumes it; it does not mean
     * the ad has finished loading, which ShowInterstitialAd checks separately with isAdLoaded.
     */
    public static boolean FBCreateLoadedFlag = false;
    /**
     * Raised with each request and cleared on load or by the native dialog listeners; while it is
     * raised, ChangeActivityWithAds navigates without an ad and ShowAdsOnCreate does nothing.
     */
    public static boolean FBCreateRequestFlag = false;
    /**
     * Callback of the latest ShowInterstitialAd; it runs when the shown ad closes, or immediately
     * when nothing can be shown.
     */
    private static onInterstitialAdsClose adsListener;
    private static Context mContext;
    /**
     * Tag of the latest request or show; the close handlers treat "Fail" as "no reload and no
     * callback".
     */
    private static String FinishTag = "";

    /**
     * ******************** Load Interstitial Ads *********************
     */

    public static void LoadInterstitialAd(final Context ctx, String finishTag) {
        // Overwritten on every call, so asynchronous callbacks later use whichever context was
        // stored last.
        mContext = ctx;
        FacebookSdk.setApplicationId(Common.FB_AppID);
        FacebookSdk.sdkInitialize(ctx);
        // ctx must be an Activity; any other Context makes this cast throw ClassCastException.
        AppEventsLogger.activateApp(((Activity) ctx).getApplication());
        AdSettings.addTestDevice(AllAdsKeyPlace.TestDeviceFB);

                                // Repeated calls while a request is still unconsumed do nothing,
                                // so ANInterstitialAd is not replaced while a show may still use
                                // it.
                                if (FBCreateLoadedFlag==false)
                                {
                                   Log.e("Ads", "FB Req");
                                    FinishTag = finishTag;
                                    FBCreateLoadedFlag = true;
                                    FBCreateRequestFlag = true;
                                    loadFBInterstitialAd();
                                }
            }

    private static void loadFBInterstitialAd() {
        ANInterstitialAd = new InterstitialAd(mContext, Common.FB_Intertitial_KEY);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A "Fail" tag stops here. Any other tag reloads first, which works because the
                // show path already cleared FBCreateLoadedFlag, and then runs the caller's
                // callback, for example starting the next activity.
                if (FinishTag.equals("Fail")) {
                } else {
                    LoadInterstitialAd(mContext, FinishTag);
                    adsListener.onAdsClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook load error leaves FBCreateRequestFlag raised; the listeners of the
                // native dialog built here are what clear it on this path.
                LoadNativeInterstitialAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing lets ChangeActivityWithAds route through ShowInterstitialAd again
                // instead of navigating straight away.
                FBCreateRequestFlag = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        ANInterstitialAd.loadAd(ANInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }


    /**
     * ********************** Show Interstitial Ads ************************
     */

    public static void ShowInterstitialAd(final Context ctx, final String finishTag, final onInterstitialAdsClose listener) {
        mContext = ctx;
        {
            // A false flag means there is no request to consume; the else branch issues one and
            // calls back at once, so the caller never waits for an ad.
            if (FBCreateLoadedFlag) {
                try {
                    adsListener = listener;
                    // Loaded case: the progress dialog shows now, and 3000 ms later it is
                    // dismissed and the ad is shown. FinishTag is set just before show, so the
                    // dismiss handler sees this call's tag.
                    if (ANInterstitialAd.isAdLoaded()) {
                        try {
                            init(mContext);
                            // new Handler() binds to the calling thread's Looper, so this must be
                            // called from a thread that has one, such as the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        pd.dismiss();
                                        FinishTag = finishTag;
                                        ANInterstitialAd.show();
                                        // Cleared only after show() returns; if show throws, the
                                        // flag stays raised and the next call tries this ad again.
                                        FBCreateLoadedFlag = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // Requested but not yet loaded: with a native ad ready, its dialog is
                        // shown and the callback runs from that dialog's close handlers.
                        if (AllAdsKeyPlace.NativeAddLoaded == 1)
                        {
                            FinishTag = finishTag;
                            FBCreateLoadedFlag = false;
                            ShowNativeInterstitialAd();
                        }
                        else
                        {
                            // With no ad to show, a StartApp ad loads and shows on its own.
                            // Meanwhile the Facebook request is reissued and the listener runs
                            // now, so navigation does not wait for the StartApp ad.
                            AMStartAppLoadAds(mContext);
                            FBCreateLoadedFlag = false;
                            FinishTag = finishTag;
                            LoadInterstitialAd(mContext, finishTag);
                            adsListener = listener;
                            adsListener.onAdsClose();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                FBCreateLoadedFlag = false;
                FinishTag = finishTag;
                LoadInterstitialAd(mContext, finishTag);
                adsListener = listener;
                adsListener.onAdsClose();
            }
        }
    }

    /**
     * A single dialog shared by all calls; init replaces it each time before the delayed dismiss.
     */
    static ProgressDialog pd;

    /**
     * Not cancelable by touch or back, so the user cannot close it during the 3 second wait before
     * the ad.
     */
    private static void init(Context ctx) {
        pd = new ProgressDialog(ctx);
        pd.setMessage("Loading Ads....");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * A finishTag of "true", "True" or "TRUE" finishes SourceActivity after DestinationClass
     * starts. The same value is also stored as the dismiss tag.
     */
    public static void ChangeActivityWithAds(final Activity SourceActivity, final Class DestinationClass, final String finishTag) {

        // finishTag must be non-null, because equals is called on it. While a request is
        // outstanding, the method navigates at once without an ad.
        if (FBCreateRequestFlag) {
            Intent intent = new Intent(SourceActivity, DestinationClass);
            SourceActivity.startActivity(intent);
            if ((finishTag.equals("true")) || (finishTag.equals("True")) || (finishTag.equals("TRUE"))) {
                SourceActivity.finish();
            }
        } else {
            // Otherwise navigation moves into the callback, which runs after the ad closes or
            // immediately. For example, "True" finishes the source, while "yes" leaves it open.
            ShowInterstitialAd(SourceActivity, finishTag, new onInterstitialAdsClose() {
                @Override
                public void onAdsClose() {
                    Intent intent = new Intent(SourceActivity, DestinationClass);
                    SourceActivity.startActivity(intent);
                    if ((finishTag.equals("true")) || (finishTag.equals("True")) || (finishTag.equals("TRUE"))) {
                        SourceActivity.finish();
                    }
                }
            });
        }

    }

    /**
     * Performs the same navigation with no ad state touched; finishTag must be non-null.
     */
    public static void ChangeActivityWithoutAds(Activity SourceActivity, Class DestinationClass, String finishTag) {
        Intent intent = new Intent(SourceActivity, DestinationClass);
        SourceActivity.startActivity(intent);
        if ((finishTag.equals("true")) || (finishTag.equals("True")) || (finishTag.equals("TRUE"))) {
            SourceActivity.finish();
        }
    }

    /**
     * Does nothing while a request is outstanding. Otherwise it passes "false", so a closed ad
     * still triggers a reload, and it uses an empty callback.
     */
    public static void ShowAdsOnCreate(final Context ctx) {
        if (FBCreateRequestFlag) {
        } else {
            ShowInterstitialAd(ctx,"false", new onInterstitialAdsClose() {

                @Override
                public void onAdsClose() {

                }
            });
        }
    }


    /**
     * Builds the native dialog only to attach listeners; both the load and the error outcome clear
     * FBCreateRequestFlag.
     */
    private static void LoadNativeInterstitialAd() {
        try {
            final NativeAdsInterstitialAds nativeAdsDialog = new NativeAdsInterstitialAds(mContext, R.style.interstitial_full_screen_theme);
            nativeAdsDialog.setCanceledOnTouchOutside(false);
            nativeAdsDialog.setAnimationEnable(true);
            nativeAdsDialog.setOnAdsListener(new NativeAdsInterstitialAds.OnAdsListener() {
                @Override
                public void onAddLoadedListener() {
                    FBCreateRequestFlag = false;
                }

                @Override
                public void onAddErrorListener() {
                    FBCreateRequestFlag = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The close button and the back key follow the same steps: dismiss, reset NativeAddLoaded,
     * destroy a loaded native ad, then reload and call back unless the tag is "Fail".
     */
    private static void ShowNativeInterstitialAd() {
        try {
            final NativeAdsInterstitialAds nativeAdsDialog = new NativeAdsInterstitialAds(mContext, R.style.interstitial_full_screen_theme);
            nativeAdsDialog.setCanceledOnTouchOutside(false);
            nativeAdsDialog.setAnimationEnable(true);
            nativeAdsDialog.setOnAdsListener(new NativeAdsInterstitialAds.OnAdsListener() {
                @Override
                public void onAddLoadedListener() {
                    FBCreateRequestFlag = false;
                }

                @Override
                public void onAddErrorListener() {
                    FBCreateRequestFlag = false;
                }
            });
            nativeAdsDialog.setOnCloseListener(new NativeAdsInterstitialAds.OnCloseListener() {
                @Override
                public void onAdsCloseClick() {
                    nativeAdsDialog.dismiss();
                    AllAdsKeyPlace.NativeAddLoaded = 0;

                    if (NativeAdsInterstitialAds.nativeAd.isAdLoaded()) {
                        NativeAdsInterstitialAds.nativeAd.destroy();
                    }

                    if (FinishTag.equals("Fail")) {
                    } else {
                        LoadInterstitialAd(mContext, FinishTag);
                        adsListener.onAdsClose();
                    }
                }
            });
            nativeAdsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP makes one back press run the close logic once, not
                    // once for the down event and again for the up event.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        nativeAdsDialog.dismiss();
                        AllAdsKeyPlace.NativeAddLoaded = 0;

                        if (NativeAdsInterstitialAds.nativeAd.isAdLoaded()) {
                            NativeAdsInterstitialAds.nativeAd.destroy();
                        }

                        if (FinishTag.equals("Fail")) {
                        } else {
                            LoadInterstitialAd(mContext, FinishTag);
                            adsListener.onAdsClose();
                        }
                    }
                    // Returning false leaves the dialog's default key handling in place.
                    return false;
                }
            });
            nativeAdsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************************* ### START APP ### *********************************/

    private static void AMStartAppLoadAds(Context ctx) {
        // A new StartAppAd is created on each call and shown as soon as it is received; a failed
        // load is silently ignored.
        AMstartAppAd = new StartAppAd(ctx);
        AMstartAppAd.loadAd(new AdEventListener() {

            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                AMStartAppShowAds(ctx);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
            }
        });
    }

    private static void AMStartAppShowAds(Context ctx) {
        // Display events are ignored; closing this ad does not call adsListener, which was already
        // called when the load began.
        AMstartAppAd.showAd(new AdDisplayListener() {

            @Override
            public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
            }

            @Override
            public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {

            }

            @Override
            public void adClicked(com.startapp.sdk.adsbase.Ad ad) {

            }

            @Override
            public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
            }
        });
    }


}
