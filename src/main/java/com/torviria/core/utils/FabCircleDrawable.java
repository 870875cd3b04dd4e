/*
 * Shapes are rebuilt on every draw() from the current bounds, stroke width, radius and the four
 * corner switches. The setters only store values and invalidate. The fill is painted first, then
 * the overlay when its colour is nonzero, then the stroke when its width is positive, all on the
 * same path. Alpha and colour filters reach the fill and stroke paints but not the overlay paint.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled rounded rectangle (a circle or pill when the radius reaches half the short side) with an
 * optional stroke and an optional overlay colour drawn over the fill. Each corner can be kept square.
 */
public class FabCircleDrawable extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;
    private int strokeWidth;
    /**
     * -1 is the Drawable convention for no intrinsic size, so the drawable takes whatever bounds
     * its host gives it.
     */
    private int width = -1;
    private int height = -1;
    private boolean topLeft = true;
    private boolean topRight = true;
    private boolean bottomLeft = true;
    private boolean bottomRight = true;

    public FabCircleDrawable() {
        fillPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setStyle(Paint.Style.FILL);
        // The overlay starts at colour 0, so draw() skips it until setOpacityColor is called.
        overlayPaint.setColor(0);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public FabCircleDrawable(float radius, int fillColor) {
        this();
        this.radius = radius;
        fillPaint.setColor(fillColor);
    }

    public FabCircleDrawable(float radius, int fillColor, int strokeColor, int strokeWidth) {
        this(radius, fillColor);
        // setStroke takes width before colour, the reverse of this constructor's order.
        setStroke(strokeWidth, strokeColor);
    }

    public void setColor(int color) {
        setFillColor(color);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    /** A colour drawn over the fill (e.g. a pressed shade); 0 draws none. */
    public void setOpacityColor(int color) {
        overlayPaint.setColor(color);
        invalidateSelf();
    }

    public void setCornerRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public void setRadius(int radius) {
        setCornerRadius(radius);
    }

    public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        invalidateSelf();
    }

    public void setStroke(int width, int color) {
        this.strokeWidth = width;
        strokePaint.setStrokeWidth(width);
        strokePaint.setColor(color);
        invalidateSelf();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        float half = strokeWidth / 2f;
        // Insetting by half the stroke keeps the centred stroke inside the bounds.
        rect.inset(half, half);
        // Example: 100x40 bounds with a 4px stroke inset to 96x36, so a radius of 50 is clamped to
        // 18 and the shape becomes a pill.
        float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2f);
        float tl = topLeft ? r : 0f;
        float tr = topRight ? r : 0f;
        float br = bottomRight ? r : 0f;
        float bl = bottomLeft ? r : 0f;
        path.reset();
        // addRoundRect takes x,y radius pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left.
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        canvas.drawPath(path, fillPaint);
        if (overlayPaint.getColor() != 0) {
            canvas.drawPath(path, overlayPaint);
        }
        if (strokeWidth > 0) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The rounded corners leave transparent pixels, so the drawable always reports itself as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
