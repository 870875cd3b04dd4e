/*
 * Connects the FastScroller to a VFastNestedScrollView. Scroll metrics, flings and scrollBy go
 * straight to the view. The overlay the scroller draws into comes from the nearest enclosing
 * nested-scroll or refresh container when there is one, and from the view itself otherwise. The
 * reported count is the first child's pixel height, not a number of items. The layout and touch
 * hooks do nothing, and no section text is supplied.
 */
package com.torviria.widget.scrollbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import ui.style.ObjectPredicate;
import ui.style.ViewDrawableUtils;
import ui.ViewHelperToken;

public class NestedScrollViewHelper implements FastScroller.FastViewHelper {
    private final VFastNestedScrollView scrollView;

    public NestedScrollViewHelper(VFastNestedScrollView vFastNestedScrollView, ViewHelperToken token) {
        this.scrollView = vFastNestedScrollView;
    }

    // Walks up the parents to the nearest known nested-scroll container.
    private static ViewGroup findScrollContainer(View view) {
        // The current view is tested before its parent, so the starting view matches if it is
        // itself one of the three container classes. A parent that is not a ViewGroup, or reaching
        // the root, ends the search with null.
        while (!ViewDrawableUtils.isInstanceOf(view, "com.vivo.springkit.nestedScroll.NestedScrollLayout")
                && !ViewDrawableUtils.isInstanceOf(view, "com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout")
                && !ViewDrawableUtils.isInstanceOf(view, "com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
            if (view != null) {
                ViewParent parent = view.getParent();
                view = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            }
            if (view == null) {
                return null;
            }
        }
        return (ViewGroup) view;
    }

    @Override
    public void addOnLayoutRunnable(Runnable runnable) {
    }

    @Override
    public void addTouchInterceptor(ObjectPredicate predicate) {
    }

    @Override
    public void fling(int velocity) {
        this.scrollView.flingScroll(velocity);
    }

    @Override
    public int getExtent() {
        return this.scrollView.getVerticalScrollExtent();
    }

    @Override
    public int getHorizontalScrollExtent() {
        return this.scrollView.getHorizontalScrollOExtent();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return this.scrollView.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalScrollRange() {
        return this.scrollView.getHorizontalScrollRange();
    }

    @Override
    public int getItemCount() {
        View childAt;
        VFastNestedScrollView view = this.scrollView;
        // Returns 0 when there is no view or no child; e.g. a single child 2400 px tall reports
        // 2400.
        if (view == null || (childAt = view.getChildAt(0)) == null) {
            return 0;
        }
        return childAt.getHeight();
    }

    @Override
    public ViewGroupOverlay getOverlay2() {
        // The parent search runs again on every call; RecyclerViewHelper caches its result
        // instead.
        ViewGroup findScrollContainer = findScrollContainer(this.scrollView);
        return findScrollContainer == null ? this.scrollView.getOverlay() : findScrollContainer.getOverlay();
    }

    @Override
    public CharSequence getSectionText() {
        return null;
    }

    @Override
    public int getScrollOffset() {
        return this.scrollView.getVerticalScrollOffset();
    }

    @Override
    public int getScrollRange() {
        return this.scrollView.getVerticalScrollRange();
    }

    @Override
    public void scrollBy(int x, int y) {
        // This is a direct pixel scroll on the view, with no smoothing.
        this.scrollView.scrollBy(x, y);
    }
}
