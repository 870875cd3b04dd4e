/*
 * Draws a ring indicator by handing a shared spec and the canvas to CircularProgressPainter. The
 * constructor sets track thickness and colour in the spec, setProgress stores a clamped value and
 * invalidates, and onDraw sizes the spec to the padded content square, centres the canvas on it
 * and paints track then arc.
 */
package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import widget.progress.CircularProgressPainter;

/**
 * Pull progress ring of the refresh header: a grey track with an arc that grows from 0 to 100 as
 * the header is pulled towards its trigger height.
 */
public class VCircularProgress extends View {
    private final VCoordinatorResIds spec = new VCoordinatorResIds();
    private final CircularProgressPainter painter = new CircularProgressPainter(spec);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int progressColor = 0xFF456FFF;

    public VCircularProgress(Context context) {
        this(context, null);
    }

    public VCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 3 dp rounded to px, e.g. density 2.75 gives 8.
        spec.trackThickness = Math.round(3 * density);
        spec.trackColor = 0x33000000;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Side is the smaller content dimension; width 100 and height 60 give 60, centred below by
        // a 20 px horizontal offset.
        spec.indicatorSize = Math.min(width, height);
        if (spec.indicatorSize <= spec.trackThickness) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft() + (width - spec.indicatorSize) / 2f,
                getPaddingTop() + (height - spec.indicatorSize) / 2f);
        painter.prepareDraw(canvas, 1f);
        painter.drawTrack(canvas, paint);
        if (progress > 0) {
            // The arc spans 0 to progress/100 of the ring, e.g. 40 draws 0.4.
            painter.drawProgress(canvas, paint, 0f, progress / 100f, progressColor);
        }
        canvas.restore();
    }
}
