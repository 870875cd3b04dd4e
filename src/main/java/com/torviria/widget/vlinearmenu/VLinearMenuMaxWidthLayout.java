package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.FontScaleUtils;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class VLinearMenuMaxWidthLayout extends RelativeLayout {
    private int maximumWidth;
    private int maximumHeight;

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLinearMenuMaxWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Return the maximum height of this view.
     *
     * @return the maximum height of this view.
     */
    public int getMaximumHeight() {
        return this.maximumHeight;
    }

    /**
     * Return the maximum width of this view.
     *
     * @return the maximum width of this view.
     */
    public int getMaximumWidth() {
        return this.maximumWidth;
    }

    /**
     * Change the maximum height of this view.
     *
     * @param maximumHeight the maximum height of this view
     */
    @Deprecated
    public void setMaximumHeight(int maximumHeight) {
        // When the font-scale setting disables max size, the call is ignored and the old cap is
        // kept.
        if (FontScaleUtils.isMaxSizeDisabled(getContext())) {
            return;
        }
        this.maximumHeight = maximumHeight;
        requestLayout();
    }

    /**
     * Change the maximum width of this view.
     *
     * @param maximumWidth the maximum width for this view
     */
    @Deprecated
    public void setMaximumWidth(int maximumWidth) {
        // Ignored entirely while max size is disabled for this context.
        if (FontScaleUtils.isMaxSizeDisabled(getContext())) {
            return;
        }
        this.maximumWidth = maximumWidth;
        requestLayout();
    }

    // When the parent is a VLinearMenuView with margin layout params, the cap is the screen width
    // less that parent's start and end margins and padding, bounded by maximumWidth. Example:
    // screen 1080, margins 24+24, padding 16+16 gives min(1000, maximumWidth).
    private int getRealMaximumWidth() {
        ViewParent parent = getParent();
        if (!(parent instanceof VLinearMenuView)) {
            // Outside a VLinearMenuView only the stored cap applies; zero means no cap.
            return maximumWidth;
        }
        final VLinearMenuView view = (VLinearMenuView) parent;
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return maximumWidth;
        }
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int horizontalMargin = marginLayoutParams.getMarginStart() + marginLayoutParams.getMarginEnd();
        int horizontalPadding = view.getPaddingStart() + view.getPaddingEnd();
        // Uses the full display width, not the parent's measured width.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int availableWidth = screenWidth - horizontalMargin - horizontalPadding;
        return Math.min(availableWidth, maximumWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are computed before the font-scale check; when max size is disabled they are
        // discarded and the original specs pass through.
        int clampedWidthSpec = clampMeasureSpec(widthMeasureSpec, getRealMaximumWidth());
        int clampedHeightSpec = clampMeasureSpec(heightMeasureSpec, getMaximumHeight());
        if (FontScaleUtils.isMaxSizeDisabled(getContext())) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(clampedWidthSpec, clampedHeightSpec);
        }
    }

    /**
     * Clamp the given {@code measureSpec} to the maximum defined in {@code maximum}.
     *
     * @param measureSpec the {@code measureSpec} to be clamped to the {@code maximum}
     * @param maximum     the maximum to be clamped to the {@code measureSpec}
     * @return the clamped {@code measureSpec}
     */
    private int clampMeasureSpec(final int measureSpec, final int maximum) {
        final int size = MeasureSpec.getSize(measureSpec);
        if (maximum > 0 && size > maximum) {
            final int mode = MeasureSpec.getMode(measureSpec);
            if (mode == MeasureSpec.AT_MOST) {
                return MeasureSpec.makeMeasureSpec(maximum, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(maximum, MeasureSpec.EXACTLY);
        }
        return measureSpec;
    }
}
