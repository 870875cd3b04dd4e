/*
 * Implements a horizontal seek bar with tick marks, where the thumb sticks to tick positions. It
 * adds damped dragging, haptic feedback at ticks, animated progress and a floating label above the
 * thumb. Touch events pass from onTouchEvent through handleTouchProgress or setProgressWithChecks
 * into applyProgress, which damps the drag in computeFlingProgress, sticks near ticks, starts the
 * short touchAnimator or sets progress directly, runs checkTickSnap and notifies listeners. Taps
 * and releases go through animateToProgress, whose progressAnimator applies the final value and
 * reports the end of tracking when it finishes. layoutOnEnabledChange is set on ACTION_DOWN and
 * cleared on ACTION_UP or ACTION_CANCEL, and it switches applyProgress between gesture and
 * programmatic behaviour. onAnchorChanged hosts the label in an anchor group, the activity content
 * FrameLayout or a PopupWindow, and a Handler hides it toastDismissDelay milliseconds after the
 * last update.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;

/**
 * Most of the state this class reads, such as thumb, tickPositions, currentTick, tickMark and the
 * toast views, is inherited from VBaseGearAdjuster and shared with its drawing and layout code.
 */
public class VAbsSeekbarNewStyle extends VBaseGearAdjuster {
    public interface SeekBarChangeListener {
    }

    /**
     * Converted to pixels once, when the class loads, and shared by every instance; checkTickSnap
     * turns it into progress units for each track width.
     */
    private static final int snapRangeDp = VDensityUtils.dp2Px(5);
    /**
     * Static, so it applies to all instances; while it is false and the bar is not stretching,
     * applyProgress replaces targetProgress with the tick the drag lands near.
     */
    private static boolean sSnapToTick = false;
    /**
     * Posted on handler with toastDismissDelay and removed before each repost, so at most one
     * dismissal is pending.
     */
    private DismissRunnable dismissRunnable;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view.
     */
    private Handler handler;
    /**
     * Obtained in initSeekbarViews; while touch exploration is on, progress animation updates the
     * drawable level instead of moving the thumb.
     */
    private AccessibilityManager accessibilityManager2;
    /**
     * Read only when progressAnimator is first created, so a later change to it does not alter an
     * animator that already exists.
     */
    private int thumbAnimDuration;
    /**
     * Loaded in setupVigourTheme and handed to touchAnimator and progressAnimator when each is
     * created.
     */
    private PathInterpolator progressInterpolator;
    /**
     * Created lazily by ensureProgressAnimator; its start and end values are set on every run by
     * startProgressAnimation.
     */
    private ValueAnimator progressAnimator;
    /**
     * Holds a color resource id rather than a color; onAnchorChanged resolves it through
     * ColorUtils.getColor and applies it only when it is positive.
     */
    private int toastColor;
    /**
     * -10000 means no move sample yet; it is reset on ACTION_UP and ACTION_CANCEL, and the move
     * handler skips direction and distance updates while it holds this value.
     */
    private float touchStartX = -10000.0f;
    /**
     * Runs for 50 ms from the damped drag value to targetProgress when applyProgress sticks to a
     * tick during a slow drag.
     */
    private ValueAnimator touchAnimator;
    private float downY;
    /**
     * Obtained on ACTION_DOWN, fed on each ACTION_MOVE and recycled on ACTION_UP or ACTION_CANCEL;
     * while it is null, getXVelocity returns 0, so sticking is never blocked by speed.
     */
    private VelocityTracker velocityTracker;
    /**
     * True when the last move went toward lower progress (left in LTR, right in RTL) and the X
     * velocity has the same sign; computeFlingProgress and applyProgress use it to choose which
     * side of a tick counts as reached.
     */
    private boolean dragBackward = false;
    /**
     * Pixel length of the latest move step, not of the whole gesture, because touchStartX is moved
     * to each new X after it is measured.
     */
    private float dragDistance;
    /**
     * Gates animateThumbExpand, the instant expandThumb on the first drag and
     * refreshThumbAnimation.
     */
    private boolean thumbAnimationEnabled = true;
    /**
     * When false, handleTouchProgress handles every call as if changed were false.
     */
    private boolean touchSeekEnabled = true;
    /**
     * Set by onTickAdjustStart and cleared by onTickAdjustEnd; during ACTION_MOVE it selects
     * between drag handling and the slop check that decides whether a drag begins.
     */
    private boolean tracking;
    /**
     * Reset on ACTION_DOWN; the first horizontal move past the slop jumps progress to the finger,
     * and later ones begin the press.
     */
    private boolean firstMove = true;
    /**
     * When true, listeners are told the target value as the progress animation starts instead of
     * when it ends.
     */
    private boolean progressChangeImmediately = false;
    /**
     * -1 means no animation target yet; otherwise it is the end value of the latest
     * progressAnimator run, and the animator callbacks read it.
     */
    private float targetValue = -1.0f;
    /**
     * Controls whether progress sticks to tick positions in applyProgress and handleTouchProgress,
     * and whether checkTickSnap runs.
     */
    private boolean stickEnabled = true;
    /**
     * Read only when initSeekbarViews builds the generated progress drawable; false passes 0 for
     * both the progress and secondary colors.
     */
    private boolean highlightProgress = true; // 显示已滑动范围
    private boolean followSystemTalkback = true;
    /**
     * When true, onAttachedToWindow calls applySystemColors each time the view is attached.
     */
    private boolean allowRefreshColorWhenAttach = false;
    /**
     * Stops isTickPassed from hiding ticks behind the progress, and lets ticks be drawn while the
     * bar stretches away from its start.
     */
    private boolean forceShowTickMark = false;
    /**
     * Set when a press begins; when progressAnimator ends or is cancelled it dismisses the label
     * at once if this is set, then clears it.
     */
    private boolean dismissPending;
    /**
     * Holds the last progress value given to checkTickSnap; a repeat of the same value returns
     * early, so one position gives at most one vibration.
     */
    private int lastSnapIndex = -1;
    /**
     * Compared against velocities computed with computeCurrentVelocity(1000), so it is in pixels
     * per second; faster drags are not damped and do not stick.
     */
    private int velocityThreshold = 500;
    /**
     * Progress change applied per arrow, plus or minus key in onKeyDown.
     */
    private int keyStep = 1;
    /**
     * Scaled touch slop from ViewConfiguration, read in initSeekbarViews.
     */
    private int touchSlop;
    /**
     * Recomputed on each checkTickSnap call from snapRangeDp and the current track width.
     */
    private int snapRange;
    /**
     * Recomputed in applyProgress as the tick width expressed in progress units; a tick closer
     * than this is a candidate for sticking.
     */
    private int snapThreshold;
    /**
     * Once a gesture is judged vertical, the view gives the touch back to its parent and returns
     * false until ACTION_UP or ACTION_CANCEL clears this.
     */
    private boolean verticalScroll = false;
    /**
     * Added to the track fraction in touchXToProgress and pixelToProgress before it is scaled by
     * the progress range.
     */
    private float fractionOffset = 0.0f;
    private int pendingTickIndex = -1;
    /**
     * Milliseconds the label stays visible after its last update before dismissRunnable hides it.
     */
    private long toastDismissDelay = 700;
    /**
     * Progress that applyProgress settles on after damping and sticking; touchAnimator and its
     * callbacks animate toward it.
     */
    private int targetProgress;
    private float lastAccessibilityValue;
    /**
     * Stops animateToastOut from restarting while a fade-out runs; cleared when that animation
     * ends, when the label is shown again or on detach.
     */
    private boolean toastAnimating;
    /**
     * Added to the progress in touchXToProgress only when the touch lies inside the track, so
     * touches past either end still give exactly the range ends.
     */
    float progressOffset;

    /**
     * Used by the animators on each frame: the two-argument applyProgress sets the value, then the
     * thumb is moved to the current scale. Always returns true.
     */
    private boolean setThumbProgress(int progress, boolean changed) {
        applyProgress(progress, changed);
        setStretchThumbPosition(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Runs toastDismissDelay milliseconds after the last label update. While a gesture is active
     * it does nothing, so the label stays up during a drag.
     */
    private class DismissRunnable implements Runnable {
        private DismissRunnable() {
        }

        @Override
        public void run() {
            // With a container the label is faded out only outside a gesture; without one, a
            // showing popup is dismissed, again only outside a gesture.
            if (!VAbsSeekbarNewStyle.this.hasToastContainer() || VAbsSeekbarNewStyle.this.layoutOnEnabledChange) {
                if (VAbsSeekbarNewStyle.this.toastPopup != null && VAbsSeekbarNewStyle.this.toastPopup.isShowing() && !VAbsSeekbarNewStyle.this.layoutOnEnabledChange) {
                    VAbsSeekbarNewStyle.this.toastPopup.dismiss();
                    return;
                }
                return;
            }
            VAbsSeekbarNewStyle.this.animateToastOut();
        }
    }

    private void ensureVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Only the progress layer moves the thumb; other layer ids change just the drawable level set
     * by the caller.
     */
    private void updateProgressLayer(int layerId, float fraction) {
        if (layerId == android.R.id.progress) {
            Drawable drawable = this.thumb;
            if (drawable != null) {
                setStretchThumbPosition(getWidth(), drawable, fraction, Integer.MIN_VALUE);
                invalidate();
            }
        }
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * The handler and dismiss runnable are created after super returns, so everything that posts
     * or removes the runnable expects construction to be complete.
     */
    public VAbsSeekbarNewStyle(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.handler = new Handler();
        this.dismissRunnable = new DismissRunnable();
    }

    /**
     * Returns the current progress moved by the latest drag step, not the requested value:
     * progress only selects the direction. Example: a 300 px track, six tick positions (60 px
     * segments) and a range of 100. A 6 px step is 2 progress units. A slow drag 30 px into a
     * segment gives a divisor of 9 / (0.5 + 10) = 0.857, so 2 * 0.857 truncates to 1, and current
     * progress 40 becomes 41 when moving forward.
     */
    private int computeFlingProgress(int trackWidth, int progress) {
        // Outside an active touch gesture the requested progress is used as it is. Fling damping
        // only applies while layoutOnEnabledChange is set on ACTION_DOWN.
        if (!this.layoutOnEnabledChange) {
            return progress;
        }
        int currentProgress = getProgress();
        // A request behind the drag direction leaves progress where it is. Example: moving forward
        // with current progress 40, a request of 30 returns 40.
        if (this.dragBackward ? progress > currentProgress : progress < currentProgress) {
            return currentProgress;
        }
        int segmentWidth = trackWidth / (tickPositions.length - 1);
        // Pixel distance of the last touch from the track start, scaled by trackWidth over the
        // value from FoldUtils.getScreenWidth and floored at zero so a touch left of the padding cannot go negative.
        float extraMargin = Math.max((float) trackWidth / FoldUtils.getScreenWidth(this.resContext) * this.invalidTouchX - getPaddingStart(), 0.0f);
        float outerWidth = segmentWidth;
        float friction = extraMargin % outerWidth;
        // fast flings move linearly, slow drags are damped within each tick segment
        float divisor = velocityTracker != null && Math.abs(velocityTracker.getXVelocity()) >= velocityThreshold ? 1.0f : 9.0f / ((friction / outerWidth) + 10.0f);
        int scaledProgress = (int) (pixelToProgress(dragDistance) * divisor);
        return (dragBackward ? -scaledProgress : scaledProgress) + currentProgress;
    }

    /**
     * The parameter shadows the field: the animation runs from the passed damped value to
     * this.targetProgress. While stretching, a target of 0 is skipped.
     */
    private void animateProgressTo(int targetProgress) {
        if (canStretch() && isStretching) {
            if (this.targetProgress == 0) {
                return;
            }
        }
        if (touchAnimator == null) {
            // Built once with its listeners; later calls only replace the start and end values.
            touchAnimator = ValueAnimator.ofFloat((float) targetProgress, (float) this.targetProgress);
            touchAnimator.setInterpolator(progressInterpolator);
            touchAnimator.setDuration(50);
            touchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    VAbsSeekbarNewStyle.this.setThumbProgress(Math.round(value), false);
                    // The label text follows the final target while its position follows the
                    // animated value.
                    VAbsSeekbarNewStyle.this.updateToastPosition(Math.round((float) VAbsSeekbarNewStyle.this.targetProgress), Math.round(value));
                }
            });
            touchAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    VAbsSeekbarNewStyle.this.setThumbProgress(Math.round((float) VAbsSeekbarNewStyle.this.targetProgress), false);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    VAbsSeekbarNewStyle.this.setThumbProgress(Math.round((float) VAbsSeekbarNewStyle.this.targetProgress), false);
                    // After the thumb settles exactly on the target, checkTickSnap decides whether
                    // this position earns a haptic tick.
                    VAbsSeekbarNewStyle.this.checkTickSnap(Math.round((float) VAbsSeekbarNewStyle.this.targetProgress));
                }
            });
        } else {
            touchAnimator.setFloatValues(new float[]{(float) targetProgress, (float) this.targetProgress});
        }
        // ValueAnimator.cancel runs the cancel and end callbacks before the restart, so the thumb
        // first jumps to the new target and the animation then replays from the new start.
        if (touchAnimator.isRunning()) {
            touchAnimator.cancel();
        }
        touchAnimator.start();
    }

    /**
     * Creates progressAnimator once, with no values; startProgressAnimation supplies them for each
     * run. The duration is fixed here from thumbAnimDuration.
     */
    private void ensureProgressAnimator() {
        if (this.progressAnimator == null) {
            this.progressAnimator = ValueAnimator.ofFloat(new float[0]);
            this.progressAnimator.setInterpolator(this.progressInterpolator);
            this.progressAnimator.setDuration((long) this.thumbAnimDuration);
            this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    // With touch exploration on, only the drawable level follows the unrounded
                    // value and the thumb is not placed by setThumbProgress.
                    if (VAbsSeekbarNewStyle.this.accessibilityManager2.isEnabled() && VAbsSeekbarNewStyle.this.accessibilityManager2.isTouchExplorationEnabled()) {
                        VAbsSeekbarNewStyle.this.setDrawableLevel(android.R.id.progress, value);
                    } else {
                        VAbsSeekbarNewStyle.this.setThumbProgress(Math.round(value), false);
                    }
                    VAbsSeekbarNewStyle.this.updateToastPosition(Math.round(VAbsSeekbarNewStyle.this.targetValue), Math.round(value));
                }
            });
            this.progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // In immediate mode the listener hears the target at once and tracking ends
                    // before the thumb arrives.
                    if (VAbsSeekbarNewStyle.this.progressChangeImmediately) {
                        VAbsSeekbarNewStyle.this.notifyProgressChanged(VAbsSeekbarNewStyle.this.targetValue, true);
                        VAbsSeekbarNewStyle.this.onTickAdjustEnd();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Writes the final rounded target with sticking allowed; checkNotify is off in
                    // immediate mode because the listener was already told when the animation
                    // started.
                    VAbsSeekbarNewStyle.this.applyProgress(Math.round(VAbsSeekbarNewStyle.this.targetValue), true, false, true, true, !VAbsSeekbarNewStyle.this.progressChangeImmediately);
                    if (!VAbsSeekbarNewStyle.this.progressChangeImmediately) {
                        VAbsSeekbarNewStyle.this.notifyProgressChanged(VAbsSeekbarNewStyle.this.targetValue, true);
                        VAbsSeekbarNewStyle.this.onTickAdjustEnd();
                    }
                    // A press that started during this animation has its label dismissed right
                    // away instead of waiting for the delayed runnable.
                    if (VAbsSeekbarNewStyle.this.dismissPending) {
                        VAbsSeekbarNewStyle.this.dismissToastNow();
                    }
                    VAbsSeekbarNewStyle.this.dismissPending = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    VAbsSeekbarNewStyle.this.onTickAdjustEnd();
                    if (VAbsSeekbarNewStyle.this.dismissPending) {
                        VAbsSeekbarNewStyle.this.dismissToastNow();
                    }
                    VAbsSeekbarNewStyle.this.dismissPending = false;
                }
            });
        }
    }

    /**
     * True for ticks strictly behind the current progress when the thumb centres on the progress,
     * ticks are not forced, there is more than one tick and the VSeekBarUtils.isRomVersionAbove6
     * check passes; drawTickMarks does not draw such ticks.
     */
    private boolean isTickPassed(int position) {
        return this.progressInThumbCenter && !this.forceShowTickMark && this.tickCount > 1 && VSeekBarUtils.isRomVersionAbove6(this.resContext) && getProgressInternal() > this.tickPositions[position];
    }

    /**
     * Draws tick marks by moving the canvas one spacing per tick, with the drawable bounds centred
     * on the origin and vertically on the view. Example: width 320, paddings 16 each, tick width 8
     * and five ticks (four gaps) give a spacing of (320 - 32 - 8) / 4 = 70 px.
     */
    private void drawTickMarks(Canvas canvas) {
        Drawable tickDrawable = this.tickMark;
        if (tickDrawable != null) {
            // Rebuilds tick positions and re-applies the current tick before drawing, because a
            // measure pass or a tick count change can leave them stale.
            syncTickState();
            ReflectionUtils.setNightMode(canvas, 0);
            int gaps = this.tickCount - 1;
            // Only three or more ticks are drawn; with two ticks or fewer the loop is skipped.
            if (gaps > 1) {
                int intrinsicWidth = tickDrawable.getIntrinsicWidth();
                int intrinsicHeight = tickDrawable.getIntrinsicHeight();
                // A drawable without an intrinsic size reports -1, so half its size falls back to
                // 1 px.
                int halfWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                int halfHeight = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
                int height = getHeight() / 2;
                this.tickMark.setBounds(-halfWidth, height - halfHeight, halfWidth, height + halfHeight);
                float width = ((float) ((((getWidth() - getPaddingLeft()) - getPaddingRight()) - intrinsicWidth))) / ((float) gaps);
                int save = canvas.save();
                canvas.translate((float) (getPaddingStart() + halfWidth), 0.0f);
                // The canvas moves after every tick except the last, and restoreToCount undoes all
                // the moves together.
                for (int index = 0; index < this.tickCount; index++) {
                    if (isTickPassed(index)) {
                        if (index != this.tickCount - 1) {
                            canvas.translate(width, 0.0f);
                        }
                    } else if (this.tickMarkSecondColor == -1 || index != this.tickMarkSecondColor || this.coloredTickMark == null) {
                        // While stretching at the start, the first tick is left out in LTR and the
                        // last in RTL. While stretching away from the start, ticks are drawn only
                        // if forced, leaving out the last in LTR and the first in RTL.
                        if (this.isStretching) {
                            if (isLayoutRtl()) {
                                if (!this.isStretchAtStart) {
                                    if (this.forceShowTickMark) {
                                        if (index != 0) {
                                            tickDrawable.draw(canvas);
                                        }
                                        if (index != this.tickCount - 1) {
                                            canvas.translate(width, 0.0f);
                                        }
                                    }
                                } else if (index != this.tickCount - 1) {
                                    tickDrawable.draw(canvas);
                                    canvas.translate(width, 0.0f);
                                }
                            } else if (!this.isStretchAtStart) {
                                if (this.forceShowTickMark && index != this.tickCount - 1) {
                                    tickDrawable.draw(canvas);
                                    canvas.translate(width, 0.0f);
                                }
                            } else if (index == 0) {
                                canvas.translate(width, 0.0f);
                            } else if (index == this.tickCount - 1) {
                                tickDrawable.draw(canvas);
                            } else {
                                tickDrawable.draw(canvas);
                                canvas.translate(width, 0.0f);
                            }
                        } else if (index == this.tickCount - 1) {
                            tickDrawable.draw(canvas);
                        } else {
                            tickDrawable.draw(canvas);
                            canvas.translate(width, 0.0f);
                        }
                    } else {
                        this.coloredTickMark.setBounds(tickDrawable.getBounds());
                        this.coloredTickMark.draw(canvas);
                        if (index != this.tickCount - 1) {
                            canvas.translate(width, 0.0f);
                        }
                    }
                }
                canvas.restoreToCount(save);
            }
        }
    }

    /**
     * Converts a pixel distance into a progress delta without adding the minimum. Example: 30 px
     * on a 300 px track with a range of 100 and no offset gives 10.
     */
    private float pixelToProgress(float distance) {
        return (distance / (getWidth() - getPaddingLeft() - getPaddingRight()) + this.fractionOffset) * (getMax() - getMinCompat());
    }

    /**
     * Clears and recycles the tracker so the next ACTION_DOWN obtains a new one; getXVelocity then
     * reports 0 until that happens.
     */
    private void recycleVelocityTracker() {
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null) {
            tracker.clear();
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    private float getXVelocity() {
        VelocityTracker tracker = this.velocityTracker;
        if (tracker != null) {
            return Math.abs(tracker.getXVelocity());
        }
        return 0.0f;
    }

    private void applySnappedProgress(int progress, boolean changed) {
        // Passes progress through snapProgress before storing it.
        setProgress(snapProgress(progress), changed);
    }

    /**
     * Jumps the bar and thumb to full height without animation; pendingStretchStart tells the
     * touch code that the thumb is already expanded.
     */
    private void expandThumb() {
        if (this.progressInThumbCenter && !this.useThemeDrawables) {
            this.pendingStretchStart = true;
            this.progressHeight = this.maxBarHeight;
            this.thumbHeight = this.progressHeight;
            updateThumbLayout(getWidth(), getHeight());
        }
    }

    /**
     * Looks up the layer inside a LayerDrawable and falls back to the whole drawable when the id
     * is missing. The level is the fraction times 10000, the Drawable level range; for example a
     * fraction of 0.25 gives 2500.
     */
    private void setDrawableLevel(int layer, float level) {
        this.lastAccessibilityValue = level;
        Drawable backgroundDrawable = getCurrentDrawableCompat();
        if (backgroundDrawable instanceof LayerDrawable) {
            backgroundDrawable = ((LayerDrawable) backgroundDrawable).findDrawableByLayerId(layer);
            if (backgroundDrawable == null) {
                backgroundDrawable = getCurrentDrawableCompat();
            }
        }
        float scaledLevel = progressToFraction(level);
        if (backgroundDrawable != null) {
            backgroundDrawable.setLevel((int) (10000.0f * scaledLevel));
        } else {
            invalidate();
        }
        updateProgressLayer(layer, scaledLevel);
    }

    /**
     * A non-negative displayProgress chooses the label text, while position gives the pixel offset
     * along the track.
     */
    private void showToastAt(int position, int progress, int displayProgress) {
        int toastProgress = displayProgress >= 0 ? displayProgress : progress;
        setToastContent(toastProgress);
        int[] toastPosition = new int[2];
        computeToastOffset(toastPosition, position);
        // toastPending is set by setToastContent only when a text view exists. Without one the
        // toast is hidden and not shown.
        if (this.toastPending) {
            // Only a label that is not yet showing and belongs to an attached view is shown; in
            // both cases the dismiss countdown below is restarted.
            if (!isToastShowing() && isAttachedToWindow()) {
                if (hasToastContainer()) {
                    showPopupAnimated(computeToastLocation(toastPosition));
                } else {
                    // The popup is shown from a posted runnable, so it opens on the UI thread
                    // after the current event has been handled.
                    post(new Runnable() {

                        @Override
                        public void run() {
                            if (VAbsSeekbarNewStyle.this.toastPopup != null) {
                                VAbsSeekbarNewStyle.this.toastPopup.showAsDropDown(VAbsSeekbarNewStyle.this, toastPosition[0], toastPosition[1]);
                                if (VAbsSeekbarNewStyle.this.toastView != null) {
                                    VAbsSeekbarNewStyle.this.toastView.startAnimation(AnimationUtils.loadAnimation(VAbsSeekbarNewStyle.this.resContext, InterpolatorRes.animTypeIdA));
                                }
                            }
                        }
                    });
                }
            }
            // Every call restarts the countdown, so the label hides toastDismissDelay milliseconds
            // after the last update.
            this.handler.removeCallbacks(this.dismissRunnable);
            this.handler.postDelayed(this.dismissRunnable, this.toastDismissDelay);
        } else {
            hideToast();
        }
    }

    /**
     * Fades the label in inside its container; clearing toastAnimating first lets a later fade-out
     * start even if one was in progress.
     */
    private void showPopupAnimated(final int[] toastPosition) {
        if (this.toastShown && hasToastContainer()) {
            this.toastAnimating = false;
            Animation loadAnimation = AnimationUtils.loadAnimation(this.resContext, InterpolatorRes.animTypeIdA);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // The position is applied when the animation starts, so the label never
                    // appears at a stale place.
                    VAbsSeekbarNewStyle.this.updateToastPosition(toastPosition);
                    VAbsSeekbarNewStyle.this.toastView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    VAbsSeekbarNewStyle.this.toastView.setVisibility(View.VISIBLE);
                }
            });
            this.toastView.startAnimation(loadAnimation);
        }
    }

    /**
     * Begins a drag once the finger has crossed the slop: marks the view pressed, redraws only the
     * thumb area, starts tracking and notifies the start listener.
     */
    private void startTouchPress(MotionEvent event) {
        setPressed(true);
        if (this.thumb != null) {
            invalidate(this.thumb.getBounds());
        }
        this.tracking = true;
        this.dismissPending = true;
        // Baseline for the move deltas that later set dragBackward and dragDistance.
        this.touchStartX = event.getX();
        onTickAdjustStart();
        boolean z = false;
        // With changed false during a gesture, this goes straight to setProgressWithChecks, so the
        // damped and sticky path sets progress at the finger.
        handleTouchProgress(event, false, false);
        if (getParent() != null) {
            z = true;
        }
        if (z) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Animates the bar from minBarHeight to maxBarHeight and the generated thumb from its
     * intrinsic height to maxBarHeight. Example: bar heights 4 and 12 at a fraction of 0.5 give 8.
     * With theme drawables only pendingStretchStart is set.
     */
    private void animateThumbExpand() {
        if (this.thumbAnimationEnabled && this.progressInThumbCenter && !this.isThumbFromUser && this.vigourStyle) {
            this.pendingStretchStart = true;
            if (!this.useThemeDrawables) {
                // Created once with its listener; later calls simply replay it.
                if (this.thumbAnimator == null) {
                    this.thumbAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                    this.thumbAnimator.setInterpolator(this.animInterpolator);
                    this.thumbAnimator.setDuration((long) this.shortAnimDuration);
                    this.thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = ((Float) animation.getAnimatedValue()).floatValue();
                            VAbsSeekbarNewStyle.this.progressHeight = (int) (((float) VAbsSeekbarNewStyle.this.minBarHeight) + (((float) (VAbsSeekbarNewStyle.this.maxBarHeight - VAbsSeekbarNewStyle.this.minBarHeight)) * value));
                            float thumbStartHeight = VAbsSeekbarNewStyle.this.generatedThumbDrawable.getIntrinsicHeight();
                            VAbsSeekbarNewStyle.this.thumbHeight = (int) (thumbStartHeight + value * (VAbsSeekbarNewStyle.this.maxBarHeight - VAbsSeekbarNewStyle.this.generatedThumbDrawable.getIntrinsicHeight()));
                            VAbsSeekbarNewStyle.this.updateThumbLayout(VAbsSeekbarNewStyle.this.getWidth(), VAbsSeekbarNewStyle.this.getHeight());
                        }
                    });
                }
                this.thumbAnimator.start();
            }
        }
    }

    /**
     * Maps a touch X to progress, clamping touches before the track to the minimum and past it to
     * the maximum. Example (LTR): width 340, paddings 20, track 300, x = 170 gives a fraction of
     * 0.5, which is 50 for a range of 0 to 100, plus progressOffset.
     */
    private float touchXToProgress(float x) {
        int totalWidth = getWidth();
        int trackWidth = (totalWidth - getPaddingLeft()) - getPaddingRight();
        boolean isRtl = isLayoutRtl();
        float fraction = 0.0f;
        float appliedOffset = 0.0f;
        if (!isRtl || !this.supportRtl) {
            if (x >= ((float) getPaddingLeft())) {
                if (x <= ((float) (totalWidth - getPaddingRight()))) {
                    fraction = ((x - ((float) getPaddingLeft())) / ((float) trackWidth)) + this.fractionOffset;
                    appliedOffset = this.progressOffset;
                } else {
                    fraction = 1.0f;
                }
            }
            return (getMax() - getMinCompat()) * fraction + getMinCompat() + appliedOffset;
        }
        // In RTL the fraction is measured from the right end of the track. Example: with the same
        // sizes, x = 170 gives (300 - 170 + 20) / 300 = 0.5.
        if (!(x > ((float) (totalWidth - getPaddingLeft())))) {
            if (x >= ((float) getPaddingLeft())) {
                fraction = (((((float) trackWidth) - x) + ((float) getPaddingLeft())) / ((float) trackWidth)) + this.fractionOffset;
                appliedOffset = this.progressOffset;
            } else {
                fraction = 1.0f;
            }
            return (getMax() - getMinCompat()) * fraction + getMinCompat() + appliedOffset;
        }
        return getMinCompat();
    }

    /**
     * toastPending becomes true whenever a text view exists, even when the tick index has no label
     * in tickContentDes and the old text stays.
     */
    private void setToastContent(int displayProgress) {
        this.toastPending = false;
        if (this.toastTextView != null) {
            int toastIndex = progressToTickIndex(displayProgress);
            if (!(this.tickContentDes == null || this.tickContentDes.size() <= toastIndex)) {
                this.toastTextView.setText((String) this.tickContentDes.get(toastIndex));
            }
            this.toastPending = true;
        }
    }

    /**
     * Three paths. Outside a gesture with changed false, progress animates from its current value
     * to its snapped value, or to the touch when sticking is off. During a gesture with changed
     * false, progress is set directly through the damped path. With changed true, as on a tap,
     * progress animates to the snapped touch value.
     */
    private void handleTouchProgress(MotionEvent event, boolean changed, boolean forExtra) {
        int x = Math.round(event.getX());
        Math.round(event.getY());
        float newProgress = touchXToProgress((float) x);
        if (!changed || !this.touchSeekEnabled) {
            if (!this.layoutOnEnabledChange) {
                int progressInternal = getProgress();
                float currentTarget = snapProgress(Math.round((float) progressInternal));
                if (!this.stickEnabled) {
                    currentTarget = (float) Math.round(newProgress);
                }
                animateToProgress((float) progressInternal, currentTarget);
                return;
            }
            snapProgress(Math.round(newProgress));
            setProgressWithChecks(Math.round(newProgress), true, false, false, false);
            return;
        }
        float startAnimProgress = (float) getProgress();
        // In immediate mode with an animation running, the next animation starts from the target
        // already reported rather than from the thumb's position mid-flight.
        if (this.progressChangeImmediately && this.targetValue != -1.0f && this.progressAnimator != null && this.progressAnimator.isRunning()) {
            startAnimProgress = this.targetValue;
        }
        int round = Math.round(newProgress);
        float target = snapProgress(round);
        if (!this.stickEnabled) {
            target = (float) Math.round(newProgress);
        }
        animateToProgress(startAnimProgress, target);
    }

    /**
     * A negative position means the current progress. The pixel offset is the progress share of
     * the track width. Example: 25 of a range of 100 on a 300 px track gives 75 px.
     */
    private void updateToastPosition(int hintValue, int position) {
        // The toast is updated only when toastShown is set and there are tick labels to show.
        if (this.toastShown) {
            if (this.tickContentDes != null && !this.tickContentDes.isEmpty()) {
                if (position < 0) {
                    position = getProgress();
                }
                int pointWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
                int part = (int) ((((float) position) / ((float) (getMax() - getMinCompat()))) * ((float) pointWidth));
                if (!isToastShowing()) {
                    showToastAt(part, position, hintValue);
                    return;
                }
                updateToastLayout(part, position, hintValue);
            }
        }
    }

    /**
     * Vibrates when value lies within snapRange of its nearest tick and that tick differs from the
     * last one felt. A jump from the last felt value larger than snapThreshold sets animating,
     * which lets the same tick vibrate again.
     */
    private void checkTickSnap(int value) {
        if (this.lastSnapIndex != value) {
            this.lastSnapIndex = value;
            if (Math.abs(value - this.lastDrawnTick) > this.snapThreshold && this.lastDrawnTick != -1) {
                this.animating = true;
            }
            int nearestTick = progressToTickIndex(Math.round((float) value));
            int widthPixels = (getWidth() - getPaddingEnd()) - getPaddingStart();
            // Converts the fixed 5 dp snap window from pixels into progress units. Example: 5 dp
            // at 3x density is 15 px; with a range of 100 on a 300 px track that gives 5. Before
            // layout the width is zero, so the range is zero and no tick is felt.
            this.snapRange = widthPixels > 0 ? (getMax() - getMinCompat()) * snapRangeDp / widthPixels : 0;
            if (nearestTick != -1 && Math.abs(value - this.tickPositions[nearestTick]) < this.snapRange && (this.pendingTick != nearestTick || this.animating)) {
                vibrateHaptic();
                this.pendingTick = nearestTick;
                this.animating = false;
                this.lastDrawnTick = value;
            }
        }
    }

    /**
     * Moves a label that is already showing and restarts its countdown; a pending label that is
     * not showing is left alone, and no text view means the label is hidden.
     */
    private void updateToastLayout(final int position, final int progress, int displayProgress) {
        int toastProgress = displayProgress >= 0 ? displayProgress : progress;
        setToastContent(toastProgress);
        int[] toastPosition = new int[2];
        computeToastOffset(toastPosition, position);
        if (this.toastPending) {
            if (isToastShowing()) {
                if (hasToastContainer()) {
                    updateToastPosition(computeToastLocation(toastPosition));
                } else {
                    post(new Runnable() {

                        @Override
                        public void run() {
                            if (VAbsSeekbarNewStyle.this.toastPopup != null) {
                                // Passing -1 for width and height makes PopupWindow.update keep
                                // the current size and change only the position.
                                VAbsSeekbarNewStyle.this.toastPopup.update((View) VAbsSeekbarNewStyle.this, toastPosition[0], toastPosition[1], -1, -1);
                            }
                        }
                    });
                }
                this.handler.removeCallbacks(this.dismissRunnable);
                this.handler.postDelayed(this.dismissRunnable, this.toastDismissDelay);
                return;
            }
            return;
        }
        hideToast();
    }

    /**
     * Equal values start nothing; otherwise the label is updated with the end as its text value
     * and the start as its position.
     */
    private void animateToProgress(float start, float end) {
        if (start != end) {
            ensureProgressAnimator();
            startProgressAnimation(start, end);
            updateToastPosition(Math.round(end), Math.round(start));
        }
    }

    private void startProgressAnimation(float start, float end) {
        // targetValue is assigned before cancelling, so callbacks fired by the cancelled run
        // already read the new target.
        this.targetValue = end;
        if (this.progressAnimator != null) {
            if (this.progressAnimator.isRunning()) {
                this.progressAnimator.cancel();
            }
            this.progressAnimator.setFloatValues(new float[]{start, end});
            this.progressAnimator.start();
        }
    }

    @Override
    void onTickAdjustStart() {
        this.tracking = true;
        DragStateListener listener = this.seekBarChangeListener;
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    void onTickAdjustEnd() {
        this.tracking = false;
        DragStateListener listener = this.seekBarChangeListener;
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    @Override
    public boolean setTickProgress(int progress, boolean changed, boolean animated) {
        // Public entry for changing progress: sticking is allowed and listeners are notified.
        return setProgressWithChecks(progress, changed, animated, true, false);
    }

    @Override
    protected void refreshThumbAnimation() {
        // The inherited thumb animation runs when either thumb animation or the vigourStyle flag
        // is enabled.
        if (this.thumbAnimationEnabled || this.vigourStyle) {
            super.refreshThumbAnimation();
        }
    }

    @Override
    protected void updateThumbLayout(int width, int height) {
        if (this.thumb != null) {
            super.updateThumbLayout(width, height);
            int contentHeight = (height - getPaddingTop()) - getPaddingBottom();
            Drawable backgroundDrawable = getCurrentDrawableCompat();
            Drawable thumbDrawable = this.thumb;
            int maxRequiredHeight = Math.max(thumbHeight, this.progressHeight);
            // Centres the progress drawable vertically. Example: 40 px of content with an 8 px bar
            // gives a top of 16 and a bottom of 24.
            int centerDelta = (contentHeight - this.progressHeight) / 2;
            int thumbCenterDelta = (contentHeight - maxRequiredHeight) / 2;
            if (backgroundDrawable != null) {
                // The track bounds start at -startStretchWidth and are widened by getStretchWidth,
                // so the drawn bar can grow past the padding while stretching.
                backgroundDrawable.setBounds(-this.startStretchWidth, centerDelta, ((width - getPaddingEnd()) - getPaddingStart()) + getStretchWidth() + -this.startStretchWidth, this.progressHeight + centerDelta);
            }
            if (thumbDrawable != null) {
                // The thumb is centred on the taller of the thumb and the bar.
                setStretchThumbPosition(width, thumbDrawable, getScale(), thumbCenterDelta);
            }
        }
    }

    /**
     * Inflates the label once and detaches it from any previous parent so it can be added to a new
     * host; container and popup are reset so only one host is used.
     */
    @Override
    protected void onAnchorChanged() {
        if (this.toastView == null) {
            this.toastView = LayoutInflater.from(this.resContext).inflate(LayoutRes.toastLayout, null);
        }
        View view = this.toastView;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) this.toastView.getParent()).removeView(this.toastView);
        }
        this.toastContainer = null;
        this.toastPopup = null;
        ViewGroup anchor = this.customAnchor;
        if (anchor != null) {
            // The toast is hosted in the order: explicit anchor group, then the activity's content
            // FrameLayout, then a PopupWindow.
            anchor.addView(this.toastView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.toastView.setVisibility(View.INVISIBLE);
        } else if (getContext() instanceof Activity) {
            View findViewById = ((Activity) getContext()).findViewById(android.R.id.content);
            if (findViewById instanceof FrameLayout) {
                this.toastContainer = ((Activity) getContext()).findViewById(android.R.id.content);
                this.toastContainer.addView(this.toastView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.toastView.setVisibility(View.INVISIBLE);
            } else {
                // -2 is WRAP_CONTENT for both popup dimensions.
                this.toastPopup = new PopupWindow(this.toastView, -2, -2);
                this.toastPopup.setAnimationStyle(StyleRes2.popupAnimStyle);
            }
        } else {
            this.toastPopup = new PopupWindow(this.toastView, -2, -2);
            this.toastPopup.setAnimationStyle(StyleRes2.popupAnimStyle);
        }
        this.toastColor = VPadUtils.getThemeResId(this.resContext, SeekBarColors.colorToast, this.isApplyGlobalTheme, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        // The text view is looked up and styled only the first time; later anchor changes reuse
        // it.
        if (this.toastTextView == null) {
            this.toastTextView = this.toastView.findViewById(IdRes2.toastTextView);
            if (RomVersionUtils.getRomMajorVersion(this.resContext) >= 14.0f) {
                ViewUtils.setMediumFontWeight(this.toastTextView);
            }
            // With the global theme on and a positive color id, the label background is tinted
            // with SRC_ATOP, which keeps its shape.
            if (this.isApplyGlobalTheme && this.toastColor > 0 && this.toastTextView != null && this.toastTextView.getBackground() != null) {
                this.toastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(ColorUtils.getColor(this.resContext, this.toastColor), PorterDuff.Mode.SRC_ATOP));
            }
        }
        updateToastRadius();
    }

    /**
     * Builds the thumb, tick mark and progress drawables, preferring themed resources when the
     * global theme applies and generated ones otherwise. It then sets up the label host and the
     * size and animation values; setupVigourTheme must run after the thumb is set because it reads
     * the thumb's height.
     */
    @Override
    protected void initSeekbarViews() {
        int noSecondaryColor = 0;
        VLogUtils.d("VAbsSeekbarNewStyle_6.0.2.2", "init");
        this.compatible = false;
        this.needRadius = true;
        this.accessibilityManager2 = (AccessibilityManager) this.resContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (this.isApplyGlobalTheme) {
            StateListDrawable gearSeekbarResColorThumbDrawable = VSeekBarUtils.createStateListDrawable(ColorUtils.getDrawable(this.resContext, VPadUtils.getIdentifier(this.resContext, "vigour_seek_thumb_normal_light", "drawable", "vivo")), ColorUtils.getDrawable(this.resContext, VPadUtils.getIdentifier(this.resContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo")), ColorUtils.getDrawable(this.resContext, VPadUtils.getIdentifier(this.resContext, "vigour_seek_thumb_selected_light", "drawable", "vivo")));
            this.themeThumbDrawable = gearSeekbarResColorThumbDrawable;
            if (gearSeekbarResColorThumbDrawable != null) {
                setThumbInternal(gearSeekbarResColorThumbDrawable);
            }
        }
        // The generated thumb is also used when the global theme is on but its drawables could not
        // be loaded.
        if (!this.isApplyGlobalTheme || this.themeThumbDrawable == null) {
            this.generatedThumbDrawable = VSeekBarUtils.createDefaultThumbDrawable(this.resContext, ColorUtils.getColor(this.resContext, SeekBarColors.colorThumbStroke), -1);
            setThumbInternal(this.generatedThumbDrawable);
        }
        setTickMarkInternal(VSeekBarUtils.createGradientDrawable(getResources().getDimensionPixelSize(SeekBarDimens.tickMarkSize), getResources().getDimensionPixelSize(SeekBarDimens.tickMarkSize), ColorUtils.getColor(this.resContext, SeekBarColors.colorTickMark), false, 0.0f));
        setThumbOffset(ColorUtils.getDimensionPixelSize(this.resContext, SeekBarDimens.thumbOffset));
        this.touchSlop = ViewConfiguration.get(this.resContext).getScaledTouchSlop();
        this.stretchExcludeHeight = getResources().getDimensionPixelSize(SeekBarDimens.stretchExcludeHeight);
        if (this.isApplyGlobalTheme) {
            this.themeProgressDrawable = VSeekBarUtils.createLayerDrawableFromDrawables(this.resContext, ColorUtils.getDrawable(this.resContext, VPadUtils.getIdentifier(this.resContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo")), ColorUtils.getDrawable(this.resContext, VPadUtils.getIdentifier(this.resContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo")), ColorUtils.getDrawable(this.resContext, VPadUtils.getIdentifier(this.resContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo")), this.minBarHeight, true);
            Drawable drawable = this.themeProgressDrawable;
            if (drawable != null) {
                setProgressDrawableInternal(this.themeProgressDrawable);
            }
        }
        // Likewise, the colored progress layers are built when no themed progress drawable was
        // created.
        if (!this.isApplyGlobalTheme || this.themeProgressDrawable == null) {
            Context context = this.resContext;
            this.colorProgressDrawable = VSeekBarUtils.createProgressLayerDrawable(context, ColorUtils.getColor(context, SeekBarColors.colorProgressBackground), this.highlightProgress ? ColorUtils.getColor(this.resContext, SeekBarColors.colorProgress) : 0, this.highlightProgress ? ColorUtils.getColor(this.resContext, SeekBarColors.colorProgressSecondary) : noSecondaryColor);
            setProgressDrawableInternal(this.colorProgressDrawable);
        }
        onAnchorChanged();
        setupVigourTheme();
    }

    /**
     * Cancels the pending delayed dismissal, then hides the label at once: a fade-out in a
     * container, or a popup dismissal.
     */
    public void dismissToastNow() {
        Handler handler = this.handler;
        if (!(handler == null || this.dismissRunnable == null)) {
            handler.removeCallbacks(this.dismissRunnable);
        }
        if (hasToastContainer()) {
            animateToastOut();
        } else if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
    }

    private void animateToastOut() {
        // Fades out only a label that is shown, hosted in a container, visible and not already
        // fading.
        if (this.toastShown && hasToastContainer() && this.toastView.getVisibility() == View.VISIBLE && !this.toastAnimating) {
            this.toastAnimating = true;
            Animation loadAnimation = AnimationUtils.loadAnimation(this.resContext, InterpolatorRes.animTypeIdB);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    VAbsSeekbarNewStyle.this.toastAnimating = false;
                    VAbsSeekbarNewStyle.this.toastView.setTranslationX(VAbsSeekbarNewStyle.this.toastView.getTranslationX());
                    VAbsSeekbarNewStyle.this.toastView.setTranslationY(VAbsSeekbarNewStyle.this.toastView.getTranslationY());
                    // INVISIBLE rather than GONE, so the label keeps its layout in the container
                    // for the next showing.
                    VAbsSeekbarNewStyle.this.toastView.setVisibility(View.INVISIBLE);
                }
            });
            this.toastView.startAnimation(loadAnimation);
        }
    }

    protected void drawTicksLayer(Canvas canvas) {
        drawTickMarks(canvas);
    }

    @Override
    protected boolean isProgressVisible() {
        return true;
    }

    /**
     * Ticks are drawn after the track so they appear on top of it.
     */
    void drawForeground(Canvas canvas) {
        drawTrack(canvas);
        drawTicksLayer(canvas);
    }

    @Override
    protected void drawTrackLayer(Canvas canvas) {
        drawForeground(canvas);
    }

    @Override
    protected void drawThumbLayer(Canvas canvas) {
        drawThumb(canvas);
    }

    /**
     * The progress argument is not passed on; dispatchTickChange receives only fromUser and
     * forceSeekbarChangeCallback.
     */
    void notifyProgressChanged(float progress, boolean fromUser) {
        dispatchTickChange(fromUser, this.forceSeekbarChangeCallback);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Applies ReflectionUtils.setNightMode with 0 to the canvas before the children draw, as
        // drawTickMarks does for the ticks.
        ReflectionUtils.setNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    public int getCurrentTickLevel() {
        return this.currentTick;
    }

    /**
     * Same as applyProgress with listener notification always on.
     */
    public boolean setProgressWithChecks(int progress, boolean changed, boolean animated, boolean allowStick, boolean resetAnimIfCanceled) {
        return applyProgress(progress, changed, animated, allowStick, resetAnimIfCanceled, true);
    }

    /**
     * While stretching during a gesture, the call does nothing and returns true. Otherwise it
     * damps the value, looks for a tick within snapThreshold in the drag direction and sticks to
     * it unless sticking is off or the drag is fast. It then stores the result, checks for a
     * haptic tick, moves the thumb and optionally notifies listeners. It always returns true.
     */
    public boolean applyProgress(int progress, boolean changed, boolean animated, boolean allowStick, boolean resetAnimIfCanceled, boolean checkNotify) {
        if (canStretch() && this.isStretching && this.layoutOnEnabledChange) {
            return true;
        }
        this.targetProgress = progress;
        int visibleWidth = (getWidth() - getPaddingEnd()) - getPaddingStart();
        if (visibleWidth > 0) {
            // Example: a 12 px tick, a range of 100 and a 300 px track give a threshold of 4;
            // before layout it is 1% of the range.
            snapThreshold = (this.tickWidth * (getMax() - getMinCompat())) / visibleWidth;
        } else {
            snapThreshold = (getMax() - getMinCompat()) / 100;
        }
        int flingProgress = computeFlingProgress(visibleWidth, progress);
        int[] positions = this.tickPositions;
        boolean snapped = false;
        // Example: with ticks at 0, 25, 50, 75 and 100 and a threshold of 4, a forward value of 23
        // sticks to 25, while a backward value of 23 does not, because it has not yet reached 25
        // from above.
        for (int index = 0; index < positions.length; index++) {
            int tickPosition = positions[index];
            if (Math.abs(flingProgress - tickPosition) >= this.snapThreshold) {
                continue;
            }
            if (this.dragBackward ? flingProgress >= tickPosition : flingProgress <= tickPosition) {
                snapped = true;
            }
            if (!snapped || !this.stickEnabled) {
                continue;
            }
            // a fast fling passes through the tick without sticking
            if (getXVelocity() > ((float) this.velocityThreshold)) {
                snapped = false;
                break;
            }
            if (!sSnapToTick && !this.isStretching) {
                this.targetProgress = tickPosition;
            } else {
                this.targetProgress = progress;
            }
            break;
        }
        // During a gesture, a value that did not stick keeps the damped result. A value that stuck
        // during a slow drag animates from the damped value to the tick, unless touchAnimator is
        // already running.
        if (!snapped && this.layoutOnEnabledChange) {
            this.targetProgress = flingProgress;
        } else if (this.stickEnabled && snapped && this.layoutOnEnabledChange && flingProgress != this.targetProgress && !this.isStretching && ((this.touchAnimator == null || !this.touchAnimator.isRunning()) && getXVelocity() <= ((float) this.velocityThreshold))) {
            animateProgressTo(flingProgress);
        }
        // Without sticking, or while stretching, the target is stored as it is rather than through
        // snapProgress.
        if (allowStick && this.stickEnabled && !this.isStretching) {
            applySnappedProgress(this.targetProgress, animated);
        } else {
            applyProgress(this.targetProgress, animated);
        }
        // Haptic checks are skipped while touchAnimator runs, because its end callback performs
        // the check at the settled position.
        if ((this.touchAnimator == null || !this.touchAnimator.isRunning()) && this.stickEnabled && !this.isStretching && changed) {
            checkTickSnap(this.targetProgress);
        }
        setStretchThumbPosition(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        if (checkNotify) {
            notifyProgressChanged((float) this.targetProgress, changed);
        }
        return true;
    }

    /**
     * Loads bar heights, interpolators and durations; minBarHeight starts equal to the normal bar
     * height, which is also the view's minimum height.
     */
    public void setupVigourTheme() {
        VLogUtils.d("VAbsSeekbarNewStyle_6.0.2.2 setupVigourTheme");
        this.maxBarHeight = this.resContext.getResources().getDimensionPixelSize(SeekBarDimens.maxBarHeight);
        this.progressHeight = this.resContext.getResources().getDimensionPixelSize(SeekBarDimens.barHeight);
        this.minBarHeight = this.progressHeight;
        setMinHeight(this.progressHeight);
        this.animInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.hideInterpolatorId);
        this.thumbSizeInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.showInterpolatorId);
        this.progressInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), InterpolatorRes.progressInterpolatorId);
        this.shortAnimDuration = this.resContext.getResources().getInteger(IntegerRes.animTimeShort);
        this.animDuration = this.resContext.getResources().getInteger(IntegerRes.animTimeMedium);
        this.thumbAnimDuration = this.resContext.getResources().getInteger(IntegerRes.animTimeLong);
        // Requires a thumb to be set already, because its intrinsic height seeds thumbHeight.
        this.thumbHeight = this.thumb.getIntrinsicHeight();
        updateLayerType();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidation requests from the thumb and tick drawables redraw this view.
        return who == this.thumb || who == this.tickMark || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.allowRefreshColorWhenAttach) {
            applySystemColors();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The toast is dismissed whenever the view becomes GONE or INVISIBLE.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissToastNow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus, for example behind a dialog, dismisses the label at once.
        if (!hasWindowFocus) {
            dismissToastNow();
        }
    }

    /**
     * Pixels per second: faster drags are not damped and pass over ticks without sticking.
     */
    public void setVelocityThreshold(int velocityThreshold) {
        this.velocityThreshold = velocityThreshold;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int requiredHeight;
        int contentWidth;
        int contentHeight;
        Drawable backgroundDrawable = getCurrentDrawableCompat();
        // Horizontal padding comes entirely from trackPadding, and any padding the caller set is
        // overwritten on each measure.
        if (!this.progressInThumbCenter) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(this.trackPadding, getPaddingTop(), this.trackPadding, getPaddingBottom());
        }
        if (this.thumb == null) {
            requiredHeight = 0;
        } else {
            // The thumb height is padded by 2 dp and raised to thumbStretchSize, so the view is
            // never shorter than the largest thumb.
            requiredHeight = this.thumb.getIntrinsicHeight() + VDensityUtils.dp2Px(2);
        }
        if (requiredHeight < this.thumbStretchSize) {
            requiredHeight = this.thumbStretchSize;
        }
        if (backgroundDrawable != null) {
            // The width is the track drawable's intrinsic width clamped between the minimum and
            // maximum widths; the height is clamped the same way and then raised to the thumb
            // requirement.
            contentWidth = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), backgroundDrawable.getIntrinsicWidth()));
            contentHeight = Math.max(requiredHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), backgroundDrawable.getIntrinsicHeight())));
        } else {
            contentHeight = 0;
            contentWidth = 0;
        }
        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.resolveSizeAndState(contentWidth + paddingHorizontal, widthMeasureSpec, 0), View.resolveSizeAndState(contentHeight + paddingVertical, heightMeasureSpec, 0));
        // Marks tick positions as stale so the next draw rebuilds them for the new size through
        // syncTickState.
        this.tickDirty = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending delayed dismissal must not run after detach, so it is removed first.
        this.handler.removeCallbacks(this.dismissRunnable);
        // A label in a custom anchor is hidden at once without animation, because it stays in a
        // view tree this view is leaving.
        if (this.customAnchor != null) {
            this.toastAnimating = false;
            this.toastView.setTranslationX(this.toastView.getTranslationX());
            this.toastView.setTranslationY(this.toastView.getTranslationY());
            this.toastView.setVisibility(View.INVISIBLE);
        } else if (hasToastContainer()) {
            animateToastOut();
        } else if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds tick positions when they are missing or stale and re-applies the current tick's
     * position without animation; whether listeners hear about it depends on
     * forceSeekbarChangeCallback.
     */
    private void syncTickState() {
        if (this.needsRedraw || this.tickDirty) {
            if (this.tickPositions == null || this.tickDirty) {
                initTickPositions();
            }
            applyProgress(this.tickPositions[this.currentTick], false, false, true, false, this.forceSeekbarChangeCallback);
            this.needsRedraw = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !this.touchable) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down outside the stretch bounds returns false, so the view receives nothing else
            // from this gesture.
            if (!isTouchInStretchBounds(event)) {
                return false;
            }
            this.lastEventTime = System.currentTimeMillis();
            // Marks the start of a gesture, which turns on damping and sticking in applyProgress
            // until ACTION_UP or ACTION_CANCEL.
            this.layoutOnEnabledChange = true;
            this.firstMove = true;
            this.needRecordStretchStart = true;
            recordEdgePositions();
            getParent().requestDisallowInterceptTouchEvent(true);
            ensureVelocityTracker();
            int trackWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
            this.lastTouchPosition = event.getX();
            this.downY = event.getY();
            this.invalidTouchX = event.getX();
            if (isLayoutRtl() && this.supportRtl) {
                // A down within thumbHeight of the thumb's edge expands the thumb and shows the
                // label. Example (LTR): padding 20, thumb edge at 100 and thumbHeight 30 accept X
                // from 90 to 150.
                if (Math.abs(((this.lastTouchPosition - ((float) getPaddingRight())) - ((float) trackWidth)) + this.stretchThumbLeft) <= this.thumbHeight) {
                    animateThumbExpand();
                    updateToastPosition(-1, -1);
                }
            } else if (Math.abs((this.lastTouchPosition - ((float) getPaddingLeft())) - this.stretchThumbLeft) <= this.thumbHeight) {
                animateThumbExpand();
                updateToastPosition(-1, -1);
            }
        } else if (action != MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_MOVE) {
                getParent().requestDisallowInterceptTouchEvent(true);
                this.velocityTracker.addMovement(event);
                // Velocity in pixels per second, the unit velocityThreshold expects.
                this.velocityTracker.computeCurrentVelocity(1000);
                if (this.tracking) {
                    if (this.touchStartX != -10000.0f) {
                        // Steps of 1 px or less keep the previous direction but still update the
                        // distance.
                        if (Math.abs(event.getX() - this.touchStartX) > 1.0f) {
                            boolean z = true;
                            if (!isLayoutRtl() || !this.supportRtl) {
                                if (!(event.getX() - this.touchStartX < 0.0f && this.velocityTracker.getXVelocity() < 0.0f)) {
                                    z = false;
                                }
                                this.dragBackward = z;
                            } else {
                                if (!(event.getX() - this.touchStartX > 0.0f && this.velocityTracker.getXVelocity() > 0.0f)) {
                                    z = false;
                                }
                                this.dragBackward = z;
                            }
                        }
                        this.dragDistance = Math.abs(event.getX() - this.touchStartX);
                    }
                    // Moving the baseline to each sample makes dragDistance the length of the
                    // latest step only.
                    this.touchStartX = event.getX();
                    this.invalidTouchX = event.getX();
                    // changed is false here, and with the gesture active this sets progress
                    // through the damped path.
                    handleTouchProgress(event, false, true);
                    updateToastPosition(-1, -1);
                    handleTouchMove(event);
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // A drag is still a candidate while vertical movement stays within the slop
                    // and the finger has not gone above the view, or when the thumb is already
                    // expanding.
                    if ((Math.abs(y - this.downY) <= ((float) this.touchSlop) && y >= 0.0f) || this.pendingStretchStart) {
                        boolean backward = false;
                        if (!this.verticalScroll && Math.abs(x - this.lastTouchPosition) > ((float) this.touchSlop)) {
                            // The first horizontal move past the slop jumps progress to the finger
                            // without starting tracking; the next one starts the press.
                            if (this.firstMove) {
                                this.firstMove = false;
                                setProgressWithChecks(Math.round(touchXToProgress(x)), false, false, false, false);
                                updateToastPosition(-1, -1);
                                if (this.thumbAnimationEnabled && this.vigourStyle) {
                                    expandThumb();
                                }
                            } else {
                                if (!this.pendingStretchStart) {
                                    animateThumbExpand();
                                }
                                if (isLayoutRtl() && this.supportRtl) {
                                    if (x > this.lastTouchPosition && this.velocityTracker.getXVelocity() > 0.0f) {
                                        backward = true;
                                    }
                                    this.dragBackward = backward;
                                } else {
                                    if (x < this.lastTouchPosition && this.velocityTracker.getXVelocity() < 0.0f) {
                                        backward = true;
                                    }
                                    this.dragBackward = backward;
                                }
                                // Measured from the down position, not from a previous move,
                                // because tracking has not begun yet.
                                this.dragDistance = Math.abs(event.getX() - this.lastTouchPosition);
                                updateToastPosition(-1, -1);
                                startTouchPress(event);
                            }
                        }
                    } else {
                        // Vertical motion releases the gesture to the parent, and later events
                        // return false until the gesture ends.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        this.verticalScroll = true;
                        return false;
                    }
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                this.touchStartX = -10000.0f;
                this.invalidTouchX = -10000.0f;
                this.layoutOnEnabledChange = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (this.verticalScroll) {
                    this.verticalScroll = false;
                    return false;
                }
                if (this.tracking) {
                    this.tracking = false;
                    this.dismissPending = false;
                    // If the progress animation is still running, its end or cancel callback
                    // reports the end of tracking instead.
                    if (this.progressAnimator == null || !this.progressAnimator.isRunning()) {
                        onTickAdjustEnd();
                    }
                    setPressed(false);
                }
                finishStretch();
                updateToastPosition(-1, -1);
                recycleVelocityTracker();
            }
        } else {
            this.touchStartX = -10000.0f;
            this.invalidTouchX = -10000.0f;
            this.layoutOnEnabledChange = false;
            getParent().requestDisallowInterceptTouchEvent(true);
            if (this.verticalScroll) {
                this.verticalScroll = false;
                return false;
            }
            if (this.tracking) {
                // On release, the non-gesture path animates progress from its current value to its
                // snapped value, so the thumb settles on a tick.
                if (this.stickEnabled) {
                    handleTouchProgress(event, false, false);
                }
                this.tracking = false;
                // End of tracking is reported here only when progress already sits on a snap
                // point; otherwise the animation started above reports it when it ends.
                if (getProgress() == snapProgress(getProgress())) {
                    onTickAdjustEnd();
                }
                setPressed(false);
            } else {
                // A tap with no drag gets its own start and stop around an animated jump to the
                // snapped touch value; while the thumb was expanding, changed is false and
                // progress only settles on its snap point.
                this.tracking = true;
                onTickAdjustStart();
                handleTouchProgress(event, !this.pendingStretchStart, false);
                this.tracking = false;
                if (this.progressAnimator == null || !this.progressAnimator.isRunning()) {
                    onTickAdjustEnd();
                }
            }
            finishStretch();
            updateToastPosition(-1, -1);
            recycleVelocityTracker();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int step = this.keyStep;
            // Left and minus decrease progress; right, equals and plus increase it. In RTL all
            // four are reversed. Example: keyStep 1 at progress 40, left in LTR gives
            // snapProgress(39).
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (keyCode != KeyEvent.KEYCODE_MINUS) {
                        if (keyCode != KeyEvent.KEYCODE_EQUALS && keyCode != KeyEvent.KEYCODE_PLUS) {
                            return super.onKeyDown(keyCode, event);
                        }
                    } else {
                        step = -step;
                    }
                }
            } else {
                step = -step;
            }
            if (isLayoutRtl()) {
                step = -step;
            }
            // setProgressWithChecks always returns true, so a handled key is always consumed.
            if (setProgressWithChecks(snapProgress(getProgress() + step), true, true, true, false)) {
                onStretchRelease();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike dismissToastNow, this leaves any pending delayed dismissal in place.
     */
    private void hideToast() {
        if (hasToastContainer()) {
            animateToastOut();
        } else if (this.toastPopup != null && this.toastPopup.isShowing()) {
            this.toastPopup.dismiss();
        }
    }

    @Deprecated
    public void setOnSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
    }

    @Override
    public void setToastListener(ToastListener toastListener) {
    }

    @Override
    public void setProgressChangeImmediately(boolean progressChangeImmediately) {
        this.progressChangeImmediately = progressChangeImmediately;
    }

    @Override
    public void setEnableStick(boolean enableStick) {
        this.stickEnabled = enableStick;
    }

    @Override
    public void setEnableHighlightProgress(boolean enableHighlightProgress) {
        this.highlightProgress = enableHighlightProgress;
    }

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        this.followSystemTalkback = followSystemTalkback;
    }

    @Override
    public void setToastColor(@ColorInt int color) {
        this.isSetToastColor = true;
        this.customToastColor = color;
        // The color is stored either way, but it is applied now only when following system colors
        // is off, system colors are disabled, or no system primary color is available.
        if (!this.followSystemColor || !VThemeIconUtils.isSystemColorEnabled() || VThemeIconUtils.getSystemPrimaryColor() == -1) {
            applyToastColor(color, false);
        }
    }

    @Override
    public void setToastTextColor(@ColorInt int color) {
        // A value of -1 leaves the text color unchanged.
        if (this.toastTextView != null && color != -1) {
            this.toastTextView.setTextColor(color);
        }
    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean allowRefreshColor) {
        VLogUtils.d("VAbsSeekbarNewStyle_6.0.2.2", " setAllowRefreshColorWhenAttach allow:" + allowRefreshColor);
        this.allowRefreshColorWhenAttach = allowRefreshColor;
    }

    @Override
    public void setTickCount(int tickCount) {
        // Tick positions and the accessibility delegate are rebuilt at once, and tickDirty makes
        // the next draw re-apply the current tick.
        this.tickCount = tickCount;
        this.tickDirty = true;
        initTickPositions();
        initAccessibilityDelegate();
    }

    public void setForceShowTickMark(boolean forceShow) {
        // Redraws only when the value actually changes.
        if (this.forceShowTickMark != forceShow) {
            this.forceShowTickMark = forceShow;
            invalidate();
        }
    }
}
