/*
 * Ties a drawing delegate and an animator delegate into one drawable. The constructor points each
 * delegate's drawable field back at this instance. setVisible starts the animator when shown and
 * cancels it at once when hidden. Each draw call then reads the segment arrays the animator fills
 * and passes them, one segment at a time, to the drawing delegate inside a saved canvas state.
 */
package com.torviria.widget.components.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;

import androidx.annotation.NonNull;

/**
 * The drawable of an indeterminate progress indicator: the drawing delegate draws the track and
 * the segments that the animator delegate moves; the animation runs while the drawable is visible.
 */
public final class IndeterminateDrawable extends DrawableWithAnimatedVisibilityChange {
    private final DrawingDelegate drawingDelegate;
    private final IndeterminateAnimatorDelegate animatorDelegate;
    private final Paint paint = new Paint();
    private int alpha = 255;

    IndeterminateDrawable(DrawingDelegate drawingDelegate, IndeterminateAnimatorDelegate animatorDelegate) {
        this.drawingDelegate = drawingDelegate;
        this.animatorDelegate = animatorDelegate;
        // Set before any draw, since adjustCanvas reads the show and hide state of this drawable
        // through this field.
        drawingDelegate.drawable = this;
        animatorDelegate.drawable = this;
    }

    /**
     * A linear bar: a quarter of the track slides across it once a second, in the spec's colours
     * one after another.
     */
    public static IndeterminateDrawable createLinearDrawable(Context context, BaseProgressIndicatorSpec spec) {
        // Both delegates are given the same spec instance.
        return new IndeterminateDrawable(new LinearDrawingDelegate(spec), new LinearIndeterminateAnimatorDelegate(context, spec));
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The result of super is returned unchanged, but the animator is started or cancelled on
        // every call, even when the visibility did not change.
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            animatorDelegate.startAnimator();
        } else {
            animatorDelegate.cancelAnimatorImmediately();
        }
        return changed;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Empty bounds or a hidden drawable draw nothing, so the delegate never moves or clips the
        // canvas for a zero-sized area from here.
        if (getBounds().isEmpty() || !isVisible()) {
            return;
        }
        // The save and restore pair keeps the move and clip made by adjustCanvas from reaching
        // whatever the caller draws next.
        canvas.save();
        drawingDelegate.adjustCanvas(canvas, getGrowFraction());
        // The track goes first, so every segment paints over it.
        drawingDelegate.fillTrack(canvas, paint);
        // The count comes from segmentColors, which holds half as many entries as
        // segmentPositions. With two segments, the loop reads positions 0 and 1, then 2 and 3.
        for (int i = 0; i < animatorDelegate.segmentColors.length; i++) {
            drawingDelegate.fillIndicator(canvas, paint, animatorDelegate.segmentPositions[2 * i],
                    animatorDelegate.segmentPositions[2 * i + 1], animatorDelegate.segmentColors[i]);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawingDelegate.getPreferredHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the alpha or colour filter.
        return PixelFormat.TRANSLUCENT;
    }
}
