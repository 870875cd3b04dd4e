/*
 * Lays out a scrolling view below the first VAppBarLayout it depends on and moves it whenever that
 * app bar changes. Each move shifts the view by the gap between its top and the app bar's bottom,
 * corrected by the app bar behavior's sibling offset, the layout gap and an overlap amount. The
 * app bar's lifted state is then refreshed when lift-on-scroll is on. The overlap ratio it reports
 * comes from the app bar's total scroll range, its down pre-scroll range and the current offset
 * read from the app bar's behavior. Requests to show a rectangle of the view collapse the app bar
 * when the rectangle does not fit in the parent.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderScrollingViewBehavior;

import java.util.List;

import app.collapsing.CollapsingConfig;

public class VScrollingViewBehavior extends HeaderScrollingViewBehavior {
    private Context mContext;
    public VScrollingViewBehavior() {
    }

    public VScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Returns the offset the app bar's own behavior reports for scrolling siblings, or 0 when it
     * uses another kind of behavior; the app bar's layout params must be CoordinatorLayout params.
     */
    private static int getAppBarOffset(VAppBarLayout abl) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) abl.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof VAppBarLayout.Behavior) {
            return ((VAppBarLayout.Behavior) behavior).getTopBottomOffsetForScrollingSibling();
        }
        return 0;
    }

    @Override
    public float getOverlapRatioForOffset(View header) {
        if (!(header instanceof VAppBarLayout)) {
            return 0f;
        }
        VAppBarLayout abl = (VAppBarLayout) header;
        final int totalScrollRange = abl.getTotalScrollRange();
        int hiddenSearchViewHeight = abl.getDownNestedPreScrollRange();
        final int preScrollDown = getAppBarOffset(abl);
        // Example: total range 300, down pre-scroll range 100, offset -200: 300 + -200 = 100 is
        // not above 100, so the ratio is 0 once only the hidden part is left.
        if (hiddenSearchViewHeight != 0
                && totalScrollRange + preScrollDown <= hiddenSearchViewHeight) {
            return 0;
        }
        // Example: range 300, hidden 100, offset -50 gives availScrollRange 200 and a ratio of 1 +
        // -50/200 = 0.75; offset 0 gives 1.
        final int availScrollRange = totalScrollRange - hiddenSearchViewHeight;
        // Guards the division; a zero available range yields 0.
        if (availScrollRange != 0) {
            return 1f + preScrollDown / (float) availScrollRange;
        }
        return 0f;
    }

    @Override
    public int getScrollRange(View v) {
        if (v instanceof VAppBarLayout) {
            return ((VAppBarLayout) v).getTotalScrollRange();
        } else {
            return super.getScrollRange(v);
        }
    }

    @Override
    protected VAppBarLayout findFirstDependency(List<View> views) {
        // Scans in list order and returns the first VAppBarLayout, or null when the list holds
        // none.
        for (int i = 0, z = views.size(); i < z; i++) {
            View view = views.get(i);
            if (view instanceof VAppBarLayout) {
                return (VAppBarLayout) view;
            }
        }
        return null;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Every VAppBarLayout sibling becomes a dependency, so onDependentViewChanged runs when
        // any of them changes.
        return dependency instanceof VAppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        offsetChildAsNeeded(child, dependency);
        updateLiftedStateIfNeeded(child, dependency);
        // We didn't change anything
        return false;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        // Only an app bar removal drops the parent's scroll-forward and scroll-backward
        // accessibility actions.
        if (dependency instanceof VAppBarLayout) {
            ViewCompat.removeAccessibilityAction(parent, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
            ViewCompat.removeAccessibilityAction(parent, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
        }
    }

    @Override
    public boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, View child, Rect rectangle, boolean immediate) {
        VAppBarLayout header = findFirstDependency(parent.getDependencies(child));
        if (header != null) {
            // The rectangle arrives in the child's coordinates; shifting it by the child's left
            // and top puts it in the parent's coordinates for the contains test.
            rectangle.offset(child.getLeft(), child.getTop());
            // Scratch rect inherited from the base class, overwritten on each call.
            final Rect parentRect = this.tempRect;
            parentRect.set(0, 0, parent.getWidth(), parent.getHeight());
            if (!parentRect.contains(rectangle)) {
                // The rectangle does not fit wholly in the parent, so the app bar collapses,
                // animated unless the request is immediate, and true marks the request as handled.
                header.setExpandedAnimated(false, !immediate);
                return true;
            }
        }
        return false;
    }

    private void updateLiftedStateIfNeeded(View child, View dependency) {
        if (dependency instanceof VAppBarLayout) {
            VAppBarLayout appBarLayout = (VAppBarLayout) dependency;
            if (appBarLayout.isLiftOnScroll()) {
                appBarLayout.updateLiftedState(appBarLayout.isContentScrolled(child));
            }
        }
    }

    /**
     * Moves the child so that it sits below the dependency, taking the overlap into account.
     */
    private void offsetChildAsNeeded(View child, View dependency) {
        final CoordinatorLayout.Behavior behavior =
                ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        if (!(behavior instanceof VAppBarLayout.Behavior)) {
            return;
        }
        VAppBarLayout.Behavior ablBehavior = (VAppBarLayout.Behavior) behavior;
        // newOffset is a delta, not a position. Example: app bar bottom 400, child top 380,
        // sibling offset 0, layout gap 8, overlap 0 gives 20 + 8 = 28, which puts the child's top
        // at 408.
        int newOffset = (dependency.getBottom() - child.getTop()) + ablBehavior.getSiblingOffset()
                + getVerticalLayoutGap()
                - getOverlapPixelsForOffset(dependency);

        // Debug-only logging: each call builds a string and a throwaway exception whose stack
        // frame 1 names the caller.
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.debug("VScrollingViewBehavior",
                    ("offsetChildAsNeeded: sb = "
                            + (new StringBuffer()
                            .append(("\nnewOffset  = " + newOffset + ";"))
                            .append(("\ndependency  = " + dependency + ";"))
                            .append(("\nchild  = " + child + ";"))
                            .append(("\ndependencyBehaviro  = " + VCoordinatorLayoutUtils.getBehavior(dependency) + ";"))
                            .append(("\nchildBehaviro  = " + VCoordinatorLayoutUtils.getBehavior(child) + ";"))
                            .append(("\ndependency.getBottom()  = " + dependency.getBottom() + ";"))
                            .append(("\nchild.getTop()  = " + child.getTop() + ";"))
                            .append(("\ngetOffsetDelta()  = " + ablBehavior.getSiblingOffset() + ";"))
                            .append(("\ngetVerticalLayoutGap()  = " + getVerticalLayoutGap() + ";"))
                            .append(("\ngetOverlapPixelsForOffset()  = " + getOverlapPixelsForOffset(dependency) + ";")))
                            + " ; "
                            + new Exception().getStackTrace()[1])
            );
        }

        // Relative move, so on the next call child.getTop() already includes this shift and a
        // settled layout yields 0.
        ViewCompat.offsetTopAndBottom(child, newOffset);
    }
}
