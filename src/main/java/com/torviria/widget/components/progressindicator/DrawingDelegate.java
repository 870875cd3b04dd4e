package com.torviria.widget.components.progressindicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * Draws the track and indicator of one progress indicator shape. The drawable that uses the
 * delegate sets itself into drawable, whose show and hide state adjustCanvas reads.
 */
abstract class DrawingDelegate {
    BaseProgressIndicatorSpec spec;
    /**
     * Set by the drawable's constructor, so it is null until the delegate has been handed to one.
     */
    DrawableWithAnimatedVisibilityChange drawable;

    public DrawingDelegate(@NonNull BaseProgressIndicatorSpec spec) {
        this.spec = spec;
    }

    abstract int getPreferredWidth();

    abstract int getPreferredHeight();

    /**
     * Moves and clips the canvas so that the fill methods can draw in track coordinates.
     */
    abstract void adjustCanvas(@NonNull Canvas canvas, @FloatRange(from = 0, to = 1) float growFraction);

    /**
     * Called once per segment with that segment's start and end positions and its colour.
     */
    abstract void fillIndicator(@NonNull Canvas canvas, @NonNull Paint paint,
            float startFraction, float endFraction, @ColorInt int color);

    abstract void fillTrack(@NonNull Canvas canvas, @NonNull Paint paint);
}
