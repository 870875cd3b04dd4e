/*
 * Connects the FastScroller to a RecyclerView, reading scroll metrics from its compute* methods
 * and the item count from its layout manager. Scroll events reach the scroller through a listener
 * registered by addOnLayoutRunnable. Touches reach it through an item-touch listener whose
 * predicate decides interception. setFastScroll must be called before scroll events go to the
 * scroller; until then each scroll runs the supplied runnable instead. A configuration change
 * fades the scroller out and sets a flag that makes the next scroll fade it out again.
 */
package com.torviria.widget.scrollbar;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VLogUtils;

import ui.style.ObjectPredicate;
import ui.style.ViewDrawableUtils;
import ui.ViewHelperToken;

class RecyclerViewHelper implements FastScroller.FastViewHelper {
    /**
     * Null until setFastScroll runs; the scroll listener checks it on every event.
     */
    private FastScroller fastScroll;
    /**
     * Looked up once by getOverlay2 and then reused; later changes to the view's parents are not
     * picked up.
     */
    private ViewGroupOverlay overlay;
    private final RecyclerView recyclerView;
    /**
     * Set by onRecyclerConfigChanged and cleared at the end of the next onScrolled, so only the
     * first scroll after a configuration change fades the scroller out.
     */
    private boolean scrolledFlag;

    RecyclerViewHelper(View view, ViewHelperToken viewHelperToken) {
        this.overlay = null;
        this.scrolledFlag = false;
        this.recyclerView = (RecyclerView) view;
    }

    // Walks up the parents to the nearest known nested-scroll container.
    private static ViewGroup findScrollContainer(View view) {
        // This is the same search as in NestedScrollViewHelper: the RecyclerView itself is tested
        // first, then each ViewGroup parent in turn, and a null or non-ViewGroup parent ends it
        // with null.
        while (!ViewDrawableUtils.isInstanceOf(view, "com.vivo.springkit.nestedScroll.NestedScrollLayout") && !ViewDrawableUtils.isInstanceOf(view, "com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout") && !ViewDrawableUtils.isInstanceOf(view, "com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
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
    public void addOnLayoutRunnable(final Runnable runnable) {
        // Each call adds another listener, and nothing here removes them.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (RecyclerViewHelper.this.fastScroll != null) {
                    RecyclerViewHelper.this.fastScroll.onScrolled(dx, dy);
                    if (RecyclerViewHelper.this.scrolledFlag) {
                        RecyclerViewHelper.this.fastScroll.fadeOutAll();
                    }
                } else {
                    // With no scroller attached, every scroll event runs the runnable instead.
                    runnable.run();
                }
                // The flag is cleared on every event, with or without a scroller.
                RecyclerViewHelper.this.scrolledFlag = false;
            }
        });
    }

    @Override
    public void addTouchInterceptor(final ObjectPredicate predicate) {
        this.recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Returning true makes RecyclerView send the rest of the gesture to onTouchEvent
                // below. There the same predicate sees each event, and its result is ignored.
                return predicate.test(motionEvent);
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                predicate.test(motionEvent);
            }
        });
    }

    @Override
    public int getHorizontalScrollExtent() {
        return this.recyclerView.computeHorizontalScrollExtent();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return this.recyclerView.computeHorizontalScrollOffset();
    }

    @Override
    public ViewGroupOverlay getOverlay2() {
        // The first call decides which overlay is used; on no match the RecyclerView's own overlay
        // is used.
        if (this.overlay == null) {
            ViewGroup findScrollContainer = findScrollContainer(this.recyclerView);
            if (findScrollContainer == null) {
                findScrollContainer = this.recyclerView;
            }
            this.overlay = findScrollContainer.getOverlay();
        }
        return this.overlay;
    }

    @Override
    public CharSequence getSectionText() {
        this.recyclerView.getAdapter();
        return null;
    }

    @Override
    public int getExtent() {
        return this.recyclerView.computeVerticalScrollExtent();
    }

    @Override
    public void scrollBy(int x, int y) {
        this.recyclerView.scrollBy(x, y);
    }

    @Override
    public int getScrollOffset() {
        return this.recyclerView.computeVerticalScrollOffset();
    }

    @Override
    public int getScrollRange() {
        return this.recyclerView.computeVerticalScrollRange();
    }

    @Override
    public void fling(final int velocity) {
        // Posting makes the fling run after the current call returns; the horizontal velocity is
        // always 0.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerViewHelper.this.recyclerView.fling(0, velocity);
            }
        });
    }

    @Override
    public int getHorizontalScrollRange() {
        return this.recyclerView.computeHorizontalScrollRange();
    }

    @Override
    public int getItemCount() {
        RecyclerView recyclerView = this.recyclerView;
        // Returns 0 until a layout manager is set.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return 0;
        }
        return this.recyclerView.getLayoutManager().getItemCount();
    }

    /**
     * Logs night mode when debugging and sets scrolledFlag, so the next onScrolled fades out as
     * well. It then lets an attached scroller recompute for the new configuration and fade out at
     * once.
     */
    protected void onRecyclerConfigChanged(Configuration configuration) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.log("onRecyclerviewConfigurationChanged isDarkMode = " + ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES));
        }
        this.scrolledFlag = true;
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller != null) {
            fastScroller.onConfigurationChanged();
            this.fastScroll.fadeOutAll();
        }
    }

    public void scrollToPosition(int position) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void setFastScroll(FastScroller fastScroller) {
        this.fastScroll = fastScroller;
    }
}
