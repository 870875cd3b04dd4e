/*
 * Turns vertical drags on the content into a signed spinner offset. That offset moves the content,
 * a header laid out above the top edge and a footer laid out below the bottom edge. Touch handling
 * damps the finger's travel through dampedSpinner, and moveSpinner applies each offset and
 * advances the state. On release, overSpinner either starts a refresh or load or springs back.
 * Every spring goes through Kernel.animateSpring, which keeps one animator in mReboundAnimator,
 * and the finish methods post their work to a main-thread handler. Only notifyStateChanged assigns
 * mState, so header, footer and listeners hear each change once.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import app.refresh.callback.MultiPurposeListener;
import refresh.RefreshFooter;
import refresh.RefreshHeader;
import refresh.RefreshHeader2;
import refresh.RefreshLayout;
import refresh.RefreshLayout2;
import refresh.dimen.SmartRefreshDimens;
import refresh2.RefreshComponentWrapper;
import widget.state.Mode;

/**
 * Pull-to-refresh layout: hosts a header, the content and an optional footer. Dragging the content
 * down moves it and the header by the damped spinner offset; releasing past the header trigger
 * height starts refreshing (the listeners get onHeaderStart) and finishRefresh springs back.
 * Dragging up past the footer trigger height starts loading, finishLoadMore ends it.
 */
public class VSmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * Current phase; only notifyStateChanged assigns it, and it drops a repeat of the same state.
     */
    RefreshState mState = RefreshState.None;
    RefreshState mViceState = RefreshState.None;
    /**
     * The spring now running, or null; while it is set, onInterceptTouchEvent starts no new drag.
     */
    ValueAnimator mReboundAnimator;
    /**
     * Handed to the header and footer in onInitialized as their way to call back into the layout.
     */
    final Kernel mKernel = new Kernel();
    RefreshHeader2 mRefreshHeader;
    RefreshHeader2 mRefreshFooter;
    RefreshContent mRefreshContent;
    /**
     * Bound to the main looper, so posted finish and auto-refresh work runs on the UI thread
     * whatever thread calls in.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final List<MultiPurposeListener> mListeners = new ArrayList<>();

    /**
     * Signed offset in pixels: positive opens the header side, negative the footer side, 0 is
     * rest.
     */
    int mSpinner;
    int mHeaderHeight;
    /**
     * Divisor of the header percent and the line overSpinner compares against on release; 0 here
     * would make the percent Infinity or NaN.
     */
    int mHeaderTriggerHeight;
    int mHeaderMaxDragHeight;
    int mFooterHeight;
    int mFooterTriggerHeight;
    int mFooterMaxDragHeight;
    /**
     * Spinner value when the current drag began, so a drag that picks up an open spinner continues
     * from it.
     */
    int mTouchSpinner;
    int mTouchSlop;
    int mTotalUnconsumed;
    float mTouchX;
    float mTouchY;
    float mLastTouchY;
    boolean mIsBeingDragged;
    boolean mNestedInProgress;
    /**
     * Set by onLoadFinishing; while set, an upward drag cannot start from a closed footer side.
     */
    boolean mFooterLocked;
    /**
     * Set by setNoMoreData; like the lock, it keeps an upward drag from starting on a closed
     * footer side.
     */
    boolean mFooterNoMoreData;
    boolean mFooterFollowWhenNoMoreData = false;
    boolean mFooterTranslationContent = true;
    boolean mScrollContentWhenLoaded = true;
    private boolean mListenerNotifyDisabled;
    private int mHeaderBackgroundColor;
    private int mFooterBackgroundColor;
    private final Paint mPaint = new Paint();

    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = SmartRefreshDimens.getHeaderHeight(context);
        mHeaderTriggerHeight = SmartRefreshDimens.getHeaderTriggerHeight(context);
        mHeaderMaxDragHeight = SmartRefreshDimens.getHeaderMaxDragHeight(context);
        // Footer height and footer trigger height both come from the trigger dimension, so an open
        // footer sits exactly at its trigger line.
        mFooterHeight = SmartRefreshDimens.getFooterTriggerHeight(context);
        mFooterTriggerHeight = mFooterHeight;
        mFooterMaxDragHeight = SmartRefreshDimens.getFooterMaxDragHeight(context);
    }

    // ---- children ----

    /**
     * Sorts the children once: a RefreshFooter is the footer, another RefreshHeader2 the header,
     * the first other view the content.
     */
    private void setUpComponents() {
        // Runs only until content is found; if no plain child exists yet, the next call scans
        // again and reassigns header and footer.
        if (mRefreshContent != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The footer test comes first, so a child that is both a RefreshFooter and a
            // RefreshHeader2 becomes the footer, not the header.
            if (child instanceof RefreshFooter) {
                mRefreshFooter = (RefreshHeader2) child;
            } else if (child instanceof RefreshHeader2) {
                mRefreshHeader = (RefreshHeader2) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = new RefreshContent(child);
            }
        }
        if (mRefreshContent == null) {
            return;
        }
        // Header and footer are initialised only once content exists, each with the Kernel and its
        // own height and max drag height.
        if (mRefreshHeader != null) {
            mRefreshHeader.onInitialized(mKernel, mHeaderHeight, mHeaderMaxDragHeight);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onInitialized(mKernel, mFooterHeight, mFooterMaxDragHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sorting children here lets the fixed header and footer heights below apply from the
        // first measure pass.
        setUpComponents();
        // Takes the spec sizes as given, whatever their mode, and every child is forced to the
        // full width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Header and footer get their fixed heights; every other child is as tall as the
            // layout.
            int childHeight = height;
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                childHeight = mHeaderHeight;
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                childHeight = mFooterHeight;
            }
            child.measure(exactWidth, MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Header sits just above the top edge and footer just below the bottom, both out of
            // sight until moveSpinner translates them; for example, a 60 px header spans -60 to 0
            // and is fully shown at spinner 60.
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(0, -mHeaderHeight, width, 0);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(0, height, width, height + mFooterHeight);
            } else {
                child.layout(0, 0, width, height);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background colour a component asked for fills the gap it opens.
        if (mSpinner > 0 && mHeaderBackgroundColor != 0) {
            mPaint.setColor(mHeaderBackgroundColor);
            // The strip from the top edge down to the spinner is the gap above the translated
            // content; a colour of 0 means none was asked for, so nothing is drawn.
            canvas.drawRect(0, 0, getWidth(), mSpinner, mPaint);
        } else if (mSpinner < 0 && mFooterBackgroundColor != 0) {
            mPaint.setColor(mFooterBackgroundColor);
            // For a negative spinner the strip runs from height plus spinner to the bottom; for
            // example, spinner -50 on an 800 px layout fills 750 to 800.
            canvas.drawRect(0, getHeight() + mSpinner, getWidth(), getHeight(), mPaint);
        }
        // The fill is drawn before the children, so the header and footer paint over it.
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so views added with other params are converted
        // through generateLayoutParams(p).
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Sorting here makes the content view known even if no measure pass has run yet.
        setUpComponents();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mLastTouchY = mTouchY;
                // A down only records the start point; whether it is a drag is decided on later
                // moves.
                mTouchSpinner = mSpinner;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // No drag starts while a spring runs, or without content.
                if (!mIsBeingDragged && mReboundAnimator == null && mRefreshContent != null) {
                    float dx = ev.getX() - mTouchX;
                    float dy = ev.getY() - mTouchY;
                    // Only a mostly vertical move beyond the touch slop counts: with slop 8, dx 3
                    // and dy 12 qualifies, while dx 15 and dy 12 does not.
                    if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        View content = mRefreshContent.view;
                        // Pulling down takes over when the header side is already open, or when a
                        // header exists and the content is at its top. Pulling up needs an open
                        // footer side, or a footer that is neither locked nor out of data with the
                        // content at its bottom.
                        boolean down = dy > 0 && (mSpinner > 0 || (mRefreshHeader != null && !content.canScrollVertically(-1)));
                        boolean up = dy < 0 && (mSpinner < 0 || (mRefreshFooter != null && !mFooterNoMoreData
                                && !mFooterLocked && !content.canScrollVertically(1)));
                        if (down || up) {
                            // The drag starts from here, past the slop.
                            mTouchY = ev.getY();
                            // With the reset above, the first dragged move changes the spinner
                            // only by what the finger travels after this point, not by the slop
                            // already covered.
                            mTouchSpinner = mSpinner;
                            mIsBeingDragged = true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the children.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down whenever content exists keeps later moves arriving here even
                // when no child took the touch.
                return onInterceptTouchEvent(ev) || mRefreshContent != null;
            case MotionEvent.ACTION_MOVE:
                // Events that reach here directly rather than through interception still have to
                // pass the drag test.
                if (!mIsBeingDragged) {
                    onInterceptTouchEvent(ev);
                }
                if (mIsBeingDragged) {
                    mLastTouchY = ev.getY();
                    // The raw travel since drag start is added to the starting spinner and then
                    // damped; for example, from 0, a 500 px move on a 1000 px layout with a 300 px
                    // max drag gives 270.
                    moveSpinner(dampedSpinner(mTouchSpinner + ev.getY() - mTouchY), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Release or cancel hands the current position to overSpinner, which picks
                    // where the spring ends.
                    overSpinner();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Rubber band: a pull of d pixels moves the spinner maxDrag * (1 - 100^(-d / height)), so it
     * never passes the max drag height.
     */
    private int dampedSpinner(float pull) {
        // At least 1, so a layout with no height yet does not divide by zero.
        float height = Math.max(getHeight(), 1);
        if (pull > 0) {
            if (mRefreshHeader == null) {
                return 0;
            }
            // For example, with max drag 300 and height 1000, a pull of 250 gives about 205 and a
            // pull of 1000 gives 297, approaching but never reaching 300.
            return (int) (mHeaderMaxDragHeight * (1 - Math.pow(100, -pull / height)));
        }
        // A pull of exactly 0 also lands here and yields 0 either way.
        if (mRefreshFooter == null) {
            return 0;
        }
        // Mirror of the header formula with the sign flipped, so the result is 0 or negative.
        return (int) -(mFooterMaxDragHeight * (1 - Math.pow(100, pull / height)));
    }

    /**
     * Sends the event through dispatchTouchEvent, so interception and onTouchEvent see it like a
     * real touch; the move and up variants do the same.
     */
    static boolean dispatchSyntheticDown(VSmartRefreshLayout layout, MotionEvent event) {
        return layout.dispatchTouchEvent(event);
    }

    static boolean dispatchSyntheticMove(VSmartRefreshLayout layout, MotionEvent event) {
        return layout.dispatchTouchEvent(event);
    }

    static boolean dispatchSyntheticUp(VSmartRefreshLayout layout, MotionEvent event) {
        return layout.dispatchTouchEvent(event);
    }

    void setNestedInProgress(boolean inProgress) {
        mNestedInProgress = inProgress;
    }

    // ---- spinner ----

    void moveSpinner(int spinner, boolean isDragging) {
        // The previous value decides whether a side that has just closed still gets a final
        // update.
        int old = mSpinner;
        mSpinner = spinner;
        // A drag from rest, or across the start, picks the side by the spinner's sign.
        if (isDragging && (mState == RefreshState.None || mState == RefreshState.PullDownCanceled
                || mState == RefreshState.PullUpCanceled || mState.isDragging)) {
            // Springs pass isDragging false, so only drags change the state here; a spinner of
            // exactly 0 leaves the state as it is.
            if (spinner > 0) {
                notifyStateChanged(RefreshState.PullDownToRefresh);
            } else if (spinner < 0) {
                notifyStateChanged(RefreshState.PullUpToLoad);
            }
        }
        if (mRefreshContent != null) {
            // The content follows the spinner one to one.
            mRefreshContent.view.setTranslationY(spinner);
        }
        // The header updates while open and on the move that closes it: going from 40 to -10 gives
        // the header a last offset of 0 and the footer an offset of 10.
        if (mRefreshHeader != null && (spinner >= 0 || old > 0)) {
            int offset = Math.max(spinner, 0);
            // Percent is measured against the trigger line, so above 1 a release would refresh;
            // for example, offset 120 with trigger 80 gives 1.5.
            float percent = offset / (float) mHeaderTriggerHeight;
            mRefreshHeader.getView().setTranslationY(offset);
            // A RefreshComponentWrapper gets onMoving with the drag flag and max drag; other
            // headers get onPulling only.
            if (mRefreshHeader instanceof RefreshComponentWrapper) {
                ((RefreshComponentWrapper) mRefreshHeader).onMoving(isDragging, percent, offset, mHeaderHeight, mHeaderMaxDragHeight);
            } else {
                mRefreshHeader.onPulling(percent, offset, mHeaderHeight);
            }
            // Listeners hear header moves only when the header is also a RefreshHeader.
            if (!isListenerNotifyDisabled() && mRefreshHeader instanceof RefreshHeader) {
                for (MultiPurposeListener listener : mListeners) {
                    listener.onHeaderMoving((RefreshHeader) mRefreshHeader, isDragging, percent, offset, mHeaderHeight, mHeaderMaxDragHeight);
                }
            }
        }
        if (mRefreshFooter != null && (spinner <= 0 || old < 0)) {
            // Offset is the footer side's opening as a positive number; the footer view moves up
            // by it.
            int offset = Math.max(-spinner, 0);
            float percent = offset / (float) mFooterTriggerHeight;
            mRefreshFooter.getView().setTranslationY(-offset);
            if (mRefreshFooter instanceof RefreshComponentWrapper) {
                ((RefreshComponentWrapper) mRefreshFooter).onMoving(isDragging, percent, offset, mFooterHeight, mFooterMaxDragHeight);
            } else {
                mRefreshFooter.onPulling(percent, offset, mFooterHeight);
            }
            if (!isListenerNotifyDisabled() && mRefreshFooter instanceof RefreshFooter) {
                for (MultiPurposeListener listener : mListeners) {
                    listener.onFooterMoving((RefreshFooter) mRefreshFooter, isDragging, percent, offset, mFooterHeight, mFooterMaxDragHeight);
                }
            }
        }
        // Redraws so dispatchDraw resizes the background fill to the new spinner.
        invalidate();
    }

    /**
     * Release: past the trigger height refreshing or loading starts, otherwise the spinner
     * springs back.
     */
    private void overSpinner() {
        // Only a release from a pulling state can start work; with trigger 80, spinner 100 starts
        // a refresh and spinner 60 cancels and springs to 0.
        if (mState == RefreshState.PullDownToRefresh) {
            if (mSpinner > mHeaderTriggerHeight) {
                notifyStateChanged(RefreshState.RefreshReleased);
                if (mRefreshHeader != null) {
                    mRefreshHeader.onReleased(this, mHeaderHeight, mHeaderMaxDragHeight);
                    if (!isListenerNotifyDisabled() && mRefreshHeader instanceof RefreshHeader) {
                        for (MultiPurposeListener listener : mListeners) {
                            listener.onHeaderReleased((RefreshHeader) mRefreshHeader, mHeaderHeight, mHeaderMaxDragHeight);
                        }
                    }
                }
                // The spinner settles at the header height, and refreshing begins only when that
                // spring ends on its own.
                springTo(mHeaderHeight, this::startRefreshing);
            } else {
                notifyStateChanged(RefreshState.PullDownCanceled);
                // None is reported only once the content is back at 0.
                springTo(0, () -> notifyStateChanged(RefreshState.None));
            }
        } else if (mState == RefreshState.PullUpToLoad) {
            // The spinner is negative on the footer side, so its negation is compared with the
            // trigger.
            if (-mSpinner > mFooterTriggerHeight) {
                notifyStateChanged(RefreshState.LoadReleased);
                if (mRefreshFooter != null) {
                    mRefreshFooter.onReleased(this, mFooterHeight, mFooterMaxDragHeight);
                    if (!isListenerNotifyDisabled() && mRefreshFooter instanceof RefreshFooter) {
                        for (MultiPurposeListener listener : mListeners) {
                            listener.onFooterReleased((RefreshFooter) mRefreshFooter, mFooterHeight, mFooterMaxDragHeight);
                        }
                    }
                }
                springTo(-mFooterHeight, () -> {
                    // Loading starts when the footer spring ends; listeners hear it only through
                    // onStateChanged, with no separate start callback.
                    notifyStateChanged(RefreshState.Loading);
                    if (mRefreshFooter != null) {
                        mRefreshFooter.onStartAnimator(this, mFooterHeight, mFooterMaxDragHeight);
                    }
                });
            } else {
                notifyStateChanged(RefreshState.PullUpCanceled);
                springTo(0, () -> notifyStateChanged(RefreshState.None));
            }
        } else if (mState == RefreshState.Refreshing) {
            // A drag during refreshing or loading springs back to the open position instead of
            // changing state.
            springTo(mHeaderHeight, null);
        } else if (mState == RefreshState.Loading) {
            springTo(-mFooterHeight, null);
        } else {
            // Any other state just returns the spinner to rest.
            springTo(0, null);
        }
    }

    private void startRefreshing() {
        // Shared by a released pull, Kernel.setState(Refreshing) and setRefreshState with notify
        // set.
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, mHeaderMaxDragHeight);
        }
        if (!isListenerNotifyDisabled()) {
            // Walks a copy, so a listener may register further listeners from onHeaderStart
            // without disturbing the loop.
            for (MultiPurposeListener listener : new ArrayList<>(mListeners)) {
                listener.onHeaderStart(this);
            }
        }
    }

    /**
     * Animates the spinner to end and runs then once the animation ends on its own (at once when
     * the spinner is already there). A cancel with duration 0 is a deliberate stop: then is
     * skipped.
     */
    private void springTo(int end, Runnable then) {
        // animateSpring cancels any earlier spring with duration 0, which makes that spring skip
        // its own follow-up here; onDetachedFromWindow stops springs the same way.
        Animator animator = mKernel.animateSpring(end);
        if (animator == null) {
            if (then != null) {
                then.run();
            }
        } else if (then != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animation.getDuration() != 0) {
                        then.run();
                    }
                }
            });
        }
    }

    // ---- states ----

    void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        // A repeated state is dropped, so components and listeners never see oldState equal to
        // state.
        if (oldState == state) {
            return;
        }
        mState = state;
        mViceState = state;
        // Header and footer hear the change before the listeners do.
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
        if (!isListenerNotifyDisabled()) {
            for (MultiPurposeListener listener : mListeners) {
                listener.onStateChanged(this, oldState, state);
            }
        }
    }

    public RefreshState getState() {
        return mState;
    }

    boolean isListenerNotifyDisabled() {
        return mListenerNotifyDisabled;
    }

    /**
     * Registers a listener for the drag, state and finish events; registering it again keeps one
     * entry.
     */
    public void addMultiPurposeListener(MultiPurposeListener listener) {
        // Null is ignored, and the contains check uses equals, so an equal listener is not added
        // twice.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
    }

    /**
     * Load finishing has begun: no new footer drag starts until the footer is back.
     */
    void onLoadFinishing() {
        mFooterLocked = true;
    }

    /**
     * Ends refreshing: the header shows its finish for the time it returns, then springs back and
     * the state returns to None.
     */
    public void finishRefresh(boolean success) {
        // Posting lets callers on any thread finish; the state is checked when the post runs, so a
        // second call, or a call outside refreshing, does nothing.
        mHandler.post(() -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            int delay = 0;
            if (mRefreshHeader != null) {
                // The header returns how long, in ms, its finish display needs before springing
                // back.
                delay = mRefreshHeader.onFinish(this, success, true);
                if (!isListenerNotifyDisabled() && mRefreshHeader instanceof RefreshHeader) {
                    for (MultiPurposeListener listener : mListeners) {
                        listener.onHeaderFinish((RefreshHeader) mRefreshHeader, success);
                    }
                }
            }
            // RefreshFinish is set only after the header and listeners have seen the result.
            notifyStateChanged(RefreshState.RefreshFinish);
            // Integer.MAX_VALUE skips the spring back, leaving the layout in RefreshFinish until
            // something else, such as Kernel.setState(None), moves it. With 500, the spring starts
            // after 500 ms, runs 300 ms, then None follows.
            if (delay < Integer.MAX_VALUE) {
                mHandler.postDelayed(() -> springTo(0, () -> notifyStateChanged(RefreshState.None)), delay);
            }
        });
    }

    /**
     * Ends loading; noMoreData keeps the footer from being pulled again.
     */
    public void finishLoadMore(boolean success, boolean noMoreData) {
        // The work runs later on the main thread, like finishRefresh, so finishLoadMore can be
        // called from any thread.
        mHandler.post(new FinishLoadRunnable(this, 0, noMoreData, success, true));
    }

    @Override
    public int getSpinner() {
        return mSpinner;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending finish and auto-refresh posts so none run against a detached view.
        mHandler.removeCallbacksAndMessages(null);
        if (mReboundAnimator != null) {
            // Duration 0 before cancel marks the stop as deliberate, so springTo skips this
            // spring's follow-up.
            mReboundAnimator.setDuration(0);
            mReboundAnimator.cancel();
            mReboundAnimator = null;
        }
    }

    /**
     * What the header and footer may ask of the layout.
     */
    class Kernel implements RefreshLayout2 {
        @Override
        public RefreshLayout getLayoutInfo() {
            return VSmartRefreshLayout.this;
        }

        @Override
        public RefreshLayout2 finishTwoLevel() {
            // Ends the two-level state the same way as a successful finishRefresh.
            finishRefresh(true);
            return this;
        }

        /**
         * A component asks for its area to be filled with the given colour while it shows.
         */
        @Override
        public RefreshLayout2 setRefreshHeader(RefreshHeader2 component, int backgroundColor) {
            // Matched by identity: a component that is neither header nor footer changes nothing,
            // and colour 0 turns the fill off.
            if (component == mRefreshHeader) {
                mHeaderBackgroundColor = backgroundColor;
            } else if (component == mRefreshFooter) {
                mFooterBackgroundColor = backgroundColor;
            }
            return this;
        }

        /**
         * Animates the spinner to end; null when it is there already.
         */
        @Override
        public ValueAnimator animateSpring(int end) {
            // Null tells springTo to run its follow-up at once.
            if (mSpinner == end) {
                return null;
            }
            if (mReboundAnimator != null) {
                // The earlier spring is stopped with duration 0, so its springTo follow-up is
                // skipped and only the newest target's follow-up runs.
                mReboundAnimator.setDuration(0);
                mReboundAnimator.cancel();
            }
            // Starts from the live spinner, so a spring that replaces another continues from where
            // the old one stopped.
            ValueAnimator animator = ValueAnimator.ofInt(mSpinner, end);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            // Frames move the spinner with isDragging false, so a spring never switches the
            // pulling state in moveSpinner.
            animator.addUpdateListener(animation -> moveSpinner((int) animation.getAnimatedValue(), false));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the field only if this animator is still current, so an older spring
                    // ending later cannot drop a newer one.
                    if (mReboundAnimator == animation) {
                        mReboundAnimator = null;
                    }
                }
            });
            mReboundAnimator = animator;
            animator.start();
            return animator;
        }

        @Override
        public RefreshLayout2 setState(RefreshState state) {
            // None with an open spinner springs back first and only then reports None; with the
            // spinner at 0, None is reported at once.
            if (state == RefreshState.None && mSpinner != 0) {
                springTo(0, () -> notifyStateChanged(RefreshState.None));
            } else if (state == RefreshState.Refreshing) {
                // Refreshing goes through startRefreshing, so listeners get onHeaderStart, but the
                // spinner is not moved.
                startRefreshing();
            } else {
                notifyStateChanged(state);
            }
            return this;
        }

        /**
         * Starts refreshing by itself after delay ms: the header opens and, when notify is set,
         * the listeners are told as for a pull.
         */
        @Override
        public RefreshLayout2 setRefreshState(int delay, boolean notify) {
            mHandler.postDelayed(() -> {
                // Checked when the post runs: the auto-refresh is dropped unless the state is None
                // at that moment.
                if (mState != RefreshState.None) {
                    return;
                }
                // RefreshReleased comes first, as after a pull released past the trigger.
                notifyStateChanged(RefreshState.RefreshReleased);
                springTo(mHeaderHeight, () -> {
                    if (notify) {
                        startRefreshing();
                    } else {
                        // Without notify the header still animates, but listeners get only the
                        // state change and no onHeaderStart.
                        notifyStateChanged(RefreshState.Refreshing);
                        if (mRefreshHeader != null) {
                            mRefreshHeader.onStartAnimator(VSmartRefreshLayout.this, mHeaderHeight, mHeaderMaxDragHeight);
                        }
                    }
                });
            }, delay);
            return this;
        }

        void moveSpinner(int spinner, boolean isDragging) {
            VSmartRefreshLayout.this.moveSpinner(spinner, isDragging);
        }
    }

    /**
     * The content child: whether it can load more, and how it keeps loaded items in view.
     */
    static class RefreshContent {
        final View view;

        RefreshContent(View view) {
            this.view = view;
        }

        boolean canLoadMore() {
            return !view.canScrollVertically(1);
        }

        /**
         * When the footer closes after a load, the content scrolls by the footer's height so the
         * new items stay where the footer was.
         */
        ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner) {
            // Only an open footer over content that can still scroll down gets a listener;
            // otherwise the result is null.
            if (spinner < 0 && view.canScrollVertically(1)) {
                // A one-element array lets the lambda keep the previous frame's value.
                final int[] last = {spinner};
                return animation -> {
                    int value = (int) animation.getAnimatedValue();
                    // Scrolls by the step between frames: a spring from -60 to 0 through -40
                    // scrolls 20 and then 40, 60 px in all, the footer's opening.
                    view.scrollBy(0, value - last[0]);
                    last[0] = value;
                };
            }
            return null;
        }
    }

    /**
     * backgroundColor: background colour the child asks for its area; spinnerStyle: how the child
     * moves with the spinner.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public int backgroundColor = 0;
        public Mode spinnerStyle = null;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
