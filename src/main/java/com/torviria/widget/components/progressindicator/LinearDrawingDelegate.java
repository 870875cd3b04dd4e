package com.torviria.widget.components.progressindicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * Linear progress indicator drawing delegate.
 */
final class LinearDrawingDelegate extends DrawingDelegate {

    private float displayedCornerRadius;

    private float displayedTrackThickness;

    private float trackLength = 300f;

    public LinearDrawingDelegate(@NonNull BaseProgressIndicatorSpec spec) {
        super(spec);
    }

    /*
     * Moves the canvas origin to the vertical center of the bounds and clips it to the track,
     * so that the track and indicator can be drawn as horizontal bars.
     */
    @Override
    public void adjustCanvas(@NonNull Canvas canvas, @FloatRange(from = 0, to = 1) float growFraction
    ) {
        // The drawing center is on the Y center of the bounds.
        Rect fullBounds = canvas.getClipBounds();
        // Recomputed on every draw; the initial 300 applies only until adjustCanvas first runs.
        trackLength = fullBounds.width();

        float thickness = (float) spec.trackThickness;
        // The Y offset puts the track centre half a thickness above the bottom of taller bounds.
        // With top 0, height 20 and thickness 4 it gives 18, so the track spans 16 to 20. X starts
        // at the right edge when mirroring, so the scale below maps 0..trackLength back onto the
        // bounds.
        canvas.translate(
                spec.drawHorizontallyInverse ? trackLength : 0,
                fullBounds.top + fullBounds.height() / 2f
                        + Math.max(0, (fullBounds.height() - spec.trackThickness) / 2f));

        // Mirror horizontally when drawing inverse.
        if (spec.drawHorizontallyInverse) {
            canvas.scale(-1, 1);
        }

        // Flip it upside-down for show behavior 1 and hide behavior 2.
        if ((drawable.isShowing() && spec.showAnimationBehavior == 1)
                || (drawable.isHiding() && spec.hideAnimationBehavior == 2)) {
            canvas.scale(1, -1);
        }
        // Since showing and hiding indicates grow is changing, we need to translate the shape.
        if (drawable.isShowing() || drawable.isHiding()) {
            // Keeps the shrunken bar against the -thickness/2 edge of the full track. Thickness 4
            // at growFraction 0.5 shifts by -1, so the 2-wide bar spans -2 to 0. The flip above
            // moves that edge to the other side.
            canvas.translate(0, spec.trackThickness * (growFraction - 1) / 2f);
        }

        // Clip the regions to make room for painting indicator and track.
        canvas.clipRect(0, -thickness / 2f, trackLength, thickness / 2f);

        // Get the displaying thickness and corner radius considering the grow animation.
        this.displayedTrackThickness = spec.trackThickness * growFraction;
        // The fill methods read these, so adjustCanvas must run before them on each draw.
        this.displayedCornerRadius = spec.trackCornerRadius * growFraction;
    }

    @Override
    public void fillIndicator(
            @NonNull Canvas canvas,
            @NonNull Paint paint,
            @FloatRange(from = 0, to = 1) float startFraction,
            @FloatRange(from = 0, to = 1) float endFraction,
            @ColorInt int color) {
        // Fractions of 2 and above describe a fixed-length indicator sliding across the track.
        if (startFraction >= 2 && endFraction >= 2) {
            float indicatorLength = IndicatorRes.LINEAR_INDICATOR_PROPORTION * trackLength;
            // As the fraction goes from 2 to 3, the indicator slides from just past the left end
            // to just past the right end. With trackLength 300 and indicatorLength 75, fraction 2
            // gives -75, 2.5 gives 112.5 and 3 gives 300.
            float indicatorStartX = (startFraction - 2) * (trackLength + indicatorLength) - indicatorLength;

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(color);

            RectF rect = new RectF(indicatorStartX,
                    -displayedTrackThickness / 2f,
                    indicatorLength + indicatorStartX,
                    displayedTrackThickness / 2f);

            canvas.drawRoundRect(rect, displayedCornerRadius, displayedCornerRadius, paint);
            return;
        }

        float startX = trackLength * startFraction;
        float endX = trackLength * endFraction;

        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);

        RectF rect = new RectF(startX,
                -displayedTrackThickness / 2f,
                endX,
                displayedTrackThickness / 2f);

        canvas.drawRoundRect(rect, displayedCornerRadius, displayedCornerRadius, paint);
    }

    @Override
    void fillTrack(@NonNull Canvas canvas, @NonNull Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(spec.trackColor);

        RectF rect = new RectF(0f,
                -displayedTrackThickness / 2f,
                trackLength,
                displayedTrackThickness / 2f);

        canvas.drawRoundRect(rect, displayedCornerRadius, displayedCornerRadius, paint);
    }

    @Override
    public int getPreferredWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPreferredHeight() {
        // Returns 0 when there is no spec yet.
        return spec == null ? 0 : spec.trackThickness;
    }

}
