/*
 * Drives the drag gesture on a segmented tab bar. A press inside the selected tab shrinks the
 * indicator to 95% through indicatorAnimator. Each move that crosses into another tab's slot
 * starts a spring slide (scrollAnimation) of the indicator's left edge to that slot. Release or
 * cancel grows the indicator back and commits the selection through VTabLayout. The two animations
 * share isDragging, selectedPosition, startPosition and tabWidth, and both write indicator bounds
 * directly into the layout. Under RTL, slot index i is drawn at count - 1 - i.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import animation.cache.AnimationCache;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.DarkModeUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import physics.spring.AnimationEngine;
import physics.spring.AnimationLoadTask;
import physics.spring.SpringConfig;

/**
 * 分段式tab，用于处理选中触摸滑动到其它tab时的效果
 */
public class SegmentIndicatorTouchHandler {

    private VTabLayout tabLayout;
    private Context context;
    /**
     * Left edges in px that a spring slide starts from and settles on. Both are set just before
     * startScrollAnimation is called.
     */
    private int indicatorStartLeft;
    private int indicatorTargetLeft;

    /**
     * selectedPosition is the tab the indicator sits on or is sliding toward. startPosition is
     * where the current slide began, and it catches up to selectedPosition when a slide ends.
     * targetPosition holds the last slot computed from a touch X.
     */
    private int selectedPosition;
    private int startPosition;
    private int targetPosition;

    /**
     * Width of one slot in px: measured width minus start and end padding, divided by tab count.
     * It is recomputed before each use, so layout changes are picked up. For example, width 600
     * with 20 px padding on each side and 4 tabs gives 140.
     */
    private float tabWidth;

    /**
     * Recorded on each down and reset to -1 on up or cancel.
     */
    int activePointerId;
    private float dragStartOffset;

    private ValueAnimator indicatorAnimator;
    private boolean isDragging;
    /**
     * Set on down when the touch lands inside the selected tab, or by onInterceptTouch. While it
     * is false, moves and up are ignored.
     */
    private boolean touchedIndicator = false;
    /**
     * True from the start of a spring slide until its end listener runs. onTouchUp uses it to skip
     * its own offset lookup, and isSettling reports it.
     */
    private boolean isAnimatingScroll = false;
    private boolean hasPendingSelect = false;
    /**
     * Full, unscaled indicator size, captured on each down. The animations scale these values
     * between 0.95 and 1.
     */
    private int segmentHeight;
    private int segmentTabWidth;

    private VelocityTracker velocityTracker;
    private boolean isMovingForward = false;
    /** 标记是否为 RTL 布局 */
    private boolean isRtl = false;

    // 记录每个选项卡中心点的X坐标
    private int[] tabCenters;
    private Rect lastIndicatorBounds;
    /**
     * Reused for every bounds write, so animation frames do not allocate a new Rect.
     */
    private Rect indicatorBoundsTmp;
    private float flingVelocity;
    private static final int DP4 = 4;

    /**
     * Subtracted from each touch X before the X is divided by tabWidth to find a slot.
     */
    private int indicatorPaddingPx;

    private AnimationLoadTask scrollAnimation;

    /**
     * 根据速度计算阻尼
     * <ul>
     *     <li>slow：速度小 → 阻尼大</li>
     *     <li>fast：速度大 → 阻尼小</li>
     * </ul>
     */
    abstract static class VelocityCurve {

        /** 速度 */
        private static final float SLOW_VELOCITY = 1000f;
        private static final float FAST_VELOCITY = 5000f;

        /** 阻尼 */
        private static final float HIGH_DAMPING = 0.35f;
        private static final float LOW_DAMPING = 0.15f;

        /**
         * Interpolates linearly between the two thresholds. For example, a velocity of 3000 gives
         * t = 0.5 and a damping of 0.25. Any velocity at or below 1000 gives 0.35, and any
         * velocity at or above 5000 gives 0.15.
         */
        public static float dampingForVelocity(float velocity) {

            if (velocity < SLOW_VELOCITY) {
                return HIGH_DAMPING;
            }

            if (velocity > FAST_VELOCITY) {
                return LOW_DAMPING;
            }

            float t = (velocity - SLOW_VELOCITY)
                    / (FAST_VELOCITY - SLOW_VELOCITY);

            return HIGH_DAMPING + (LOW_DAMPING - HIGH_DAMPING) * t;
        }
    }

    public SegmentIndicatorTouchHandler(VTabLayout tabLayout, Context context) {
        this.tabLayout = tabLayout;
        this.context = context;
        // RTL is read once at construction, so later direction changes are not seen by this
        // handler.
        isRtl = DarkModeUtils.isRtl(context);
        indicatorPaddingPx=ColorUtils.getDimensionPixelSize(this.context, TabDimenRes.indicatorPadding);
        indicatorBoundsTmp = new Rect();
        lastIndicatorBounds = new Rect();

        ViewConfiguration.get(tabLayout.getContext());
        flingVelocity=15;

        initAnimator();
    }

    /**
     * 根据拖动状态设置指示器的宽度和大小
     * 然后更新activeTextView的字体大小
     */
    private void updateSegmentIndicator() {
        // Snaps the indicator to its resting size for the current drag state: 95% while dragging,
        // full size otherwise. It is centred on the slot's mirrored index under RTL. For example,
        // with 4 tabs, tabWidth 140 and selectedPosition 1 in RTL, x is 2 and cx is 350.
        tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd()) / tabLayout.getTabCount();
        float scale = isDragging ? 0.95f : 1f;
        int width = (int) (segmentTabWidth * scale);
        int height = (int) (segmentHeight * scale);

        float x = isRtl ? tabLayout.getTabCount() - 1 - selectedPosition : selectedPosition;
        int cx = (int) (x * tabWidth + tabWidth / 2);
        int cy = tabLayout.getHeight() / 2;
        indicatorBoundsTmp.set(cx - width / 2, cy - height / 2,cx + width / 2, cy + height / 2);
        tabLayout.setSegmentIndicatorBounds(indicatorBoundsTmp);

        tabLayout.setSegmentTextScale(scale, selectedPosition);
    }

    private void startScrollAnimation(){
        // 滚动位置动画其位置到处于tab中间
        isAnimatingScroll = true;
        // The direction is fixed from the start and target lefts for the whole slide. It selects
        // which scroll-offset formula the update listener uses.
        isMovingForward = indicatorTargetLeft > indicatorStartLeft;

        SpringConfig springConfig = new SpringConfig();
        springConfig.setStartValue(indicatorStartLeft);

        // A running slide is cancelled before the new one is built. isAnimatingScroll is then set
        // to true again in case the cancelled slide's end listener cleared it.
        if(scrollAnimation!=null&&scrollAnimation.isRunning()){
            scrollAnimation.cancel();
            isAnimatingScroll = true;
        }

        (scrollAnimation = AnimationCache.acquire(springConfig)
                .setSpring(null, indicatorTargetLeft, VelocityCurve.dampingForVelocity(Math.abs(velocityTracker.getXVelocity())), 0)
                .setStartVelocity(0)
                .addUpdateListener(null, new AnimationEngine.AnimationUpdateListener() {
                    @Override
                    public void onAnimationUpdate(AnimationEngine animationEngine, float finalPosition, float currentSpeed) {
                        // Each frame moves only the left and right edges. The right edge is the
                        // left plus 95% of the full tab width, which is the dragged size.
                        int value = (int) finalPosition;
                        Rect bounds = tabLayout.getSegmentIndicatorBounds();
                        int right = value + (int) (segmentTabWidth * 0.95f);

                        int startPos = isRtl ? tabLayout.getTabCount() - 1 - startPosition : startPosition;

                        // Going forward, the offset is how far the right edge has passed the start
                        // slot's left edge. Going backward, it is a tab width minus how far the
                        // left edge sits past that slot's left edge. The next line divides by the
                        // current indicator width and clamps the result to 0..1.
                        float scrollOffset = !isMovingForward ? tabWidth - (value - startPos * tabWidth) : right - startPos * tabWidth;

                        float offset = Math.min(1f, Math.max(0f, scrollOffset / bounds.width()));
                        tabLayout.updateSegmentScrollProgress(startPos, selectedPosition, value, right, offset);
                        tabLayout.setSegmentIndicatorLeftRight(value, right);
                    }
                })).addEndListener(null, new AnimationEngine.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(AnimationEngine animationEngine, boolean completed, float finalValue, float t) {
                        // The next slide then measures from the slot this one settled on.
                        startPosition = selectedPosition;
                        // If the slide completes with the finger still down, onTouchUp handles
                        // the selection and grow-back through selectTabAtOffset.
                        isAnimatingScroll = false;
                        if (completed && isDragging) {
                            return;
                        }
                        // With the finger already up, the layout indicator is updated and
                        // indicatorAnimator grows the indicator from 0.95 back to 1.
                        if (!isDragging) {
                            tabLayout.updateSlidingTabIndicator(selectedPosition);
                            startIndicatorAnimator();
                        }
                    }
                });

        scrollAnimation.start();
    }

    /**
     * Shrinks the indicator from 1 to 0.95 over 200 ms while dragging, and grows it from 0.95 to 1
     * over 250 ms otherwise. Cancelling a running animation fires onAnimationCancel, which snaps
     * the bounds before the restart.
     */
    private void startIndicatorAnimator() {
        if (isDragging) {
            indicatorAnimator.setDuration(200);
            indicatorAnimator.setFloatValues(1f, 0.95f);
        } else {
            indicatorAnimator.setDuration(250);
            indicatorAnimator.setFloatValues(0.95f, 1f);
        }
        if (indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        indicatorAnimator.start();
    }

    /**
     * 根据释放时的指示器位置选择对应的tab
     */
    private void selectTabAtOffset(float offset) {
        tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd()) / tabLayout.getTabCount();

        // Truncation picks the slot. For example, offset 300 with tabWidth 140 gives slot 2 (slot
        // 1 under RTL with 4 tabs). An offset between -140 and 0 still truncates to 0.
        targetPosition = isRtl ? tabLayout.getTabCount() - 1 - (int) ((offset) / tabWidth) : (int) ((offset) / tabWidth);

        Rect indicatorBounds = tabLayout.getSegmentIndicatorBounds();

        // No change or an out-of-range slot commits nothing new and only runs the size animation.
        if (targetPosition == selectedPosition || targetPosition < 0 || targetPosition >= tabLayout.getTabCount()) {
            startIndicatorAnimator();
            return;
        }

        indicatorStartLeft = indicatorBounds.left;
        selectedPosition = targetPosition;

        // Gap that centres the indicator in its slot. For example, tabWidth 140 and indicator
        // width 133 give a gap of 3.5, so slot 2 targets (int) 283.5 = 283.
        float v = (tabWidth - tabLayout.getSegmentIndicatorBounds().width()) / 2;
        indicatorTargetLeft = (int) (v + (isRtl ? tabLayout.getTabCount() - 1 - selectedPosition : selectedPosition) * tabWidth);

        startScrollAnimation();
    }

    private boolean isTouchInSelectedTab(MotionEvent event) {
        // Compares the event coordinates directly against the selected tab view's layout edges.
        // All four edges count as inside.
        View selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).view;
        int left = selectedTab.getLeft();
        int top = selectedTab.getTop();
        int right = selectedTab.getRight();
        int bottom = selectedTab.getBottom();

        float x = event.getX();
        float y = event.getY();

        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Created lazily because onTouchUp recycles the tracker at the end of each gesture.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void onTouchDown(MotionEvent event) {
        isDragging = true;
        lastIndicatorBounds.set(tabLayout.getSegmentIndicatorBounds());

        // The full indicator size is fixed here for the whole gesture. The width is truncated to
        // whole px, and the height is the layout height minus 4 dp.
        segmentTabWidth = (int) ((float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd()) / tabLayout.getTabCount());
        segmentHeight = tabLayout.getHeight() - VDensityUtils.dp2px(context, DP4);

        activePointerId = event.getPointerId(event.getActionIndex());
        dragStartOffset = event.getX() - indicatorPaddingPx;
        touchedIndicator = isTouchInSelectedTab(event);
        startPosition = tabLayout.getSelectedTabPosition();
        selectedPosition = tabLayout.getSelectedTabPosition();

        // Clears the selected state on every tab view during the drag. onTouchUp re-marks only the
        // text view of the chosen tab.
        for (int i = 0, count = tabLayout.getTabCount(); i < count; ++i) {
            tabLayout.getTabAt(i).view.setSelected(false);
        }

        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }

        // isDragging is already true, so this starts the shrink from 1 to 0.95.
        startIndicatorAnimator();
    }

    private void onTouchMove(MotionEvent event) {
        float offset = event.getX() - indicatorPaddingPx;

        if (touchedIndicator) {
            velocityTracker.addMovement(event);
            // Velocity is in px per second. The tracker is fed only during moves, and
            // startScrollAnimation reads its X velocity to pick the damping.
            velocityTracker.computeCurrentVelocity(1000);

            tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd()) / tabLayout.getTabCount();
            targetPosition = isRtl ? tabLayout.getTabCount() - 1 - (int) ((offset) / tabWidth) : (int) ((offset) / tabWidth);

            // Staying in the same slot, or leaving the bar, does nothing. A new slide starts only
            // when the finger enters a different valid slot.
            if (targetPosition == selectedPosition || targetPosition < 0 || targetPosition >= tabLayout.getTabCount()) {
                return;
            }

            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }

            // The emphasised text style moves to the new slot before the indicator slides.
            tabLayout.setSegmentTextStyle(targetPosition, true);
            tabLayout.setSegmentTextStyle(selectedPosition, false);

            indicatorStartLeft = tabLayout.getSegmentIndicatorBounds().left;
            selectedPosition = targetPosition;

            // 指示器在 tab 内居中时的左侧间距
            float gap = (tabWidth - tabLayout.getSegmentIndicatorBounds().width()) / 2;
            indicatorTargetLeft = (int) (gap
                    + (isRtl ? tabLayout.getTabCount() - 1 - selectedPosition : selectedPosition)
                    * tabWidth);

            startScrollAnimation();
        }
    }

    private void onTouchUp(MotionEvent event) {
        // Gestures that did not start on the selected tab end without selecting anything.
        if (!touchedIndicator) {
            return;
        }

        isDragging = false;
        touchedIndicator = false;
        // If a slide is still running, the move handler already chose selectedPosition, so the
        // release X is not looked up again.
        if (!isAnimatingScroll) {
            float offset = event.getX() - indicatorPaddingPx;
            selectTabAtOffset(offset);
        }
        activePointerId = -1;
        hasPendingSelect = false;
        releaseVelocityTracker();

        // Update the selected tab's visual state
        VTabLayoutInternal.Tab selectedTab = tabLayout.getTabAt(selectedPosition);
        selectedTab.view.getTextView().setSelected(true);

        // Perform the actual tab selection
        tabLayout.selectTabAndUpdate(selectedTab, false, true);
    }

    /**
     * 每个tab 的中间坐标
     */
    private void updateTabCenters() {
        // Centres come from the full measured width without padding. For example, width 600 with 4
        // tabs gives 75, 225, 375 and 525.
        tabCenters = new int[tabLayout.getTabCount()];
        int tabWidth = tabLayout.getMeasuredWidth() / tabLayout.getTabCount();
        for (int i = 0; i < tabCenters.length; i++) {
            tabCenters[i] = i * tabWidth + tabWidth / 2;
        }
    }

    /**
     * 初始化动画，用于滑动到其它tab时指示器长度和大小的放大缩小
     */
    private void initAnimator() {
        indicatorAnimator = new ValueAnimator();
        // Cubic-bezier easing shared by the shrink and grow animations.
        indicatorAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1f));
        indicatorAnimator.addUpdateListener(anim -> {
            float value = (float) anim.getAnimatedValue();
            float fraction = anim.getAnimatedFraction();

            tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd()) / tabLayout.getTabCount();

            // While dragging, the scale is the animated value. Otherwise it is 0.95 + 0.05 × the
            // animated fraction. The text scale below always uses the animated value.
            float scale = isDragging ? value : (fraction * 0.050000012f + 0.95f);

            int width = (int) (segmentTabWidth * scale);
            int height = (int) (segmentHeight * scale);

            float x = (isRtl ? tabLayout.getTabCount() - 1 - selectedPosition : selectedPosition) * tabWidth + tabWidth / 2;
            int cx = (int) x;
            int cy = tabLayout.getHeight() / 2;
            indicatorBoundsTmp.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
            tabLayout.setSegmentIndicatorBounds(indicatorBoundsTmp);

            tabLayout.setSegmentTextScale(value, selectedPosition);
        });
        indicatorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both snap to the exact resting size, so an interrupted animation
                // leaves consistent bounds.
                updateSegmentIndicator();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                updateSegmentIndicator();

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void onTouchEvent(MotionEvent event) {
        // Runs on every event. Because onTouchUp recycles the tracker, ensureVelocityTracker gives
        // the next gesture a fresh one.
        updateTabCenters();
        ensureVelocityTracker();
        // getAction keeps pointer-index bits, so secondary-pointer actions fall to default and are
        // ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
            default:
                break;
        }
    }

    public boolean isIndicatorAnimating() {
        return indicatorAnimator != null && indicatorAnimator.isRunning();
    }

    public boolean isSettling() {
        return isAnimatingScroll;
    }

    public boolean onInterceptTouch(MotionEvent event) {
        // Returns false while the layout's own indicator animation runs, so the gesture is not
        // claimed.
        if (tabLayout.isIndicatorAnimating()) {
            return false;
        }

        // A new press cancels both animations, so the gesture starts from the bounds they left.
        // Only a press inside the selected tab is claimed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }

            if (scrollAnimation != null && scrollAnimation.isRunning()) {
                scrollAnimation.cancel();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchInSelectedTab(event)) {
            touchedIndicator = true;
            return true;
        }
        return false;
    }
}
