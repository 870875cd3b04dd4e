/*
 * Connects the FastScroller to a VFastScrollView by forwarding scroll metrics and scrollBy to the
 * view's own methods. Flings go through postFling, so they start on a later main-thread pass. The
 * layout and touch hooks do nothing, and no section text is supplied.
 */
package com.torviria.widget.scrollbar;

import android.view.View;
import android.view.ViewGroupOverlay;

import ui.style.ObjectPredicate;
import ui.ViewHelperToken;

class ScrollViewHelper implements FastScroller.FastViewHelper {
    private final VFastScrollView scrollView;

    ScrollViewHelper(VFastScrollView vFastScrollView, ViewHelperToken viewHelperToken) {
        this.scrollView = vFastScrollView;
    }

    @Override
    public void addOnLayoutRunnable(Runnable runnable) {
    }

    @Override
    public void addTouchInterceptor(ObjectPredicate predicate) {
    }

    @Override
    public void scrollBy(int x, int y) {
        this.scrollView.scrollBy(x, y);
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
    public ViewGroupOverlay getOverlay2() {
        return this.scrollView.getOverlay();
    }

    @Override
    public CharSequence getSectionText() {
        return null;
    }

    @Override
    public int getExtent() {
        return this.scrollView.getVerticalScrollExtent();
    }

    @Override
    public int getScrollOffset() {
        return this.scrollView.getVerticalScrollOffset();
    }

    @Override
    public int getScrollRange() {
        // The value comes from the view's cached-range logic in getVerticalScrollRange, not from
        // computeVerticalScrollRange directly.
        return this.scrollView.getVerticalScrollRange();
    }

    @Override
    public void fling(int velocity) {
        this.scrollView.postFling(velocity);
    }

    @Override
    public int getHorizontalScrollRange() {
        return this.scrollView.getHorizontalScrollRange();
    }

    @Override
    public int getItemCount() {
        // Reports the first child's height in pixels, or 0 when there is no view or no child; e.g.
        // a 3000 px content child gives 3000.
        VFastScrollView vFastScrollView = this.scrollView;
        if (vFastScrollView != null) {
            View childAt = vFastScrollView.getChildAt(0);
            if (childAt != null) {
                return childAt.getHeight();
            }
            return 0;
        }
        return 0;
    }
}
