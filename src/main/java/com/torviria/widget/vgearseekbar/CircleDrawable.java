/*
 * Draws a round thumb as a stroked ring around a filled disc. Both circles are centered at
 * (outerRadius, outerRadius) from the canvas origin, and getBounds is never read. The constructor
 * reads the two diameters and two colors from resources once and builds both paints.
 * setRadiiAndInvalidate and setColorsAndRadii later replace those values, keeping the stroke width
 * equal to outerRadius minus innerRadius. Alpha and color filters go to both paints, and the
 * intrinsic width and height are both the outer diameter.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.ColorUtils;

public class CircleDrawable extends Drawable {
    private Paint strokePaint;
    private Paint fillPaint;
    private float outerRadius;
    private float innerRadius;
    private int strokeColor;
    private int fillColor;
    private final Context context;

    public CircleDrawable(Context context) {
        super();
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Diameters become radii by halving in float, so an odd pixel size keeps its half: 25px
        // gives 12.5.
        outerRadius = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.thumbOuterDiameter) / 2f;
        innerRadius = ColorUtils.getDimensionPixelSize(context, SeekBarDimens.thumbInnerDiameter) / 2f;
        strokeColor = ColorUtils.getColor(context, SeekBarColors.colorThumbStroke);
        fillColor = ColorUtils.getColor(context, SeekBarColors.colorThumbFill);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke width is the ring thickness: diameters 24 and 16 give radii 12 and 8 and a
        // width of 4.
        strokePaint.setStrokeWidth(outerRadius - innerRadius);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    /**
     * Changes apply only when at least one radius differs. With invalidate false the caller must
     * call invalidateSelf itself, as setColorsAndRadii does.
     */
    private void setRadii(float newOuterRadius, float newInnerRadius, boolean invalidate) {
        // 仅处理外半径和内半径变化的情况
        if (outerRadius != newOuterRadius || innerRadius != newInnerRadius) {
            if (strokePaint != null) {
                // 更新半径并标记重绘
                outerRadius = newOuterRadius;
                innerRadius = newInnerRadius;
                strokePaint.setStrokeWidth(outerRadius - innerRadius);
                if (invalidate) {
                    invalidateSelf();
                }
            }
        }
    }

    /**
     * Unlike setRadii this has no null check on the paints, so it depends on initPaints having run
     * in the constructor.
     */
    private void setColors(int newStrokeColor, int newFillColor, boolean invalidate) {
        // 仅处理颜色变化的情况
        if (strokeColor != newStrokeColor || fillColor != newFillColor) {
            strokeColor = newStrokeColor;
            fillColor = newFillColor;
            strokePaint.setColor(strokeColor);
            fillPaint.setColor(fillColor);
            if (invalidate) {
                invalidateSelf();
            }
        }
    }

    public void setRadiiAndInvalidate(float outerRadius, float innerRadius) {
        setRadii(outerRadius, innerRadius, true);
    }

    /**
     * Both setters run without invalidating and one invalidateSelf follows, so there is a single
     * redraw request, made even when nothing changed.
     */
    public void setColorsAndRadii(int strokeColor, int fillColor, float outerRadius, float innerRadius) {
        setColors(strokeColor, fillColor, false);
        setRadii(outerRadius, innerRadius, false);
        invalidateSelf();
    }

    /**
     * A stroke spreads half its width to each side, so the ring is stroked on the circle midway
     * between the radii. Radii 12 and 8 give a circle of radius 10 with width 4, covering 8 to 12.
     */
    @Override
    public void draw(Canvas canvas) {
        // 绘制外部圆环
        canvas.drawCircle(outerRadius, outerRadius, outerRadius - (outerRadius - innerRadius) / 2f, strokePaint);
        // 绘制内部填充
        canvas.drawCircle(outerRadius, outerRadius, innerRadius, fillPaint);
    }

    /**
     * The paints change without invalidateSelf, so the new alpha shows on the next draw.
     */
    @Override
    public void setAlpha(int alpha) {
        if (strokePaint != null) {
            strokePaint.setAlpha(alpha);
        }
        if (fillPaint != null) {
            fillPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (strokePaint != null) {
            strokePaint.setColorFilter(colorFilter);
        }
        if (fillPaint != null) {
            fillPaint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * The float diameter is truncated: an outer radius of 12.5 reports 25, and 12.3 reports 24.
     */
    @Override
    public int getIntrinsicHeight() {
        return (int) (outerRadius * 2);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (outerRadius * 2);
    }
}
