/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no network and no real ads;
 * loads finish on the main looper so that every ad path of the app runs. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
