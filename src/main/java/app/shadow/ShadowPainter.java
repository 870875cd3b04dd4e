/*
 * Paints soft shadows, either a radial gradient over an arc for corners or a vertical linear
 * gradient over a rect for edges. Each fades through three shades of the base color with alpha 68,
 * 20 and 0. The gradient stop and color arrays are static, so every instance shares them and each
 * draw call overwrites them. Both draw methods modify the RectF they are given, and both apply the
 * caller's matrix on the canvas, restoring the canvas afterwards.
 */
package app.shadow;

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
 * Draws arc and edge shadows using radial and linear gradients.
 * <p>
 * 使用径向渐变和线性渐变绘制圆弧阴影和边缘阴影。
 */
public class ShadowPainter {
    private final Path arcPath = new Path();
    private final Paint strokePaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint radialPaint;
    private final Paint linearPaint;
    private static final float[] radialStops = new float[]{0f, 0f, 0.5f, 1f};
    private static final int[] radialColors = new int[4];
    private static final float[] linearStops = new float[]{0f, 0.5f, 1f};
    private static final int[] linearColors = new int[3];
    private int startColor;
    private int midColor;
    private int endColor;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        setBaseColor(color);
        strokePaint.setColor(Color.TRANSPARENT);
        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        linearPaint = new Paint(radialPaint);
    }

    public void drawArcShadow(Canvas canvas, Matrix matrix, RectF arc, int shadowSize, float startAngle, float sweepAngle) {
        // A negative sweep reverses the color order and uses the rect as given, without the inset
        // or the clipping.
        boolean swap = sweepAngle < 0;
        Path shadowPath = arcPath;
        if (swap) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = endColor;
            radialColors[2] = midColor;
            radialColors[3] = startColor;
        } else {
            shadowPath.rewind();
            shadowPath.moveTo(arc.centerX(), arc.centerY());
            shadowPath.arcTo(arc, startAngle, sweepAngle);
            shadowPath.close();
            float inset = -shadowSize;
            // A negative inset grows the caller's rect by shadowSize on every side, so the
            // gradient spreads past the arc.
            arc.inset(inset, inset);

            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = startColor;
            radialColors[2] = midColor;
            radialColors[3] = endColor;
        }

        float radius = arc.width() / 2f;
        // The early return avoids dividing by a zero radius and building a RadialGradient with a
        // radius that is not positive.
        if (radius <= 0f) {
            return;
        }
        // Solid shadow starts where the original arc edge lies. For example, a 40-wide arc with
        // shadowSize 10 grows to 60, giving radius 30, a first stop of 1 - 10/30 ≈ 0.667 and a
        // middle stop of about 0.833.
        float stop = 1f - (shadowSize / radius);
        radialStops[1] = stop;
        radialStops[2] = stop + ((1f - stop) / 2f);

        RadialGradient radialGradient =
                new RadialGradient(
                        arc.centerX(),
                        arc.centerY(),
                        radius,
                        radialColors,
                        radialStops,
                        Shader.TileMode.CLAMP);
        radialPaint.setShader(radialGradient);

        canvas.save();
        canvas.concat(matrix);
        // The vertical scale stretches the circular gradient to the rect's height-to-width ratio.
        canvas.scale(1f, arc.height() / arc.width());
        if (!swap) {
            // The wedge of the original arc is clipped out, so the shadow only shows outside it.
            canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowPath, strokePaint);
        }
        canvas.drawArc(arc, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    public void drawLinearShadow(Canvas canvas, Matrix matrix, RectF input, int width) {
        // Net effect: top moves up by width and bottom stays put. For example, top and bottom at
        // 100 with width 8 become top 92 and bottom 100.
        input.bottom += width;
        input.offset(0, -width);
        linearColors[0] = endColor;
        linearColors[1] = midColor;
        linearColors[2] = startColor;
        Paint shadowPaint = linearPaint;
        // The gradient runs vertically from fully transparent at the top to startColor at the
        // bottom edge.
        LinearGradient linearGradient =
                new LinearGradient(
                        input.left,
                        input.top,
                        input.left,
                        input.bottom,
                        linearColors,
                        linearStops,
                        Shader.TileMode.CLAMP);
        shadowPaint.setShader(linearGradient);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(input, shadowPaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setBaseColor(int color) {
        startColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        endColor = ColorUtils.setAlphaComponent(color, 0);
        // fillPaint follows startColor, so changing the base color also recolors the fill.
        fillPaint.setColor(startColor);
    }
}
