/*
 * Entry screen. Only on its first creation after the process starts does it show the splash
 * layout, begin an interstitial load and a native ad, and after 5000 ms either show the
 * interstitial or open MainActivity; closing the ad opens MainActivity as well. Any later creation
 * goes straight to MainActivity. A start button, gated by an agreement checkbox, can take the same
 * step sooner.
 */
package com.application.christmasbubble;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.christmasbubble.manager.AdManager;
import com.application.christmasbubble.manager.PrefsManager;
import com.application.christmasbubble.manager.SplashAdLoader;
import com.google.android.gms.ads.AdListener;

import farikaj.bubblebraker.brickgame.classic.R;

public class SplashActivity extends AppCompatActivity {
    boolean agreementAccepted;
    PrefsManager consentForm;
    Intent viewIntent;
    private final Handler navigationHandler = new Handler();

    /**
     * Posted through navigationHandler so that onDestroy can cancel it.
     */
    private void startDelayedNavigation() {
        this.navigationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.showAdOrOpenMain();
            }
        }, 5000);
    }

    public void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * Opens MainActivity directly when the shared interstitial is missing or not yet loaded;
     * otherwise the listener set in onCreate opens it once the ad closes.
     */
    void showAdOrOpenMain() {
        if (AdManager.interstitialAd == null || !AdManager.interstitialAd.isLoaded()) {
            openMainActivity();
        } else {
            AdManager.interstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        // A screen that has gone, after start or back, must not open the main screen later.
        this.navigationHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onCheckboxClicked(View view) {
        this.agreementAccepted = ((CheckBox) view).isChecked();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // consumeJustCreated clears the flag, so recreating this activity in the same process
        // skips the splash.
        if (JZApplication.consumeJustCreated()) {
            setContentView(R.layout.splash_activity);
            this.consentForm = new PrefsManager(this);
            AdManager.getInstance(this).loadInterstitial(0);
            // The listener is attached only if loadInterstitial left an ad object.
            if (AdManager.interstitialAd != null) {
                AdManager.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        SplashActivity.this.openMainActivity();
                    }
                });
            }
            new SplashAdLoader().load(this, R.layout.unified_sec_big1);
            findViewById(R.id.linearLayout).setVisibility(View.GONE);
            startDelayedNavigation();
            return;
        }
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    /**
     * With the checkbox unchecked only a toast is shown; with it checked, the first-launch
     * preference is cleared before moving on.
     */
    public void startButtonClick(View view) {
        if (this.agreementAccepted) {
            this.consentForm.setFirstTimeLaunch(false);
            showAdOrOpenMain();
            return;
        }
        Toast.makeText(this, "First Accept Agreement", Toast.LENGTH_SHORT).show();
    }

    public void textClick(View view) {
        this.viewIntent = new Intent(Intent.ACTION_VIEW);
        this.viewIntent.setData(Uri.parse(getResources().getString(R.string.privacy_url)));
        startActivity(this.viewIntent);
    }
}
