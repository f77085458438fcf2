/*
 * Supplies ad unit ids and fills caller-given containers with banner or native ads, falling back
 * when a Facebook load fails. FBNative falls back to a StartApp native ad, and that falls back to
 * a local promo card from sdkDialogMedium; FBNativeSmall goes straight to the small promo card;
 * BannerFB only logs failures. The three containers keep fixed roles: the first holds fallback
 * content, blur is hidden by every Facebook callback, and fbnative holds the Facebook ad. All view
 * changes happen inside SDK callbacks, not in the calling method.
 */
package com.ixmenex.electodrumpads.fb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixmenex.electodrumpads.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class Common {
    public static String FB_AppID = "YOUR_FB_APP_ID";
    /**
     * Each key is built once at class initialization by joining FB_AppID, "_" and a placement
     * suffix; reassigning FB_AppID afterwards does not change these keys.
     */
    public static String FB_Banner = FB_AppID + "_" + "YOUR_BANNER_PLACEMENT_ID";
    public static String FB_Native_KEY = FB_AppID + "_" + "YOUR_NATIVE_PLACEMENT_ID";
    public static String FB_Intertitial_KEY = FB_AppID + "_" + "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String FB_Native_Banner = FB_AppID + "_" + "YOUR_NATIVE_BANNER_PLACEMENT_ID";
    public static String StartAppAds = "YOUR_STARTAPP_APP_ID";

    public static void FBNative(final Context context, final ViewGroup viewGroup, final ViewGroup blur, final ViewGroup fbnative) {
        try {
            // One NativeAd per call; the listener captures this same instance so that render draws
            // the ad that actually loaded.
            final NativeAd nativeAd = new NativeAd(context, FB_Native_KEY);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // viewGroup is passed in as BannerContainer, so StartApp's success callback
                    // makes it visible again even though the lines below hide it.
                    Common.StartAppNative(context, viewGroup, blur, fbnative);
                    viewGroup.setVisibility(View.GONE);
                    blur.setVisibility(View.GONE);
                    fbnative.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // Add the Ad view into the ad container.
                        View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
                        Log.e("Native Ad", "Loaded");
                        // Clearing first keeps repeated calls from stacking several ads in
                        // fbnative.
                        fbnative.removeAllViews();
                        fbnative.addView(adView);
                        viewGroup.setVisibility(View.GONE);
                        blur.setVisibility(View.GONE);
                        fbnative.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void StartAppNative(final Context context, final ViewGroup BannerContainer, final ViewGroup blur, final ViewGroup fbnative) {
        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        final AdEventListener adListener = new AdEventListener() {

            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {
                // The slide animation starts before the ad check, so it also plays when the
                // returned list is empty and nothing is shown.
                final Animation myAnims = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.slidedown);
                BannerContainer.startAnimation(myAnims);
                ArrayList<NativeAdDetails> Ads = startAppNativeAd.getNativeAds();
                NativeAdDetails ad = null;
                // The size check guards an empty list; only the first ad is used, which matches
                // the single ad requested below.
                if (Ads.size() > 0) {
                    ad = Ads.get(0);
                }
                if (ad == null) {
                    return;
                }
                // Inflating with a null parent means the root's layout_* attributes are not
                // applied against BannerContainer.
                View adView = LayoutInflater.from(context).inflate(R.layout.sp_native_ad_layout, null);
                ImageView imgFreeApp = (ImageView) adView.findViewById(R.id.imgFreeApp);
                TextView txtFreeApp = (TextView) adView.findViewById(R.id.txtFreeApp);
                TextView txtDesc = (TextView) adView.findViewById(R.id.txtDesc);
                Button cta = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                RatingBar ratingBar = (RatingBar) adView.findViewById(R.id.ratingBar);
                imgFreeApp.setImageBitmap(ad.getImageBitmap());
                txtFreeApp.setText(ad.getTitle());
                txtDesc.setText(ad.getDescription());
                ratingBar.setRating(ad.getRating());
                BannerContainer.setVisibility(View.VISIBLE);
                blur.setVisibility(View.GONE);
                fbnative.setVisibility(View.GONE);
                BannerContainer.removeAllViews();
                BannerContainer.addView(adView);
                // The whole container is registered, so a tap anywhere in it counts as an
                // interaction with the ad.
                ad.registerViewForInteraction(BannerContainer);

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {
                // The promo card is appended to BannerContainer without clearing its existing
                // children.
                sdkDialogMedium(context, BannerContainer);
                Log.e("START", "onFailedToReceiveAd: " + arg0.getErrorMessage());
            }
        };
        // Requests exactly one ad with automatic bitmap download, so getImageBitmap can be set on
        // the image view straight away in onReceiveAd.
        startAppNativeAd.loadAd(
                new NativeAdPreferences()
                        .setAdsNumber(1)
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(2),
                adListener);
    }

    public static void sdkDialogMedium(
            final Context act, ViewGroup Parentroot) {

        // Inflating with the parent but attachToRoot false keeps the parent's layout params; the
        // view is then added explicitly, so each call adds another card.
        View sdkView = LayoutInflater.from(act).inflate(R.layout.sdk_view_medium, Parentroot, false);
        Parentroot.addView(sdkView);
        ImageView img_data = sdkView.findViewById(R.id.img_data);
        ImageView icon = sdkView.findViewById(R.id.icon);
        TextView primary = sdkView.findViewById(R.id.primary);
        TextView secondary = sdkView.findViewById(R.id.secondary);
        TextView body = sdkView.findViewById(R.id.body);
        Button cta = sdkView.findViewById(R.id.cta);
        // Glide loads the drawables into the views asynchronously.
        Glide.with(act).load(R.drawable.logo).into(icon);
        Glide.with(act).load(R.drawable.banner).into(img_data);
        primary.setText(R.string.app_name1);
        secondary.setText("Guide Apps");
        body.setText(R.string.app_intro);
        cta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final String appPackageName = act.getPackageName();
                try {
                    // Opens the store app through the market scheme; when no activity can handle
                    // that scheme, ActivityNotFoundException switches to the web store page.
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    /**
     * Follows the same flow as FBNative, but uses a native banner ad with the 120 high template
     * and falls back directly to the small promo card, with no StartApp step.
     */
    public static void FBNativeSmall(final Context context, final ViewGroup viewGroup, final ViewGroup blur, final ViewGroup fbnative) {
        try {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, FB_Native_Banner);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    viewGroup.setVisibility(View.GONE);
                    blur.setVisibility(View.GONE);
                    fbnative.setVisibility(View.GONE);
                    // The containers are hidden first, and the card is then added to viewGroup.
                    sdkDialogSmall(context, viewGroup);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    try {
                        // Add the Ad view into the ad container.
                        View adView = NativeBannerAdView.render(context, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                        Log.e("Native Ad", "Loaded");
                        fbnative.removeAllViews();
                        fbnative.addView(adView);
                        viewGroup.setVisibility(View.GONE);
                        blur.setVisibility(View.GONE);
                        fbnative.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sdkDialogSmall(
            final Context act, ViewGroup Parentroot) {

        // Builds the same card as sdkDialogMedium without the large image view, using the small
        // layout.
        View sdkView = LayoutInflater.from(act).inflate(R.layout.sdk_view_small, Parentroot, false);
        Parentroot.addView(sdkView);
        ImageView icon = sdkView.findViewById(R.id.icon);
        TextView primary = sdkView.findViewById(R.id.primary);
        TextView secondary = sdkView.findViewById(R.id.secondary);
        TextView body = sdkView.findViewById(R.id.body);
        Button cta = sdkView.findViewById(R.id.cta);
        Glide.with(act).load(R.drawable.logo).into(icon);
        primary.setText(R.string.app_name1);
        secondary.setText("Guide Apps");
        body.setText(R.string.app_intro);
        cta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final String appPackageName = act.getPackageName();
                try {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    public static void BannerFB(final Context context, final ViewGroup BannerContainer) {

        try {
            // A 50-high Facebook banner; the listener captures this adView and adds it only once
            // it has loaded.
            AdView adView = new AdView(context, FB_Banner, AdSize.BANNER_HEIGHT_50);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On error only the error code is logged, and BannerContainer keeps whatever
                    // it held before.
                    Log.e("BANNNER_ERROR", "onError: " + adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Clearing first replaces any earlier banner rather than stacking a new one
                    // under it.
                    BannerContainer.removeAllViews();
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        }
       catch (Exception e)
       {
           e.printStackTrace();
       }

    }

}
