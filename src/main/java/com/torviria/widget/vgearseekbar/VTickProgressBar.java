/*
 * Implements a seek bar that draws tick marks at the values in tickValues and pulls a nearby
 * progress onto a tick, with a haptic pulse when the thumb reaches one while a finger is inside
 * the track. Touch input runs through onTouchEvent, then updateProgressFromTouch (finger x to
 * progress, optionally animated), then setProgressWithTicks (snapping and haptics), and finally
 * updateThumbBounds. Key presses and accessibility scroll actions also go through
 * setProgressWithTicks. On a press, startPressAnimation grows the thumb, refreshThumbAnimation
 * shrinks it back, and each frame re-lays the view through updateThumbLayout. The fields touchX,
 * lastTouchX, touchDragging and pressEffectStarted carry the gesture state between these calls.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;

/**
 * Reads and writes inherited fields such as thumb, tickMark, thumbHeight, stretchThumbLeft and
 * supportRtl directly, so the base class must set them up before the draw, layout or touch paths
 * run.
 */
@Deprecated
public class VTickProgressBar extends VBaseSeekbar {
    /**
     * Thumb width during the press animation: it grows by up to 4dp from the intrinsic width and
     * shrinks back, alongside thumbHeight.
     */
    private int currentThumbWidth;
    private int orientation;

    private ValueAnimator progressAnimator;
    private PathInterpolator progressInterpolator;

    /**
     * Progress units moved by each D-pad or plus/minus key press.
     */
    private int keyboardStep = 1;
    /**
     * A value of -1 means unset; initResources replaces any non-positive value with the dimension
     * resource.
     */
    private int maxHeightPx = -1;
    private int minHeightPx = -1;
    /**
     * When non-empty, this is put before the role description, followed by a comma.
     */
    private String accessibilityPrefix;
    private int touchSlop;

    private ValueAnimator enterAnimator;
    private int enterDuration;
    private ValueAnimator exitAnimator;
    /**
     * Intrinsic thumb size, captured on every enter-animation frame; the exit animation shrinks
     * the thumb back toward it.
     */
    private int baseThumbHeight;
    private int baseThumbWidth;
    private int progressAnimDuration;
    /**
     * Y of ACTION_DOWN, compared with later moves to detect a vertical scroll.
     */
    private float downY;
    /**
     * Set when a vertical move hands the gesture to the parent; UP or CANCEL then returns false
     * once and clears it.
     */
    private boolean scrollIntercepted = false;
    private boolean touchDragging;
    private StateListDrawable thumbSelector;
    private boolean useSelectorThumb;
    /**
     * When true, the next drawTicks call snaps progress to tickValues[pendingTickIndex] and then
     * clears the flag.
     */
    private boolean pendingTickSnap = false;
    private int pendingTickIndex;
    /**
     * Ticks are drawn in array order, each offset from the one before it, so ascending values
     * place them from the start of the track to the end.
     */
    private int[] tickValues = new int[0];
    /**
     * Progress units spanning snapDistanceDp pixels of track; recomputed on every
     * setProgressWithTicks call.
     */
    private int snapRange;
    /**
     * Added to the touch-derived progress only when the finger lies inside the padded track.
     */
    float touchOffset;
    /**
     * The value -10000 means no finger is being tracked; any value left of the padding makes
     * setProgressWithTicks skip its haptic block.
     */
    private float touchX = -10000;
    private float lastTouchX = -10000;
    /**
     * Fraction of the track between thumb and finger at ACTION_DOWN. It lets the thumb keep that
     * offset instead of jumping under the finger.
     */
    private float touchProgressBias = 0;
    /**
     * Last vibrated progress, direction (0 or 1) and tick index; -1 means none yet.
     */
    private int lastTickValue = -1;
    private int lastTickDirection = -1;
    private int lastTickIndex = -1;
    private boolean tickChanged = false;
    /**
     * True from the start of the press animation until refreshThumbAnimation runs.
     */
    private boolean pressEffectStarted = false;
    /**
     * 2dp converted to pixels once, for the snapping distance.
     */
    private static final int snapDistanceDp = ColorUtils.dp2Px(2);
    private boolean accessibilityScrolling = false;
    /**
     * Reused for each role description; it is cleared before every build.
     */
    private StringBuilder roleDescriptionBuilder = new StringBuilder();

    void setTouchDragging() {
        touchDragging = true;
    }

    /**
     * Uses skipSnap false, so the haptic check can run as well as snapping.
     */
    @Override
    public boolean setTickProgress(int progress, boolean fromUser, boolean animate) {
        return setProgressWithTicks(progress, fromUser, animate, false);
    }

    void clearTouchDragging() {
        touchDragging = false;
    }

    public interface OnSeekBarChangeListener {
    }


    /**
     * Both shorter constructors fill the missing style arguments with
     * StyleRes2.defStyleGearSeekbar.
     */
    public VTickProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, StyleRes2.defStyleGearSeekbar);
    }

    public VTickProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StyleRes2.defStyleGearSeekbar);
    }

    public VTickProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Installs a delegate that presents the view as a SeekBar and offers scroll actions only when
     * progress has room to move. Each accessibility scroll moves progress by one twentieth of the
     * range.
     */
    public void initAccessibility() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {

            boolean isScrollable() {
                return !isIndeterminate() && isEnabled();
            }

            @Override
            public void onInitializeAccessibilityEvent(
                    View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // 判断是否发送的是AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED事件
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    // Only a focus event sets this flag; any other initialized event clears it.
                    accessibilityScrolling = true;
                } else {
                    accessibilityScrolling = false;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                // Class name, role and scroll actions are set only while enabled;
                // ACTION_SET_PROGRESS is added either way.
                if (isEnabled()) {
                    info.setClassName(SeekBar.class.getName());
                    final int progress = getProgress();

                    roleDescriptionBuilder.setLength(0);
                    if (!TextUtils.isEmpty(accessibilityPrefix)) {
                        roleDescriptionBuilder.append(accessibilityPrefix).append(",");
                    }
                    roleDescriptionBuilder.append(ColorUtils.getString(resContext, StringRes.roleDescription));
                    info.setRoleDescription(roleDescriptionBuilder.toString());
                    // Adding and then removing leaves backward only when progress is above min and
                    // forward only when it is below max. For example, with range 0..100 and
                    // progress 100, only backward remains. The removes also strip these actions if
                    // super added them.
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
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Actions that super handles return first; ACTION_SET_PROGRESS and any other
                // non-scroll action return false unless super handled them.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                if (getProgress() <= getMinCompat() && action ==
                        AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (getProgress() >= getMax() && action ==
                        AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    return false;
                }
                if (action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                        && action != AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    return false;
                }
                if (!isScrollable()) { // 确保在可以滚动时执行
                    return false;
                }
                // One step is the range divided by 20, rounded, with a minimum of 1. For example,
                // range 0..100 gives 5, range 0..30 gives round(1.5) = 2, and range 0..10 gives
                // round(0.5) = 1.
                int direction = Math.max(1, Math.round((getMax() - getMinCompat()) / 20.0f));
                if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    direction = -direction;
                }
                // setProgressWithTicks returns true on every path, so each scroll also reports one
                // start/stop tracking pair to the listener.
                if (setProgressWithTicks(getProgress() + direction, true, true, false)) {
                    onKeyChange();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clears to transparent before child drawing, so nothing from a previous frame shows
        // through.
        CanvasUtils.resetCanvas(canvas, Color.TRANSPARENT);
        super.dispatchDraw(canvas);
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Snaps progress onto a tick, applies it, may vibrate, and then repositions the thumb while
     * keeping its vertical bounds. For snapRange: a 400px track, a range of 0..100 and
     * snapDistanceDp of 4px give 100*4/400 = 1. With integer division, only an exact tick value
     * then counts as within range. An unlaid view of width 0 falls back to range/100.
     */
    public boolean setProgressWithTicks(int progress, boolean fromUser, boolean animate, boolean skipSnap) {
        getProgress();
        int progressWidth = getWidth() - getPaddingEnd() - getPaddingStart();
        if (progressWidth > 0) {
            snapRange = (getMax() - getMinCompat()) * snapDistanceDp / progressWidth;
        } else {
            snapRange = (getMax() - getMinCompat()) / 100;
        }
        // True when touchX has decreased since the last call. Outside a drag both fields hold
        // -10000, so the result is false.
        boolean isSlideRight = touchX < lastTouchX;
        // Every tick is tested against the progress as already snapped, so a later tick in range
        // can override an earlier one.
        for (int i = 0, tickValuesLen = tickValues.length; i < tickValuesLen; i++) {
            if (Math.abs(progress - tickValues[i]) < snapRange) {
                // A tick captures the progress only when the progress is already past it in the
                // drag direction. In RTL with supportRtl the comparison is mirrored, so the
                // thumb never jumps backwards against the finger.
                if (isLayoutRtl() && supportRtl ? (isSlideRight ? progress < tickValues[i] : progress > tickValues[i]) : (isSlideRight ? progress > tickValues[i] : progress < tickValues[i])) {
                    progress = tickValues[i];
                }
            }
        }
        // Stored after the direction test, so the next call compares against this position.
        lastTouchX = touchX;
        applyProgress(progress, animate);
        int width = getWidth();
        // True when touchX is outside the padded track. This always holds for the -10000 value, so
        // key steps, accessibility steps and the UP update never vibrate.
        boolean range = isLayoutRtl() && supportRtl ? (touchX > width - getPaddingLeft() || touchX < getPaddingLeft())
                : (touchX > width - getPaddingRight() || touchX < getPaddingLeft());
        int focusTick = -1;
        // skipSnap only skips this haptic block; the snapping loop above has already run.
        if (!skipSnap && !range) {
            // Picks the last tick within three snapRanges as the candidate for a haptic pulse.
            for (int i = 0, tickValuesLen = tickValues.length; i < tickValuesLen; i++) {
                if (Math.abs(progress - tickValues[i]) < (snapRange * 3)) {
                    focusTick = i;
                }
            }
            // Leaving the last vibrated value by more than three snapRanges arms a new pulse.
            if (Math.abs(progress - lastTickValue) > (snapRange * 3) && lastTickValue != -1) {
                tickChanged = true;
            }
            // The pulse is disarmed while progress has not yet reached the candidate tick in the
            // current direction.
            if (focusTick != -1 && isSlideRight && progress < tickValues[focusTick]) {
                tickChanged = false;
            }
            if (focusTick != -1 && !isSlideRight && progress > tickValues[focusTick]) {
                tickChanged = false;
            }
            // Vibrates when the direction differs from the last pulse and the tick index differs
            // too, or when a pulse is armed. The direction, value and index are then recorded.
            if (focusTick != -1 && ((lastTickDirection != (isSlideRight ? 0 : 1) && focusTick != lastTickIndex) || tickChanged)) {
                vibrateHaptic();
                lastTickDirection = isSlideRight ? 0 : 1;
                tickChanged = false;
                lastTickValue = progress;
                lastTickIndex = focusTick;
            }
        }
        // Integer.MIN_VALUE keeps the thumb's current top and bottom.
        updateThumbBounds(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);

        invalidate();
        return true;
    }

    /**
     * Used on each progress-animation frame: it moves the thumb without snapping or haptics.
     */
    private boolean applyProgressAndThumb(int progress, boolean fromUser) {
        applyProgress(progress, fromUser);
        updateThumbBounds(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * The left edge is scale times the track width, rounded. For example, a 300px view with 20px
     * padding on each side has a track of 260, and scale 0.25 gives 65.5, which becomes 65. In RTL
     * with supportRtl this is mirrored to 260 - 65 = 195.
     */
    private void updateThumbBounds(int width, Drawable thumb, float scale, int offset) {
        int top, bottom;
        int thumbHeight = this.thumbHeight;
        int max = width - getPaddingLeft() - getPaddingRight();
        int left = (int) (scale * max + 0.5f);
        // stretchThumbLeft stores the unmirrored position. onTouchEvent mirrors it itself for RTL hit
        // testing.
        stretchThumbLeft = left;
        // With an explicit offset, thumbHeight is centered on the intrinsic height. For example,
        // intrinsic 24 and thumbHeight 28 give top = offset - 2.
        if (offset == Integer.MIN_VALUE) {
            Rect r = thumb.getBounds();
            top = r.top;
            bottom = r.bottom;
        } else {
            top = offset + (thumb.getIntrinsicHeight() - thumbHeight) / 2;
            bottom = top + thumbHeight;
        }
        if (isLayoutRtl() && supportRtl) {
            left = max - left;
        }
        // The thumb is laid out square, sized by the animated thumb height.
        int right = left + thumbHeight;
        final Drawable background = getBackground();
        if (background != null) {
            // Thumb bounds are relative to the padded area, so the hotspot shifts by the left
            // padding minus thumbOffset and by the top padding to reach view coordinates.
            final int offsetX = getPaddingLeft() - thumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
        }
        thumb.setBounds(left, top, right, bottom);
        // Keeps the gesture exclusion rects in step with the new thumb position.
        updateGestureExclusionRects();
    }

    /**
     * Enters drag mode: the view is pressed, the old thumb area is redrawn, progress jumps to the
     * finger without animation, and the parent stops intercepting. On the first drag of a gesture,
     * touchX is still -10000, so this step does not vibrate.
     */
    private void beginTouchDrag(MotionEvent event) {
        setPressed(true);
        Drawable progressDrawable = thumb;
        if (progressDrawable != null) {
            invalidate(progressDrawable.getBounds());
        }
        touchDragging = true;
        setTouchDragging();
        updateProgressFromTouch(event, false);
        requestParentNoIntercept();
    }

    /**
     * Runs only when theme drawables are off. It grows the thumb by 4dp over the long animation
     * duration, with layout redone on each frame.
     */
    private void startPressAnimation() {
        pressEffectStarted = true;
        if (!useThemeDrawables) {
            enterDuration = resContext.getResources().getInteger(IntegerRes.animTimeLong);
            enterAnimator = ValueAnimator.ofFloat(0f, 1f);
            PathInterpolator pathInterpolator = new PathInterpolator(0.250f, 0.450f, 0.300f, 1.000f);
            enterAnimator.setInterpolator(pathInterpolator);
            enterAnimator.setDuration(enterDuration);
            int targetchange = VSeekBarUtils.dpToPx(resContext, 4);
            enterAnimator.start();
            enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float dx = (float) animation.getAnimatedValue();
                    if (thumb != null) {
                        baseThumbWidth = thumb.getIntrinsicWidth();
                        baseThumbHeight = thumb.getIntrinsicHeight();
                        // Size is recomputed from the intrinsic size on every frame. For example,
                        // intrinsic 24px, 4dp = 8px and dx 0.5 give 28.
                        currentThumbWidth = baseThumbWidth + (int) (targetchange * dx);
                        thumbHeight = baseThumbHeight + (int) (targetchange * dx);
                    }
                    updateThumbLayout(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * Turns the finger's x into progress, then applies it either directly or through a short
     * animation. For example, a 300px view with 20px padding on each side gives available 260. At
     * x = 85 the fraction is (85-20)/260 = 0.25 in LTR, or (260-85+20)/260 = 0.75 in RTL.
     */
    private void updateProgressFromTouch(MotionEvent event, boolean animate) {
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        int width = getWidth();
        int available = width - getPaddingLeft() - getPaddingRight();
        float progress = 0;
        float progressOffset = 0;
        // Outside the track, progress clamps to 0 or 1 without the bias or touchOffset. In RTL the
        // right side maps to 0.
        if (isLayoutRtl() && supportRtl) {
            if (x > width - getPaddingLeft()) {
                progress = 0;
            } else if (x < getPaddingLeft()) {
                progress = 1;
            } else {
                progress = (float) (available - x + getPaddingLeft()) / available + touchProgressBias;
                progressOffset = touchOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                progress = 0;
            } else if (x > width - getPaddingRight()) {
                progress = 1;
            } else {
                progress = (float) (x - getPaddingLeft()) / available + touchProgressBias;
                progressOffset = touchOffset;
            }
        }
        // For example, min 0, max 100 and fraction 0.25 give 25 before touchOffset is added.
        final float finalProgress = progressOffset + (progress * (getMax() - getMinCompat()) + getMinCompat());

        // Moves the background ripple hotspot to the finger.
        setBackgroundHotspot(x, y);

        // Each frame only moves the thumb. When the animation ends or is cancelled, a final
        // setProgressWithTicks with skipSnap true snaps to a tick without vibrating, and then drag
        // mode ends.
        if (animate) {
            progressAnimator = ValueAnimator.ofFloat(getProgress(), finalProgress);
            progressAnimator.setInterpolator(progressInterpolator);
            progressAnimator.setDuration(progressAnimDuration);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    applyProgressAndThumb(Math.round(value), false);
                }
            });
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setProgressWithTicks(Math.round(finalProgress), true, false, true);
                    clearTouchDragging();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setProgressWithTicks(Math.round(finalProgress), true, false, true);
                    clearTouchDragging();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            if (progressAnimator != null) {
                progressAnimator.start();
            }
        } else {
            // Both branches make the same call: the rounded target goes through snapping and the
            // haptic check with no animation.
            if (layoutOnEnabledChange) {
                setProgressWithTicks(Math.round(finalProgress), true, false, false);
            } else {
                setProgressWithTicks(Math.round(finalProgress), true, false, false);
            }
        }
    }

    /**
     * Runs only if a press animation started since the last call, and clears that flag. Any enter
     * animation still running is cancelled, and the thumb then shrinks back over 250ms.
     */
    @Override
    protected void refreshThumbAnimation() {
        boolean isAnim = pressEffectStarted;
        pressEffectStarted = false;
        if (!useThemeDrawables && isAnim) {
            if (enterAnimator != null && enterAnimator.isRunning()) {
                enterAnimator.cancel();
            }
            exitAnimator = ValueAnimator.ofFloat(0f, 1f);
            PathInterpolator pathInterpolator = new PathInterpolator(0.250f, 0.450f, 0.300f, 1.000f);
            exitAnimator.setDuration(250);
            exitAnimator.setInterpolator(pathInterpolator);
            exitAnimator.start();
            exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float dx = (float) animation.getAnimatedValue();
                    if (thumb != null) {
                        // Each frame removes the fraction dx of what is still in excess. For
                        // example, an excess of 8 at dx 0.5 drops by 4. The last frame, at dx 1,
                        // removes the whole remainder.
                        currentThumbWidth -= (int) ((currentThumbWidth - baseThumbWidth) * dx);
                        thumbHeight -= (int) ((thumbHeight - baseThumbHeight) * dx);
                    }
                    updateThumbLayout(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * Vertically centers the track and thumb in the padded height; nothing happens when there is
     * no thumb.
     */
    @Override
    protected void updateThumbLayout(int width, int height) {
        if (thumb != null) {
            super.updateThumbLayout(width, height);
        } else {
            return;
        }
        int available = height - getPaddingTop() - getPaddingBottom();
        int thumbOffsetTrack = 0;

        Drawable trackY = getCurrentDrawableCompat();
        Drawable thumb = this.thumb;
        int trackHeight = Math.min(getMaxHeightCompat(), available);
        // This local is the intrinsic height, not the animated thumbHeight field it shadows.
        int thumbHeight = (thumb == null) ? 0 : thumb.getIntrinsicHeight();
        int top = 0;
        int trackTopOffset = 0;
        int thumbTopOffset = 0;
        // With the thumb taller than the track, the thumb sets the top. For example, available 40,
        // thumb 24 and track 8 give thumb top 8 and track top 16. Otherwise the track sets it:
        // available 40, track 30 and thumb 20 give track top 5 and thumb top 10.
        if (thumbHeight > trackHeight) {
            top = (available - thumbHeight) / 2;
            thumbOffsetTrack = (thumbHeight - trackHeight) / 2;
            trackTopOffset = top + thumbOffsetTrack;
            thumbTopOffset = top;
        } else {
            top = (available - trackHeight) / 2;
            trackTopOffset = top;
            thumbTopOffset = top + ((trackHeight - thumbHeight) / 2);
        }
        if (trackY != null) {
            trackY.setBounds(0, trackTopOffset, width - getPaddingEnd() - getPaddingStart(), trackTopOffset + trackHeight);
        }
        if (thumb != null) {
            updateThumbBounds(width, thumb, getScale(), thumbTopOffset);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Records the new orientation.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
    }

    /**
     * Draw order puts ticks below the track and the thumb on top.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        CanvasUtils.resetCanvas(canvas, Color.TRANSPARENT);
        super.onDraw(canvas);
        drawTicks(canvas);
        drawTrack(canvas);
        drawThumb(canvas);
    }

    /**
     * LEFT and MINUS negate the step and fall through to RIGHT or PLUS. RTL negates it again. With
     * step 1, LEFT gives -1 in LTR and +1 in RTL. Unhandled keys, and presses while disabled, go
     * to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int increment = keyboardStep;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    increment = -increment;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isLayoutRtl()) {
                        increment = -increment;
                    }
                    if (setProgressWithTicks(getProgress() + increment, true, true, false)) {
                        onKeyChange();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    if (isLayoutRtl()) {
                        increment = -increment;
                    }
                    if (setProgressWithTicks(getProgress() + increment, true, true, false)) {
                        onKeyChange();
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies any pending tick snap, then draws one tickMark per value. The canvas walks along the
     * track by spacing times each value gap. For example, a 260px track with range 0..10 gives
     * 26px per unit, so ticks at 0, 5 and 10 sit 130px apart.
     */
    private void drawTicks(Canvas canvas) {
        if (tickMark == null) {
            return;
        }
        if (pendingTickSnap) {
            setTickProgress(tickValues[pendingTickIndex], true, false);
            pendingTickSnap = false;
        }
        CanvasUtils.resetCanvas(canvas, Color.TRANSPARENT);
        int count = tickValues.length;
        if (count > 0) {
            int w = tickMark.getIntrinsicWidth();
            int h = tickMark.getIntrinsicHeight();
            // A negative intrinsic size, meaning none, falls back to a half-size of 1.
            int halfW = w >= 0 ? w / 2 : 1;
            int halfH = h >= 0 ? h / 2 : 1;
            // Bounds are centered on the origin, so each translate places the tick's center.
            tickMark.setBounds(-halfW, -halfH, halfW, halfH);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            float spacing = (float) width / (getMax() - getMinCompat());
            // Position the center of the drawable within view.
            int saveCount = canvas.save();
            if (isLayoutRtl() && supportRtl) {
                // The RTL walk starts at the track's right end, half a tick inward, and moves
                // left.
                canvas.translate(width + getPaddingLeft() - halfW, getHeight() / 2f);
                canvas.translate(-spacing * (tickValues[0] - getMinCompat()), 0);
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) { // draw last point
                        // In RTL the shift goes the other way, +w, which keeps a tick at max
                        // inside the track.
                        if (tickValues[i] == getMax()) {
                            // Consider this is the last point, we need sub thumb width .
                            canvas.translate(w, 0);
                        }
                        tickMark.draw(canvas);
                    } else {
                        tickMark.draw(canvas);
                        canvas.translate(-spacing * (tickValues[i + 1] - tickValues[i]), 0);
                    }
                }
            } else {
                // The LTR walk starts half a tick inside the left padding.
                canvas.translate(getPaddingLeft() + halfW, getHeight() / 2f);
                canvas.translate(spacing * (tickValues[0] - getMinCompat()), 0);
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) { // draw last point
                        if (tickValues[i] == getMax()) {
                            // Consider this is the last point, we need sub thumb width .
                            canvas.translate(-w, 0);
                        }
                        tickMark.draw(canvas);
                    } else {
                        tickMark.draw(canvas);
                        canvas.translate(spacing * (tickValues[i + 1] - tickValues[i]), 0);
                    }
                }
            }
            // Restores the canvas state from before the tick translations.
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Wants the progress drawable's intrinsic size clamped to the min/max limits, with a height of
     * at least the thumb's intrinsic height, plus padding. Measure specs then resolve it.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable thumb;
        Drawable progressDrawable = getCurrentDrawableCompat();
        thumb = this.thumb;
        final int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int dw = 0;
        int dh = 0;
        if (progressDrawable != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), progressDrawable.getIntrinsicWidth()));
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), progressDrawable.getIntrinsicHeight())));
        }
        dw += (getPaddingLeft() + getPaddingRight());
        dh += (getPaddingTop() + getPaddingBottom());

        setMeasuredDimension(View.resolveSizeAndState(dw, widthMeasureSpec, 0),
                View.resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    /**
     * DOWN records the start and may begin the press effect. MOVE either drags or hands a vertical
     * scroll to the parent. UP applies the final position, and CANCEL only ends the drag. UP and
     * CANCEL both shrink the thumb back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layoutOnEnabledChange = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                int available = getWidth() - getPaddingLeft() - getPaddingRight();
                if (thumb != null) {
                    // Bias example: progress 50 of 0..100 is 0.5, and the finger at 120 of 260 is
                    // about 0.46. The bias is about 0.04, or 10px. If that exceeds the thumb
                    // offset, it is dropped and the thumb jumps to the finger.
                    float progress = (float) (getProgress() - getMinCompat()) / (getMax() - getMinCompat());
                    float touch = event.getX() - getPaddingLeft();
                    touchProgressBias = progress - touch / available;
                    if (Math.abs(available * touchProgressBias) > getThumbOffset()) {
                        touchProgressBias = 0;
                    }

                }

                lastTouchPosition = event.getX();
                downY = event.getY();
                if (isLayoutRtl() && supportRtl) {
                    // The press animation starts only if the down point is within thumbHeight of
                    // the thumb center. The RTL case mirrors stretchThumbLeft across the track.
                    if (Math.abs(lastTouchPosition - getPaddingRight() - available + stretchThumbLeft) <= thumbHeight) {
                        startPressAnimation();
                    }
                } else {
                    if (Math.abs(lastTouchPosition - getPaddingLeft() - stretchThumbLeft) <= thumbHeight) {
                        startPressAnimation();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchDragging) {
                    // touchX is recorded before the update, so setProgressWithTicks sees the drag
                    // direction.
                    touchX = event.getX();
                    updateProgressFromTouch(event, false);
                } else {
                    final float x = event.getX();
                    final float y = event.getY();
                    // Moving vertically beyond the slop, or above the view, before any press
                    // effect releases the gesture to the parent.
                    if ((Math.abs(y - downY) > touchSlop || y < 0f) && !pressEffectStarted) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        scrollIntercepted = true;
                        return false;
                    }
                    // Horizontal movement beyond the slop starts a drag and, if needed, the press
                    // effect.
                    if (!scrollIntercepted && Math.abs(x - lastTouchPosition) > touchSlop) {
                        if (!pressEffectStarted) {
                            startPressAnimation();
                        }
                        beginTouchDrag(event);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Reset first, so the final update below never vibrates.
                touchX = -10000;
                layoutOnEnabledChange = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (scrollIntercepted) {
                    scrollIntercepted = false;
                    return false;
                }
                if (touchDragging) {
                    updateProgressFromTouch(event, false);
                    touchDragging = false;
                    clearTouchDragging();
                    setPressed(false);
                } else {
                    // 设置触摸拖动为真
                    touchDragging = true;
                    setTouchDragging();
                    // With no press effect, as in a tap away from the thumb, the jump is animated.
                    // The animation's end clears drag mode, which is why clearTouchDragging runs
                    // here only when the press effect started.
                    updateProgressFromTouch(event, !pressEffectStarted); // 根据事件更新进度，如果视图未按下则启用动画
                    // 完成进度更新后，停止触摸拖动状态
                    touchDragging = false;
                    if (pressEffectStarted) {
                        clearTouchDragging();
                    }
                }
                // Shrinks the thumb back if the press effect had grown it.
                refreshThumbAnimation();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                touchX = -10000;
                layoutOnEnabledChange = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (scrollIntercepted) {
                    scrollIntercepted = false;
                    return false;
                }
                // A cancelled drag keeps its last progress; only the pressed and dragging states
                // are cleared.
                if (touchDragging) {
                    touchDragging = false;
                    clearTouchDragging();
                    setPressed(false);
                }
                refreshThumbAnimation();
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidations from the thumb and tick drawables redraw this view.
        return who == thumb || who == tickMark || super.verifyDrawable(who);
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // Marks the drawable as supplied by the caller before installing it.
        isProgressDrawableFromUser = true;
        userProgressDrawable = d;
        setProgressDrawableInternal(d);
    }

    @Override
    public void setThumb(Drawable d) {
        // Marks the thumb as supplied by the caller before installing it.
        isThumbFromUser = true;
        userThumbDrawable = d;
        setThumbInternal(d);
    }

    @Override
    public void setMaxHeight(int value) {
        // Only stores the value; initResources keeps it instead of the resource when it is
        // positive.
        maxHeightPx = value;
    }

    @Override
    public void setMinHeight(int value) {
        minHeightPx = value;
        // The progress height follows the minimum height.
        progressHeight = minHeightPx;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {

    }

    /**
     * Resolves heights, interpolator and durations, then seeds the animated thumb size from the
     * current thumb.
     */
    public void initResources() {
        orientation = getResources().getConfiguration().orientation;
        maxHeightPx = maxHeightPx > 0 ? maxHeightPx : resContext.getResources().getDimensionPixelSize(SeekBarDimens.maxHeight);
        minHeightPx = minHeightPx > 0 ? minHeightPx : resContext.getResources().getDimensionPixelSize(SeekBarDimens.minHeight);
        progressHeight = minHeightPx;
        setMinHeight(minHeightPx);
        // The interpolator resource must inflate to a PathInterpolator, or this cast throws
        // ClassCastException.
        progressInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.progressInterpolatorId);
        enterDuration = resContext.getResources().getInteger(IntegerRes.animTimeLong);
        progressAnimDuration = resContext.getResources().getInteger(IntegerRes.animTimeMedium);
        // thumb must already be set by initSeekbarViews, or this throws.
        thumbHeight = thumb.getIntrinsicHeight();
        currentThumbWidth = thumb.getIntrinsicWidth();
        updateLayerType();
    }

    /**
     * Builds the drawables in order: thumb, tick mark, track. It then sets offsets and slop, and
     * finally calls initResources and initAccessibility, since initResources reads the thumb set
     * here.
     */
    @Override
    protected void initSeekbarViews() {
        VLogUtils.debug("vseekbar_6.0.2.2_Tick", "init");
        if (useSelectorThumb) {
            // The selector's drawables are looked up by resource name at run time.
            int thumbNormapressedId = VPadUtils.getResourceId(resContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int thumbSelectedId = VPadUtils.getResourceId(resContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            thumbSelector = VSeekBarUtils.createStateListDrawable(
                    ColorUtils.getDrawable(resContext, thumbNormapressedId),
                    ColorUtils.getDrawable(resContext, thumbNormapressedId),
                    ColorUtils.getDrawable(resContext, thumbSelectedId)
            );
            if (thumbSelector != null) {
                setThumbInternal(thumbSelector);
            }
        }

        // Falls back to a tinted vector thumb when the selector is off or could not be built.
        if (!useSelectorThumb || thumbSelector == null) {
            Drawable thumb = VSeekBarUtils.createColoredVectorDrawable(resContext, SeekBarStyles.thumbVector, "SEEKBAR_THUMB_ROM13_5", getResources().getColor(SeekBarColors.colorThumbStroke));
            generatedThumbDrawable = thumb;
            setThumbInternal(thumb);
        }

        final int stopIndicatorSize = getResources().getDimensionPixelSize(SeekBarDimens.stopIndicatorSize);
        Drawable tickDrawable = VSeekBarUtils.createGradientDrawable(
                stopIndicatorSize,
                stopIndicatorSize,
                getResources().getColor(SeekBarColors.colorTickMark),
                false, 0.0f);
        setTickMarkInternal(tickDrawable);

        Drawable progressSource = getResources().getDrawable(SeekBarStyles.progressDrawable);
        // The track's corner radius is half the stop indicator size.
        final Drawable trackDrawable = VSeekBarUtils.createRoundedDrawable(resContext, progressSource, getResources().getDimensionPixelSize(SeekBarDimens.stopIndicatorSize) / 2);
        setProgressDrawableInternal(trackDrawable);
        setThumbOffset(ColorUtils.getDimensionPx(resContext, SeekBarDimens.thumbOffset));
        touchSlop = ViewConfiguration.get(resContext).getScaledTouchSlop();
        stretchExcludeHeight = getResources().getDimensionPixelSize(SeekBarDimens.stretchExcludeHeight);
        initResources();
        initAccessibility();
    }

    // Like AbsSeekBar: a key or accessibility step counts as one start/stop of tracking.
    private void onKeyChange() {
        // Nothing is reported when no listener is set.
        if (this.seekBarChangeListener != null) {
            this.seekBarChangeListener.onStartTrackingTouch(this);
            this.seekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    protected boolean isProgressVisible() {
        return false;
    }
}
