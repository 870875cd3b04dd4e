/*
 * Makes the app bar ignore the rest of a nested scroll sequence when a touch arrives while
 * momentum (non-touch) nested scrolling is still being delivered. A non-touch pre-scroll sets a
 * pending flag. Each intercepted touch event copies that flag into the skip flag, which keeps
 * pre-scroll and scroll deltas from the base behavior until onStopNestedScroll clears both flags.
 * Header flings stop when a nested scroll starts or a finger goes down. The header also claims
 * touches inside its bounds when the coordinator enables this and the app bar is not at its top.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

public class VAppBarLayoutBehavior extends VAppBarLayout.Behavior<VAppBarLayout> {
    /**
     * Copied from mNonTouchScrollPending on every intercepted touch event; while true, nested
     * pre-scroll and scroll calls are not forwarded to the base behavior.
     */
    private boolean mSkipNestedScroll;
    /**
     * Set by the first TYPE_NON_TOUCH pre-scroll and cleared only in onStopNestedScroll.
     */
    private boolean mNonTouchScrollPending;

    public VAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull VAppBarLayout child, @NonNull View target,
                                 float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull VAppBarLayout child, @NonNull View target,
                                    float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull VAppBarLayout child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        if (ViewCompat.TYPE_NON_TOUCH == type) {
            mNonTouchScrollPending = true;
        }
        if (!mSkipNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull VAppBarLayout child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (!mSkipNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull VAppBarLayout child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Halts any running header fling first so its frames do not keep moving the header under
        // the new nested scroll.
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull VAppBarLayout child,
                                   @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Cleared after the base stop handling, so the next nested scroll passes its deltas
        // through again.
        mNonTouchScrollPending = false;
        mSkipNestedScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(final CoordinatorLayout parent, VAppBarLayout child, MotionEvent ev) {
        // Recomputed on every event the coordinator offers, not only on ACTION_DOWN.
        mSkipNestedScroll = mNonTouchScrollPending;
        // The parent must be a VCoordinatorLayout; any other CoordinatorLayout makes this cast
        // throw.
        VCoordinatorLayout vCoordinatorLayout = (VCoordinatorLayout) parent;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);
        }
        boolean interceptTouchEvent = super.onInterceptTouchEvent(parent, child, ev);
        if (interceptTouchEvent) {
            return true;
        }
        if (!vCoordinatorLayout.isAppbarLayoutBehaviorInterceptTouchEvent()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean isContained = parent.isPointInChildBounds(child, x, y);
        // Example: a touch inside the header while isAppBarLayoutAtTop() is false is intercepted;
        // the same touch at the top, or outside the bounds, is left to the children.
        return isContained && !vCoordinatorLayout.isAppBarLayoutAtTop();
    }
}
