/*
 * Robolectric tests that click MainActivity's views and then check what Robolectric recorded: the
 * next started intent, the latest dialog or toast, drawable resource ids and the finishing flag.
 * JUnit builds a new instance for each test, so the field initializers give every test its own
 * resumed MainActivity. Static state is reset by TestJZApplication before each application start.
 * nextStarted takes recorded starts off the queue one at a time, while idle and slide run posted
 * main-looper work that a device would run by itself.
 */
package com.application.christmasbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.application.christmasbubble.activity_level.LevelActivity;
import com.application.christmasbubble.activity_more.MoreActivity;
import com.example.util.FrozenBubble;

import farikaj.bubblebraker.brickgame.classic.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views exist before any click.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    private void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(main.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run: Robolectric draws no frames, which would run it. */
    private static void slide(DrawerLayout drawer) {
        // Fifty steps of 20 ms move the clock one second in all, and computeScroll after each step
        // lets the drawer's settle animation advance with the new time.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void playOpensLevelsDirectlyThenThroughTheInterstitial() {
        main.findViewById(R.id.btnplay).performClick();
        assertEquals(LevelActivity.class.getName(), nextStarted());
        // The second press must not start anything at once, because the start waits for the
        // interstitial, which closes only when queued main-looper work runs in idle().
        main.findViewById(R.id.btnplay).performClick();
        assertNull("waits for the interstitial to close", nextStarted());
        idle();
        assertEquals(LevelActivity.class.getName(), nextStarted());
    }

    @Test
    public void moreOpensMoreApps() {
        main.findViewById(R.id.btnmore).performClick();
        assertEquals(MoreActivity.class.getName(), nextStarted());
    }

    @Test
    public void soundFlipsTheFlagAndIconAndResumeRefreshesIt() {
        ImageView sound = main.findViewById(R.id.btnsound);
        sound.performClick();
        assertFalse(FrozenBubble.isSoundOn());
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertTrue(FrozenBubble.isSoundOn());
        assertEquals(R.drawable.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // The flag changes while the activity is paused, so only onResume can bring the icon back
        // in line with FrozenBubble.isSoundOn.
        controller.pause();
        FrozenBubble.setSoundOn(false);
        controller.resume();
        assertEquals(R.drawable.sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateOpensTheStoreOrFallsBackToTheWebPage() {
        main.findViewById(R.id.btnrate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted());

        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        // Only the web URL resolves, and checkActivities(true) makes any start without a resolving
        // activity throw ActivityNotFoundException. The market URI therefore fails and the click
        // must fall back to the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.btnrate).performClick();
        assertEquals(web, nextStarted());
    }

    @Test
    public void exitButtonCloses() {
        main.findViewById(R.id.btnexit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerOpensBackOrItsButtonClosesItAndItsEntryOpensSettings() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The button opens the start drawer and back closes it without raising the exit dialog. A
        // second press of the button while the drawer is open also closes it.
        main.findViewById(R.id.drawer).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // This also passes when no dialog was ever created, since getLatestDialog is then null.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        main.findViewById(R.id.drawer).performClick();
        slide(drawer);
        main.findViewById(R.id.drawer).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        main.findViewById(R.id.nav_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsAct() {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure to exit?", ((TextView) dialog.findViewById(R.id.textintruction)).getText().toString());
        assertTrue(SplashActivityTest.adHeadline(dialog.findViewById(R.id.fl_adplaceholder)).startsWith("Test ad"));

        // Cancelling only hides the dialog, and its buttons still answer performClick afterwards,
        // which the next steps rely on.
        dialog.findViewById(R.id.cencil).performClick();
        assertFalse(dialog.isShowing());

        // Activity checks are still off, so this https link is recorded. Once checks are on,
        // nothing resolves it and the dialog shows the "Link not found" toast instead. This link
        // uses https where the main rate button uses http.
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), nextStarted());
        shadowOf(app).checkActivities(true);
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("Link not found", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.delete).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void nativeAdsFillMainMoreAndSettings() {
        // The native ad must already be in each screen's fl_adplaceholder by the time setup()
        // returns.
        assertTrue(SplashActivityTest.adHeadline(main.findViewById(R.id.fl_adplaceholder)).startsWith("Test ad"));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertTrue(SplashActivityTest.adHeadline(more.findViewById(R.id.fl_adplaceholder)).startsWith("Test ad"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(SplashActivityTest.adHeadline(settings.findViewById(R.id.fl_adplaceholder)).startsWith("Test ad"));
    }
}
