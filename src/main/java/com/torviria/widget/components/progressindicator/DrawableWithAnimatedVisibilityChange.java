package com.torviria.widget.components.progressindicator;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

/**
 * A progress drawable that grows in when it is made visible and shrinks out when it is hidden.
 * While either animation runs, isShowing or isHiding says so and the grow fraction moves between
 * 0 and 1.
 */
abstract class DrawableWithAnimatedVisibilityChange extends Drawable {
    /**
     * Length of the grow and shrink animations, in milliseconds.
     */
    private static final int GROW_DURATION = 500;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Starts at 1 so that a drawable that has never been hidden draws at full size.
     */
    private float growFraction = 1f;

    float getGrowFraction() {
        return growFraction;
    }

    boolean isShowing() {
        return showAnimator != null && showAnimator.isRunning();
    }

    boolean isHiding() {
        return hideAnimator != null && hideAnimator.isRunning();
    }

    /**
     * A real change of visibility stops the opposite animation and grows from the fraction reached
     * so far, so a hide half way through a show shrinks from where the bar is.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Only a real change, when super reports one, starts an animation; setting the same
        // visibility again leaves the running one alone.
        boolean changed = super.setVisible(visible, restart);
        if (changed) {
            ValueAnimator opposite = visible ? hideAnimator : showAnimator;
            if (opposite != null) {
                opposite.cancel();
            }
            // Starts from the current fraction, not from 0 or 1: a hide at 0.4 animates 0.4 to 0.
            ValueAnimator animator = ValueAnimator.ofFloat(growFraction, visible ? 1f : 0f);
            animator.setDuration(GROW_DURATION);
            animator.addUpdateListener(animation -> {
                growFraction = (float) animation.getAnimatedValue();
                invalidateSelf();
            });
            if (visible) {
                showAnimator = animator;
            } else {
                hideAnimator = animator;
            }
            animator.start();
        }
        return changed;
    }
}
