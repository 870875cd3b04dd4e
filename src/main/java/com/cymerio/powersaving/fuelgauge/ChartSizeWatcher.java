/*
 * Watches a view's layout passes and requests a chart redraw when the view's measured size
 * changes. setTargetView registers the layout listener, and each pass compares the size with the
 * last one seen, which starts at -1 so the first measured layout always counts. scheduleUpdate
 * replaces any pending message 65281 with a new one delayed by 16 ms, so a burst of changes yields
 * one redraw; it sends nothing while no handler is set.
 */
package com.cymerio.powersaving.fuelgauge;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

public class ChartSizeWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private View targetView;
    private Handler handler;
    private int lastWidth = -1;
    private int lastHeight = -1;

    public void setTargetView(View view) {
        if (view != null) {
            this.targetView = view;
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void clearTargetView(View view) {
        if (view != null) {
            this.targetView = null;
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void scheduleUpdate() {
        if (this.handler != null) {
            if (this.handler.hasMessages(65281)) {
                this.handler.removeMessages(65281);
            }
            this.handler.sendEmptyMessageDelayed(65281, 16L);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onGlobalLayout() {
        if (this.targetView != null) {
            int width = this.targetView.getMeasuredWidth();
            int height = this.targetView.getMeasuredHeight();
            if (this.lastWidth != width || this.lastHeight != height) {
                this.lastWidth = width;
                this.lastHeight = height;
                this.scheduleUpdate();
            }
        }
    }
}
