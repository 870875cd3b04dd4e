/*
 * Lets a header view be dragged and flung by touch, moving it through the offset kept by
 * ViewOffsetBehavior. Touch handling runs only when the parent is a VCoordinatorLayout with its
 * search view enabled. onInterceptTouchEvent decides on ACTION_DOWN whether a drag starts, using
 * canDragView, which is false unless overridden. onTouchEvent then turns each move into
 * scrollHeaderBy and the final up into a fling, driven by an OverScroller and a FlingRunnable
 * posted once per animation frame. Nested scrolls are declined here, and both offset helpers clamp
 * every change to a range and report the pixels consumed.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import app.collapsing.CollapsingConfig;

public abstract class HeaderBehavior<V extends View> extends ViewOffsetBehavior<V> {
    /**
     * Reassigned on every touch event from the parent.
     */
    private VCoordinatorLayout mCoordinatorLayout;
    /**
     * -1 until the first intercepted event reads the scaled slop from ViewConfiguration.
     */
    private int mTouchSlop = -1;
    /**
     * -1 means no pointer is being tracked.
     */
    private int mActivePointerId = -1;
    private VelocityTracker mVelocityTracker;
    /**
     * Pending frame callback; removed before a new fling starts and in stopFling.
     */
    protected Runnable mFlingRunnable;
    /**
     * Created lazily by the first fling and shared with FlingRunnable.
     */
    OverScroller mScroller;
    private boolean mIsBeingDragged;
    private int mLastMotionY;
    /**
     * Running total of scrollHeaderBy results with their sign flipped; reset when a nested scroll
     * is accepted.
     */
    private int mHeaderConsumedY = 0;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created on a drag start and recycled, then nulled, on ACTION_UP or ACTION_CANCEL.
     */
    private void ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * With false, onInterceptTouchEvent never starts a drag, so mIsBeingDragged stays false.
     */
    public boolean canDragView(V v) {
        return false;
    }

    /**
     * Default false: a locked header takes no nested scroll or fling; subclasses decide.
     */
    public boolean isScrollLocked(V layout) {
        return false;
    }

    /**
     * When true, onTouchEvent skips both the drag scroll and the fling.
     */
    public boolean shouldBlockDrag(View view) {
        return false;
    }

    public boolean isCoordinatorEnabled(CoordinatorLayout parent) {
        if (!(parent instanceof VCoordinatorLayout)) {
            return false;
        }
        return ((VCoordinatorLayout) parent).isVSearchViewEnable();
    }

    /**
     * Starts the fling from the current offset with the given vertical velocity, bounded by
     * minOffset and maxOffset. When the scroller has no motion to run, onFlingFinished is called
     * at once and false is returned.
     */
    final boolean fling(CoordinatorLayout coordinatorLayout, V layout, int minOffset,
                        int maxOffset, float velocityY) {
        // Cancels a fling still queued from an earlier call so two runnables never drive the
        // header.
        if (mFlingRunnable != null) {
            layout.removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        if (mScroller == null) {
            mScroller = new OverScroller(layout.getContext());
        }

        // X start, velocity and bounds are all 0, so only the vertical offset moves.
        mScroller.fling(
                0, getTopAndBottomOffset(),
                0, Math.round(velocityY),
                0, 0,
                minOffset, maxOffset);

        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable(coordinatorLayout, layout);
            ViewCompat.postOnAnimation(layout, mFlingRunnable);
            return true;
        } else {
            onFlingFinished(coordinatorLayout, layout);
            return false;
        }
    }

    public void onFlingFinished(CoordinatorLayout parent, V layout) {
        // no-op
    }

    public void overScrollTo(VCoordinatorLayout coordinatorLayout, final VAppBarLayout appBarLayout,
                             int overscrollDelta) {
        overScrollHeader(coordinatorLayout, appBarLayout, overscrollDelta, false);
    }

    /**
     * Default lets the header be dragged up by its full height, as a negative offset.
     */
    public int getMaxDragOffset(@NonNull V view) {
        return -view.getHeight();
    }

    public int getScrollRangeForDragFling(@NonNull V view) {
        return view.getHeight();
    }

    /**
     * The offset scrollHeaderBy and overScrollHeader start from; in this class it equals
     * getTopAndBottomOffset.
     */
    public int getTopBottomOffsetForScrollingSibling() {
        return getTopAndBottomOffset();
    }

    public void overScrollHeader(VCoordinatorLayout coordinatorLayout, final VAppBarLayout appBarLayout, int dy, boolean isConfirmDrag) {
        // Over-scrolls the header when forced or when the coordinator allows it
        if (isConfirmDrag
                || (coordinatorLayout.isAppbarLayoutOvserScrollEnable()
                && !appBarLayout.shouldKeepStateExpandedCollapsed())) {
            int curOffset = getTopBottomOffsetForScrollingSibling();
            // Damps the pull and sets it as the new offset rather than adding it. Example: dy 100
            // gives 56, and dy -10 gives -5.6, truncated to -5.
            int offset = (int)(dy * 0.56f);
            if (CollapsingConfig.DEBUG_ENABLED) {
                VLogUtils.debug("HeaderBehavior",
                        ("overScrollOffset: sb = "
                                + (new StringBuffer()
                                .append(("curOffset  = " + curOffset + ";"))
                                .append(("offset  = " + dy + ";"))
                                .append(("newOffset  = " + offset + ";")))));
            }
            // Acts only while the header is not moved up; a collapsed or partly collapsed header
            // is left alone.
            if (curOffset >= 0) {
                setTopAndBottomOffset(offset);
                // Tells the app bar's listeners the offset changed after it has been applied.
                appBarLayout.invokeOnOffsetChanged(offset);
            }
        }
    }

    protected final int scrollHeaderBy(CoordinatorLayout coordinatorLayout, V header, int dy,
                                       int minOffset, int maxOffset,
                                       int overScrollOffset) {
        final int curOffset = getTopBottomOffsetForScrollingSibling();
        // Used only for the debug log below.
        int newOffsetTo = curOffset - dy;
        int consumed = 0;
        if (CollapsingConfig.DEBUG_ENABLED) {
            VLogUtils.debug("HeaderBehavior",
                    ("scroll-pre: sb = "
                            + (new StringBuffer()
                            .append(("dy  = " + dy + ";"))
                            .append(("curOffset  = " + curOffset + ";"))
                            .append(("minOffset  = " + minOffset + ";"))
                            .append(("maxOffset  = " + maxOffset + ";"))
                            .append(("overScrollOffset  = " + overScrollOffset + ";"))
                            .append(("newOffsetTo  = " + newOffsetTo + ";"))))
            );
        }
        // Moves nothing when minOffset is 0 or the header already sits above minOffset. With a
        // non-zero overScrollOffset it moves only while the current offset is below maxOffset.
        if (minOffset != 0 && curOffset >= minOffset) {
            if (overScrollOffset == 0 || curOffset < maxOffset) {
                StringBuffer sb = new StringBuffer();
                if (CollapsingConfig.DEBUG_ENABLED) {
                    final int curOffsetPre = getTopBottomOffsetForScrollingSibling();
                    sb.append(("mHeaderConsumedY  = " + mHeaderConsumedY + ";"));
                    sb.append("【curOffsetPre  = " + curOffsetPre + ";");
                    sb.append("\tnewOffset-Calc  = " + (curOffset - dy) + "=【" + curOffset + ", " + -dy + "】;");
                    sb.append("\tnewOffset-Real  = {" + Math.min((curOffset - dy), maxOffset) + " <== 【" + minOffset + "," + maxOffset + "】};");
                }
                // Example: min -200, max 0, no overscroll, current -50, dy 30: the target -80 lies
                // within range, so 30 is consumed and mHeaderConsumedY drops by 30; dy 200 would
                // clamp to -200 and consume 150.
                consumed = setHeaderTopBottomOffset(coordinatorLayout, header,
                        Math.min((curOffset - dy), maxOffset), minOffset, maxOffset + overScrollOffset);
                mHeaderConsumedY += -1 * consumed;
                if (CollapsingConfig.DEBUG_ENABLED) {
                    VLogUtils.debug("HeaderBehavior",
                            ("scroll-aft-1: sb = "
                                    + (sb.append(("\t【curOffsetAft  = " + getTopBottomOffsetForScrollingSibling() + ";" ))
                                    .append(("mHeaderConsumedY  = " + mHeaderConsumedY + ";】") )
                                    .append(("\tconsumed  = " + consumed + ";"))
                                    .append(("\tminOffset  = " + minOffset + ";"))
                                    .append(("maxOffset  = " + maxOffset + ";"))
                                    .append(("overScrollOffset  = " + overScrollOffset + ";"))))
                    );
                }

            }
        }
        return consumed;
    }

    /**
     * Safe to call with no fling running; also aborts a scroller that is still moving.
     */
    protected void stopFling(View layout) {
        if (mFlingRunnable != null) {
            layout.removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }
        if (mScroller != null) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        // The cast runs before the enabled check, so the parent must be a VCoordinatorLayout.
        mCoordinatorLayout = (VCoordinatorLayout) parent;

        if (!isCoordinatorEnabled(parent)) {
            return false;
        }

        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // On a move during a drag, the event is intercepted once the finger has travelled more
        // than the touch slop since the last recorded Y.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            if (mActivePointerId == -1) {
                return false;
            }

            final int pointerIndex = ev.findPointerIndex(mActivePointerId);
            if (pointerIndex == -1) {
                return false;
            }

            final int y = (int) ev.getY(pointerIndex);
            final int yDiff = Math.abs(y - mLastMotionY);
            if (yDiff > mTouchSlop) {
                mLastMotionY = y;
                return true;
            }
        }

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Every down resets the pointer, and mIsBeingDragged is decided afresh below.
            mActivePointerId = -1;

            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            final boolean canDrag = canDragView(child) && parent.isPointInChildBounds(child, x, y);
            mIsBeingDragged = canDrag;
            if (canDrag) {
                mLastMotionY = y;
                mActivePointerId = ev.getPointerId(0);
                ensureVelocityTracker();
                // A finger landing on a header that is still flinging stops it and claims the
                // gesture at once.
                if (mScroller != null) {
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                        return true;
                    }
                }
            }
        }

        // Once a tracker exists it records each intercepted event for the fling velocity.
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        return false;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        // Starts consumption counting from zero for each accepted nested scroll.
        mHeaderConsumedY = 0;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child,
                                       View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Declines every nested scroll in this class.
        return false;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        mCoordinatorLayout = (VCoordinatorLayout) parent;

        if (!isCoordinatorEnabled(parent)) {
            return false;
        }

        boolean eventConsumed = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, matching OverScroller.fling.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float yvel = mVelocityTracker.getYVelocity(mActivePointerId);
                    // The up is reported as handled even when shouldBlockDrag suppresses the
                    // fling.
                    eventConsumed = true;
                    if (!shouldBlockDrag(child)) {
                        // Flings between -scroll range and 0. Example: with the default range
                        // equal to a 200 px height, the header settles between -200 and 0.
                        fling(parent, child, -getScrollRangeForDragFling(child), 0, yvel);
                    }
                }
                // fall through: an up ends the drag like a cancel
            case MotionEvent.ACTION_CANCEL:
                // Reached from both up and cancel; the tracker is nulled here, so the addMovement
                // call after the switch skips it.
                mIsBeingDragged = false;
                mActivePointerId = -1;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = ev.getActionIndex();
                // Makes the remaining pointer active: if index 0 lifted, index 1 takes over,
                // otherwise index 0.
                final int pointerId = pointerIndex == 0 ? 1 : 0;
                mActivePointerId = ev.getPointerId(pointerId);
                // Adding 0.5 before the int cast rounds the Y to the nearest pixel.
                mLastMotionY = (int) (ev.getY(pointerId) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                final int y = (int) ev.getY(activePointerIndex);
                // Positive when the finger moves up. Example: last Y 500, new Y 470 gives dy 30,
                // and the header offset decreases by 30.
                int dy = mLastMotionY - y;
                mLastMotionY = y;
                if (!shouldBlockDrag(child)) {
                    scrollHeaderBy(parent, child, dy, getMaxDragOffset(child), 0, 0 );
                }
                break;
            }

        }

        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }

        // True while dragging, or when an up was handled.
        return mIsBeingDragged || eventConsumed;
    }

    /**
     * Changes the offset only when minOffset is non-zero and the current offset lies in
     * [minOffset, maxOffset], clamping the target to that range. It returns current minus new,
     * positive when the header moves up. Example: 0 to -40 in [-200, 0] returns 40.
     */
    public int setHeaderTopBottomOffset(CoordinatorLayout parent, V header, int newOffset,
                                        int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        int consumed = 0;

        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            if (curOffset != newOffset) {
                setTopAndBottomOffset(newOffset);
                consumed = curOffset - newOffset;
            }
        }

        return consumed;
    }

    /**
     * Per-frame step of a fling: it applies the scroller's Y as the header offset and reposts
     * itself until the scroller finishes, then calls onFlingFinished.
     */
    private class FlingRunnable implements Runnable {

        private final CoordinatorLayout mParent;
        private final View mView;

        FlingRunnable(CoordinatorLayout parent, View header) {
            mParent = parent;
            mView = header;
        }

        @Override
        public void run() {
            if (mView != null && mScroller != null) {
                if (mScroller.computeScrollOffset()) {
                    // Range passes from Integer.MIN_VALUE to Integer.MAX_VALUE, so any non-zero
                    // offset is accepted; the fling's own bounds keep the position in range, but
                    // an offset of exactly 0 at the start makes this call do nothing.
                    setHeaderTopBottomOffset(mParent, (V) mView, mScroller.getCurrY(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                    // Post ourselves so that we run on the next animation
                    ViewCompat.postOnAnimation(mView, this);
                } else {
                    onFlingFinished(mParent, (V) mView);
                }
            }
        }
    }
}
