/*
 * Adapts a VFastListView to the FastScroller's view-helper contract by forwarding scroll extents,
 * offsets, ranges, flings and the item count to the list's own accessors. The layout and touch
 * hooks accept their arguments and do nothing with them, so this helper gives the scroller no
 * scroll callbacks and no touch interception. No section text is supplied.
 */
package com.torviria.widget.scrollbar;

import android.view.ViewGroupOverlay;
import android.widget.BaseAdapter;

import ui.style.ObjectPredicate;
import ui.ViewHelperToken;

class ListViewHelper implements FastScroller.FastViewHelper {
    private final VFastListView listView;

    /**
     * The runnable is dropped, so it is never called back from here.
     */
    @Override
    public void addOnLayoutRunnable(Runnable runnable) {
    }

    @Override
    public void addTouchInterceptor(ObjectPredicate predicate) {
    }

    ListViewHelper(VFastListView vFastListView, ViewHelperToken viewHelperToken) {
        this.listView = vFastListView;
    }

    @Override
    public int getHorizontalScrollExtent() {
        return this.listView.getHorizontalScrollOExtent();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return this.listView.getHorizontalScrollOffset();
    }

    @Override
    public ViewGroupOverlay getOverlay2() {
        return this.listView.getOverlay();
    }

    @Override
    public CharSequence getSectionText() {
        BaseAdapter baseAdapter = (BaseAdapter) this.listView.getAdapter();
        return null;
    }

    @Override
    public int getExtent() {
        return this.listView.getVerticalScrollExtent();
    }

    @Override
    public void scrollBy(int x, int y) {
        // Drag deltas go to the list's syncSelection instead of a plain pixel scrollBy.
        this.listView.syncSelection(x, y);
    }

    @Override
    public int getScrollOffset() {
        return this.listView.getVerticalScrollOffset();
    }

    @Override
    public int getScrollRange() {
        return this.listView.getVerticalScrollRange();
    }

    @Override
    public void fling(int velocity) {
        // The velocity is passed on as given, with no posting step.
        this.listView.flingScroll(velocity);
    }

    @Override
    public int getHorizontalScrollRange() {
        return this.listView.getHorizontalScrollRange();
    }

    @Override
    public int getItemCount() {
        VFastListView vFastListView = this.listView;
        // Returns 0 when no list is held; otherwise the list's count of adapter items.
        if (vFastListView != null) {
            return vFastListView.getCount();
        }
        return 0;
    }
}
