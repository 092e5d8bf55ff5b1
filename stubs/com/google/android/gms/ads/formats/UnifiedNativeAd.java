/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network and no real ads;
 * loads finish on the main looper so that every ad path of the app runs. */
package com.google.android.gms.ads.formats;

public final class UnifiedNativeAd {
    private final String headline;

    /**
     * The real class is abstract; this one is built directly.
     */
    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
