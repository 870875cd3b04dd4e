package widget.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.circularprogress.VCoordinatorResIds;

/**
 * Draws a circular progress graphic to a {@link Canvas}.
 */
public class CircularProgressPainter {
    
    /**
     * 1 keeps angles as computed; -1, used when spec.indicatorDirection is non-zero, mirrors them.
     * Set in prepareDraw.
     */
    private int direction = 1;
    
    private float strokeWidth;
    
    private float roundCapSize;
    
    private float radius;
    
    private VCoordinatorResIds spec;
    
    public CircularProgressPainter(VCoordinatorResIds spec) {
        this.spec = spec;
    }
    
    /**
     * Prepares the canvas for drawing the circular progress Drawable.
     */
    public void prepareDraw(@NonNull Canvas canvas, float progressScale) {
        float centerOffsetToEdge = spec.indicatorSize / 2f;
        float centerY = centerOffsetToEdge + spec.indicatorInset;
        float centerX = centerOffsetToEdge + spec.indicatorInset;
        // Set the center of this Drawable to be in the center of the canvas.
        canvas.translate(centerX, centerY);
        // Start at the top of the drawable's bounds instead of the right side.
        canvas.rotate(-90f);
        // Set a clip to exclude content outside of the circle bounds.
        canvas.clipRect(-centerX, -centerY, centerX, centerY);
        // These fields feed drawProgress, drawTrack and drawRoundCap, so prepareDraw must run
        // first on every draw.
        direction = spec.indicatorDirection == 0 ? 1 : -1;
        // progressScale shrinks only the stroke and caps; radius below keeps using the full
        // thickness.
        strokeWidth = spec.trackThickness * progressScale;
        roundCapSize = spec.roundCapSize * progressScale;
        // Radius runs to the middle of the stroke, so the outer edge meets indicatorSize. For
        // example, size 40 and thickness 4 give radius 18 and an outer edge at 20.
        radius = (spec.indicatorSize - spec.trackThickness) / 2f;
    }
    
    public void drawProgress(@NonNull Canvas canvas, @NonNull Paint paint,
                             float progressStartFraction, float progressEndFraction, int progressColor) {
        paint.setStyle(Style.STROKE);
        paint.setStrokeCap(Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        // Fractions are of a full turn: 0.25 gives 90°.
        float startAngle = progressStartFraction * 360f * direction;
        // If the end is before the start, the sweep wraps through zero. For example, start 0.9 and
        // end 0.1 give (1 + 0.1 − 0.9) × 360 = 72°.
        float sweepAngle = (progressEndFraction >= progressStartFraction ? progressEndFraction - progressStartFraction :
                1f + progressEndFraction - progressStartFraction) * 360f * direction;
        canvas.drawArc(new RectF(-radius, -radius, radius, radius), startAngle, sweepAngle, false, paint);
        // Caps are skipped for a full ring, where the ends meet, and when roundCapSize is 0. The
        // paint stays in FILL afterwards.
        if (roundCapSize > 0f && Math.abs(sweepAngle) < 360f) {
            // Rounded caps at both ends of the arc
            paint.setStyle(Style.FILL);
            drawRoundCap(canvas, paint, strokeWidth, roundCapSize, progressStartFraction * 360f * direction);
            drawRoundCap(canvas, paint, strokeWidth, roundCapSize, startAngle + sweepAngle);
        }
    }
    
    /**
     * Full 360° ring in spec.trackColor. The paint's shader is cleared so the flat color is drawn.
     */
    public void drawTrack(@NonNull Canvas canvas, @NonNull Paint paint) {
        final int trackColor = spec.trackColor;
        paint.setStyle(Style.STROKE);
        paint.setStrokeCap(Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);
        canvas.drawArc(new RectF(-radius, -radius, radius, radius), 0, 360f, false, paint);
    }
    
    /**
     * Width and height are equal: indicatorSize plus the inset on both sides.
     */
    public int getIntrinsicWidth() {
        return computeTotalSize();
    }
    
    public int getIntrinsicHeight() {
        return computeTotalSize();
    }
    
    /**
     * Draw a single rounded cap onto the track.
     */
    private void drawRoundCap(@NonNull Canvas canvas, @NonNull Paint paint, float strokeWidth, float capSize, float x) {
        // x is an angle in degrees. The rect spans the stroke width radially and capSize each side
        // of that angle, with corner radius capSize.
        canvas.save();
        canvas.rotate(x);
        RectF rectF = new RectF(radius - strokeWidth / 2f, capSize, radius + strokeWidth / 2f, -capSize);
        canvas.drawRoundRect(rectF, capSize, capSize, paint);
        canvas.restore();
    }
    
    /**
     * Computes the length of the total drawing area for this Drawable, including the active and
     * track component.
     */
    private int computeTotalSize() {
        // Include padding in the diameter so that the center active is not clipped.
        return spec.indicatorSize + spec.indicatorInset * 2;
    }
    
    /**
     * Only prepares the canvas, passing gapSize as the progress scale.
     */
    public void draw(@NonNull Canvas canvas, float gapSize) {
        prepareDraw(canvas, gapSize);
    }
}
