/*
 * Holds no state, and each helper works only on the main looper or on the view it is given.
 * advance is what lets SplashActivityTest step across the splash delay.
 */
package com.application.christmasbubble;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** Test helpers: advance the main looper, list visible texts, screenshot a view. */
final class Ui {
    private Ui() {}

    /** Advances the main looper's clock by total, in small steps, with a little real time per step. */
    static void advance(Duration total) throws InterruptedException {
        // Steps are whole 100 ms, so the total rounds up: 4900 ms takes 49 steps, while 150 ms
        // would take 2 steps, or 200 ms. The final idle runs whatever became due at the last time.
        for (long ms = 0; ms < total.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void visibleTexts(View v, List<String> out) {
        // isShown is false when this view or any ancestor is not visible, or when the view is
        // detached, and that skips the whole subtree. Null and empty texts are left out.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) visibleTexts(g.getChildAt(i), out);
        }
    }

    /** Software-draws the view into a PNG (real pixels need @GraphicsMode(NATIVE)). */
    static File screenshot(View view, File file) throws IOException {
        // The view must already be laid out, because a width or height of zero makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        // getAbsoluteFile gives a bare file name a parent directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
