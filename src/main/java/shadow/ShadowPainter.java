package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * A helper class to draw arc and rectangle shadows with gradient shaders.
 */
public class ShadowPainter {

    private final Paint paint;
    private final Path arcPath = new Path();
    private final Paint clearPaint = new Paint();

    // pre-allocated
    private final Paint radialPaint;
    private final Paint linearPaint;

    /**
     * Static, so every ShadowPainter shares these arrays; each arc draw rewrites stops[1] and
     * stops[2], while 0 and 1 stay fixed.
     */
    private static final float[] radialStops = new float[] { 0F, 0F, 0.5F, 1F };
    /**
     * Shared by all instances and refilled on every arc draw.
     */
    private static final int[] radialColors = new int[radialStops.length];

    private static final float[] linearStops = new float[] { 0F, 0.5F, 1F };
    private static final int[] linearColors = new int[linearStops.length];

    private int startColor;
    private int midColor;
    private int endColor;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        paint = new Paint();

        setBaseColor(color);

        clearPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        // Copies the dither flag and fill style from radialPaint.
        linearPaint = new Paint(radialPaint);
    }

    /**
     * Draw an arc shadow. The size of the arc is determined by the bounds of the rectangle in
     * which it is measured.
     *
     * @param canvas the canvas to draw to
     * @param matrix the transformation matrix to apply
     * @param rect the rectangle in which the sweeping arc is measured.
     * @param shadowSize the shadowSize of the shadow to draw, i.e. the shadowSize of the blur radius.
     * @param startAngle the start angle, in degrees.
     * @param sweepAngle the sweep angle, in degrees. Positive values move the shadow outwards,
     *                   negative inwards.
     */
    public void drawArcShadow(Canvas canvas, Matrix matrix, RectF rect,
                              int shadowSize, float startAngle, float sweepAngle) {
        //方向
        final boolean inside = sweepAngle < 0;

        final int[] colors = radialColors;

        final Path halo = arcPath;
        // Inward arcs reverse the colors and skip the outset and clipping below.
        if (inside) {
            colors[0] = Color.TRANSPARENT;
            colors[1] = endColor;
            colors[2] = midColor;
            colors[3] = startColor;
        } else {
            // The wedge is built from the rect before it is grown, so this must come before the
            // inset.
            halo.rewind();
            halo.moveTo(rect.centerX(), rect.centerY());
            halo.arcTo(rect, startAngle, sweepAngle);
            halo.close();

            //边界外扩
            float final_width = -shadowSize;
            // A negative inset grows the caller's rect by shadowSize on every side, e.g. width 100
            // with shadowSize 10 becomes 120, radius 60.
            rect.inset(final_width, final_width);
            colors[0] = Color.TRANSPARENT;
            colors[1] = startColor;
            colors[2] = midColor;
            colors[3] = endColor;
        }

        // how big is the radius going to be
        final float radius = rect.width() / 2f;
        // Nothing is drawn for an empty or inverted rect; this also keeps the division below away
        // from zero.
        if (radius <= 0) {
            return;
        }

        // steps, renormalized
        final float[] stops = radialStops;
        // With radius 60 and shadowSize 10, ratio is about 0.833 and the stops become {0, 0.833,
        // 0.917, 1}.
        final float ratio = 1f - (shadowSize / radius);
        stops[1] = ratio;
        stops[2] = ratio + (1f - ratio) / 2f;

        final RadialGradient rg = new RadialGradient(
                rect.centerX(), rect.centerY(), radius,  //圆形径向渐变 centerX,centerY径向渐变的圆心坐标,radius表示圆心到圆边的长度,colors 渐变颜色数组,stops 添加到colors 数组中相应渐变颜色的相对覆盖范围(如果不需要精确控制则可以传null)  最大值 1f 最小值 0f
                colors, stops, Shader.TileMode.CLAMP);
        radialPaint.setShader(rg);

        canvas.save();
        canvas.concat(matrix);

        // Squashes the circular gradient vertically so it follows a rect that is not square.
        canvas.scale(1f, rect.height() / rect.width());

        if (!inside) {
            //如果不: 裁剪
            canvas.clipPath(halo, Region.Op.DIFFERENCE);

            canvas.drawPath(halo, clearPaint);
        }

        canvas.drawArc(rect, startAngle, sweepAngle, true, radialPaint);

        canvas.restore();
    }

    /**
     * Draw a rectangular shadow.
     *
     * @param canvas the canvas to draw to
     * @param matrix the transformation matrix to apply
     * @param rect the rectangle in which the sweeping arc is measured.
     * @param shadowSize the shadowSize of the shadow to draw, i.e. the shadowSize of the blur radius.
     */
    public void drawRectShadow(Canvas canvas, Matrix matrix, RectF rect,
                               int shadowSize) {
        // Net effect moves the top up by shadowSize and keeps the bottom, e.g. top 0, bottom 20,
        // shadow 8 gives top -8, bottom 20; the caller's rect is changed.
        rect.bottom += shadowSize;
        rect.offset(0, -shadowSize);

        // Fully transparent at the top, strongest at the bottom.
        final int[] colors = linearColors;
        colors[0] = endColor;
        colors[1] = midColor;
        colors[2] = startColor;

        //线性渐变
        final LinearGradient lg = new LinearGradient(
                rect.left, rect.top, rect.left, rect.bottom, colors, linearStops, Shader.TileMode.CLAMP);
        linearPaint.setShader(lg);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, linearPaint);
        canvas.restore();
    }

    public Paint getPaint() {
        return paint;
    }

    public void setBaseColor(int color) {
        // Alphas out of 255: start 68, middle 20, end fully transparent; the plain paint takes the
        // start color.
        startColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        endColor = ColorUtils.setAlphaComponent(color, 0);

        paint.setColor(startColor);
    }
}
