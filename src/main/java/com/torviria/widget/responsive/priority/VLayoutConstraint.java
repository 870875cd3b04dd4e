/*
 * A FrameLayout that lines up its children left to right at their measured sizes, top-aligned,
 * while holding a FontDelegate and a GridDelegate built at field initialisation. During
 * measurement it reports its width in px to the font delegate, asks it for an entry keyed by the
 * first child, measures the children, and then takes the full spec sizes as its own size. Layout
 * then places the children from x = 0 with no gaps. With fewer than two children both child steps
 * are skipped, so a single child is neither measured nor placed here.
 */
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

public class VLayoutConstraint extends FrameLayout implements GridContainerDelegate {
    private FontDelegate autoLayout = new DefaultFontDelegate();
    /**
     * This delegate is built from the view alone, with no attributes or styles, in a field
     * initialiser that runs right after the super constructor.
     */
    private GridDelegate gridContainer = new GridDelegate(this);

    public VLayoutConstraint(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VLayoutConstraint(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VLayoutConstraint(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    private void layoutChildren(int width, int height) {
        int childCount = getChildCount();
        if (childCount < 2) {
            return;
        }
        int childLeft = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            // Each child's right edge becomes the next child's left. Widths of 100, 200 and 50
            // give spans 0 to 100, 100 to 300 and 300 to 350, each starting at top 0 with its own
            // measured height.
            int childRight = childLeft + measuredWidth;
            child.layout(childLeft, 0, childRight, measuredHeight);
            childLeft = childRight;
        }
    }


    /**
     * Does nothing with fewer than two children. Otherwise the width in px goes to autoLayout
     * before the first child's key is looked up, and the children are measured against
     * onMeasure's specs (passed in as widthMode and heightMode) for layoutChildren to place.
     */
    private void applyChildLayout(int widthMode, int heightMode, int widthPx, int heightPx) {
        int childCount = getChildCount();
        if (childCount < 2) {
            return;
        }
        autoLayout.onProgress(widthPx);
        if (childCount > 0) {
            View childView = getChildAt(0);
            childView.getLayoutParams();
            autoLayout.getFont(childTag(childView));
            measureChildren(widthMode, heightMode);
        }
    }

    public String childTag(View childView) {
        // The key is "k_" plus the view's hashCode, or just "k_" for null, so the same instance
        // gives the same key on every pass.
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
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren(right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        applyChildLayout(widthMeasureSpec, heightMeasureSpec, width, height);
        filterBreakPoint(-2, null, null, null);
        // The view always takes the sizes in the specs, whatever their modes and whatever the
        // children measured.
        setMeasuredDimension(width, height);
    }
}
