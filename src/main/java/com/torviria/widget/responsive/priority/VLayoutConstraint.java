package com.torviria.widget.responsive.priority;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.responsive.GridContainerDelegate;
import app.responsive.GridDelegate;
import app.responsive.ResponsiveView;

import app.grid.BreakPointListener;
import app.grid.ViewBreakPointListener;

import lottie.DefaultFontDelegate;
import lottie.FontDelegate;

/**
 * FrameLayout that places its children itself, in one row from the left, and owns a grid delegate
 * and a font delegate.
 */
public class VLayoutConstraint extends FrameLayout implements GridContainerDelegate {
    private FontDelegate autoLayout = new DefaultFontDelegate();
    /**
     * Field initializers run after the FrameLayout constructor returns. This delegate receives no
     * attributes or style values.
     */
    private GridDelegate gridContainer = new GridDelegate(this);

    public VLayoutConstraint(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VLayoutConstraint(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public VLayoutConstraint(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    /**
     * Each child gets its measured size at top 0, placed right after the previous one: widths 100
     * and 60 occupy 0 to 100 and 100 to 160. With fewer than two children nothing is laid out.
     */
    private void layoutChildren(int i, int i2) {
        int childCount = getChildCount();
        if (childCount < 2) {
            return;
        }
        int childAt = 0;
        for (int i3 = 0; i3 < childCount; i3++) {
            View childAt2 = getChildAt(i3);
            int measuredWidth = childAt2.getMeasuredWidth();
            int measuredHeight = childAt2.getMeasuredHeight();
            int i4 = childAt + measuredWidth;
            childAt2.layout(childAt, 0, i4, measuredHeight);
            childAt = i4;
        }
    }


    /**
     * Does nothing with fewer than two children. Otherwise the width in px goes to autoLayout
     * before the first child's key is looked up.
     */
    private void applyChildLayout(int widthMode, int heightMode, int convertSizeToPx, int convertSizeToPx2) {
        int childCount = getChildCount();
        if (childCount < 2) {
            return;
        }
        autoLayout.onProgress(convertSizeToPx);
        if (childCount > 0) {
            View childView = getChildAt(0);
            childView.getLayoutParams();
            autoLayout.getFont(childTag(childView));
            throw null;
        }
    }

    /**
     * The key uses the view's hash code, so it belongs to that one instance; a null view yields
     * the bare prefix.
     */
    public String childTag(View childView) {
        return childView != null ? "k_" + childView.hashCode() : "k_";
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return new ViewBreakPointListener(this);
    }

    @Override
    public ResponsiveView getGridContainer() {
        return gridContainer;
    }

    public FontDelegate getIAutoLayout() {
        return autoLayout;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        gridContainer.onConfigurationChanged(configuration);
    }

    @Override
    protected void onLayout(boolean z, int left, int top, int right, int bottom) {
        // Only the size is passed on; child coordinates are relative to this view's own top-left.
        layoutChildren(right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are taken from the specs whatever their mode, so an AT_MOST spec measures to its
        // full limit and an UNSPECIFIED one may give 0.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size1 = View.MeasureSpec.getSize(heightMeasureSpec);
        applyChildLayout(widthMeasureSpec, heightMeasureSpec, size, size1);
        filterBreakPoint(-2, null, null, null);
        // onMeasure must end with setMeasuredDimension, or the framework throws
        // IllegalStateException.
        setMeasuredDimension(size, size1);
    }
}
