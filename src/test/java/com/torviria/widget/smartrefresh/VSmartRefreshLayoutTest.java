/*
 * Drives VSmartRefreshLayout with synthetic vertical drags: once downward with a header to start a
 * refresh, and once upward with a footer to start a load. Each run is then finished and the test
 * checks the state, the spinner offset and what a recording listener heard. layout() measures the
 * refresh layout at exactly 400 by 800 and lays it out, so touch y values fall inside it.
 * recorder() appends to a list the test owns, so the order of entries shows the order of
 * callbacks.
 */
package com.torviria.widget.smartrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.refresh.callback.MultiPurposeListener;
import refresh.RefreshFooter;
import refresh.RefreshHeader;
import refresh.RefreshLayout;
import refresh2.RefreshComponentWrapper;

@RunWith(RobolectricTestRunner.class)
public class VSmartRefreshLayoutTest {

    /**
     * Implements RefreshHeader so the test has a header to add; all its behaviour comes from
     * RefreshComponentWrapper.
     */
    static class Header extends RefreshComponentWrapper implements RefreshHeader {
        Header(Context context) {
            super(context, null, 0);
        }
    }

    /**
     * Implements RefreshFooter in the same way, giving the load-more test a footer with only the
     * wrapper's behaviour.
     */
    static class Footer extends RefreshComponentWrapper implements RefreshFooter {
        Footer(Context context) {
            super(context, null, 0);
        }
    }

    /**
     * Children are added in the order given, and the layout is measured and laid out before any
     * touch, since the drags need real bounds.
     */
    private static VSmartRefreshLayout layout(View... children) {
        VSmartRefreshLayout layout = new VSmartRefreshLayout(RuntimeEnvironment.getApplication());
        for (View child : children) {
            layout.addView(child);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
        return layout;
    }

    /** A listener that notes the layouts whose header starts, footer releases and the footers that finish. */
    private static MultiPurposeListener recorder(List<Object> heard) {
        return new MultiPurposeListener() {
            @Override public void onHeaderStart(RefreshLayout refreshLayout) { heard.add(refreshLayout); }
            @Override public void onInitialized(RefreshLayout refreshLayout) { }
            @Override public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) { }
            @Override public void onHeaderPulling(RefreshHeader header, int height, int maxDragHeight) { }
            @Override public void onHeaderReleased(RefreshHeader header, int height, int maxDragHeight) { }
            @Override public void onFooterPulling(RefreshFooter footer, int height, int maxDragHeight) { }
            @Override public void onHeaderFinish(RefreshHeader header, boolean success) { }
            @Override public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) { }
            @Override public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) { }
            @Override public void onFooterFinish(RefreshFooter footer, boolean success) { heard.add(footer); }
            // A string marker is recorded for the release instead of the footer, so the release
            // and the finish can be told apart by order in the list.
            @Override public void onFooterReleased(RefreshFooter footer, int height, int maxDragHeight) { heard.add("released"); }
        };
    }

    /**
     * Each event uses the same time for down and event time, with x fixed at 100, so only the
     * action and y vary.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void pullPastTriggerRefreshesAndFinishSpringsBack() {
        Context context = RuntimeEnvironment.getApplication();
        VSmartRefreshLayout layout = layout(new Header(context), new View(context));
        List<Object> started = new ArrayList<>();
        layout.addMultiPurposeListener(recorder(started));

        // Down at y 100, a short 30 px move, then a jump to 700: 600 px of downward travel in
        // total, while the finger stays down.
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 130);
        touch(layout, MotionEvent.ACTION_MOVE, 700);
        assertEquals(RefreshState.PullDownToRefresh, layout.getState());
        touch(layout, MotionEvent.ACTION_UP, 700);
        // One idle second lets the release animation settle, so the state has moved on to
        // Refreshing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(RefreshState.Refreshing, layout.getState());
        assertEquals(1, started.size());
        // The refreshing spinner rests at the header height, read from the same dimension resource
        // the layout uses.
        int headerHeight = context.getResources().getDimensionPixelSize(SmartRefreshDimens.dimenF);
        assertEquals(headerHeight, layout.getSpinner());

        // finishRefresh(true) followed by an idle second should return the state to None and the
        // spinner to 0.
        layout.finishRefresh(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(0, layout.getSpinner());
    }

    @Test
    public void finishLoadMoreClosesFooterThroughFinishLoadRunnable() {
        Context context = RuntimeEnvironment.getApplication();
        Footer footer = new Footer(context);
        VSmartRefreshLayout layout = layout(new View(context), footer);
        List<Object> finished = new ArrayList<>();
        layout.addMultiPurposeListener(recorder(finished));
        // The mirror of the refresh drag: down at y 700, a 30 px move up, then up to 100, which is
        // 600 px of upward travel.
        touch(layout, MotionEvent.ACTION_DOWN, 700);
        touch(layout, MotionEvent.ACTION_MOVE, 670);
        touch(layout, MotionEvent.ACTION_MOVE, 100);
        touch(layout, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.Loading, layout.getState());

        // After finishLoadMore and an idle second, the state is None, the spinner is back at 0 and
        // the footer lock, read directly as a field, is cleared.
        layout.finishLoadMore(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(0, layout.getSpinner());
        assertEquals(false, layout.mFooterLocked);
        // Listeners hear that the footer was released and finished.
        assertEquals(List.of("released", footer), finished);
    }
}
