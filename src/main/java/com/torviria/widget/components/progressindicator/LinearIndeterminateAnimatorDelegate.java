/*
 * Drives the indeterminate animation of the linear progress indicator: a linear, endlessly
 * repeating 1000 ms animator sweeps a fraction from 0 to 1, and each step writes 2 plus that
 * fraction into the inherited segment positions, which LinearDrawingDelegate reads as a
 * fixed-length bar sliding across the track. Each repeat moves to the next indicator color, which
 * is applied on the following frame. A second animator can finish the current cycle before
 * stopping and then report completion through the registered callback. startAnimator must run
 * before the cancel request, since it creates both animators.
 */
package com.torviria.widget.components.progressindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Property;

import androidx.core.graphics.ColorUtils;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.Arrays;

final class LinearIndeterminateAnimatorDelegate
        extends IndeterminateAnimatorDelegate {

    /**
     * Lets ObjectAnimator reach the private fraction through setAnimationFraction, so every
     * animated frame also updates positions and colors and redraws.
     */
    private static final Property<LinearIndeterminateAnimatorDelegate, Float>
            ANIMATION_FRACTION =
            new Property<LinearIndeterminateAnimatorDelegate, Float>(Float.class, "animationFraction") {
                @Override
                public Float get(LinearIndeterminateAnimatorDelegate object) {
                    return object.getAnimationFraction();
                }

                @Override
                public void set(LinearIndeterminateAnimatorDelegate object, Float value) {
                    object.setAnimationFraction(value);
                }
            };

    private static final int PRIMARY_LINE_1_START = 0;

    private final BaseProgressIndicatorSpec baseSpec;

    private ObjectAnimator animator;
    private ObjectAnimator completeEndAnimator;

    private float animationFraction;

    /*
     * Index into the spec's indicator colors; advanced on each repeat of the animation.
     */
    private int indicatorColorIndex = 0;
    /**
     * Set on each repeat so the segment colors are rewritten once, on the next frame, rather than
     * on every frame.
     */
    private boolean dirtyColors;

    Animatable2Compat.AnimationCallback animatorCompleteCallback = null;

    @SuppressLint("RestrictedApi")
    public LinearIndeterminateAnimatorDelegate(Context context, BaseProgressIndicatorSpec spec) {
        super(1);
        this.baseSpec = spec;
    }

    private float getAnimationFraction() {
        return animationFraction;
    }

    private void maybeInitializeAnimators() {
        if (animator == null) {
            // Passing null to setInterpolator makes the ValueAnimator use linear timing, so the
            // fraction grows evenly over the 1000 ms.
            animator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 0, 1);
            animator.setDuration(1000);
            animator.setInterpolator(null);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            super.onAnimationRepeat(animation);
                            // The modulo wraps the index, e.g. with three colors index 2 goes back
                            // to 0.
                            indicatorColorIndex =
                                    (indicatorColorIndex + 1) % baseSpec.indicatorColors.length;
                            dirtyColors = true;
                        }
                    });
        }

        if (completeEndAnimator == null) {
            // Only an end value is given here; requestCancelAnimatorAfterCurrentCycle sets the
            // real start value and duration before each run.
            completeEndAnimator = ObjectAnimator.ofFloat(this, ANIMATION_FRACTION, 1);
            completeEndAnimator.setDuration(1000);
            completeEndAnimator.setInterpolator(null);
            completeEndAnimator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Stops the repeating animator once the cycle has reached 1, and only
                            // then hands the drawable to the callback.
                            cancelAnimatorImmediately();
                            if (animatorCompleteCallback != null) {
                                animatorCompleteCallback.onAnimationEnd(drawable);
                            }
                        }
                    });
        }
    }

    private void maybeUpdateSegmentColors() {
        if (dirtyColors) {
            // Every segment gets the same color, with the drawable's current alpha applied.
            Arrays.fill(
                    segmentColors,
                    ColorUtils.setAlphaComponent(
                            baseSpec.indicatorColors[indicatorColorIndex], drawable.getAlpha()));
            dirtyColors = false;
        }
    }

    private void updateSegmentPositions(float animationFraction) {
        // Positions of 2 and above mark the sliding indicator for the drawing delegate.
        for (int i = 0; i < 2; i++) {
            // Both entries get the same value, e.g. fraction 0.25 gives 2.25; the drawing delegate
            // takes its sliding branch only when start and end are both at least 2.
            segmentPositions[i] = 2f + animationFraction;
        }
    }

    @Override
    public void cancelAnimatorImmediately() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void invalidateSpecValues() {
        resetPropertiesForNewStart();
    }

    @Override
    public void registerAnimatorsCompleteCallback(Animatable2Compat.AnimationCallback callback) {
        this.animatorCompleteCallback = callback;
    }

    @Override
    public void requestCancelAnimatorAfterCurrentCycle() {
        // Does nothing before startAnimator has created the animators, or while a finishing run is
        // already under way.
        if (completeEndAnimator != null && !completeEndAnimator.isRunning()) {
            cancelAnimatorImmediately();
            if (drawable.isVisible()) {
                // Run the remainder of the current cycle only while the drawable is visible.
                completeEndAnimator.setFloatValues(animationFraction, 1);
                // The duration covers only what is left of the cycle, e.g. fraction 0.4 runs for
                // 600 ms from 0.4 to 1.
                completeEndAnimator.setDuration((long) ((1f - animationFraction) * 1000));
                completeEndAnimator.start();
            }
        }
    }

    void resetPropertiesForNewStart() {
        // Does not set dirtyColors; only the first segment color is reset here, to the first
        // indicator color.
        indicatorColorIndex = 0;
        segmentColors[PRIMARY_LINE_1_START] =
                ColorUtils.setAlphaComponent(
                        baseSpec.indicatorColors[PRIMARY_LINE_1_START], drawable.getAlpha());
    }

    void setAnimationFraction(float animationFraction) {
        this.animationFraction = animationFraction;
        updateSegmentPositions(animationFraction);
        maybeUpdateSegmentColors();
        // Requests a redraw so the new positions and colors appear on this frame.
        drawable.invalidateSelf();
    }

    @Override
    public void startAnimator() {
        // The null checks inside mean that repeated starts reuse the same two animators instead of
        // creating new ones.
        maybeInitializeAnimators();
        resetPropertiesForNewStart();
        animator.start();
    }

    @Override
    public void unregisterAnimatorsCompleteCallback() {
        animatorCompleteCallback = null;
    }
}
