/*
 * Abstract gear seekbar that turns touch positions into progress values and animates both the
 * thumb size and the progress. onTouchEvent works as a small state machine over the base-class
 * flags touching and dragging. ACTION_DOWN records a progress offset and may grow the thumb,
 * ACTION_MOVE either hands the gesture to the parent or starts tracking, and ACTION_UP or
 * ACTION_CANCEL ends tracking and shrinks the thumb through refreshThumbAnimation. onTouchProgress
 * maps an x coordinate to progress, which is set at once while dragging or, on a tap, snapped and
 * animated by a lazily built progressAnimator. Starting a progress animation cancels the press and
 * release animators, which share the thumb size fields.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;

import java.util.HashMap;

/**
 * 低版本通用档位seekbar抽象类
 */
abstract class VLowAbsSeekbar extends BaseAbsSeekbar {

    // 是否已执行滑块按下动画
    protected boolean thumbPressed = false;

    // 进度动画的目标进度值
    private float pendingProgress = -1;

    /**
     * 按下滑块时的放大动画
     */
    protected ValueAnimator pressAnimator;

    /**
     * 触摸释放时的，属性动画
     */
    protected ValueAnimator releaseAnimator;

    // 进度动画
    private ValueAnimator progressAnimator;
    /**
     * Cubic Bezier easing for the 300 ms progress animation; being static, one instance is shared
     * by every seekbar of this type.
     */
    private static final PathInterpolator progressInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);

    // 滑块变化的动画
    private final PathInterpolator thumbInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);

    /**
     * Passes the gear seekbar default style as both defStyleAttr and defStyleRes.
     */
    public VLowAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, StyleRes2.defStyleGearSeekbar);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleRes2.defStyleGearSeekbar);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 确保进度动画初始化
    private void ensureProgressAnimator() {
        // The press and release animations are cancelled on every call, even when the progress
        // animator already exists, so only the progress transition runs.
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        // Built once and reused; later calls only retarget it through setFloatValues in
        // startProgressAnimation.
        if (progressAnimator != null) {
            return;
        }
        progressAnimator = ValueAnimator.ofFloat();
        progressAnimator.setInterpolator(progressInterpolator);
        progressAnimator.setDuration(300);

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Animated values are floats between the two progress values, rounded to the
                // nearest int on each frame; for example 3.0 to 7.0 at the halfway point gives 5.
                // The stretched thumb is repositioned after each step so that it follows the
                // progress.
                int currentProgress = Math.round(value);
                setProgress(currentProgress);
                setStretchThumbPosition(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
            }
        });

        // Both callbacks commit pendingProgress rather than the last animated frame, so the final
        // value is the target even when rounding or a cancel stops short of it. Android's cancel()
        // reports onAnimationCancel and then onAnimationEnd, so a cancelled run goes through both
        // paths.
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画被取消，强制更新到最新进度
                int finalProgress = Math.round(pendingProgress);
                applyProgress(finalProgress);
                onTickAdjustEnd();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 确保最终值精确
                int finalProgress = Math.round(pendingProgress);
                applyProgress(finalProgress);
                // 开启震动
                vibrateHaptic();
                onTickAdjustEnd();
            }
        });
    }

    // 专门设置整数进度的辅助方法
    private void applyProgress(int progress) {
        // Sets the progress, then reports the tick change through dispatchTickChange; both
        // animator callbacks use it to commit the final value.
        setProgress(progress);
        dispatchTickChange(true, true);
    }

    // 按下滑块时执行放大动画
    private void startPressAnimation() {
        // The thumb is marked pressed before the theme check, so refreshThumbAnimation and the
        // ACTION_MOVE checks still treat it as pressed when no growth animation runs.
        thumbPressed = true;
        // 使用全局主题滑块时不做缩放动画
        if (isApplyGlobalTheme && themeThumbDrawable != null) {
            return;
        }
        if (pressAnimator == null) {
            // Grows the thumb by 4 dp in both dimensions. At density 3 that is 12 px, so at
            // animated value 0.5 the width is the resting width plus 6. The distance is computed
            // only once, when the animator is first built.
            final int growDistance = VSeekBarUtils.dpToPx(resContext, 4);
            pressAnimator = ValueAnimator.ofFloat(0f, 1f);
            pressAnimator.setInterpolator(thumbInterpolator);
            pressAnimator.setDuration(200);
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (thumb != null) {
                        // As the code uses these fields, thumbWidth and thumbIntrinsicHeight hold
                        // the resting size, while thumbIntrinsicWidth and thumbHeight hold the
                        // size currently drawn.
                        thumbIntrinsicWidth = thumbWidth + (int) (growDistance * value);
                        thumbHeight = thumbIntrinsicHeight + (int) (value * growDistance);
                        updateThumbLayout(getWidth(), getHeight());
                    }
                }
            });
        }
        // start() on a running ValueAnimator restarts it from 0, so a repeated press regrows from
        // the resting size.
        if (pressAnimator != null) {
            pressAnimator.start();
        }
    }

    // 使用动画过渡进度
    private void animateProgressTo(float currentProgress, float newProgress) {
        // Equal values return before ensureProgressAnimator, so no press or release animation is
        // cancelled and no end callback fires.
        if (currentProgress == newProgress) {
            return;
        }
        ensureProgressAnimator();
        startProgressAnimation(currentProgress, newProgress);
    }

    // 进行进度动画更新
    private void startProgressAnimation(float currentProgress, float newProgress) {
        // The target is stored before the cancel below because the cancel callback commits
        // pendingProgress. A tap during an animation therefore first jumps to the new target. It
        // then animates from currentProgress, which the caller read before the cancel.
        pendingProgress = newProgress;

        if (progressAnimator == null) return;

        // 如果已经在动画中，先取消
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        // 设置新的起始值和结束值
        progressAnimator.setFloatValues(currentProgress, newProgress);
        progressAnimator.start();
    }

    /**
     * Both tick-adjust hooks only call the base implementation; they are triggered from
     * onTouchEvent and from the progress animator's listeners.
     */
    @Override
    void onTickAdjustStart() {
        super.onTickAdjustStart();
    }

    @Override
    void onTickAdjustEnd() {
        super.onTickAdjustEnd();
    }

    //刷新滑块动画
    @Override
    protected void refreshThumbAnimation() {
        //释放滑块动画
        boolean temp = thumbPressed;
        // The pressed flag is read and cleared before any work, so repeated calls shrink the thumb
        // only once per press.
        thumbPressed = false;
        //使用StateListDrawable滑块时不做缩放动画
        if (!useThemeDrawables && temp) {
            // An unfinished grow is cancelled so that the shrink starts from the size reached so
            // far.
            if (pressAnimator != null && pressAnimator.isRunning()) {
                pressAnimator.cancel();
            }
            if (releaseAnimator == null) {
                releaseAnimator = ValueAnimator.ofFloat(0f, 1f);
                releaseAnimator.setDuration(250);
                releaseAnimator.setInterpolator(thumbInterpolator);
                releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame removes the fraction value of the remaining gap to the
                        // resting size; for example, a 12 px gap at value 0.5 drops by 6. Integer
                        // truncation can leave a pixel behind, which the end listener below
                        // corrects by snapping to the resting size.
                        float value = (float) animation.getAnimatedValue();
                        if (thumb != null) {
                            // 宽度逐步恢复
                            thumbIntrinsicWidth = thumbIntrinsicWidth - (int) ((thumbIntrinsicWidth - thumbWidth) * value);
                            // 高度逐步恢复
                            thumbHeight = thumbHeight - (int) ((thumbHeight - thumbIntrinsicHeight) * value);
                        }
                        updateThumbLayout(getWidth(), getHeight());
                    }
                });
                releaseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (thumb != null) {
                            thumbIntrinsicWidth = thumbWidth;
                            thumbHeight = thumbIntrinsicHeight;
                            updateThumbLayout(getWidth(), getHeight());
                        }
                    }
                });
            }
            if (releaseAnimator != null) {
                releaseAnimator.start();
            }
        }
    }

    @Override
    protected void initSeekbarViews() {
        VLogUtils.d("BaseAbsSeekbar_6.0.2.2", "init");
        // 表示需要绘制滑块圆角
        needRadius = true;
        // With the global theme, the thumb is a state list built from drawables looked up by name.
        // If that state list is null, the default thumb below is used instead.
        if (isApplyGlobalTheme) {
            int normalThumb = VPadUtils.getIdentifier(resContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            VPadUtils.getIdentifier(resContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectedThumb = VPadUtils.getIdentifier(resContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            themeThumbDrawable = VSeekBarUtils.createStateListDrawable(ColorUtils.getDrawable(resContext, normalThumb), ColorUtils.getDrawable(resContext, normalThumb), ColorUtils.getDrawable(resContext, selectedThumb));
            if (themeThumbDrawable != null)
                setThumbInternal(themeThumbDrawable);
        }
        if (!isApplyGlobalTheme || themeThumbDrawable == null) {
            // 设置滑块
            Drawable drawable = ColorUtils.getDrawable(resContext, SeekBarStyles.gearThumb);
            // The default gear thumb is tinted through stroke and fill colour maps that both
            // target the same named element of the drawable.
            HashMap colorMap = new HashMap<>();
            colorMap.put("GEARSEEKBAR_THUMB_ROM13_5", ColorUtils.getColor(resContext, SeekBarColors.colorThumbStroke));
            VSeekBarUtils.applyStrokeColors(drawable, colorMap);
            HashMap mapInteger = new HashMap<>();
            mapInteger.put("GEARSEEKBAR_THUMB_ROM13_5", ColorUtils.getColor(resContext, SeekBarColors.thumbNormalColor));
            VSeekBarUtils.applyFillColors(drawable, mapInteger);
            setThumbInternal(drawable);
        }
        // RTL布局时按从右到左计算
        supportRtl = true;
        // 设置档位Drawable
        setTickMarkInternal(VSeekBarUtils.createGradientDrawable(getResources().getDimensionPixelSize(SeekBarDimens.tickMarkSize), getResources().getDimensionPixelSize(SeekBarDimens.tickMarkSize), getResources().getColor(SeekBarColors.colorTickMark), false, 0));
        // Later size fields are read from thumb, so the thumb must be set before them.
        setProgressDrawableInternal(buildThumbDrawable(-1));
        // The thumb offset is half the theme thumb's intrinsic width when a theme thumb exists (30
        // for a 60 px thumb); otherwise it is a fixed dimension. ACTION_DOWN also uses it as the
        // limit for keeping a touch offset.
        setThumbOffset(themeThumbDrawable == null ? ColorUtils.getDimensionPixelSize(resContext, SeekBarDimens.thumbOffset) : (themeThumbDrawable.getIntrinsicWidth() / 2));
        // 最小触摸滑动距离
        scaledTouchSlop = ViewConfiguration.get(resContext).getScaledTouchSlop();
        // 拉伸线离seekbar底部的指定距离
        stretchExcludeHeight = getResources().getDimensionPixelSize(SeekBarDimens.stretchExcludeHeight);
        // The resting and current sizes start equal, read from thumb after it has been set above;
        // the press and release animators vary the current pair around these.
        thumbWidth = thumbIntrinsicWidth = (thumb != null ? thumb.getIntrinsicWidth() : 0);
        thumbHeight = thumbIntrinsicHeight = (thumb != null ? thumb.getIntrinsicHeight() : 0);
    }

    // 进度更新，滑块触摸事件处理; currentXPos 为点击位置的 X 坐标, animate： true则带动画位移
    @Override
    protected void onTouchProgress(MotionEvent event, boolean animate) {
        // 标记当前的X坐标拖动到的X坐标，2处取值，touch move/touch down
        int currentXPos = Math.round(event.getX());
        // 标记当前的Y坐标拖动到的y坐标
        int currentYPos = Math.round(event.getY());
        // 总宽-左右padding
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float scale;
        float progress = 0f;
        // In RTL, distance is measured back from the right content edge, with the left padding
        // used at both ends. An x past getWidth() minus the left padding maps to min, and an x
        // left of the left padding maps to max.
        if (isLayoutRtl() && supportRtl) {
            if (currentXPos <= getWidth() - getPaddingLeft()) {
                if (currentXPos < getPaddingLeft()) {
                    progress = getMax();
                } else {
                    //滑动距离的百分比取小点，因为element的设置方式，极限滑动的百分比会大于1，导致滑块超过极限位置，故这里需要±0.00x不等的百分比
                    scale = (float) (width - currentXPos + getPaddingLeft()) / width + progressOffset;
                    // With width 1000, both paddings 50 (900 px of content) and range 0 to 10: x
                    // 950 gives scale 0 and x 50 gives scale 1, before progressOffset and touchX
                    // are added.
                    progress = scale * (getMax() - getMinCompat()) + getMinCompat() + touchX;
                }
            } else // We're after the right edge.
            {
                progress = getMinCompat();
            }
        } else // LTR
        {
            if (currentXPos >= getPaddingLeft()) {
                if (currentXPos <= getWidth() - getPaddingRight()) // Inside the
                // progress
                // bar's
                // bounds.
                {
                    //滑动距离的百分比取小点，因为element的设置方式，极限滑动的百分比会大于1，导致滑块超过极限位置，故这里需要±0.00x不等的百分比
                    scale = (float) (currentXPos - getPaddingLeft()) / width + progressOffset;
                    // With width 1000, paddings 50, range 0 to 10, x 500 and no offsets: scale is
                    // 450/900 = 0.5 and progress is 5.0. The progressOffset set on ACTION_DOWN and
                    // touchX shift this value.
                    progress = scale * (getMax() - getMinCompat()) + getMinCompat() + touchX;
                } else { // We're after the right edge.
                    progress = getMax();
                }
            } else // We're in front of the progress bar's left edge
            {
                progress = getMinCompat();
            }
        }
        setBackgroundHotspot(currentXPos, currentYPos);
        // 获取最新可用值
        int roundedProgress2 = Math.round(progress);
        // Only the animated path goes through snapProgress; the dragging path passes the plain
        // rounded value to setTickProgress.
        if (animate) {
            roundedProgress2 = snapProgress(roundedProgress2);
            // 需进行动画的情况：触摸释放
            animateProgressTo(getProgress(), roundedProgress2);
        } else {
            // 无需动画：拖动过程中
            setTickProgress(roundedProgress2, true, false);
        }
    }

    /**
     * Returns super.onTouchEvent's result for handled actions and false when the view is disabled
     * or not touchable. It also returns false early for a rejected ACTION_DOWN or a gesture handed
     * to the parent. Returning false on ACTION_DOWN means the view receives no further events of
     * that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            if (touchable) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isTouchInStretchBounds(event)) {
                            return false;
                        }
                        layoutOnEnabledChange = true;
                        // Parent interception is blocked from the first event, so a scrolling
                        // container cannot take the gesture before ACTION_MOVE decides who owns
                        // it.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // 计算seekbar可绘制区域的宽度
                        int drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                        // 按下位置与滑块的偏移不超过滑块范围时保留该偏移，避免滑块跳动
                        if (thumb != null) {
                            // progressOffset is the current progress fraction minus the touch
                            // fraction. Progress 5 of 0 to 10 is 0.5, and a touch 470 px into a
                            // 900 px track is about 0.522, giving about -0.022, or -20 px. Within
                            // getThumbOffset() it is kept, so onTouchProgress at the same x yields
                            // 0.5 again and the thumb does not jump. A farther touch resets it to
                            // 0.
                            float progress = (getProgress() - getMinCompat()) / ((float) (getMax() - getMinCompat()));
                            float hitX = event.getX() - getPaddingLeft();
                            progress -= hitX / drawWidth;
                            progressOffset = progress;
                            if (Math.abs(progressOffset * drawWidth) > getThumbOffset()) {
                                progressOffset = 0;
                            }
                        }
                        lastTouchPosition = event.getX();
                        // touchStartProgress holds the down Y coordinate; ACTION_MOVE compares
                        // against it for the vertical slop.
                        touchStartProgress = event.getY();
                        // 按在滑块附近时执行按下动画
                        if (isLayoutRtl() && supportRtl) {
                            // Uses the current thumb height as the hit radius around
                            // stretchThumbLeft; the RTL form mirrors that position from the right
                            // end of the content area.
                            if (Math.abs(lastTouchPosition - getPaddingRight() - drawWidth + stretchThumbLeft) <= thumbHeight) {
                                startPressAnimation();
                            }
                        } else if (Math.abs(lastTouchPosition - getPaddingLeft() - stretchThumbLeft) <= thumbHeight) {
                            startPressAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (touching) {
                            // 表示正在拖动滑块进行数值选择
                            handleTouchEvent(event);
                        } else {
                            final float x = event.getX();
                            float y = event.getY();
                            // Before tracking starts, vertical movement beyond the slop, or any
                            // move above the view, hands the gesture to the parent unless the
                            // thumb is pressed. dragging then makes ACTION_UP and ACTION_CANCEL
                            // return false without ending or shrinking anything, which leaves no
                            // grown thumb since thumbPressed was false.
                            if ((Math.abs(y - touchStartProgress) > scaledTouchSlop || y < 0) && !thumbPressed) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                                dragging = true;
                                return false;
                            }
                            // Horizontal movement beyond the slop starts tracking; the press
                            // animation also runs here if the down point was not near the thumb.
                            if (!dragging && Math.abs(x - lastTouchPosition) > scaledTouchSlop) {
                                if (!thumbPressed) {
                                    startPressAnimation();
                                }
                                startTouchTracking(event);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutOnEnabledChange = false;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (dragging) {
                            dragging = false;
                            return false;
                        } else {
                            // touching means ACTION_MOVE started tracking, so the final position
                            // is applied and the adjustment ends here.
                            if (touching) {
                                // 正常滑动
                                handleTouchEvent(event);
                                touching = false;
                                onTickAdjustEnd();
                                setPressed(false);
                            } else {
                                // A tap without tracking sets touching around onTouchProgress so
                                // that it counts as a user adjustment and animates to the snapped
                                // value.
                                touching = true;
                                onTickAdjustStart();
                                onTouchProgress(event, true);
                                touching = false;
                                // When the animator exists but is idle, for example because the
                                // tap hit the current value, the adjustment ends here; a running
                                // animation ends it from its listener instead.
                                if (progressAnimator != null && !progressAnimator.isRunning()) {
                                    onTickAdjustEnd();
                                }
                            }
                        }
                        refreshThumbAnimation();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        layoutOnEnabledChange = false;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (dragging) {
                            dragging = false;
                            return false;
                        }
                        // 结束拖动
                        if (touching) {
                            // A cancel keeps whatever progress was reached and only ends tracking.
                            touching = false;
                            // 如果动画未执行，立即结束拖动
                            if (progressAnimator != null && !progressAnimator.isRunning()) {
                                onTickAdjustEnd();
                            }
                            setPressed(false);
                        }
                        refreshThumbAnimation();
                        break;
                }
                return super.onTouchEvent(event);
            }
            return false;
        }
        return false;
    }

    @Override
    public void setAnimDistance(int anim) {
        gearHeight = anim;
    }
}
