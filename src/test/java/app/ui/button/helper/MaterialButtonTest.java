/*
 * Renders the background of the exit dialog's delete button with Robolectric's native graphics and
 * checks single pixels for the fill, stroke, rounded corner and top inset. It then checks that
 * setter calls change those pixels and that a background set from outside inherits the tint.
 */
package app.ui.button.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

import com.application.christmasbubble.MainActivity;

import farikaj.bubblebraker.brickgame.classic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaterialButtonTest {

    /** Draws the fill and stroke layers of the button's background at 200 x 100. */
    private static Bitmap draw(MaterialButton button) {
        // The button is never laid out, so the fill and stroke layer of the ripple is drawn at a
        // fixed 200 × 100, without the ripple itself.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Drawable content = ((RippleDrawable) button.getBackground()).getDrawable(0);
        content.setBounds(0, 0, 200, 100);
        content.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static MaterialButton exitButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pressing back on the main screen opens the exit dialog that holds the button.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.delete);
    }

    @Test
    public void exitDialogButtonsAreDrawnRoundedStrokedTintedAndInset() {
        MaterialButton exit = exitButton();
        Resources res = exit.getResources();
        // 4 dp in pixels, which is 8 at xhdpi density 2.
        int inset = Math.round(4 * res.getDisplayMetrics().density);
        assertTrue(exit.getBackground() instanceof MaterialButtonBackgroundDrawable);
        Bitmap bitmap = draw(exit);
        assertEquals("tinted fill", res.getColor(R.color.primary, null), bitmap.getPixel(100, 50));
        // x = 2 lies inside the stroke at the left edge.
        assertEquals("stroke", res.getColor(R.color.primary_dark, null), bitmap.getPixel(2, 50));
        // The top-left pixel of the first drawn row is transparent because of the rounding.
        assertEquals("rounded corner", 0, bitmap.getPixel(0, inset));
        // The row just above the inset must stay clear.
        assertEquals("inset", 0, bitmap.getPixel(100, inset - 1));

        MaterialButton plain = new MaterialButton(exit.getContext());
        // Compared with a button built without the dialog's style, the inset is added to the
        // vertical padding only.
        assertEquals(plain.getPaddingTop() + inset, exit.getPaddingTop());
        assertEquals(plain.getPaddingBottom() + inset, exit.getPaddingBottom());
        assertEquals(plain.getPaddingLeft(), exit.getPaddingLeft());
    }

    @Test
    public void strokeCornerAndTintChangesReachTheDrawnBackground() {
        MaterialButton exit = exitButton();
        Resources res = exit.getResources();
        int inset = Math.round(4 * res.getDisplayMetrics().density);
        // At x = 6 the default stroke has already ended and the fill shows.
        assertEquals(res.getColor(R.color.primary, null), draw(exit).getPixel(6, 50));

        exit.setStrokeWidth(8);
        // An 8 px stroke now covers x = 6.
        assertEquals("wider stroke", res.getColor(R.color.primary_dark, null), draw(exit).getPixel(6, 50));
        exit.setCornerRadius(0);
        // Corner radius 0 fills the top-left pixel.
        assertNotEquals("square corner", 0, draw(exit).getPixel(0, inset));
        exit.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
        assertEquals(Color.GREEN, draw(exit).getPixel(100, 50));

        exit.setBackground(new ColorDrawable(Color.WHITE));
        assertEquals("an outside background gets the tint", Color.GREEN, exit.getSupportBackgroundTintList().getDefaultColor());
    }
}
