/*
 * Robolectric tests of SplashActivity that cover the timed hand-off to MainActivity through the
 * interstitial, leaving with back before the delay, and the three controls of the agreement panel.
 * adHeadline, which MainActivityTest also uses, reads the headline of the native ad view put into
 * a placeholder.
 */
package com.application.christmasbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.application.christmasbubble.manager.AdManager;

import farikaj.bubblebraker.brickgame.classic.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static String adHeadline(View container) {
        // This fails with a NullPointerException when the placeholder is empty, since
        // getChildAt(0) then returns null, and with a ClassCastException when the container is not
        // a FrameLayout.
        View ad = ((FrameLayout) container).getChildAt(0);
        return ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    public void splashShowsAdThenInterstitialClosesIntoMainAndSecondStartSkipsIt() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(adHeadline(splash.findViewById(R.id.fl_adplaceholder)).startsWith("Test ad"));
        assertEquals(View.GONE, splash.findViewById(R.id.linearLayout).getVisibility());
        assertTrue(AdManager.interstitialAd.isLoaded());

        // Nothing has started by 4900 ms but MainActivity has by 5100 ms, which pins the splash
        // delay between the two. Ui.advance moves in 100 ms steps, so this is 49 steps and then 2
        // more.
        Ui.advance(Duration.ofMillis(4900));
        assertNull(shadowOf(app).getNextStartedActivity());
        Ui.advance(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Showing the interstitial uses it up, so isLoaded turns false.
        assertFalse("the interstitial was shown", AdManager.interstitialAd.isLoaded());

        // A second launch in the same test starts MainActivity at once and has no linearLayout
        // view in its hierarchy.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.linearLayout));
    }

    @Test
    public void backBeforeTheDelayLeavesForGood() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // The activity is destroyed right after back and the clock then runs past the delay, which
        // checks that the delayed start is not delivered once the activity is gone.
        controller.pause().stop().destroy();
        Ui.advance(Duration.ofMillis(5100));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void agreementHandlers() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup panel = splash.findViewById(R.id.linearLayout);

        // The indices follow the panel's child order in its layout, so reordering those views
        // breaks this test. Pressing child 2 before child 0 only shows the toast.
        panel.getChildAt(2).performClick();
        assertEquals("First Accept Agreement", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        panel.getChildAt(1).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(splash.getString(R.string.privacy_url), privacy.getDataString());

        panel.getChildAt(0).performClick();
        panel.getChildAt(2).performClick();
        // Mode 0 is MODE_PRIVATE, and the file name and key must match what SplashActivity writes.
        // Because the default is true, a missing write fails this check.
        assertFalse(app.getSharedPreferences("FARIKAJ_GAME_PREF", 0).getBoolean("IsFirstTimeLaunch", true));
        // MainActivity is started from posted work, so the queue has to run first.
        shadowOf(splash.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
