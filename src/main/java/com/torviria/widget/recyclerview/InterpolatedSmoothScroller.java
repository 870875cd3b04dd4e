/*
 * Smooth scroller that moves to a target with a caller-supplied interpolator, a fixed speed and an
 * optional pixel offset. When the target view is found, onTargetFound measures dx and dy using the
 * overridden snap preferences and calculateDtToFit, which subtracts offset. It then starts the
 * motion only if a positive time was computed and an interpolator exists.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VRtlUtils;

/**
 * 可添加插值器的平滑滚动
 *
 */
public class InterpolatedSmoothScroller extends LinearSmoothScroller {
    private Interpolator interpolator;

    private int offset;
    private boolean preferEnd;

    public InterpolatedSmoothScroller(Context context, Interpolator interpolator) {
        super(context);
        this.interpolator = interpolator;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPreferEnd(boolean preferEnd) {
        this.preferEnd = preferEnd;
    }

    /**
     * 计算需要移动的距离，这里重写是为了修改移动距离
     * @param viewStart target view 左上
     * @param viewEnd  target view 右下
     * @param boxStart recyclerview 左上
     * @param boxEnd  recyclerview 右下
     * @param snapPreference 对齐方式
     * @return dt 距离
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Example: if alignment needs -200 and offset is 50, the result is -250.
        return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) - offset;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel; at 400 dpi each pixel takes 0.25 ms, so the linear time for 1000
        // pixels is 250 ms.
        return 100.0F / displayMetrics.densityDpi;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        // A nonzero y in the target vector decides this: positive gives end, negative gives start.
        // Otherwise LTR gives start and RTL gives end.
        if (mTargetVector != null && mTargetVector.y != 0) {
            return mTargetVector.y > 0 ? SNAP_TO_END : SNAP_TO_START;
        }
        final boolean ltr = !VRtlUtils.isRtl();
        return ltr ? SNAP_TO_START : SNAP_TO_END;
    }

    @Override
    public int getVerticalSnapPreference() {
        if (mTargetVector != null && mTargetVector.x != 0) {
            return mTargetVector.x > 0 ? SNAP_TO_END : SNAP_TO_START;
        }
        // Without a nonzero x in the target vector, setPreferEnd chooses between end and start.
        return preferEnd ? SNAP_TO_END : SNAP_TO_START;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        // Straight-line distance; for example dx 30 and dy 40 give 50.
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        int time = calculateTimeForDeceleration(distance);
        // With a null interpolator or zero time, action is left unchanged and this callback moves
        // nothing.
        if (time > 0 && interpolator != null) {
            action.update(-dx, -dy, time, interpolator);
        }
    }
}
