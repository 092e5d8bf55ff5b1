/*
 * Builds an AdMob loader for the ad unit id in the string resources and requests one unified
 * native ad. When the ad arrives, an inflated view carrying its headline replaces whatever the
 * container held.
 */
package com.application.christmasbubble.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import farikaj.bubblebraker.brickgame.classic.R;

/**
 * Loads a native ad and shows it, inflated from the given layout, in the screen's ad container
 * fl_adplaceholder.
 */
public class NativeAdLoader {

    /**
     * Uses the container in the activity's content view.
     */
    public void load(Activity activity, int layout) {
        load(activity, layout, activity.findViewById(R.id.fl_adplaceholder));
    }

    /**
     * The container is emptied only when the ad arrives, so a failed load leaves it as it was.
     */
    void load(final Activity activity, final int layout, final FrameLayout container) {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Inflated without attaching, so the container's old children can still be
                        // removed before the new view is added.
                        View adView = LayoutInflater.from(activity).inflate(layout, container, false);
                        ((TextView) adView.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
                        container.removeAllViews();
                        container.addView(adView);
                    }
                }).build();
        // Only starts the request; nothing is shown until the listener runs.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
