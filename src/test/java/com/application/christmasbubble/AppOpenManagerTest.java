/*
 * Counts the AppOpenManager log lines that announce a shown ad and checks that each
 * background-and-return cycle adds exactly one.
 */
package com.application.christmasbubble;

import static org.junit.Assert.assertEquals;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private static long shows() {
        // Matches the message exactly, so other log lines under the tag are not counted.
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals("Will show ad.")).count();
    }

    @Test
    public void eachReturnToTheForegroundShowsAFreshAppOpenAd() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("nothing loaded at the first start", 0, shows());

        for (int i = 1; i <= 2; i++) {
            // Each cycle stops the activity, lets a second pass, brings it back and waits briefly
            // before counting.
            main.pause().stop();
            Ui.advance(Duration.ofSeconds(1));
            main.restart().resume();
            Ui.advance(Duration.ofMillis(100));
            assertEquals(i, shows());
        }
    }
}
