package app.ui.button.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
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
public class MaterialButtonTest {

    private static GradientDrawable layer(MaterialButton button, int index) {
        InsetDrawable inset = (InsetDrawable) ((RippleDrawable) button.getBackground()).getDrawable(0);
        return (GradientDrawable) ((LayerDrawable) inset.getDrawable()).getDrawable(index);
    }

    private static MaterialButton exitButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.delete);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exitDialogButtonsAreDrawnRoundedStrokedTintedAndInset() {
        MaterialButton exit = exitButton();
        Resources res = exit.getResources();
        float dp = res.getDisplayMetrics().density;
        assertTrue(exit.getBackground() instanceof MaterialButtonBackgroundDrawable);
        assertEquals(12 * dp, layer(exit, 0).getCornerRadius(), 0.01f);

        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Drawable content = ((RippleDrawable) exit.getBackground()).getDrawable(0);
        content.setBounds(0, 0, 200, 100);
        content.draw(new Canvas(bitmap));
        int inset = Math.round(4 * dp);
        assertEquals("tinted fill", res.getColor(R.color.primary, null), bitmap.getPixel(100, 50));
        assertEquals("stroke", res.getColor(R.color.primary_dark, null), bitmap.getPixel(2, 50));
        assertEquals("rounded corner", 0, bitmap.getPixel(0, inset));
        assertEquals("inset", 0, bitmap.getPixel(100, inset - 1));

        MaterialButton plain = new MaterialButton(exit.getContext());
        assertEquals(plain.getPaddingTop() + inset, exit.getPaddingTop());
        assertEquals(plain.getPaddingBottom() + inset, exit.getPaddingBottom());
        assertEquals(plain.getPaddingLeft(), exit.getPaddingLeft());
    }

    @Test
    public void strokeCornerAndTintChangesReachTheBackground() {
        MaterialButton exit = exitButton();
        Drawable before = exit.getBackground();
        exit.setStrokeWidth(7);
        assertNotSame("a stroke change rebuilds the background", before, exit.getBackground());
        assertEquals(7, exit.getStrokeWidth());

        exit.setCornerRadius(30);
        assertEquals(30, layer(exit, 0).getCornerRadius(), 0.01f);
        assertEquals(30, layer(exit, 1).getCornerRadius(), 0.01f);

        ColorStateList green = ColorStateList.valueOf(Color.GREEN);
        exit.setBackgroundTintList(green);
        assertSame(green, exit.getBackgroundTintList());

        exit.setBackground(new ColorDrawable(Color.WHITE));
        assertSame("an outside background gets the tint", green, exit.getSupportBackgroundTintList());
    }
}
