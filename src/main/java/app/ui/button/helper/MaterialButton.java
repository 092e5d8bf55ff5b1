/*
 * Hands the button's background to MaterialButtonHelper. The constructor reads the MaterialButton
 * styleable into the helper, and each layout pass sends the size on for the rounded mask. Tint,
 * colour, corner, stroke and ripple calls go straight to the helper. View's and AppCompat's
 * constructors call the overridden setters before the helper field is assigned, so those overrides
 * check for null and do nothing then. Below API 21 the stroke is painted after normal drawing
 * instead of being part of the background.
 */
package app.ui.button.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.R;

/**
 * A button whose rounded, tinted, stroked and rippled background MaterialButtonHelper builds from
 * the MaterialButton attributes, and keeps up to date through the setters below.
 */
public class MaterialButton extends AppCompatButton {

    /**
     * Null only while the superclass constructors run, and set once afterwards.
     */
    private final MaterialButtonHelper materialButtonHelper;

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resolved against defStyleAttr, so a theme's button style supplies values the layout
        // leaves out. The array is recycled only after the helper has read it.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaterialButton, defStyleAttr, 0);
        materialButtonHelper = new MaterialButtonHelper(this);
        materialButtonHelper.loadFromAttributes(attributes);
        attributes.recycle();
    }

    /**
     * Sets the helper's own background through the superclass. This skips the override below,
     * which would reapply the tint whenever the helper reports it is not yet applied.
     */
    void setInternalBackground(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    /**
     * A background set from outside replaces the helper's: the tint moves onto it.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // The helper is still null here when View's constructor installs the theme background.
        if (materialButtonHelper != null && !materialButtonHelper.isBackgroundTintApplied()) {
            materialButtonHelper.applyBackgroundTint();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // From API 21 the stroke is a layer of the background itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            materialButtonHelper.drawStroke(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout pass, so a size change always reaches the mask.
        materialButtonHelper.updateMaskBounds(bottom - top, right - left);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Changes only the helper's fill colour, so the rounded background is kept rather than
        // replaced by a plain colour.
        materialButtonHelper.setFillColor(color);
    }

    /**
     * AppCompat's constructor sets the tint from the attributes before the helper exists; the
     * helper reads them itself.
     */
    @Override
    public void setBackgroundTintList(@Nullable ColorStateList tint) {
        if (materialButtonHelper != null) {
            materialButtonHelper.setBackgroundTintList(tint);
        }
    }

    @Nullable
    @Override
    public ColorStateList getBackgroundTintList() {
        // Returns null while the superclass constructors are still running.
        return materialButtonHelper != null ? materialButtonHelper.getBackgroundTintList() : null;
    }

    @Override
    public void setBackgroundTintMode(@Nullable PorterDuff.Mode tintMode) {
        if (materialButtonHelper != null) {
            materialButtonHelper.setBackgroundTintMode(tintMode);
        }
    }

    @Nullable
    @Override
    public PorterDuff.Mode getBackgroundTintMode() {
        return materialButtonHelper != null ? materialButtonHelper.getBackgroundTintMode() : null;
    }

    public void setCornerRadius(int cornerRadius) {
        materialButtonHelper.setCornerRadius(cornerRadius);
    }

    public int getCornerRadius() {
        return materialButtonHelper.getCornerRadius();
    }

    public void setStrokeColor(@Nullable ColorStateList strokeColor) {
        materialButtonHelper.setStrokeColor(strokeColor);
    }

    @Nullable
    public ColorStateList getStrokeColor() {
        return materialButtonHelper.getStrokeColor();
    }

    public void setStrokeWidth(int strokeWidth) {
        materialButtonHelper.setStrokeWidth(strokeWidth);
    }

    public int getStrokeWidth() {
        return materialButtonHelper.getStrokeWidth();
    }

    public void setRippleColor(@Nullable ColorStateList rippleColor) {
        materialButtonHelper.setRippleColor(rippleColor);
    }

    @Nullable
    public ColorStateList getRippleColor() {
        return materialButtonHelper.getRippleColor();
    }
}
