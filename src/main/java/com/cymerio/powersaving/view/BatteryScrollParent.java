/*
 * LinearLayout that implements NestedScrollingParent but declines every nested scroll, so its
 * pre-scroll and pre-fling calls simply defer to LinearLayout's own handling.
 */
package com.cymerio.powersaving.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;

public class BatteryScrollParent extends LinearLayout implements NestedScrollingParent {
    public BatteryScrollParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryScrollParent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports the vertical axis even though no nested scroll is ever accepted.
        return SCROLL_AXIS_VERTICAL;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    public interface ScrollChildCallback {
    }

    public void setNestedScrollingChild(ScrollChildCallback callback) {

    }
}
