/*
 * Implements a seek bar that turns touches, keys and accessibility actions into progress, snaps to
 * tick values, animates jumps from taps and shows a floating value toast. Touch events pass from
 * onTouchEvent to trackTouchEvent, which turns the x position into a target progress. That target
 * goes to animateProgressFromTouch, or straight to updateProgress in the overseas non-simple
 * style; updateProgress stores the value and notifies the listener. In calculate mode 2
 * (trackOffset == 2), stored progress uses internal units, and toRealProgress/toInternalProgress
 * convert between the internal range and [realMin, max]. Public setters and getProgress do this
 * conversion. The toast is shown or moved by triggerToast and hidden by ToastDismissTask on the
 * shared handler, which waits while a touch is active (layoutOnEnabledChange).
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewCompatUtils;

/**
 * 多功能滑块控件。
 */
public abstract class BaseVigourSeekbar extends VSeekbarColorEffect {
    private static final String TAG = "BaseVigourSeekbar_6.0.2.2";
    /**
     * 最终进度值。
     */
    private float finalProgress;
    /**
     * Stops hideToastWithAnimation from starting a second hide while one runs; cleared when the
     * hide ends or a show animation starts.
     */
    protected boolean toastAnimating;
    /**
     * Added to the computed target in trackTouchEvent, but only when the touch lies inside the
     * track.
     */
    protected float progressOffset;
    /**
     * Pixel distance the finger must move sideways before a drag starts, or vertically before the
     * gesture goes back to the parent.
     */
    protected int touchSlop;
    protected float touchStartY;
    /**
     * True from beginTrackingTouch until ACTION_UP or ACTION_CANCEL. The tap path on ACTION_UP
     * also raises it briefly, so triggerToast clamps invalidTouchX during that call.
     */
    protected boolean dragging;
    protected int progressAnimDuration;
    /**
     * Created on the first animated tap. Later taps reuse it through setFloatValues, so its
     * listeners read the finalProgress field and not a captured value.
     */
    protected ValueAnimator progressAnimator;
    protected PathInterpolator progressInterpolator;
    protected int pendingProgress;
    /**
     * Tick positions in internal units; setTickProgress converts them first in mode 2.
     */
    protected int[] tickValues;
    /**
     * Snap distance in progress units, recomputed on every snapProgress call from a fixed pixel
     * distance.
     */
    protected int snapThreshold;
    /**
     * Written by the delegate's onInitializeAccessibilityEvent.
     */
    protected boolean accessibilityFocused = false;
    /**
     * Set by snapProgress when the value was moved onto a tick; read to decide whether to vibrate.
     */
    protected boolean snapped = false;
    protected boolean touchConsumed = false;
    /**
     * Step size for D-pad and plus/minus keys, in internal units.
     */
    protected int keyIncrement = 1;
    /**
     * Last invalidTouchX seen while snapping a drag, used to get the drag direction. It starts far
     * below any real x, so the first comparison never counts as moving left.
     */
    protected float previousThumbX = -10000.0F;
    /**
     * Set when a vertical gesture is handed to the parent; the next ACTION_UP or ACTION_CANCEL
     * clears it and returns false.
     */
    protected boolean verticalScroll = false;
    /**
     * Fraction added to the touch ratio inside the track before it is scaled to progress.
     */
    protected float fractionOffset = 0.0F;
    /**
     * Set to the track's top edge by updateThumbLayout in the overseas style.
     */
    protected int touchOffset;
    /**
     * Calculate mode. Only 0 (setMin reaches the superclass) and 2 (real/internal rescaling)
     * change behaviour here.
     */
    protected int trackOffset;
    protected boolean clickAnimationEnabled = true;
    protected boolean ticksDirty = false;
    protected boolean snapEnabled = true;
    /**
     * When true, the delegate passes every event straight through, no percent state description is
     * set, and isTalkbackActive is always false.
     */
    protected boolean followSystemTalkback = true;
    /**
     * Lower limit for touch, accessibility and toast targets, applied only while
     * needMinSlidingValue is true.
     */
    protected int minSlidingValue = 0;
    protected boolean needMinSlidingValue = false;
    protected boolean unusedFlagC = false;
    protected boolean unusedFlagD = false;
    /**
     * Milliseconds the toast stays after its last show or move before ToastDismissTask runs.
     */
    protected long toastDismissDelay = 700;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    protected Handler handler = new Handler();
    protected ToastDismissTask dismissTask = new ToastDismissTask();
    /**
     * Minimum gap in ms between sent window-content-changed events; values above 500 also turn on
     * announceProgress and the touch timestamp refresh.
     */
    private long accessibilityUpdateInterval = 500;
    /**
     * Time the delegate last forwarded a throttled event, or the time
     * setAccessibilityUpdateTime(boolean) last stamped it.
     */
    private long lastAccessibilityTime = 0;
    /**
     * Used with longPressElapsed to measure how long a TalkBack touch has lasted; the 1500 ms
     * limit splits a long press from a short one.
     */
    private long touchDownTime = 0;
    private long longPressElapsed = 0;
    protected boolean touchDragged = false;
    /**
     * Built in updateTickMark from the tick mark size and the two heights passed there.
     */
    protected Drawable scaledThumb = null;
    protected Drawable scaledPressedThumb = null;

    public BaseVigourSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Stops ancestors from taking over the current gesture; the parent null check covers a view
     * that is not attached.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Draws the tick mark once per tick value. The mark's bounds are centred on the origin, and
     * the canvas is moved along the track by value times pixels-per-unit. For example, with a 300
     * px content width and range 0..100, each unit is 3 px, so a tick at 40 lands 120 px after the
     * first padding offset. save/restoreToCount keeps these translations from reaching later
     * drawing.
     */
    private void drawTicks(Canvas canvas) {
        if (tickValues != null && tickMark != null) {
            if (ticksDirty) {
                ticksDirty = false;
            }
            CanvasUtils.setCanvasState(canvas, 0);
            int count = tickValues.length;
            if (count > 0) {
                int w = tickMark.getIntrinsicWidth();
                int h = tickMark.getIntrinsicHeight();
                // An intrinsic size of -1 means the drawable has none, so a 2 px box is used
                // instead.
                int halfW = w >= 0 ? w / 2 : 1;
                int halfH = h >= 0 ? h / 2 : 1;
                tickMark.setBounds(-halfW, -halfH, halfW, halfH);
                float spacing = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() - getMinCompat());
                int saveCount = canvas.save();
                int yPos = (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
                canvas.translate(getPaddingLeft() + halfW, yPos);
                // Moves to the first tick; later ticks are reached by relative moves of the gap to
                // the next value.
                canvas.translate((tickValues[0] - getMinCompat()) * spacing, 0);
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) {
                        // A tick exactly at max is moved back one full tick width so it stays
                        // inside the track end.
                        if (tickValues[i] == getMax()) {
                            canvas.translate(-w, 0);
                        }
                        // In the overseas style the drawTick hook draws each tick by index, with
                        // the canvas already at that tick.
                        if (VSeekBarUtils.isOverSeas) {
                            drawTick(i, canvas);
                        } else {
                            tickMark.draw(canvas);
                        }
                    } else {
                        if (VSeekBarUtils.isOverSeas) {
                            drawTick(i, canvas);
                        } else {
                            tickMark.draw(canvas);
                        }
                        canvas.translate((tickValues[i + 1] - tickValues[i]) * spacing, 0);
                    }
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * True only when touch exploration is on, this view has accessibility focus, and the app has
     * opted out of following system TalkBack.
     */
    private boolean isTalkbackActive() {
        return accessibilityManager != null && accessibilityManager.isEnabled()
                && !followSystemTalkback && accessibilityManager.isTouchExplorationEnabled() && isAccessibilityFocused();
    }

    /**
     * Calls the superclass directly, skipping this class's mode-2 conversion, so the argument must
     * already be in internal units.
     */
    private synchronized void setProgressRaw(int progress, boolean animate) {
        super.setProgress(progress, animate);
    }

    /**
     * Runs only when the throttle interval is above 500 ms or force is set. The percent text is
     * (progress - min) / (max - min) * 100 as a double, so 30 in a 0..200 range gives "15.0".
     */
    private void announceProgress(boolean force) {
        if (!followSystemTalkback && (accessibilityUpdateInterval > 500 || force) && isTalkbackActive()) {
            if (StringCheckUtils.isEmpty("")) {
                announceText("" + (double) (getProgress() - getMinCompat()) / (getMax() - getMinCompat()) * 100.0);
                return;
            }
            announceText("");
        }
    }

    /**
     * Order matters: dragging is set and onStartTrackingTouch fires before trackTouchEvent applies
     * the first move, so the listener sees the start before any progress change.
     */
    private void beginTrackingTouch(MotionEvent event) {
        setPressed(true);
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        dragging = true;
        onTrackingStart();
        trackTouchEvent(event, false);
        disallowParentIntercept();
    }

    /**
     * Handles three cases. An animated tap snaps with the wide click threshold and runs
     * progressAnimator from the current to the final value, then commits on end or cancel. A tap
     * without animation commits the snapped value at once and stops tracking. A drag snaps with
     * direction-aware rules and commits each move through updateProgress.
     */
    private void animateProgressFromTouch(boolean fromClick, float progress) {
        if (fromClick) {
            if (clickAnimationEnabled) {
                if (tickValues == null || tickValues.length <= 0) {
                    finalProgress = progress;
                } else {
                    finalProgress = snapProgress(progress, true);
                }
                float initProgress = getProgressInternal();
                // finalProgress already holds the new target here, so the cancel callback commits
                // the new target and calls onTrackingStop before the animator restarts.
                if (progressAnimator != null && progressAnimator.isRunning()) {
                    this.progressAnimator.cancel();
                }
                if (this.progressAnimator == null) {
                    VLogUtils.info(TAG, "initProgress :" + initProgress + " finalProgress:" + finalProgress);
                    this.progressAnimator = ValueAnimator.ofFloat(initProgress, finalProgress);
                    progressAnimator.setInterpolator(progressInterpolator);
                    progressAnimator.setDuration(progressAnimDuration);
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float initProgress = (float) animation.getAnimatedValue();
                            // Frames go through setProgressFromAnimator, which moves the thumb but
                            // does not call the change listener; only end or cancel reports.
                            setProgressFromAnimator(Math.round(initProgress),false);
                            // The first argument becomes the toast text and the second its
                            // position. On a tap from 20 to 80, the toast reads 80 from the first
                            // frame while sliding from the 20 position to the 80 position.
                            triggerToast(Math.round(finalProgress),Math.round(initProgress));
                        }
                    });
                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            // allowSelf is true, so the listener fires even when the final value
                            // equals the last frame's value.
                            updateProgress(Math.round(finalProgress), true, false, true);
                            onTrackingStop();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            updateProgress(Math.round(finalProgress), true, false, true);
                            // Vibrates after the animation only if the tap target was snapped onto
                            // a tick.
                            if (snapped && vibrateEnabled) {
                                vibrateHaptic();
                            }
                            onTrackingStop();
                        }
                    });
                } else {
                    VLogUtils.info(TAG,"initProgress else:"+initProgress+" finalProgress:"+finalProgress);
                    this.progressAnimator.setFloatValues(initProgress,finalProgress);
                }
                // Shows or moves the toast at once, before the first animation frame.
                triggerToast(Math.round(finalProgress),Math.round(initProgress));
                if(progressAnimator!=null)
                    progressAnimator.start();
            } else {
                if (tickValues != null && tickValues.length > 0) {
                    float snapped = snapProgress(progress, true);
                    updateProgress(Math.round(snapped), true, false, false);
                } else {
                    updateProgress(Math.round(progress), true, false, false);
                }
                onTrackingStop();
            }
        } else {
            float snapped = progress;
            if (tickValues != null && tickValues.length > 0) {
                snapped = snapProgress(progress, false);
            }
            // Vibrates only when this move snapped onto a tick and the result differs from the
            // current progress, so holding on a tick does not vibrate again.
            if (this.snapped && snapped != getProgress() && vibrateEnabled && vibrator != null) {
                vibrateHaptic();
            }
            updateProgress(Math.round(snapped), true, false, false);
        }
    }

    /**
     * Moves a toast that is already showing and restarts its dismiss timer. The text uses
     * pendingStart when it is non-negative, otherwise target. A popup toast is moved in a posted
     * runnable, and a toast in a container is repositioned directly.
     */
    private void triggerToastAtPosition(int thumbX, int target,int pendingStart) {
        final int progressForToast = pendingStart >= 0 ? pendingStart : target;
        setToastContent(progressForToast);
        int[] toastOffset = new int[2];
        computeToastOffset(toastOffset,thumbX);
        // toastPending is set by setToastContent only when a text view exists; without one the
        // toast is hidden instead of moved.
        if (toastPending) {
            if (isToastShowing()) {
                if (hasToastContainer()) {
                    updateToastPosition(computeToastLocation(toastOffset));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            toastPopup.update(BaseVigourSeekbar.this, toastOffset[0], toastOffset[1], -1, -1);
                        }
                    });
                }
                handler.removeCallbacks(dismissTask);
                handler.postDelayed(dismissTask, toastDismissDelay);
            }
        } else {
            hideToast();
        }
    }

    /**
     * Hides the toast without cancelling a pending dismissTask, unlike dismissToast.
     */
    protected void hideToast() {
        if (hasToastContainer()) {
            hideToastWithAnimation();
        } else if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
    }

    /**
     * Does nothing in the overseas non-simple style. Otherwise it cancels the pending timer first,
     * so a queued dismiss cannot run after the toast is hidden here.
     */
    public void dismissToast() {
        if (VSeekBarUtils.isOverSeas && !shouldUseSimpleStyle()) {
            VLogUtils.debug(TAG, " dismissToast isOverSeas but is not isOverSeas6 return ");
            return;
        }
        if (handler != null && dismissTask != null) {
            handler.removeCallbacks(dismissTask);
        }
        if (hasToastContainer()) {
            hideToastWithAnimation();
        } else if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
    }

    /**
     * Starts the hide animation only for an enabled toast in a container that is visible and not
     * already hiding. The view becomes INVISIBLE when the animation ends, not when it starts.
     */
    protected void hideToastWithAnimation() {
        if (toastShown && hasToastContainer() && toastView.getVisibility() == VISIBLE && !toastAnimating) {
            toastAnimating = true;
            Animation hideAnim = AnimationUtils.loadAnimation(resContext, InterpolatorRes.animTypeIdB);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toastAnimating = false;
                    // The toast view may be null by the time the animation ends; the flag is still
                    // cleared first.
                    if (toastView == null) {
                        return;
                    }
                    toastView.setTranslationX(toastView.getTranslationX());
                    toastView.setTranslationY(toastView.getTranslationY());
                    toastView.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            toastView.startAnimation(hideAnim);
        }
    }

    /**
     * Empty by default. drawTicks calls it instead of drawing tickMark in the overseas style, with
     * the canvas already moved to the tick at index level.
     */
    protected void drawTick(int level, Canvas canvas) {
    }

    @Override
    protected void drawTrackLayer(Canvas canvas) {
        // Track first, then ticks, so the tick marks are drawn over the track.
        drawBackground(canvas);
        drawTicks(canvas);
    }

    /**
     * 绘制背景轨道。
     *
     * 参数说明：
     * canvas - 绘制画布
     */
    private void drawBackground(Canvas canvas) {
        drawTrack(canvas);
    }

    /**
     * 转换为实际进度。
     */
    public int toRealProgress(float value) {
        int max = getMax();
        int realMin = getRealMin();
        // Maps the internal range [minCompat, max] linearly onto [realMin, max] and rounds. With
        // minCompat 0, realMin 20 and max 100, internal 50 gives 20 + 80 * 0.5 = 60.
        return Math.round(realMin + (max - realMin) * ((value - getMinCompat()) / (max - getMinCompat())));
    }

    /**
     * 转换为内部坐标进度。
     */
    public int toInternalProgress(float value) {
        int max = getMax();
        int realMin = getRealMin();
        int minVal = getMinCompat();
        // Inverse of toRealProgress. With the same numbers, real 60 gives 0 + 100 * (40 / 80) =
        // 50. The float parameter keeps the division from being integer division.
        return Math.round(minVal + (max - minVal) * ((value - realMin) / (max - realMin)));
    }

    /**
     * 更新滑块与轨道布局。
     *
     * 参数说明：
     * width - 控件宽度
     * height - 控件高度
     */
    @Override
    protected void updateThumbLayout(int width, int height) {
        // Without a thumb it returns before the superclass layout runs.
        if (this.thumb == null) {
            return;
        }
        super.updateThumbLayout(width, height);
        Drawable background = getCurrentDrawableCompat();
        Drawable thumb = this.thumb;
        // A thumbHeight of 0 means no stretch animation has set a height yet, so the intrinsic
        // height is used.
        int thumbH = thumbHeight == 0 ? thumb.getIntrinsicHeight() : thumbHeight;
        int height1 = progressHeight;
        int top = (getHeight() - height1) / 2;
        // Top offset that centres the thumb vertically; it is passed to setStretchThumbPosition.
        int halfThumb = (getHeight() - thumbH) / 2;

        if (background != null) {
            // Track width is the content width plus the stretch width, shifted left by
            // startStretchWidth. With width 400, padding 20 on each side, stretch 10 and
            // startStretch 5: max 370, left -5, right 365.
            int max = ((width - getPaddingRight())- getPaddingLeft())+getStretchWidth();
            int left = -startStretchWidth;
            int right = max - startStretchWidth;
            if (VSeekBarUtils.isOverSeas) {
                if (background instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) background;
                    // Picks layer 2, or the last layer if there are fewer; at least two layers are
                    // needed. That layer's right edge is max rather than max - startStretchWidth.
                    int cnt = Math.min(layerDrawable.getNumberOfLayers() - 1, 2);
                    if (cnt > 0) {
                        Drawable drawable = layerDrawable.getDrawable(cnt);
                        if (drawable != null) {
                            drawable.setBounds(left, top, max, top + height1);
                        }
                        layerDrawable.setDrawable(cnt, drawable);
                    }
                }
                touchOffset = top;
            }
            background.setBounds(left, top, right, top + height1);
        }
        if (thumb != null) {
            setStretchThumbPosition(width, thumb, getScale(), halfThumb);
        }
    }

    /**
     * Clears the snapped flag, then returns the value unchanged when there are no ticks or
     * snapping is off. Otherwise it returns the value or a tick near it, setting snapped when it
     * moved onto a tick.
     */
    protected float snapProgress(float value, boolean click) {
        snapped = false;
        if (tickValues == null || !snapEnabled) return value;

        int trackW = getWidth() - getPaddingEnd() - getPaddingStart();
        if (trackW > 0) {
            float ratio = ResUtils.dp2Px(click ? 10 : 2);
            // Turns a fixed pixel distance into progress units. With range 100, a 500 px track and
            // dp2Px(10) = 30 px, the threshold is round(100 * 30 / 500) = 6. A drag uses 2 dp, so
            // it snaps far less readily than a tap.
            snapThreshold = Math.round((float) (getMax() - getMinCompat()) * ratio / trackW);
        } else {
            // With no laid-out width, one percent of the range is used; the next line keeps it at
            // least 1.
            snapThreshold = Math.round((getMax() - getMinCompat()) / 100f);
        }
        snapThreshold = Math.max(1, snapThreshold);
        float snapped = value;
        if (click) {
            // Every tick inside the threshold overwrites the result, so when windows overlap the
            // last matching tick in array order wins.
            for (int i = 0, len = tickValues.length; i < len; i++) {
                if (Math.abs(snapped - tickValues[i]) < snapThreshold) {
                    snapped = tickValues[i];
                    this.snapped = true;
                }
            }
        } else {
            // Direction comes from the change in invalidTouchX since the previous call, and the
            // stored value is updated on each drag call.
            boolean movingLeft = invalidTouchX < previousThumbX;
            previousThumbX = invalidTouchX;
            for (int i = 0, len = tickValues.length; i < len; i++) {
                if (Math.abs(snapped - tickValues[i]) < snapThreshold) {
                    // In RTL with supportRtl, progress grows leftward, so the comparisons
                    // are mirrored.
                    if (isLayoutRtl()&&supportRtl) {
                        if (movingLeft) {
                            if (snapped < tickValues[i]) {
                                this.snapped = true;
                            }
                        } else {
                            if (snapped > tickValues[i]) {
                                this.snapped = true;
                            }
                        }
                    } else {
                        // In LTR, a drag snaps only onto a tick it is approaching. Moving right
                        // snaps from below the tick, and moving left snaps from above. Once the
                        // value has passed a tick it is left alone, so the user can drag beyond
                        // it.
                        if (movingLeft) {
                            if (snapped > tickValues[i]) {
                                this.snapped = true;
                            }
                        } else {
                            if (snapped < tickValues[i]) {
                                this.snapped = true;
                            }
                        }
                    }
                    if (this.snapped) {
                        snapped = tickValues[i];
                    }
                }
            }
        }
        return snapped;
    }


    /**
     * minOffset is removed first; in mode 2 the value is then scaled by (max - realMin) /
     * max and truncated toward zero.
     */
    protected String formatProgressText(int value) {
        value = value - minOffset;
        String text = value + "";
        if (trackOffset == 2) {
            // With max 100 and realMin 20, a value of 50 becomes (int) (50 / 100 * 80) = 40.
            value = (int) ((float) value / getMax() * (getMax() - getRealMin()));
            text = value + "";
        }
        return text;
    }

    /**
     * Skips unchanged values unless allowSame is set, and converts to the real value in mode 2.
     * Unlike updateProgress, it reports the value without subtracting minOffset.
     */
    void notifyProgressChanged(int newValue, int oldValue, boolean fromUser, boolean allowSame) {
        if (newValue == oldValue && !allowSame) {
            return;
        }
        if (trackOffset == 2) {
            newValue = toRealProgress(newValue);
        }
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onProgressChanged(this, newValue, fromUser);
        }
    }

    void onTrackingStart() {
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    void onTrackingStop() {
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Installs a new delegate on each call; setAccessibilityUpdateTime(long) calls it again so the
     * new interval takes effect.
     */
    public void setupAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // True only when the most recently initialized event is a focus event; any other
                // event type sets it back to false.
                accessibilityFocused = event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED;
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    // Reporting the SeekBar class name lets accessibility services treat the view
                    // as a standard slider.
                    info.setClassName(SeekBar.class.getName());
                    int progress = getProgressInternal();
                    if (!followSystemTalkback) {
                        info.setStateDescription("" + (double) (getProgress() - getMinCompat()) / (getMax() - getMinCompat()) * 100.0);
                    }
                    textBuilder.setLength(0);
                    if (!TextUtils.isEmpty(broadcastComponentName)) {
                        // The role description is the optional broadcastComponentName followed by
                        // a comma, then the role string.
                        textBuilder.append(broadcastComponentName).append(",");
                    }
                    textBuilder.append(ResUtils.getString(resContext, StringRes.roleDescription));
                    String res = textBuilder.toString();
                    info.setRoleDescription(res);
                    // Scroll actions are offered only where there is room to move; the remove
                    // calls drop any that super added at an end of the range.
                    if (progress > getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (progress < getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                // Added whether or not the view is enabled.
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Actions the base delegate handles are not handled again here.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }

                // 检查进度是否在安全范围内
                if (getProgressInternal() <= getMinCompat() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (getProgressInternal() >= getMax() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                    return false;
                }
                if (action != AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD && action != AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (!isInteractive()) {
                    return false;
                }


                // 否则自己处理
                int step;
                // Each scroll moves one twentieth of the range, rounded and at least 1. Range
                // 0..100 gives 5, range 0..30 gives round(1.5) = 2, and range 0..10 gives
                // round(0.5) = 1.
                int count = Math.max(1, Math.round((getMax() - getMinCompat()) / 20.0f));
                if (action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    step = -count;
                } else {
                    step = count;
                }
                int desiredProgress = getProgressInternal() + step;
                if(needMinSlidingValue) {
                    // With the floor on, a backward step cannot go below minSlidingValue; the
                    // clamps that follow still keep the result inside [minCompat, max].
                    desiredProgress = Math.max(minSlidingValue, getProgressInternal() + step);
                }
                // Only in this mode does an accessibility scroll get start and stop tracking
                // callbacks around the change.
                if(useAllCallbackForAccessibility) {
                    onTrackingStart();
                }
                if (desiredProgress <= getMinCompat()) {
                    desiredProgress = getMinCompat();
                }
                if (desiredProgress >= getMax()) {
                    desiredProgress = getMax();
                }
                // The step is committed without allowSelf, so the listener fires only if the
                // stored value changed; announceProgress then runs without force.
                if (updateProgress(desiredProgress, true, true, false)) {
                    announceProgress(false);
                    if(useAllCallbackForAccessibility) {
                        onTrackingStop();
                    }
                    onStretchRelease();
                    return true;
                }
                return false;
            }

            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                // Events are throttled only when the app has opted out of system TalkBack.
                if(followSystemTalkback){
                    super.sendAccessibilityEventUnchecked(host, event);
                    return;
                }
                long now = System.currentTimeMillis();
                long diff = now - lastAccessibilityTime;
                // Events whose action is Integer.MAX_VALUE skip throttling entirely.
                if (event.getAction() == Integer.MAX_VALUE) { // 0x7fffffff
                    super.sendAccessibilityEventUnchecked(host, event);
                } else if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED || diff > accessibilityUpdateInterval) {
                    // 触摸过程中不发送事件
                    if (!layoutOnEnabledChange) {
                        // The timestamp is refreshed for every forwarded event. With a 500 ms
                        // interval and the last send at 1000, a content change at 1300 is dropped
                        // and one at 1600 is sent.
                        lastAccessibilityTime = now;
                        super.sendAccessibilityEventUnchecked(host, event);
                    }
                }
            }
        });
    }

    /**
     * Stores the raw internal value and moves the thumb without comparing to the old value or
     * calling the listener.
     */
    protected boolean setProgressFromAnimator(int progress, boolean animate) {
        setProgressRaw(progress, animate);
        setStretchThumbPosition(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Reads the old value, stores the new raw internal value, moves the thumb, and notifies only
     * on a change or when allowSelf is set. In mode 2 with minCompat 0, realMin 20, max 100 and
     * minOffset 0, storing 50 reports 60. setAccessibilityUpdateTime(fromUser) then stamps the
     * throttle time.
     */
    public boolean updateProgress(int newProgress, boolean fromUser, boolean animate, boolean allowSelf) {
        int oldProgress = getProgressInternal();
        setProgressRaw(newProgress, animate);
        setStretchThumbPosition(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        if (newProgress != oldProgress || allowSelf) {
            if (trackOffset == 2) {
                // The listener gets the real value (mode 2 rescaled) minus minOffset, not
                // the internal value.
                newProgress = toRealProgress(newProgress);
            }
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onProgressChanged(this, newProgress - minOffset, fromUser);
            }
            VLogUtils.log(TAG + " setProgressInternal mOnSeekBarChangeListener.onProgressChanged fromUser:" + fromUser);
            setAccessibilityUpdateTime(fromUser);
        }
        return true;
    }

    /**
     * Sizes the toast for the formatted text of getMax(): twice the padding plus the text width,
     * but at least the minimum width.
     */
    protected void updateToastWidth() {
        if (toastTextView != null) {
            int minWidth = ResUtils.getDimensionPixelSize(resContext, SeekBarDimens.toastMinWidth);
            int padding = ResUtils.getDimensionPixelSize(resContext, SeekBarDimens.toastPadding);
            int textW = (int) (toastTextView.getPaint().measureText(formatProgressText(getMax())));
            int needW = padding * 2 + textW;
            if (toastTextView != null) {
                ViewCompatUtils.setWidth(toastTextView, Math.max(minWidth, needW));
            }
        }
    }

    /**
     * Shows the toast only if this view is attached and the toast is not already showing. The
     * dismiss timer is restarted in either case. Popup toasts are shown in a posted runnable below
     * this view at the computed offsets, with the show animation started after showAsDropDown.
     */
    protected void showToast(int thumbX, int target,int pendingStart) {
        if (toastView == null) {
            return;
        }
        final int progressForToast = pendingStart >= 0 ? pendingStart : target;

        setToastContent(progressForToast);
        int[] toastOffset = new int[2];
        computeToastOffset(toastOffset,thumbX);
        if (toastPending) {
            if (isAttachedToWindow() && !isToastShowing()) {
                if (hasToastContainer()) {
                    showToastWithAnimation(computeToastLocation(toastOffset));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (toastPopup != null) {
                                toastPopup.showAsDropDown(BaseVigourSeekbar.this, toastOffset[0], toastOffset[1]);
                                if (toastView != null) {
                                    Animation showAnim = AnimationUtils.loadAnimation(resContext, InterpolatorRes.animTypeIdA);
                                    toastView.startAnimation(showAnim);
                                }
                            }
                        }
                    });
                }
            }
            handler.removeCallbacks(dismissTask);
            handler.postDelayed(dismissTask, toastDismissDelay);
        } else {
            hideToast();
        }
    }

    @Override
    protected void drawThumbLayer(Canvas canvas) {
        drawThumb(canvas);
    }

    /**
     * Clears toastAnimating, so a hide that was running does not block the next hide. Position and
     * visibility are applied when the animation starts.
     */
    private void showToastWithAnimation(int[] toastOffset) {
        if (toastShown && toastView != null && hasToastContainer()) {
            toastAnimating = false;
            Animation showAnim = AnimationUtils.loadAnimation(resContext, InterpolatorRes.animTypeIdA);
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    updateToastPosition(toastOffset);
                    toastView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    toastView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            toastView.startAnimation(showAnim);
        }
    }

    public boolean setProgressWithCallback(int progress, boolean fromUser, boolean animate, boolean forceUpdate) {
        int oldProgress = getProgressInternal();
        // Callers work in offset-free units; minOffset is added for storage and taken away
        // again for the listener.
        int newProgress = progress + minOffset;
        // Calls this class's setProgress, so in mode 2 the argument is treated as a real value and
        // converted to internal units.
        setProgress(newProgress, animate);
        setStretchThumbPosition(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        // The change test uses the value read back after storing, not the requested value.
        int storedProgress = getProgressInternal();
        if (storedProgress != oldProgress || forceUpdate) {
            int reported = trackOffset == 2 ? toRealProgress(storedProgress) : storedProgress;
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onProgressChanged(this, reported - minOffset, fromUser);
            }
        }
        return true;
    }

    /**
     * Runs only for a vigour-style thumb that is centred on the progress and not supplied by the
     * user, and never in the overseas non-simple style. pendingStretchStart is set before the
     * theme-drawable check, so that mode marks the stretch without animating heights.
     */
    protected void startClickAnimation() {
        if (VSeekBarUtils.isOverSeas && !shouldUseSimpleStyle()) {
            return;
        }
        if (!progressInThumbCenter || isThumbFromUser || !vigourStyle) {
            return;
        }

        pendingStretchStart = true;
        if (useThemeDrawables) {
            return;
        }
        if (thumbAnimator == null) {
            thumbAnimator = ValueAnimator.ofFloat(0, 1);
            thumbAnimator.setInterpolator(animInterpolator);
            thumbAnimator.setDuration(shortAnimDuration);
            thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    // Grows both heights together as the fraction goes from 0 to 1. With
                    // minBarHeight 4 and maxBarHeight 12, progressHeight is 8 at 0.5. Each frame
                    // runs a full relayout of track and thumb.
                    progressHeight = (int) (minBarHeight + (maxBarHeight - minBarHeight) * progress);
                    thumbHeight = (int) (generatedThumbDrawable.getIntrinsicHeight() + progress * (maxBarHeight - generatedThumbDrawable.getIntrinsicHeight()));

                    updateThumbLayout(getWidth(), getHeight());

                }
            });
            thumbAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Pins both heights exactly to maxBarHeight at the end, removing any rounding
                    // left by the last frame.
                    progressHeight = thumbHeight = maxBarHeight;
                    updateThumbLayout(getWidth(), getHeight());
                }
            });
        }
        thumbAnimator.start();
    }

    @Override
    public boolean setTickProgress(int progress, boolean fromUser, boolean animate) {
        // Reports only when the value changes (allowSelf false).
        return updateProgress(progress, fromUser, animate, false);
    }

    /**
     * Turns the touch x into a float target progress. Touches left or right of the track give
     * exactly 0 or 1 and skip fractionOffset and progressOffset. In LTR, with width 400 and
     * padding 20, x = 200 gives (200 - 20) / 360 = 0.5, which is 50 in range 0..100. trackStart
     * holds the content width.
     */
    protected void trackTouchEvent(MotionEvent event, boolean clickAnim) {
        VLogUtils.log(TAG + " trackTouchEvent isOverSeas6():" + shouldUseSimpleStyle() + " isClick:" + clickAnim + " clickAnimEnable:" + clickAnimationEnabled + " event:" + event.toString());
        float x = event.getX();
        float y = event.getY();
        int w = getWidth();
        int trackStart = w - getPaddingLeft() - getPaddingRight();
        float progressRatio = 0.0f;
        float offset = 0.0f;
        // With RTL support, the ratio runs from the right edge, so larger x gives smaller
        // progress.
        if (isLayoutRtl() && supportRtl) {
            if (x > w - getPaddingLeft()) {
                progressRatio = 0.0f;
            } else if (x < getPaddingLeft()) {
                progressRatio = 1.0f;
            } else {
                progressRatio = (trackStart - x + getPaddingLeft()) / (float) trackStart;
                progressRatio += fractionOffset;
                offset = progressOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                progressRatio = 0.0f;
            } else if (x > w - getPaddingRight()) {
                progressRatio = 1.0f;
            } else {
                progressRatio = (x - getPaddingLeft()) / (float) trackStart;
                progressRatio += fractionOffset;
                offset = progressOffset;
            }
        }
        // Kept as a float, so snapping works on the unrounded value; rounding happens only when
        // committing.
        float target = getMinCompat() + progressRatio * (getMax() - getMinCompat()) + offset;
        if (needMinSlidingValue) {
            target = Math.max(minSlidingValue, target);
        }
        setBackgroundHotspot(x, y);
        // The overseas non-simple style commits directly, with no tap animation, snapping or
        // haptics.
        if (shouldUseSimpleStyle() || !VSeekBarUtils.isOverSeas) {
            animateProgressFromTouch(clickAnim, target);
        } else {
            updateProgress(Math.round(target), true, false, false);
        }
    }

    /**
     * The first argument is the toast text value (negative means use target), and the second is
     * the target progress (negative means the current internal progress). The toast x is the
     * content width times the target's fraction of the range, measured from the left padding. With
     * a 360 px content width and range 0..100, target 25 puts it at 90.
     */
    protected void triggerToast(int thumbX, int target) {
        if (!toastShown || (VSeekBarUtils.isOverSeas && !shouldUseSimpleStyle())) {
            VLogUtils.debug(TAG, " triggerToast is not ToastEnabled or is not isOverSeas6");
            return;
        }
        if (target < 0) {
            target = getProgressInternal();
        }
        if (needMinSlidingValue) {
            target = Math.max(target, minSlidingValue);
        }
        int width = getWidth();
        int spaceW = width - getPaddingLeft() - getPaddingRight();
        float val = target - getMinCompat();
        float range = (getMax() - getMinCompat());
        float percent = val / range;
        float minThumbPercent = minSlidingValue - getMinCompat();
        float minX = (float) spaceW * (minThumbPercent / range) + getPaddingLeft();
        if (dragging) {
            // -10000 means no move is in progress; ACTION_UP and ACTION_CANCEL reset it to this
            // value.
            if(invalidTouchX != -10000){
                if (needMinSlidingValue) {
                    if (invalidTouchX <= minX) {
                        invalidTouchX = minX;
                    } else if (invalidTouchX <= getPaddingLeft()) {
                        invalidTouchX = (float) getPaddingLeft();
                    }
                }else{
                    if(invalidTouchX <= getPaddingLeft()){
                        invalidTouchX = (float) getPaddingLeft();
                    }
                }
                if (invalidTouchX >= width - getPaddingRight()) {
                    invalidTouchX = (float) (width - getPaddingRight());
                }
            }
        }
        int[] pos = new int[]{(int) (((float) spaceW) * percent)};
        // The first call shows the toast and later calls only move it and update its text.
        if (!isToastShowing()) {
            showToast(pos[0], target,thumbX);
        } else {
            triggerToastAtPosition(pos[0], target,thumbX);
        }
    }

    @Override
    public synchronized int getProgress() {
        // Returns the real value in mode 2; code here that needs internal units calls
        // getProgressInternal.
        return trackOffset == 2 ? toRealProgress(getProgressInternal()) : getProgressInternal();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int step = keyIncrement;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    // Left and minus negate the step, then fall through into the shared increase
                    // path.
                    step = -step;
                    // fall through
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    // This flip ignores supportRtl, so in any RTL layout DPAD_LEFT increases
                    // progress.
                    if(isLayoutRtl()) {
                        step = -step;
                    }
                    // The key path adds the step to internal progress, clamped to the range,
                    // and sets allowSelf to false.
                    if (setTickProgress(Math.max(getMinCompat(), Math.min(getMax(), getProgressInternal()+step)), true, true)) {
                        onStretchRelease();
                        return true;
                    }
                    break;
            }
        }
        // Other keys, and presses while disabled, go to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable trackDrawable = getCurrentDrawableCompat();
        if (progressInThumbCenter) {
            // Horizontal padding is overwritten on every measure: trackPadding when progress is
            // centred on the thumb, otherwise 0.
            setPadding(trackPadding, getPaddingTop(), trackPadding, getPaddingBottom());
        } else {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        }
        // The measured height includes 2 dp over the thumb, and at least thumbStretchSize.
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight() + ResUtils.dp2Px(2);
        if (thumbHeight < thumbStretchSize) {
            thumbHeight = thumbStretchSize;
        }

        int measuredW = 0;
        int measuredH = 0;
        if (trackDrawable != null) {
            measuredW = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), trackDrawable.getIntrinsicWidth()));
            // Height is the larger of the thumb value and the drawable height clamped to the
            // min/max heights. A 60 px thumb with dp2Px(2) = 6 gives 66; if thumbStretchSize is 70
            // and the drawable is 10 px high, the height is 70. With no drawable, only padding is
            // measured.
            measuredH = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), trackDrawable.getIntrinsicHeight())));
        }
        int finalW = measuredW + (getPaddingLeft() + getPaddingRight());
        int finalH = measuredH + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(View.resolveSizeAndState(finalW, widthMeasureSpec, 0), View.resolveSizeAndState(finalH, heightMeasureSpec, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or not touchable, every event returns false.
        if (isEnabled() && touchable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isTouchInStretchBounds(event)) {
                        // Returning false on ACTION_DOWN means the view gets no more events of
                        // this gesture.
                        return false;
                    }
                    if (isTalkbackActive()) {
                        touchDownTime = System.currentTimeMillis();
                    }
                    lastEventTime = System.currentTimeMillis();
                    // Marks a touch as active; this keeps the toast from being dismissed and
                    // blocks throttled accessibility events until ACTION_UP or ACTION_CANCEL.
                    layoutOnEnabledChange = true;
                    needRecordStretchStart = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    recordEdgePositions();
                    lastTouchPosition = event.getX();
                    touchStartY = event.getY();

                    int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    if (isLayoutRtl() && supportRtl) {
                        if (Math.abs(lastTouchPosition - ((float) getPaddingRight()) - (float) trackWidth + stretchThumbLeft) <= thumbHeight) {
                            startClickAnimation();
                            triggerToast(-1, -1);
                        }
                    } else {
                        // A press counts as on the thumb when it lies within thumbHeight px of the
                        // thumb's left position. With padding 20, stretchThumbLeft 100 and
                        // thumbHeight 40, x from 80 to 160 counts. Such a press starts the stretch
                        // animation and toast at once.
                        if (Math.abs(lastTouchPosition - (float) getPaddingLeft() - stretchThumbLeft) <= thumbHeight) {
                            startClickAnimation();
                            triggerToast(-1, -1);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (dragging) {
                        // Recorded before trackTouchEvent because snapProgress reads it to find
                        // the drag direction.
                        invalidTouchX = event.getX();
                        trackTouchEvent(event, false);
                        triggerToast(-1,-1);
                        handleTouchMove(event);
                    } else {
                        float x = event.getX();
                        float y = event.getY();
                        // Vertical movement past the slop, or a finger above the view, hands the
                        // gesture to the parent, unless the press began on the thumb.
                        if ((Math.abs(y - touchStartY) > touchSlop || y < 0) && !pendingStretchStart) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            verticalScroll = true;
                            return false;
                        }
                        // Horizontal movement past the slop starts a drag; this move is applied at
                        // once by beginTrackingTouch.
                        if (!verticalScroll && Math.abs(x - lastTouchPosition) > touchSlop) {
                            if (!pendingStretchStart) {
                                startClickAnimation();
                            }
                            triggerToast(-1,-1);
                            beginTrackingTouch(event);
                            setAccessibilityUpdateTime(true);
                            touchDragged = true;
                        }
                    }
                    if (isTalkbackActive()) {
                        // Once longPressElapsed exceeds 1500 ms, move events call onTrackingStart
                        // instead of updating the elapsed time.
                        if (longPressElapsed > 1500) {
                            onTrackingStart();
                        } else {
                            longPressElapsed = System.currentTimeMillis() - touchDownTime;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP: {
                    invalidTouchX = -10000.0F;
                    layoutOnEnabledChange = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (verticalScroll) {
                        verticalScroll = false;
                        return false;
                    }
                    if (dragging) {
                        trackTouchEvent(event, false);
                        dragging = false;
                        onTrackingStop();
                        setPressed(false);
                    } else {
                        // A tap animates only when it did not start on the thumb. dragging is
                        // raised just for this call so triggerToast clamps the touch x.
                        dragging = true;
                        trackTouchEvent(event, !pendingStretchStart);
                        dragging = false;
                        // For track taps, animateProgressFromTouch calls onTrackingStop itself, so
                        // it is called here only for thumb presses.
                        if (pendingStretchStart) {
                            onTrackingStop();
                        }
                    }
                    // Read before finishStretch, which may clear it, so the toast is dismissed only
                    // for touches that began on the thumb.
                    boolean wasPending = pendingStretchStart;
                    finishStretch();
                    triggerToast(-1,-1);
                    if (wasPending) {
                        dismissToast();
                    }
                    // Under TalkBack, a short press (under 1500 ms) forces an announcement of the
                    // new value.
                    if (longPressElapsed < 1500 && isTalkbackActive()) {
                        announceProgress(true);
                    }
                    longPressElapsed = 0;
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // Cancel does not call trackTouchEvent, so progress stays where the last move
                    // left it.
                    touchDragged = false;
                    invalidTouchX = -10000.0F;
                    layoutOnEnabledChange = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (verticalScroll) {
                        verticalScroll = false;
                        return false;
                    }
                    if (dragging) {
                        dragging = false;
                        onTrackingStop();
                        setPressed(false);
                    }
                    boolean wasPending = pendingStretchStart;
                    finishStretch();
                    triggerToast(-1,-1);
                    if (wasPending) {
                        dismissToast();
                    }
                    break;
                }
            }
        return super.onTouchEvent(event);
        }
        return false;
    }


    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // A hidden seek bar never keeps its toast.
        if (visibility == View.GONE || visibility == INVISIBLE) {
            dismissToast();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus dismisses the toast at once, without waiting for the timer.
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    @Override
    public void updateTickMark(int trackHeight, int internalHeight) {
        super.updateTickMark(trackHeight, internalHeight);
        if (tickMark != null) {
            int size = getResources().getDimensionPixelSize(SeekBarDimens.tickMarkSize);
            scaledThumb = VSeekBarUtils.createGradientDrawable(size, size, trackHeight, false, 0f);
            scaledPressedThumb = VSeekBarUtils.createGradientDrawable(size, size, internalHeight, false, 0f);
        }
    }

    public void setAccessibilityUpdateTime(long intervalMs) {
        // Stores the interval and rebuilds the delegate so the throttling uses it.
        accessibilityUpdateInterval = intervalMs;
        setupAccessibilityDelegate();
    }

    @Override
    public void setCalculateMode(int calculateMode) {
        VLogUtils.log(TAG + " setCalculateMode mode:" + calculateMode);
        // Only stores the mode. setMin and setTickProgress read it at call time, so values passed
        // earlier are not converted again.
        this.trackOffset = calculateMode;
    }

    @Override
    public void setFollowSystemTalkback(boolean follow) {
        VLogUtils.debug(TAG, " setFollowSystemTalkback:" + follow);
        followSystemTalkback = follow;
    }

    @Override
    public synchronized void setMin(int value) {
        // The superclass minimum changes only in mode 0. realMin is recorded in every mode, and in
        // mode 2 it is the lower end that toRealProgress maps to.
        if (trackOffset == 0) {
            super.setMin(value);
        }
        if (VSeekBarUtils.isOverSeas) {
            int delta = getMax() - getMinCompat();
            // In the overseas style, a key step that is zero or makes more than 20 steps across
            // the range is replaced by a twentieth of it. Range 100 with step 1 gives 100 > 20, so
            // the step becomes 5.
            if (keyIncrement == 0 || (delta) / keyIncrement > 20) {
                setKeyProgressIncrement(Math.max(1, Math.round((delta / 20.0f))));
            }
        }
        realMin = value;
        if (needMinSlidingValue) {
            minSlidingValue = value;
        }
    }

    @Override
    public void setMinSlidingValue(int minSlideValue) {
        VLogUtils.log(TAG + " setMinSlidingValue value:" + minSlideValue);
        // Has no effect until setNeedMinSlidingValue(true) turns the floor on.
        minSlidingValue = minSlideValue;
    }

    @Override
    public void setNeedMinSlidingValue(boolean need) {
        VLogUtils.log(TAG + " setNeedMinSlidingValue needMinSlidingValue:" + need);
        needMinSlidingValue = need;
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (trackOffset == 2) {
            // In mode 2 the argument is a real value and is stored in internal units.
            super.setProgress(toInternalProgress(progress));
        } else {
            super.setProgress(progress);
        }
    }

    @Override
    public void setTickProgress(int[] ticks) {
        if (VSeekBarUtils.isOverSeas&&!shouldUseSimpleStyle()) {
            VLogUtils.debug(TAG, " setTickProgress isOverSeas and not is OverSeas6 return");
            return;
        }
        if (trackOffset == 2) {
            // In mode 2, a null or empty array leaves the previous ticks in place. With minCompat
            // 0, realMin 20 and max 100, {20, 60, 100} becomes {0, 50, 100}.
            if (ticks != null && ticks.length > 0) {
                tickValues = new int[ticks.length];
                for (int i = 0; i < ticks.length; i++) {
                    tickValues[i] = toInternalProgress(ticks[i]);
                }
            }
        } else {
            // Outside mode 2 the caller's array itself is kept, so later changes to it affect the
            // ticks drawn.
            tickValues = ticks;
        }

        ticksDirty = true;
        if (ticks != null && ticks.length > 0) {
            // The vibrator is fetched once, the first time non-empty ticks are set.
            if (vibrator == null) {
                vibrator = getContext().getSystemService(Vibrator.class);
            }
        }
        invalidate();
    }

    @Override
    public void setToastColor(@ColorInt int color) {
        isSetToastColor = true;
        customToastColor = color;
        boolean followSystem;
        int systemColor;
        if (VSeekBarUtils.isOverSeas) {
            followSystem = VThemeIconUtils.isFollowSystemColor(resContext);
            systemColor = VThemeIconUtils.getThemeColor(resContext, VThemeIconUtils.THEME_COLOR_KEY, VThemeIconUtils.THEME_COLOR_DEFAULT);
        } else {
            followSystem = VThemeIconUtils.isSystemColorEnabled();
            systemColor = VThemeIconUtils.getSystemPrimaryColor();
        }
        // The custom color is always recorded, but it is applied only when not following an
        // available system color; a systemColor of -1 counts as unavailable.
        if (followSystemColor && followSystem && systemColor != -1) {
            return;
        }
        applyToastColor(color, false);
    }

    protected void setToastContent(int progress) {
        // Reset on each call, so it is true only when a text view received the new text.
        toastPending = false;
        if (toastTextView != null) {
            toastTextView.setText(formatProgressText(progress));
            toastPending = true;
        }
    }

    @Override
    public void setToastListener(ToastListener listener) {
        if (VSeekBarUtils.isOverSeas && !shouldUseSimpleStyle()) {
            VLogUtils.debug(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        // Only recomputes the toast width; shows nothing in the overseas non-simple style.
        updateToastWidth();
    }

    @Override
    public void setToastTextColor(@ColorInt int color) {
        if (toastTextView != null) {
            toastTextView.setTextColor(color);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Registering the thumb lets its invalidations redraw this view.
        return who == thumb || super.verifyDrawable(who);
    }

    protected void setAccessibilityUpdateTime(boolean interruptSafe) {
        // Stamps the time only for a touch in progress and an interval above 500 ms. This delays
        // the next forwarded content-change event by a full interval.
        if (accessibilityUpdateInterval > 500 && interruptSafe && layoutOnEnabledChange) {
            lastAccessibilityTime = System.currentTimeMillis();
        }
    }

    @Override
    @Deprecated
    public void setToastListener(ToastContentListener listener) {
        if (VSeekBarUtils.isOverSeas && !shouldUseSimpleStyle()) {
            VLogUtils.debug(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        // Same behaviour as the other setToastListener overloads: width update only.
        updateToastWidth();
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        if (trackOffset == 2) {
            // In mode 2 the real value is converted; setProgressRaw calls the superclass directly,
            // so it skips this conversion.
            super.setProgress(toInternalProgress(progress), animate);
        } else {
            super.setProgress(progress, animate);
        }
    }

    @Override
    public void setToastListener(VProgressSeekbarCompat.SeekbarChangeListener listener) {
        if (VSeekBarUtils.isOverSeas && !shouldUseSimpleStyle()) {
            VLogUtils.debug(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        // Same width-only behaviour as the other overloads.
        updateToastWidth();
    }

    /**
     * Posted by every show or move of the toast. While a touch is active it leaves the toast up,
     * and the toast call made on ACTION_UP or ACTION_CANCEL posts it again.
     */
    private class ToastDismissTask implements Runnable {
        @Override
        public void run() {
            if (hasToastContainer()) {
                if (!layoutOnEnabledChange) {
                    hideToastWithAnimation();
                }
            } else {
                if (toastPopup != null && toastPopup.isShowing() && !layoutOnEnabledChange) {
                    toastPopup.dismiss();
                }
            }
        }
    }
}
