/*
 * Lazily creates one shared AdManager, initialises the Mobile Ads SDK with the app id, and keeps
 * the context from that first call. Interstitial and banner ads are then requested through it,
 * with a request that registers three test devices. loadInterstitial reads the static context, so
 * instances should come from getInstance before any load call.
 */
package com.application.christmasbubble.manager;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import farikaj.bubblebraker.brickgame.classic.R;

public class AdManager {
    private static AdManager adManager;
    private static Context context;
    public static InterstitialAd interstitialAd;
    /**
     * Only the first call initialises the SDK and stores its context. Later calls return the same
     * instance and ignore their argument.
     */
    public static AdManager getInstance(Context context1) {
        if (adManager == null) {
            MobileAds.initialize(context1, context1.getResources().getString(R.string.admob_app_id));
            adManager = new AdManager();
            context = context1;
        }
        return adManager;
    }

    /**
     * An index of 1 selects interstitial id 1, and any other value, such as 0 or 2, selects id 0.
     * Each call replaces the shared interstitialAd and returns it, so the caller can show it once
     * it has loaded.
     */
    public InterstitialAd loadInterstitial(int index) {
        interstitialAd = new InterstitialAd(context);
        if (index==1) {
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id_1));
        }else
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id_0));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("CAECD2ED8D3A2AE9628EF6A5A6DA3EB2").addTestDevice("B91D4F5CAA384AF7F9F5090D3AB653ED").addTestDevice("D8E61F0F129608474ECD94EE95E62999").build();
        interstitialAd.loadAd(adRequest);

        return interstitialAd;
    }

    /**
     * Keeps the banner hidden when loading fails and makes it visible once an ad arrives.
     */
    public void loadBanner(final AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("CAECD2ED8D3A2AE9628EF6A5A6DA3EB2").addTestDevice("B91D4F5CAA384AF7F9F5090D3AB653ED").addTestDevice("D8E61F0F129608474ECD94EE95E62999").build();
        adView.loadAd(adRequest);

        // Hide the banner until an ad has actually loaded
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
}
