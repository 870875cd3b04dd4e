package com.torviria.widget.components.progressindicator;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * Animates the segments of an indeterminate indicator: each segment has a start and an end
 * position, at segmentPositions[2i] and [2i + 1], and a colour, at segmentColors[i]. The drawable
 * that uses the delegate sets itself into drawable and draws the segments from these arrays.
 */
abstract class IndeterminateAnimatorDelegate {
    /**
     * Set by the IndeterminateDrawable constructor.
     */
    DrawableWithAnimatedVisibilityChange drawable;
    /**
     * Final, so the drawable always reads the same arrays; the animator changes their values in
     * place.
     */
    final float[] segmentPositions;
    final int[] segmentColors;

    protected IndeterminateAnimatorDelegate(int segmentCount) {
        // Two positions per segment: with 2 segments, 0 and 1 belong to the first, 2 and 3 to the
        // second.
        segmentPositions = new float[segmentCount * 2];
        segmentColors = new int[segmentCount];
    }

    abstract void startAnimator();

    abstract void cancelAnimatorImmediately();

    /**
     * Called after the spec changed, so that the next frames use its new values.
     */
    abstract void invalidateSpecValues();

    /**
     * Lets the current cycle run to its end, then stops and tells the registered callback.
     */
    abstract void requestCancelAnimatorAfterCurrentCycle();

    abstract void registerAnimatorsCompleteCallback(Animatable2Compat.AnimationCallback callback);

    abstract void unregisterAnimatorsCompleteCallback();
}
