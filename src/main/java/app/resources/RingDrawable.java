/*
 * Draws a rounded-rectangle fill with a border ring by painting three round rects over the bounds.
 * The fill color goes on at full size, then the ring color at the same size on top, then the fill
 * color again inset by strokeWidth on each side. That leaves a strokeWidth-wide band of ring color
 * at the edges. setAlpha and setColorFilter do nothing, and the opacity is reported as UNKNOWN.
 */
package app.resources;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ViewPaddingUtils;

/**
 * 带描边的圆角背景
 *
 */
public class RingDrawable extends Drawable {
    // 按钮的描边的宽度
    private int strokeWidth = ColorUtils.dp2px(1);
    // 按钮(第一个块)的颜色
    private int innerColor;
    // 按钮描边的颜色(第二个块)
    private int outerColor;
    private Paint innerPaint;
    private Paint outerPaint;
    // 描边距离边界的距离
    private float strokeInset;

    /**
     * The first argument is painted as the fill, in the first and last passes, and the second as
     * the ring.
     */
    public RingDrawable(int strokeColor, int fillColor) {
        innerColor = strokeColor;
        outerColor = fillColor;
        innerPaint = new Paint();
        innerPaint.setColor(innerColor);
        outerPaint = new Paint();
        outerPaint.setColor(outerColor);
        innerPaint.setAntiAlias(true);
        outerPaint.setAntiAlias(true);
    }

    public void setColors(int strokeColor, int fillColor) {
        innerColor = strokeColor;
        outerColor = fillColor;
        innerPaint.setColor(innerColor);
        outerPaint.setColor(outerColor);
        invalidateSelf();
    }

    /**
     * Unlike the other setters this does not call invalidateSelf, so the new width shows only on
     * the next redraw.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    /**
     * The offset is added to the outer corner radius and is the whole inner radius. For example,
     * with strokeWidth 3px and offset 10, the outer shapes get radius 13 and the inner one radius
     * 10, inset 3px per side.
     */
    public void setOffset(float offset) {
        strokeInset = offset;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter cf) {}

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void draw(Canvas canvas) {
        RomUtils.setCanvasMode(canvas, 0);
        Rect bounds = getBounds();
        // 画按钮本身的背景色, innerColor
        ViewPaddingUtils.drawRoundRect(
                canvas,
                bounds.left,
                bounds.top,
                bounds.right,
                bounds.bottom,
                strokeWidth + strokeInset,
                strokeWidth + strokeInset,
                innerPaint);
        // 用描边颜色画同样大小的圆角矩形
        ViewPaddingUtils.drawRoundRect(
                canvas,
                bounds.left,
                bounds.top,
                bounds.right,
                bounds.bottom,
                strokeWidth + strokeInset,
                +strokeWidth + strokeInset,
                outerPaint);
        // 向内缩进描边的宽度后再画一次按钮颜色，露出的外圈即为描边
        ViewPaddingUtils.drawRoundRect(
                canvas,
                bounds.left + strokeWidth,
                bounds.top + strokeWidth,
                bounds.right - strokeWidth,
                bounds.bottom - strokeWidth,
                strokeInset,
                strokeInset,
                innerPaint);
    }
}
