/*
 * Stepped seekbar that snaps progress to a fixed set of tick positions and draws its track, tick
 * marks and thumb. Key presses and subclass touch handling call setTickProgress. That goes through
 * setProgressFromPosition, which picks the nearest tick index, fires a haptic when the tick
 * changes and sets progress, and then repositions the thumb. Measuring marks tickDirty, and the
 * next tick draw runs applyPendingTickProgress, which rebuilds tick positions and snaps back to
 * currentTick. Touch start and end flip the touching flag and notify seekBarChangeListener.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VLogUtils;

import java.util.HashMap;

public abstract class BaseAbsSeekbar extends VBaseGearAdjuster {
    protected boolean followSystemTalkback = true;
    protected int gearHeight = 80;
    protected int keyStep = 1;
    protected boolean dragging = false;
    protected boolean touching;
    protected float touchStartProgress;
    protected int scaledTouchSlop;
    protected float touchX;
    protected float progressOffset = 0f;
    /**
     * Tick marks are drawn when VSeekBarUtils.isNewOs is false, or when isProgressVisible returns
     * false.
     */
    protected boolean ticksEnabled = !VSeekBarUtils.isNewOs || !isProgressVisible();

    public BaseAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    void onTickAdjustStart() {
        touching = true;
        DragStateListener listener = seekBarChangeListener;
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    void onTickAdjustEnd() {
        touching = false;
        DragStateListener listener = seekBarChangeListener;
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    protected void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    protected void drawTicks(Canvas canvas) {
        drawTickMarks(canvas);
    }

    protected void drawTickMarks(Canvas canvas) {
        if (tickCount <= 0) {
            return;
        }
        // Pending re-snapping runs here even when the marks are then skipped, so a draw keeps
        // progress on a tick after a measure or a change in tick count.
        applyPendingTickProgress();
        Drawable tick = tickMark;
        // With tickCount - 1 <= 1, that is two or fewer ticks, no marks are drawn.
        if (!ticksEnabled || tick == null || tickCount - 1 <= 1) {
            return;
        }

        int w = tick.getIntrinsicWidth();
        int h = tick.getIntrinsicHeight();
        // A negative intrinsic size means the drawable has none, so a half size of 1 is used
        // instead.
        int halfW = w >= 0 ? w / 2 : 1;
        int halfH = h >= 0 ? h / 2 : 1;
        tick.setBounds(-halfW, -halfH, halfW, halfH);

        // Ticks span the content width less one tick width; for example, width 300, paddings of 20
        // each, a tick of 10 and 6 ticks give (300 - 40 - 10) / 5 = 50 px.
        float spacing =
                ((float) (getWidth() - getPaddingLeft() - getPaddingRight() - w) / (tickCount - 1));

        int saveCount = canvas.save();
        // The origin moves to the centre of the first tick at mid height; each tick is drawn
        // around the origin, the origin then shifts by spacing, and the saved count restores the
        // canvas afterwards.
        canvas.translate(getPaddingLeft() + halfW, getHeight() / 2f);
        for (int i = 0; i < tickCount; i++) {
            // -1 means no tick is drawn with the alternative drawable
            if (tickMarkSecondColor != -1 && i + 1 == tickMarkSecondColor && coloredTickMark != null) {
                // tickMarkSecondColor is a 1-based tick number: the tick at index
                // tickMarkSecondColor - 1 is drawn with coloredTickMark inside the plain tick's
                // bounds.
                coloredTickMark.setBounds(tick.getBounds());
                coloredTickMark.draw(canvas);
                if (i != tickCount - 1) {
                    canvas.translate(spacing, 0);
                }
            } else if (i == tickCount - 1) {
                tick.draw(canvas);
            } else {
                tick.draw(canvas);
                canvas.translate(spacing, 0);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    protected void drawProgressAndTicks(Canvas canvas) {
        drawTrack(canvas);
        drawTicks(canvas);
    }

    protected Drawable buildThumbDrawable(int color) {
        Drawable drawable = getResources().getDrawable(IntentFlags.seekbarThumb);
        // Building the thumb also sets the progress and track colors, passing -1 and the
        // progressBackground color.
        setProgressAndTrackColor(
                -1,
                ColorUtils.getColor(resContext, SeekBarColors.colorProgressBackground));
        // A color of -1 keeps the drawable's own fill; any other color replaces the fill named by
        // the map key.
        if (color != -1) {
            HashMap<String, Integer> gradientMap = new HashMap<>();
            gradientMap.put("GEARSEEKBAR_PROGRESS_ROM13_5", color);
            drawable = VSeekBarUtils.applyFillColors(drawable, gradientMap);
        }
        return VSeekBarUtils.createRoundedDrawable(
                resContext,
                drawable,
                getResources().getDimensionPixelSize(SeekBarDimens.thumbSize) / 2);
    }

    protected void applyPendingTickProgress() {
        if (!needsRedraw && !tickDirty) {
            return;
        }
        if (tickPositions == null || tickDirty) {
            initTickPositions();
        }
        // Clearing touchInProgress makes setProgressFromPosition snap to the stored tick position
        // instead of keeping a raw value.
        touchInProgress = false;
        setTickProgress(tickPositions[currentTick], false, false);
        needsRedraw = false;
    }

    @Override
    public boolean setTickProgress(int progress, boolean skipAnimation, boolean strict) {
        return setProgressAndNotify(progress, skipAnimation, strict, forceSeekbarChangeCallback);
    }

    public boolean setProgressAndNotify(
            int progress, boolean skipAnimation, boolean strict, boolean dispatchEvent) {
        // Snaps progress, then moves the stretch thumb for the current width and scale; the result
        // is true in every case.
        setProgressFromPosition(progress, skipAnimation, strict);
        setStretchThumbPosition(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    @Override
    public int getCurrentTickLevel() {
        return currentTick;
    }

    @Override
    protected void updateThumbLayout(int containerWidth, int containerHeight) {
        if (thumb == null) {
            return;
        }
        super.updateThumbLayout(containerWidth, containerHeight);
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        Drawable progress = getCurrentDrawableCompat();
        Drawable thumb = this.thumb;
        int boundedHeight = Math.min(getMaxHeightCompat(), availableHeight);
        int iconHeight = thumbHeight;
        if (iconHeight == 0) {
            iconHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        }

        int trackTop;
        int thumbTop;
        // Example: available height 100, icon 40 and bar 10 give trackTop 30 and thumbTop 30 + 15
        // = 45, which centres the taller icon and centres the bar within it; if the bar is taller,
        // the roles swap.
        if (iconHeight > boundedHeight) {
            trackTop = (availableHeight - iconHeight) / 2;
            thumbTop = trackTop + (iconHeight - boundedHeight) / 2;
        } else {
            thumbTop = (availableHeight - boundedHeight) / 2;
            trackTop = thumbTop + (boundedHeight - iconHeight) / 2;
        }

        if (progress != null) {
            progress.setBounds(0, thumbTop, containerWidth - getPaddingEnd()-getPaddingStart(), thumbTop + boundedHeight);
        }
        if (thumb != null) {
            setStretchThumbPosition(containerWidth, thumb, getScale(), trackTop);
        }
    }

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        this.followSystemTalkback = followSystemTalkback;
    }

    protected void setProgressFromPosition(int position, boolean immediateChange, boolean redraw) {
        if (tickPositions == null || tickDirty) {
            initTickPositions();
        }

        // Example: a range of 100 with 5 ticks gives step 25; position 60 gives 2.4 + 0.5,
        // truncated to index 2, then clamped to 0..tickCount - 1.
        float range = getMax() - getMinCompat();
        float step = range / (tickCount - 1);
        int index = (int) ((position / step) + 0.5f);
        if (index >= tickCount - 1) {
            index = tickCount - 1;
        } else if (index < 0) {
            index = 0;
        }

        // currentTick and the haptic change only outside a touch or on an older OS; during a touch
        // on a newer OS the index stays put and progress follows the raw position.
        if (index != currentTick && (!touchInProgress || !VSeekBarUtils.isNewOs)) {
            vibrateHaptic();
            currentTick = index;
        }

        int snapped = tickPositions[index];
        int nextProgress =
                (!touchInProgress || !VSeekBarUtils.isNewOs) ? snapped : position;
        setProgress(nextProgress, redraw);
        dispatchTickChange(immediateChange, forceSeekbarChangeCallback);
    }

    protected void startTouchTracking(MotionEvent event) {
        setPressed(true);
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        onTickAdjustStart();
        handleTouchEvent(event);
        disallowParentIntercept();
    }

    protected void handleTouchEvent(MotionEvent event) {
        onTouchProgress(event, false);
    }

    protected void onTouchProgress(MotionEvent event, boolean finishing) {}

    @Override
    protected void drawTrackLayer(Canvas canvas) {
        drawProgressAndTicks(canvas);
    }

    @Override
    protected void drawThumbLayer(Canvas canvas) {
        drawThumb(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        CanvasUtils.resetCanvasState(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean isInScrollingContainer() {
        for (ViewParent p = getParent(); p != null && p instanceof ViewGroup; p = p.getParent()) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int moveAmount = keyStep;
            // Left and minus step back by keyStep, while right, equals and plus step forward; any
            // other key goes to the superclass.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveAmount = -moveAmount;
                    // fall through
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    break;
                case KeyEvent.KEYCODE_MINUS:
                    moveAmount = -moveAmount;
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
            // Marking the change as in progress means that, on a newer OS, setProgressFromPosition
            // keeps the exact stepped value rather than snapping it.
            touchInProgress = true;
            if (isLayoutRtl()) {
                moveAmount = -moveAmount;
            }
            // setProgressAndNotify returns true, so this path ends the stretch through
            // onStretchRelease and consumes the key.
            if (setTickProgress(getProgress() + moveAmount, true, true)) {
                onStretchRelease();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable trackDrawable = getCurrentDrawableCompat();
        // Touch height is the thumb's intrinsic height plus the barInset dimension, or 0 with no
        // thumb.
        int interactionHeight =
                thumb == null
                        ? 0
                        : thumb.getIntrinsicHeight()
                        + ColorUtils.getDimensionPixelSize(resContext, SeekBarDimens.barInset);
        // Height is kept at least thumbStretchSize plus thumbStretchOffset so thumb animation is not
        // clipped.
        if (interactionHeight < thumbStretchSize + thumbStretchOffset) {
            interactionHeight = thumbStretchSize + thumbStretchOffset;
        }

        int dw = 0;
        int dh = 0;
        // Without a track drawable the content size is 0 and only padding is measured; otherwise
        // width is the intrinsic width clamped to the min and max widths, and height is the
        // clamped intrinsic height but no less than the touch height.
        if (trackDrawable != null) {
            dw = Math.max(getMinWidthCompat(),
                    Math.min(getMaxWidthCompat(), trackDrawable.getIntrinsicWidth()));

            dh = Math.max(interactionHeight,
                    Math.max(getMinHeightCompat(),
                            Math.min(getMaxHeightCompat(), trackDrawable.getIntrinsicHeight())));
        }

        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                View.resolveSizeAndState(dw, widthMeasureSpec, 0),
                View.resolveSizeAndState(dh, heightMeasureSpec, 0));
        // Marks tick positions stale so that the next snap or tick draw rebuilds them.
        tickDirty = true;
    }

    @Override
    public void setTickCount(int tickCount) {
        VLogUtils.debug("BaseAbsSeekbar_6.0.2.2", " setTickCount:" + tickCount);
        this.tickCount = tickCount;
        tickDirty = true;
        initTickPositions();
        initAccessibilityDelegate();
    }

    public BaseAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // minBarHeight may already be set by the superclass; a value of 0 or less falls back to
        // the defaultBarHeight dimension, which then also becomes the progress height and the
        // view's minimum height.
        int defaultBarHeight = minBarHeight;
        if (defaultBarHeight <= 0) {
            defaultBarHeight = resContext.getResources().getDimensionPixelSize(SeekBarDimens.defaultBarHeight);
        }
        progressHeight = defaultBarHeight;
        minBarHeight = defaultBarHeight;
        setMinHeight(defaultBarHeight);
    }
}
