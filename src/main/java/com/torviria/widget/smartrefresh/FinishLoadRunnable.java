/*
 * Ends a load-more on a VSmartRefreshLayout in up to two runs of one Runnable, which reads and
 * writes the layout's fields directly. The first run (step 0) clears a pending or dragged load,
 * or, while the layout is Loading with a footer and content, raises step, reposts itself after
 * delay and enters LoadFinish. The second run lets the footer finish, notifies listeners and ends
 * any drag or nested scroll with synthetic touch events. It then posts the spinner's return, whose
 * end AnimationEndListener completes.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import app.refresh.callback.MultiPurposeListener;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import refresh.RefreshFooter;
import refresh.RefreshHeader;

class FinishLoadRunnable implements Runnable {
    /**
     * Milliseconds between the first and second run, given to postDelayed.
     */
    final int delay;
    /**
     * When true, no-more-data is set as loading ends, either here in step 0 or later by
     * AnimationEndListener.
     */
    final boolean resetAfter;
    final boolean hasMore;
    /**
     * Whether the footer's returned delay also postpones the spinner's return while mSpinner < 0.
     */
    final boolean useDelay;
    /**
     * 0 on the first run; the Loading branch raises it to 1 before reposting.
     */
    int step;
    final VSmartRefreshLayout refreshLayout;

    FinishLoadRunnable(VSmartRefreshLayout refreshLayout, int delay, boolean resetAfter, boolean hasMore, boolean useDelay) {
        this.refreshLayout = refreshLayout;
        this.delay = delay;
        this.resetAfter = resetAfter;
        this.hasMore = hasMore;
        this.useDelay = useDelay;
        this.step = 0;
    }

    @Override
    public void run() {
        if (step == 0) {
            if (refreshLayout.mState == RefreshState.None
                    && refreshLayout.mViceState == RefreshState.Loading) {
                refreshLayout.mViceState = RefreshState.None;
                refreshLayout.onLoadFinishing();
            } else if (refreshLayout.mReboundAnimator != null
                    && (refreshLayout.mState.isDragging || refreshLayout.mState == RefreshState.LoadReleased)
                    && refreshLayout.mState.isFooter) {
                // The rebound in progress is stopped and dropped before the spring to 0 is
                // requested. A null spring means none started, so the state goes straight to None.
                refreshLayout.mReboundAnimator.setDuration(0);
                refreshLayout.mReboundAnimator.cancel();
                refreshLayout.mReboundAnimator = null;
                refreshLayout.onLoadFinishing();
                if (refreshLayout.mKernel.animateSpring(0) == null) {
                    refreshLayout.notifyStateChanged(RefreshState.None);
                } else {
                    refreshLayout.notifyStateChanged(RefreshState.PullUpCanceled);
                }
            } else if (refreshLayout.mState == RefreshState.Loading
                    && refreshLayout.mRefreshFooter != null && refreshLayout.mRefreshContent != null) {
                refreshLayout.onLoadFinishing();
                // Raised before reposting so the next run takes the footer branch. The return
                // skips the resetAfter check here and leaves it to AnimationEndListener.
                step++;
                refreshLayout.mHandler.postDelayed(this, delay);
                refreshLayout.notifyStateChanged(RefreshState.LoadFinish);
                return;
            }
            if (resetAfter) {
                refreshLayout.setNoMoreData(true);
            }

        } else {


            // The footer returns the wait before the spinner moves back; Integer.MAX_VALUE ends
            // the work once the listeners have been told.
            int delayed = refreshLayout.mRefreshFooter.onFinish(refreshLayout, hasMore, useDelay);

            if (!refreshLayout.isListenerNotifyDisabled() && refreshLayout.mRefreshFooter instanceof RefreshFooter) {
                for (MultiPurposeListener mListener : refreshLayout.mListeners) {
                    mListener.onFooterFinish((RefreshFooter) refreshLayout.mRefreshFooter, hasMore);
                }
            }

            if (delayed < Integer.MAX_VALUE) {
                // True when the spinner is to be held at -mFooterHeight instead of 0.
                boolean dConditionClose = resetAfter
                        && refreshLayout.mFooterFollowWhenNoMoreData
                        && refreshLayout.mSpinner < 0
                        && refreshLayout.mRefreshContent.canLoadMore();
                // offset is the pull past the footer height when that holds, else all of mSpinner.
                // With mSpinner -150 and mFooterHeight 100, offset is -150 - (-100) = -50, or -150
                // if the condition fails; with mSpinner -60 it is 0.
                int offset = refreshLayout.mSpinner - (dConditionClose ? Math.max(refreshLayout.mSpinner, -refreshLayout.mFooterHeight) : 0);
                if (refreshLayout.mIsBeingDragged || refreshLayout.mNestedInProgress) {
                    long time = System.currentTimeMillis();
                    // The drag baseline moves to mSpinner - offset (-100 in the example above). A
                    // synthetic DOWN then MOVE follow, shifted by offset when the footer moves
                    // content; the MOVE sits 2 × mTouchSlop above the DOWN, past the slop.
                    if (refreshLayout.mIsBeingDragged) {
                        refreshLayout.mLastTouchY = refreshLayout.mTouchY;
                        refreshLayout.mTouchSpinner = refreshLayout.mSpinner - offset;

                        refreshLayout.mIsBeingDragged = false;
                        float x = refreshLayout.mTouchX;
                        float y = refreshLayout.mTouchY + (refreshLayout.mFooterTranslationContent ? offset : 0) + refreshLayout.mTouchSlop * 2;
                        VSmartRefreshLayout.dispatchSyntheticDown(refreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                        x = refreshLayout.mTouchX;
                        y = refreshLayout.mTouchY + (refreshLayout.mFooterTranslationContent ? offset : 0);
                        VSmartRefreshLayout.dispatchSyntheticMove(refreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
                    }
                    // A nested scroll is closed with a synthetic UP, and its unconsumed distance
                    // and touch spinner are set to zero.
                    if (refreshLayout.mNestedInProgress) {
                        refreshLayout.mTotalUnconsumed = 0;
                        float x = refreshLayout.mTouchX;
                        float y = refreshLayout.mTouchY;
                        VSmartRefreshLayout.dispatchSyntheticUp(refreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
                        refreshLayout.setNestedInProgress(false);
                        refreshLayout.mTouchSpinner = 0;
                    }
                }
                // The post delay uses mSpinner now, but the branches read it again when they run.
                // With mSpinner -120, useDelay true and a footer delay of 300, the wait is 300 ms;
                // a spinner of 0 or more gives 0.
                refreshLayout.mHandler.postDelayed(() -> {
                    ValueAnimator.AnimatorUpdateListener updateListener = null;
                    if (refreshLayout.mScrollContentWhenLoaded && offset < 0) {
                        updateListener = refreshLayout.mRefreshContent.scrollContentWhenFinished(refreshLayout.mSpinner);
                        if (updateListener != null) {
                            updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
                        }
                    }

                    Animator animator;
                    AnimatorListenerAdapter listenerAdapter = new AnimationEndListener(FinishLoadRunnable.this, resetAfter);
                    if (refreshLayout.mSpinner > 0) {
                        animator = refreshLayout.mKernel.animateSpring(0);
                    } else if (updateListener != null || refreshLayout.mSpinner == 0) {
                        // With a content scroll listener, or a spinner already at 0, there is no
                        // animation: any rebound is stopped, the spinner set to 0 and the state to
                        // None.
                        if (refreshLayout.mReboundAnimator != null) {
                            refreshLayout.mReboundAnimator.setDuration(0);
                            refreshLayout.mReboundAnimator.cancel();
                            refreshLayout.mReboundAnimator = null;
                        }
                        animator = null;
                        refreshLayout.mKernel.moveSpinner(0, false);
                        refreshLayout.mKernel.setState(RefreshState.None);
                    } else if (resetAfter && refreshLayout.mFooterFollowWhenNoMoreData) {
                        // Springs back only as far as -mFooterHeight; a shorter pull stays where
                        // it is and the state goes to None.
                        if (refreshLayout.mSpinner < -refreshLayout.mFooterHeight) {
                            animator = refreshLayout.mKernel.animateSpring(-refreshLayout.mFooterHeight);
                        } else {
                            animator = null;
                            refreshLayout.notifyStateChanged(RefreshState.None);
                        }
                    } else {
                        animator = refreshLayout.mKernel.animateSpring(0);
                    }
                    // A null animator, including a null returned by animateSpring, runs the end
                    // handling at once through onAnimationEnd(null).
                    if (animator != null) {
                        animator.addListener(listenerAdapter);
                    } else {
                        listenerAdapter.onAnimationEnd(null);
                    }
                }, refreshLayout.mSpinner < 0 ? (useDelay ? delayed : 0) : 0);
            }
        }
    }

}
