/*
 * onMeasureChild gives a view of MATCH_PARENT or WRAP_CONTENT height the parent's available
 * height, plus the header's scroll range, minus the header's measured height. layoutChild places
 * the view below the header by its gravity and margins, then moves it up by
 * getOverlapPixelsForOffset. Subclasses supply the header through findFirstDependency and may
 * override getOverlapRatioForOffset and getScrollRange. layoutChild also records the gap between
 * the view's top and the header's bottom, which getVerticalLayoutGap returns.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Behavior for the scrolling view below a header (the app bar): it measures the view to the
 * parent's height plus the header's scroll range and lays it out just below the header, pulled up
 * by the overlap that the subclass computes from the header's offset.
 */
public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {
    /**
     * Scratch rect reused by layoutChild for the available area, so layout does not allocate.
     */
    public final Rect tempRect = new Rect();
    private final Rect outRect = new Rect();
    private int verticalLayoutGap = 0;
    private int overlayTop;

    public HeaderScrollingViewBehavior() {
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        // Fixed heights fall through to false, which leaves measuring to the parent.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            final View header = findFirstDependency(parent.getDependencies(child));
            if (header != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // An unspecified spec has size 0, so the parent's current height is used instead.
                if (availableHeight > 0) {
                    if (ViewCompat.getFitsSystemWindows(header)) {
                        final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
                        if (parentInsets != null) {
                            // A header that fits system windows sits under the insets, so the top
                            // and bottom insets are added back.
                            availableHeight += parentInsets.getSystemWindowInsetTop() + parentInsets.getSystemWindowInsetBottom();
                        }
                    }
                } else {
                    availableHeight = parent.getHeight();
                }
                // The view may scroll the header away, so it gets the header's scroll range on top
                // of the space below the header.
                final int height = availableHeight + getScrollRange(header) - header.getMeasuredHeight();
                // MATCH_PARENT fills the height exactly, and WRAP_CONTENT may use up to it. For
                // example, available 2000, scroll range 200 and header height 300 give 1900; with
                // the default scroll range, which equals the header height, it stays 2000.
                final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                        childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        final View header = findFirstDependency(parent.getDependencies(child));
        if (header == null) {
            super.layoutChild(parent, child, layoutDirection);
            // With no header the default layout applies and there is no gap.
            verticalLayoutGap = 0;
            return;
        }
        final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        final Rect available = tempRect;
        // The area starts at the header's bottom plus the top margin and reaches
        // header.getBottom() pixels past the parent's bottom edge.
        available.set(parent.getPaddingLeft() + lp.leftMargin, header.getBottom() + lp.topMargin,
                parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);
        final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
        // Horizontal insets apply only when the parent fits system windows and the child does not.
        if (parentInsets != null && ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            available.left += parentInsets.getSystemWindowInsetLeft();
            available.right -= parentInsets.getSystemWindowInsetRight();
        }
        final Rect out = outRect;
        // No gravity defaults to START | TOP.
        GravityCompat.apply(lp.gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : lp.gravity,
                child.getMeasuredWidth(), child.getMeasuredHeight(), available, out, layoutDirection);
        final int overlap = getOverlapPixelsForOffset(header);
        // Both edges move up by the overlap, so the view keeps its measured height.
        child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
        // With TOP gravity this equals the top margin, e.g. 8 for a margin of 8.
        verticalLayoutGap = out.top - header.getBottom();
    }

    /**
     * How much of overlayTop the view overlaps the header by, 0 to 1.
     */
    public float getOverlapRatioForOffset(View header) {
        return 1f;
    }

    public final int getOverlapPixelsForOffset(View header) {
        // Zero overlayTop means no overlap; otherwise the result is ratio times overlayTop,
        // clamped to 0..overlayTop, so a ratio of 0.5 with 40 gives 20.
        return overlayTop == 0 ? 0 : MathUtils.clamp((int) (getOverlapRatioForOffset(header) * overlayTop), 0, overlayTop);
    }

    protected abstract View findFirstDependency(List<View> views);

    public int getScrollRange(View v) {
        // By default the header can scroll its full measured height.
        return v.getMeasuredHeight();
    }

    public final int getVerticalLayoutGap() {
        return verticalLayoutGap;
    }

    public final int getOverlayTop() {
        return overlayTop;
    }
}
