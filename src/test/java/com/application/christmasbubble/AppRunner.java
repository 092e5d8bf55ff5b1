/*
 * Drives the app like a small activity manager, with a list of controllers as the back stack and
 * its last entry as the top. Every 100 ms of looper time it starts each newly requested activity
 * on top and pops every finishing one. If the popped one was on top, the one below resumes. After
 * the loop it reports every resumed activity.
 */
package com.application.christmasbubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app" (not part of mvn test: the name matches no surefire include pattern):
 *   mvn -q test -Dtest=AppRunner [-Dapp.seconds=5] [-Dapp.screenshot=target/app.png]
 * Boots Robolectric, launches the manifest's MAIN/LAUNCHER activity, runs the main looper for
 * app.seconds, follows startActivity()/finish() like Android would, prints the resumed activity
 * and its visible texts and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("manifest has no MAIN/LAUNCHER activity");

        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        stack.add(start(app, launch));
        // Seconds of looper time to run; 3 unless app.seconds is set.
        long seconds = Long.getLong("app.seconds", 3);
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            // Runs the tasks due in the next 100 ms of the paused main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5); // real time for background threads (Glide, executors)
            Intent next;
            // Handles every activity started during this slice, in order, each on top of the last.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                // Pause old, start new, stop old, as Android does: the old onPause precedes the
                // new onCreate, and the old onStop follows the new onResume.
                top.pause();
                stack.add(start(app, next));
                top.stop();
            }
            // Walks from the top down, so removing an entry does not shift the ones still to
            // visit.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    stack.remove(i);
                    // The one beneath comes back to the foreground only when the removed one was
                    // the top.
                    if (i > 0 && i == stack.size()) stack.get(i - 1).restart().resume();
                }
            }
        }
        // A last idle runs anything already due.
        shadowOf(Looper.getMainLooper()).idle();

        // Asks the lifecycle monitor, not the local stack, which activities are resumed.
        Collection<Activity> resumed = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
        for (Activity a : resumed) {
            List<String> texts = new ArrayList<>();
            Ui.visibleTexts(a.getWindow().getDecorView(), texts);
            // Every resumed activity writes to the same file path.
            File png = Ui.screenshot(a.getWindow().getDecorView(),
                    new File(System.getProperty("app.screenshot", "target/app.png")));
            System.out.println("RESUMED " + a.getClass().getName());
            System.out.println("TEXTS " + texts);
            System.out.println("SCREENSHOT " + png.getAbsolutePath());
        }
        if (resumed.isEmpty()) throw new AssertionError("no activity is resumed after " + seconds + " s");
    }

    /**
     * Resolves the intent through the package manager and loads the class named in the manifest.
     * setup then runs create, start, post-create and resume, and makes the activity visible.
     */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Application app, Intent intent) throws ClassNotFoundException {
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null) throw new AssertionError("no activity for " + intent);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
