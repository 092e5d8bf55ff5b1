/*
 * A plain RippleDrawable subclass that adds no behaviour; its own type lets the button's
 * background be recognised as the helper's.
 */
package app.ui.button.helper;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

/**
 * The button's background from API 21: a ripple over the inset fill and stroke layers, kept
 * inside the rounded mask.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class MaterialButtonBackgroundDrawable extends RippleDrawable {

    /**
     * Layer 0 is the inset content, and the mask bounds the ripple.
     */
    MaterialButtonBackgroundDrawable(ColorStateList color, InsetDrawable content, Drawable mask) {
        super(color, content, mask);
    }
}
