/*
 * Main menu screen. Its buttons open the level and more screens, toggle sound, rate the app, exit,
 * and open a side drawer; back shows an exit dialog once the drawer is closed. The level and more
 * buttons store their target in pendingIntent and call showAdOrNavigate, which either starts that
 * intent at once or shows an interstitial whose close listener starts it and then loads the next
 * ad. Sound state lives in FrozenBubble, and onResume and toggleSound keep the icon in step with
 * it.
 */
package com.application.christmasbubble;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.application.christmasbubble.activity_level.LevelActivity;
import com.application.christmasbubble.activity_more.MoreActivity;
import com.application.christmasbubble.manager.ExitDialogAds;
import com.application.christmasbubble.manager.NativeAdLoader;
import com.example.util.FrozenBubble;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import farikaj.bubblebraker.brickgame.classic.R;

public class MainActivity extends AppCompatActivity {
    Dialog exitDialog;
    boolean navigationPending;
    InterstitialAd interstitialAd;
    Intent pendingIntent;
    ImageView playButton;
    ImageView soundButton;

    /**
     * If no app can handle the view intent, or starting it fails any other way, the user sees a
     * toast instead of a crash.
     */
    public void openLink(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception unused) {
            Toast.makeText(this, "Link not found", Toast.LENGTH_LONG).show();
        }
    }

    void updateSoundIcon() {
        if (FrozenBubble.isSoundOn()) {
            this.soundButton.setImageResource(R.drawable.sound_on);
        } else {
            this.soundButton.setImageResource(R.drawable.sound_off);
        }
    }

    /**
     * The listener belongs to this activity's interstitial: closing the ad completes the
     * navigation held in pendingIntent and starts loading the next ad.
     */
    void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id_0));
        loadInterstitialRequest();
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                MainActivity.this.startActivity(MainActivity.this.pendingIntent);
                MainActivity.this.loadInterstitialRequest();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back only closes it; otherwise the exit dialog built in onCreate
        // is shown.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            this.exitDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The no-title feature must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen flags are set before super.onCreate and before the layout is applied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.jzdel_media);
        loadInterstitialAd();
        new NativeAdLoader().load(this, R.layout.losmart_native_layout);
        this.playButton = findViewById(R.id.btnplay);
        this.soundButton = findViewById(R.id.btnsound);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pendingIntent must be set before showAdOrNavigate, because either of its
                // branches, or the ad's close listener, starts whatever it holds.
                MainActivity.this.pendingIntent = new Intent(MainActivity.this.getApplicationContext(), LevelActivity.class);
                MainActivity.this.showAdOrNavigate();
            }
        });
        this.soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.toggleSound();
            }
        });
        findViewById(R.id.btnmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.pendingIntent = new Intent(MainActivity.this, MoreActivity.class);
                MainActivity.this.showAdOrNavigate();
            }
        });
        findViewById(R.id.btnrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.rateApp();
            }
        });
        findViewById(R.id.btnexit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.finish();
            }
        });
        // Opens the start-side drawer when it is closed and closes it when it is open.
        findViewById(R.id.drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawerLayout = MainActivity.this.findViewById(R.id.drawer_layout);
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                } else {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });
        findViewById(R.id.nav_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        // Exit dialog: one button finishes the activity, one opens the app's store page and the
        // last dismisses the dialog; ExitDialogAds loads ads into it.
        this.exitDialog = new Dialog(this);
        this.exitDialog.setContentView(R.layout.jzexitlayout);
        this.exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        new ExitDialogAds().load(this, this.exitDialog);
        ((TextView) this.exitDialog.findViewById(R.id.textintruction)).setText("Are you sure to exit?");
        this.exitDialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.finish();
            }
        });
        this.exitDialog.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.openLink("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
            }
        });
        this.exitDialog.findViewById(R.id.cencil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.exitDialog.dismiss();
            }
        });
        // On API 21 and up the dialog is created now, ahead of its first show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.exitDialog.create();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSoundIcon();
    }

    /**
     * The market scheme is tried first; when no app handles it, the same listing opens over the
     * web.
     */
    public void rateApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Each call builds a fresh request that lists fixed test device ids and loads it into the
     * current interstitial.
     */
    void loadInterstitialRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("CACE9C49AE4CB5B97D66DC64254CB66F");
        builder.addTestDevice("B98C8FCC6607FA9DCAA0FEE86D0B7037");
        builder.addTestDevice("D840A4362540DB1E549E4B1D69740446");
        this.interstitialAd.loadAd(builder.build());
    }

    /**
     * Flips the FrozenBubble sound setting and sets the matching icon; the return keeps the off
     * branch from falling through into the on branch.
     */
    public void toggleSound() {
        if (FrozenBubble.isSoundOn()) {
            FrozenBubble.setSoundOn(false);
            this.soundButton.setImageResource(R.drawable.sound_off);
            return;
        }
        FrozenBubble.setSoundOn(true);
        this.soundButton.setImageResource(R.drawable.sound_on);
    }

    /**
     * An ad is shown only when one is loaded and navigationPending is true; otherwise the screen
     * opens directly and navigationPending is set. With an ad loaded, the first tap navigates and
     * sets the flag, the second shows the ad and clears the flag, and closing the ad opens the
     * screen. Ads therefore appear on at most every other tap.
     */
    void showAdOrNavigate() {
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded() || !this.navigationPending) {
            this.navigationPending = true;
            startActivity(this.pendingIntent);
            return;
        }
        this.navigationPending = false;
        this.interstitialAd.show();
    }
}
