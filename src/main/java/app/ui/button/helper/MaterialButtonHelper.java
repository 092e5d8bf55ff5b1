/*
 * Builds the background of a MaterialButton from its styled attributes and keeps it in step with
 * later changes to fill, stroke, ripple, corner radius and insets. loadFromAttributes must run
 * first. It reads the attributes, installs either a ripple-based background (API 21 and up) or a
 * layered compat background, and widens the padding by the insets. Each setter compares with the
 * stored value and, if it changed, updates only the drawables built for the running API level,
 * because the fields for the other branch stay null. On API 21 and up a stroke change rebuilds the
 * whole background, while drawStroke paints the stroke on a canvas with strokePaint.
 */
package app.ui.button.helper;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.ripple.RippleUtils;

class MaterialButtonHelper {

    @NonNull
    private final MaterialButton button;

    /**
     * Used only by drawStroke; loadFromAttributes, setStrokeColor and setStrokeWidth keep its
     * width and color in step with strokeWidth and strokeColor.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Mask shape passed to the ripple background; it stays null until createLollipopBackground
     * runs, so updateMaskBounds and setCornerRadius check it first.
     */
    private GradientDrawable maskDrawable;
    private ColorStateList strokeColor;

    private GradientDrawable lollipopFillBackground;

    /**
     * Fixed once per process; it chooses between the lollipop and compat fields, so only one of
     * the two drawable sets is ever built.
     */
    private static final boolean hasLollipop = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

    private GradientDrawable lollipopStroke;
    private int strokeWidth;

    /**
     * Reused by drawStroke on each draw, so no rectangles are allocated there.
     */
    private final Rect tempBounds = new Rect();
    private final RectF tempBoundsF = new RectF();

    /**
     * Insets shrink the drawn background inside the view bounds; loadFromAttributes adds them to
     * the padding too.
     */
    private int insetLeft;
    private int insetRight;
    private int insetTop;
    private int insetBottom;

    private int cornerRadius;

    private ColorStateList backgroundTint;

    private PorterDuff.Mode backgroundTintMode;

    /**
     * Only applyBackgroundTint sets this; nothing in this class resets it.
     */
    private boolean backgroundTintApplied = false;

    private ColorStateList rippleColor;

    public MaterialButtonHelper(MaterialButton button) {
        this.button = button;
    }

    /**
     * Must be called once before the setters have any drawable to update. Pixel values default to
     * 0, so a button with no inset or stroke attributes gets a background with no inset and no
     * stroke.
     */
    public void loadFromAttributes(TypedArray attributes) {
        insetLeft = attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetLeft, 0);
        insetRight = attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetRight, 0);
        insetTop = attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetTop, 0);
        insetBottom = attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetBottom, 0);
        cornerRadius = attributes.getDimensionPixelSize(R.styleable.MaterialButton_cornerRadius, 0);
        strokeWidth = attributes.getDimensionPixelSize(R.styleable.MaterialButton_strokeWidth, 0);

        // An absent mode attribute gives -1, which falls back to SRC_IN.
        backgroundTintMode = ViewUtils.parseTintMode(attributes.getInt(R.styleable.MaterialButton_backgroundTintMode, -1), PorterDuff.Mode.SRC_IN);

        backgroundTint = MaterialResources.getColorStateList(button.getContext(), attributes, R.styleable.MaterialButton_backgroundTint);
        strokeColor = MaterialResources.getColorStateList(button.getContext(), attributes, R.styleable.MaterialButton_strokeColor);
        rippleColor = MaterialResources.getColorStateList(button.getContext(), attributes, R.styleable.MaterialButton_rippleColor);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // Takes the color for the button's current drawable state; with no stroke color the paint
        // gets 0, which is fully transparent.
        strokePaint.setColor(strokeColor != null ? strokeColor.getColorForState(button.getDrawableState(), 0) : 0);

        // Padding is read before the background is replaced, so the sums below add the insets to
        // the padding the button already had. For example, a start padding of 16 and insetLeft 6
        // give a start padding of 22.
        int paddingStart = ViewCompat.getPaddingStart(button);
        int paddingTop = button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(button);
        int paddingBottom = button.getPaddingBottom();

        button.setInternalBackground(
                hasLollipop ? createLollipopBackground() : createCompatBackground());
        ViewCompat.setPaddingRelative(
                button,
                paddingStart + insetLeft,
                paddingTop + insetTop,
                paddingEnd + insetRight,
                paddingBottom + insetBottom);
    }

    private InsetDrawable createInsetDrawable(Drawable drawable) {
        return new InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom);
    }


    private GradientDrawable compatFillShape;
    private Drawable compatFill;
    private GradientDrawable compatRippleShape;
    private Drawable compatRipple;

    /**
     * Pre-Lollipop background: a white rounded fill and a white rounded ripple layer, each wrapped
     * so tint lists can color it, stacked in a LayerDrawable and then inset. The shapes are white
     * so the tint alone sets the visible color.
     */
    private Drawable createCompatBackground() {
        compatFillShape = new GradientDrawable();
        compatFillShape.setCornerRadius(cornerRadius + 0.00001f);
        compatFillShape.setColor(Color.WHITE);

        compatFill = DrawableCompat.wrap(compatFillShape);
        DrawableCompat.setTintList(compatFill, backgroundTint);
        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(compatFill, backgroundTintMode);
        }

        compatRippleShape = new GradientDrawable();
        compatRippleShape.setCornerRadius(cornerRadius + 0.00001f);
        compatRippleShape.setColor(Color.WHITE);
        compatRipple = DrawableCompat.wrap(compatRippleShape);
        // This layer has no ripple animation; it is a shape whose color changes with the states of
        // the tint list.
        DrawableCompat.setTintList(compatRipple, rippleColor);

        final Drawable[] layers = new Drawable[]{compatFill, compatRipple};

        return createInsetDrawable(new LayerDrawable(layers));
    }

    /**
     * The content layer holds the tinted fill under a transparent shape that only draws the
     * stroke, and the mask gives the ripple its rounded outline. getRippleFillShape and
     * getRippleStrokeShape rely on this layer order: fill at 0, stroke at 1.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Drawable createLollipopBackground() {
        lollipopFillBackground = new GradientDrawable();
        lollipopFillBackground.setCornerRadius(cornerRadius + 0.00001f);
        lollipopFillBackground.setColor(Color.WHITE);

        applyFillTint();

        lollipopStroke = new GradientDrawable();
        lollipopStroke.setCornerRadius(cornerRadius + 0.00001f);
        lollipopStroke.setColor(Color.TRANSPARENT);
        // strokeColor may be a state list, so the stroke color follows the button's state.
        lollipopStroke.setStroke(strokeWidth, strokeColor);

        final InsetDrawable maskLollipop = createInsetDrawable(new LayerDrawable(new Drawable[]{lollipopFillBackground, lollipopStroke}));

        maskDrawable = new GradientDrawable();
        maskDrawable.setCornerRadius(cornerRadius + 0.00001f);
        maskDrawable.setColor(Color.WHITE);

        return new MaterialButtonBackgroundDrawable(RippleUtils.convertToRippleDrawableColor(rippleColor), maskLollipop, maskDrawable);
    }

    int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Replaces the base color of the fill shape; a tint set through the tint list still applies on
     * top of it.
     */
    void setFillColor(int color) {
        if (hasLollipop && lollipopFillBackground != null) {
            lollipopFillBackground.setColor(color);
        } else if (!hasLollipop && compatFillShape != null) {
            compatFillShape.setColor(color);
        }
    }

    /**
     * The arguments come height first, then width. With width 200, height 100 and all insets 4,
     * the mask covers (4, 4, 196, 96), which matches the inset content.
     */
    void updateMaskBounds(int height, int width) {
        if (maskDrawable != null) {
            maskDrawable.setBounds(insetLeft, insetTop, width - insetRight, height - insetBottom);
        }
    }

    void setRippleColor(@Nullable ColorStateList rippleColor) {
        // The check compares references, so an equal ColorStateList held in a different object
        // still counts as a change.
        if (this.rippleColor != rippleColor) {
            this.rippleColor = rippleColor;
            // On API 21 and up the new color goes straight to the ripple background; if the
            // background is no longer a RippleDrawable, only the field changes.
            if (hasLollipop && (button.getBackground() instanceof RippleDrawable)) {
                ((RippleDrawable) button.getBackground()).setColor(rippleColor);
            } else if (!hasLollipop && compatRipple != null) {
                DrawableCompat.setTintList(compatRipple, rippleColor);
            }
        }
    }


    /**
     * Each edge moves in by half the stroke width plus its inset, so the whole stroke lies inside
     * the background. For bounds (0, 0, 200, 100), stroke 4, insets 0 and corner radius 8, the
     * rectangle is (2, 2, 198, 98) with radius 6. Nothing is drawn for a null canvas, a missing
     * stroke color, or a width of 0 or less.
     */
    void drawStroke(@Nullable Canvas canvas) {
        if (canvas != null && strokeColor != null && strokeWidth > 0) {
            tempBounds.set(button.getBackground().getBounds());
            tempBoundsF.set(
                    tempBounds.left + strokeWidth / 2f + insetLeft,
                    tempBounds.top + strokeWidth / 2f + insetTop,
                    tempBounds.right - strokeWidth / 2f - insetRight,
                    tempBounds.bottom - strokeWidth / 2f - insetBottom);

            float cornerRadius = this.cornerRadius - strokeWidth / 2f;
            canvas.drawRoundRect(tempBoundsF, cornerRadius, cornerRadius, strokePaint);
        }
    }


    void setBackgroundTintMode(@Nullable PorterDuff.Mode tintMode) {
        if (backgroundTintMode != tintMode) {
            backgroundTintMode = tintMode;

            // On API 21 and up applyFillTint reapplies both list and mode; a null mode leaves the
            // earlier mode in place, as in the compat branch.
            if (hasLollipop) {
                applyFillTint();
            } else if (compatFill != null && backgroundTintMode != null) {
                DrawableCompat.setTintMode(compatFill, backgroundTintMode);
            }
        }
    }

    @Nullable
    ColorStateList getRippleColor() {
        return rippleColor;
    }

    /**
     * On API 21 and up the fill, stroke and mask all get the new radius, and on API 21 itself so
     * do the shapes reached through the current background. The compat branch then requests a
     * redraw.
     */
    void setCornerRadius(int cornerRadius) {
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius;

            if (hasLollipop && lollipopStroke != null && lollipopFillBackground != null && maskDrawable != null) {

                // These shapes are reached through the installed background, not through the
                // fields.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    getRippleFillShape().setCornerRadius(cornerRadius + 0.00001f);
                    getRippleStrokeShape().setCornerRadius(cornerRadius + 0.00001f);
                }
                lollipopFillBackground.setCornerRadius(cornerRadius + 0.00001f);
                lollipopStroke.setCornerRadius(cornerRadius + 0.00001f);
                maskDrawable.setCornerRadius(cornerRadius + 0.00001f);
            } else if (!hasLollipop && compatFillShape != null && compatRippleShape != null) {
                compatFillShape.setCornerRadius(cornerRadius + 0.00001f);
                compatRippleShape.setCornerRadius(cornerRadius + 0.00001f);
                button.invalidate();
            }
        }
    }

    void setStrokeColor(@Nullable ColorStateList color) {
        if (strokeColor != color) {
            strokeColor = color;
            // The paint color is recomputed for the current drawable state, so drawStroke uses the
            // new color at the next draw.
            strokePaint.setColor(color != null ? color.getColorForState(button.getDrawableState(), 0) : 0);
            updateInternalBackground();
        }
    }

    @Nullable
    ColorStateList getStrokeColor() {
        return strokeColor;
    }

    /**
     * The paint width changes at once; on API 21 and up the background is rebuilt so its stroke
     * shape uses the new width.
     */
    void setStrokeWidth(int size) {
        if (strokeWidth != size) {
            strokeWidth = size;
            strokePaint.setStrokeWidth(size);
            updateInternalBackground();
        }
    }

    void setBackgroundTintList(ColorStateList tintList) {
        if (backgroundTint != tintList) {
            backgroundTint = tintList;

            if (hasLollipop) {
                applyFillTint();
            } else if (compatFill != null) {
                DrawableCompat.setTintList(compatFill, backgroundTint);
            }
        }
    }

    int getStrokeWidth() {
        return strokeWidth;
    }

    @Nullable
    ColorStateList getBackgroundTintList() {
        return backgroundTint;
    }

    @Nullable
    PorterDuff.Mode getBackgroundTintMode() {
        return backgroundTintMode;
    }

    boolean isBackgroundTintApplied() {
        return backgroundTintApplied;
    }

    /**
     * Marks that a tint has been pushed and hands the stored list and mode to the button's own
     * support tint setters.
     */
    void applyBackgroundTint() {
        backgroundTintApplied = true;
        button.setSupportBackgroundTintList(backgroundTint);
        button.setSupportBackgroundTintMode(backgroundTintMode);
    }

    /**
     * lollipopStroke is non-null only once createLollipopBackground has run, so no background is
     * built before loadFromAttributes. Before Lollipop the compat layers carry no stroke, so a
     * redraw is enough.
     */
    private void updateInternalBackground() {
        if (hasLollipop && lollipopStroke != null) {
            button.setInternalBackground(createLollipopBackground());
        } else if (!hasLollipop) {
            button.invalidate();
        }
    }

    /**
     * Walks the structure built in createLollipopBackground: the ripple's layer 0 is the inset,
     * whose inner LayerDrawable holds the fill at index 0. Returns null below API 21 or when there
     * is no background.
     */
    private GradientDrawable getRippleFillShape() {
        if (!hasLollipop || button.getBackground() == null) {
            return null;
        }
        return (GradientDrawable) ((LayerDrawable) ((InsetDrawable) ((RippleDrawable) button.getBackground()).getDrawable(0)).getDrawable()).getDrawable(0);
    }

    /**
     * Follows the same path as getRippleFillShape but takes index 1, the stroke shape.
     */
    private GradientDrawable getRippleStrokeShape() {
        if (!hasLollipop || button.getBackground() == null) {
            return null;
        }
        return (GradientDrawable) ((LayerDrawable) ((InsetDrawable) ((RippleDrawable) button.getBackground()).getDrawable(0)).getDrawable()).getDrawable(1);
    }


    /**
     * Does nothing until createLollipopBackground has made the fill shape;
     * createLollipopBackground calls it right after doing so.
     */
    private void applyFillTint() {
        if (lollipopFillBackground != null) {
            DrawableCompat.setTintList(lollipopFillBackground, backgroundTint);
            if (backgroundTintMode != null) {
                DrawableCompat.setTintMode(lollipopFillBackground, backgroundTintMode);
            }
        }

    }


}
