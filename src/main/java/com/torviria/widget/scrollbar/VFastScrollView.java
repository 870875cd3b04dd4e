/*
 * A ScrollView that hides the platform scrollbar and can host a FastScroller. The scroller is
 * created the first time setFastScrollBarEnabled or setScrollBarEnabled runs, and the other
 * setters do nothing until then. Layout, scrolling, configuration changes, touches and detaching
 * are passed on to the scroller. The first layout with a scroller shows it, and each scroll either
 * offsets the thumb or shows the scrollbar. A vertical range is cached at each layout and whenever
 * the view is at the top, and getVerticalScrollRange reports it until it exceeds the visible
 * extent. Grid styling attributes are applied through GridManager at construction.
 */
package com.torviria.widget.scrollbar;

import app.grid2.GridManager;
import grid.rule.GridRule;
import grid.rule.GridRuleHost;
import ui.style.IndentDelegate;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.torviria.core.utils.VLogUtils;

public class VFastScrollView extends ScrollView implements IndentDelegate, GridRuleHost {
    private IndentDelegate indentHelper;
    /**
     * Null until setFastScrollBarEnabled or setScrollBarEnabled creates it.
     */
    private FastScroller fastScroll = null;
    /**
     * Cached vertical range, refreshed on every layout and whenever computeScroll finds scrollY at
     * 0.
     */
    private int scrollRange = 0;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged that has a scroller.
     */
    private boolean configChanged = false;
    /**
     * Stays true until a layout runs while a scroller exists; that layout shows the scrollbar
     * once.
     */
    private boolean firstLayout = true;

    public VFastScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VFastScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VFastScrollView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initScrollBar();
        applyStyle(attributeSet, defStyleAttr, defStyleRes);
    }

    private FastScroller createFastScroll() {
        // Uses zero insets and default styling; the builder gets this view as its target.
        return new FastScrollerBuilder(this).setInsets(0, 0, 0, 0).applyDefaults().build();
    }

    private void initScrollBar() {
        this.firstLayout = true;
        // Turns off the platform vertical scrollbar; the fast scroller draws its own thumb and
        // track.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The cache is refreshed only at scrollY 0, so range changes in mid-scroll leave the
        // cached value alone.
        if (getScrollY() == 0) {
            this.scrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            // An IllegalArgumentException thrown during the framework's dispatch is swallowed, and
            // the event is reported as handled.
            return super.dispatchTouchEvent(motionEvent);
        } catch (IllegalArgumentException unused) {
            return true;
        }
    }

    public void postFling(final int velocityY) {
        // Posting delays the fling to a later main-thread pass; ScrollViewHelper.fling calls this
        // method.
        post(new Runnable() {
            @Override
            public void run() {
                VFastScrollView.this.fling(velocityY);
            }
        });
    }

    public void applyStyle(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attributeSet, defStyleAttr, defStyleRes);
    }

    public FastScroller getFastScroll() {
        return this.fastScroll;
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getViewRule(getView());
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @Override
    public IndentDelegate getIndentHelper() {
        return this.indentHelper;
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    // Uses the cached range until it exceeds the visible extent.
    public int getVerticalScrollRange() {
        // E.g. a cached 800 with an extent of 1200 returns 800, while a cached 3000 with an extent
        // of 1200 returns the live computed range.
        int range = this.scrollRange;
        if (range > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return range;
    }

    public View getView() {
        return this;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        IndentDelegate indentDelegate = this.indentHelper;
        if (indentDelegate != null) {
            indentDelegate.applyConfiguration(configuration);
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VFastListView", "onConfigurationChanged isOnCreate :" + this.firstLayout + ", mFastScroll is null:" + (this.fastScroll == null));
        }
        // The flag is set before the fade, so the next scroll event fades the scroller out again.
        this.configChanged = true;
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller != null) {
            fastScroller.onConfigurationChanged();
            this.fastScroll.fadeOutAll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller != null) {
            // The field is not cleared after release, so a view that is attached again keeps the
            // same scroller reference.
            fastScroller.release();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshes the cache on every layout, before the first-layout check.
        this.scrollRange = computeVerticalScrollRange();
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VFastListView", "onLayout isOnCreate :" + this.firstLayout);
        }
        // Layouts that run before a scroller exists leave firstLayout true, so the scrollbar is
        // shown on the first layout after one is created.
        if (this.fastScroll != null && this.firstLayout) {
            this.fastScroll.showScrollbar();
            this.firstLayout = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        IndentDelegate indentDelegate = this.indentHelper;
        // Returns early when no indent helper is set or indent is already on. Otherwise it records
        // the width with both horizontal margins added, e.g. 1000 measured plus 24 and 24 gives
        // 1048.
        if (indentDelegate == null || indentDelegate.isIndentEnabled()) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int measuredWidth = getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        this.indentHelper.setIndentParams(true, measuredWidth);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller != null) {
            // A negative scrollY offsets the thumb by its size, e.g. -40 gives 40. A live range
            // above the cached one gives a negative offset, e.g. 2000 - 2300 = -300. Otherwise the
            // scrollbar is shown.
            if (getScrollY() < 0) {
                fastScroller.setThumbOffset(-getScrollY());
            } else if (getVerticalScrollRange() > this.scrollRange) {
                fastScroller.setThumbOffset(this.scrollRange - getVerticalScrollRange());
            } else {
                fastScroller.showScrollbar();
            }
            if (this.configChanged) {
                fastScroller.fadeOutAll();
            }
            // Cleared on every scroll that has a scroller, whether or not it faded.
            this.configChanged = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        FastScroller fastScroller = this.fastScroll;
        // The scroller sees each touch first. Only events it does not consume reach ScrollView,
        // where an IllegalArgumentException is swallowed as in dispatchTouchEvent.
        if (fastScroller == null || !fastScroller.onTouchEvent(motionEvent)) {
            try {
                return super.onTouchEvent(motionEvent);
            } catch (IllegalArgumentException unused) {
                return true;
            }
        }
        return true;
    }

    public void setEditingMode(boolean editing) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller != null) {
            // Editing mode turns off the scroller's touch interception.
            fastScroller.setInterceptDisabled(editing);
        }
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        // Only this setter and setScrollBarEnabled create the scroller when it is missing; the
        // other setters return early while it is null.
        if (this.fastScroll == null) {
            this.fastScroll = createFastScroll();
        }
        this.fastScroll.setThumbEnabled(enabled);
    }

    public void setFastScrollBarShow(boolean show) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setThumbVisibleAndRefresh(show);
    }

    public void setPopupViewAnimationDelta(int delta) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setMaxTextLengthDiff(delta);
    }

    public void setScrollBarColor(int color) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setCustomColor(color);
    }

    public void setScrollBarEnabled(boolean enabled) {
        if (this.fastScroll == null) {
            this.fastScroll = createFastScroll();
        }
        this.fastScroll.setTrackEnabled(enabled);
    }

    public void setScrollBarShow(boolean show) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setTrackEnabledAndRefresh(show);
    }

    public void setTextPopupViewEnabled(boolean enabled) {
        FastScroller fastScroller = this.fastScroll;
        if (fastScroller == null) {
            return;
        }
        fastScroller.setAlwaysVisible(enabled);
    }
}
