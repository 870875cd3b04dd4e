/*
 * Fades a press highlight in and out by animating an integer opacity and painting the host's
 * bounds, as a rectangle or as a built path, with that alpha. show() stamps startTime, cancels any
 * running fade and animates from 0 up to the host's press alpha. hide() animates back down to 0,
 * delayed so the highlight lasts at least 100 ms after show(). The OPACITY property's setter
 * writes the opacity field and calls hideHost(), and both draw methods read that field. Duration
 * and interpolator come from customType, the custom setters or built-in defaults, read when each
 * animator is created.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.PathBuilder;
import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;

public class OpacityClickDrawable extends DrawEffect {

    /**
     * Both defaults use the same cubic curve, so show and hide ease identically unless a custom
     * interpolator is set; applyAnimatorConfig picks one by its mode flag.
     */
    private static final PathInterpolator defaultShowInterpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
    private static final PathInterpolator defaultHideInterpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);

    /**
     * Connects ObjectAnimator to the private opacity field: the setter stores the animated value
     * and calls onOpacityChanged so the host hears of each update, and the getter returns the
     * current value.
     */
    private static final IntProperty OPACITY = new IntProperty("opacity") {
        @Override
        public void applyValue(Object target, int value) {
            setOpacity((OpacityClickDrawable) target, value);
        }

        @Override
        public Object get(Object target) {
            return getOpacity((OpacityClickDrawable) target);
        }

        public Integer getOpacity(OpacityClickDrawable opacity) {
            return opacity.opacity;
        }

        public void setOpacity(OpacityClickDrawable opacity, int value) {
            opacity.opacity = value;
            opacity.onOpacityChanged();
        }
    };

    /**
     * Alpha applied to the paint on every draw, 0 when idle, animated between 0 and
     * host.getPressAlpha().
     */
    private int opacity = 0;

    /**
     * 0 means unset: applyAnimatorConfig then falls back to 60 ms for show and 300 ms for hide,
     * and a positive customType overrides these durations entirely.
     */
    private int showDuration = 0;
    private PathInterpolator showInterpolator;
    private int hideDuration = 0;
    private PathInterpolator hideInterpolator;
    /**
     * Values above 0 take precedence over showDuration and hideDuration: 1 selects the 60/300 ms
     * defaults, 2 fixes 150 ms, and any other positive value only logs and leaves the animator's
     * own duration.
     */
    private int customType = 0;
    private PathBuilder pathBuilder = new PathBuilder();
    private ArrayList runningAnimators = new ArrayList();

    private final AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Only hide animators carry this listener, so it runs when a fade-out finishes, is
            // ended by stop() or is cancelled by a new show().
            running = true;
            removeFinishedAnimators();
        }
    };

    public OpacityClickDrawable(ClickDrawable host, boolean showOriginStyle) {
        super(host);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Drops finished animators so the list holds only live ones before painting.
        removeFinishedAnimators();
        drawRectBackground(canvas, paint);
    }

    @Override
    public void drawWithState(Canvas canvas, Paint paint, int type, boolean outerRow, boolean outerColumn, boolean fixedRadius, boolean disabledAnim) {
        removeFinishedAnimators();
        drawPathBackground(canvas, paint, type, outerRow, outerColumn, fixedRadius, disabledAnim);
    }

    @Override
    public void stop() {
        // end() jumps each animator to its final value, so a fade in progress lands at its target
        // opacity; cancel() in startShowAnimation instead stops at the current value.
        for (int i = 0; i < runningAnimators.size(); i++) {
            ((Animator) runningAnimators.get(i)).end();
        }

        runningAnimators.clear();
    }

    @Override
    protected void startEffect() {
        requestRedraw();
    }

    private void startShowAnimation() {
        // Cancels any earlier show and any pending or running hide, so a quick re-press does not
        // leave two animators writing the same field.
        for (int i = 0; i < runningAnimators.size(); i++) {
            ((Animator) runningAnimators.get(i)).cancel();
        }

        runningAnimators.clear();

        // Always starts from 0, not from the current opacity, so a re-press during a fade-out
        // restarts the fade-in from transparent.
        ObjectAnimator opacityAnimation = ObjectAnimator.ofInt(this, OPACITY, 0, host.getPressAlpha());
        applyAnimatorConfig(opacityAnimation, customType, showDuration, showInterpolator, true);
        opacityAnimation.start();
        runningAnimators.add(opacityAnimation);
    }

    private void startHideAnimation() {
        // Starts from the press alpha even if the show animation has not reached it yet; the show
        // animator is not cancelled here.
        ObjectAnimator opacityAnimation = ObjectAnimator.ofInt(this, OPACITY,
                host.getPressAlpha(), 0);
        applyAnimatorConfig(opacityAnimation, customType, hideDuration, hideInterpolator, false);
        opacityAnimation.addListener(animationEndListener);
        opacityAnimation.setStartDelay(calculateStartDelay());
        opacityAnimation.start();
        runningAnimators.add(opacityAnimation);
    }

    private void requestRedraw() {
        hideHost();
    }

    /**
     * Keeps the highlight up for at least 100 ms after show(): if show() stamped startTime 40 ms
     * ago, delay is 100 - 40 = 60 ms. Elapsed times of 0 or less, or of 100 ms or more, give no
     * delay.
     */
    private long calculateStartDelay() {
        long delay = 0L;
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        long duration = currentTime - startTime;
        if ((duration > 0L) && (duration < 100L)) {
            delay = 100L - duration;
        }
        return delay;
    }

    private void drawRectBackground(Canvas canvas, Paint paint) {
        // Overwrites the caller's paint alpha and leaves it set after drawing.
        paint.setAlpha(opacity);
        canvas.drawRect(host.getBounds(), paint);
    }

    private void drawPathBackground(Canvas canvas, Paint paint, int type, boolean outerRow, boolean outerColumn, boolean fixedRadius, boolean disabledAnim) {
        paint.setAlpha(opacity);
        // The path spans the host bounds; its shape comes from PathBuilder using type and the row,
        // column, radius and animation flags exactly as passed in.
        Path localPath = pathBuilder.buildPath(type, host.getBounds().left, host.getBounds().top,
                host.getBounds().right, host.getBounds().bottom, outerRow, outerColumn, fixedRadius,
                disabledAnim);
        canvas.drawPath(localPath, paint);
    }

    private void onOpacityChanged() {
        hideHost();
    }

    private void removeFinishedAnimators() {
        if (runningAnimators.isEmpty())
            return;
        // Walks from the end so removing index i does not shift the elements still to visit.
        for (int i = runningAnimators.size() - 1; i >= 0; i--) {
            if (!((Animator) runningAnimators.get(i)).isRunning()) {
                runningAnimators.remove(i);
            }
        }
    }

    private void setDefaultDuration(ObjectAnimator objectAnimator, boolean mode) {
        if (mode) {
            objectAnimator.setDuration(60L);
        } else {
            objectAnimator.setDuration(300L);
        }
    }

    /**
     * Duration precedence: a positive customType wins, then a positive customDuration, then the
     * mode default (true is show, 60 ms; false is hide, 300 ms). Example: customType 0 and
     * customDuration 0 with mode false give 300 ms; customType 2 gives 150 ms in both directions.
     */
    private void applyAnimatorConfig(ObjectAnimator objectAnimator, int customType, int customDuration, PathInterpolator customInterpolator, boolean mode) {
        VLogUtils.i("SelectorOpacity", "customType = " + customType + ";customDuration = " + customDuration + ";mode = " + mode);
        if (customType > 0) {
            switch (customType) {
                case 1:
                    setDefaultDuration(objectAnimator, mode);
                    break;
                case 2:
                    objectAnimator.setDuration(150L);
                    break;
                default:
                    VLogUtils.i("SelectorOpacity", "模块type传参错误");
                    break;
            }
        } else {
            if (customDuration > 0) {
                objectAnimator.setDuration(customDuration);
            } else {
                setDefaultDuration(objectAnimator, mode);
            }
        }

        // A custom interpolator replaces the default for its own direction only, since show and
        // hide each pass their own field.
        if (customInterpolator != null) {
            VLogUtils.i("SelectorOpacity", "customInterpolator");
            objectAnimator.setInterpolator(customInterpolator);
        } else {
            if (mode) {
                objectAnimator.setInterpolator(defaultShowInterpolator);
            } else {
                objectAnimator.setInterpolator(defaultHideInterpolator);
            }
        }
    }

    /**
     * startTime must be stamped before the fade-in starts, because a later hide() measures its
     * delay from it.
     */
    public void show() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startShowAnimation();
    }

    public void hide() {
        startHideAnimation();
    }

    /**
     * These setters take effect on the next show() or hide(), since the values are read only when
     * an animator is built.
     */
    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public void setShowDuration(int customShowDuration) {
        showDuration = customShowDuration;
    }

    public void setShowInterpolator(PathInterpolator customShowInterpolator) {
        showInterpolator = customShowInterpolator;
    }

    public void setHideDuration(int customHideDuration) {
        hideDuration = customHideDuration;
    }

    public void setHideInterpolator(PathInterpolator customHideInterpolator) {
        hideInterpolator = customHideInterpolator;
    }
}
