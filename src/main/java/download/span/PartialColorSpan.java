/*
 * Draws a run of text in one of three looks, depending on how far a moving cover has advanced over
 * it: all base color, all cover color, or a near-hard split where the covered left part takes the
 * cover color and the rest stays base. getSize reports the measured text width and copies the
 * paint's font metrics. draw recomputes the geometry on every call from coverWidth, scale and a
 * fresh measurement, so the setters take effect only on the next draw; nothing in this class
 * requests a redraw. The split look reuses one LinearGradient, which updateLinearGradient rebuilds
 * when none exists yet or the split position moves, and which is shifted to the span's x with a
 * Matrix.
 */
package download.span;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import com.torviria.core.utils.VLogUtils;

public class PartialColorSpan extends ReplacementSpan {
    /**
     * Stays 0 until setCoverWidth is called, and any value of 0 or less makes draw use the base
     * color with no shader.
     */
    private float coverWidth = 0; // 覆盖文字的宽度
    /**
     * Written by getSize from the measured width truncated to int; draw measures again instead of
     * reading it.
     */
    private int textWidth; // 文字宽度
    private int baseColor; // 基础文字颜色
    private int coverColor; // 渐变后的颜色
    /**
     * Multiplied with coverWidth in draw to get how far the cover currently reaches, so 0 means no
     * cover and 1 means the full coverWidth.
     */
    private float scale; // 缩放比例

    // 复用Shader，减少对象创建
    private LinearGradient mLinearGradient;
    /**
     * Rewritten in place before each rebuild and passed to the new LinearGradient.
     */
    private final int[] mLinearGradientColors = {0, 0};
    private final float[] mLinearGradientPositions = {0f, 0f};
    // Moves the shader to the span's horizontal offset within the line
    private final Matrix mGradientMatrix = new Matrix();
    /**
     * Starts at -1 so that any first stop in 0..1 differs by more than the 0.001 tolerance; the
     * stored value is the unclamped stop.
     */
    private float lastGradientPosition = -1f; // 上一次的渐变位置，用于判断是否需要更新
    
    /**
     * changeColor becomes coverColor; coverWidth starts at 0, so the span draws in baseColor until
     * a cover width is set.
     */
    public PartialColorSpan(int baseColor, int changeColor, float scale) {
        super();
        this.baseColor = baseColor;
        this.coverColor = changeColor;
        this.scale = scale;
    }
    
    /*
     * 更新渐变着色器
     */
    private void updateLinearGradient(float paintWidth, float shaderStopPos, int firstColor, int secondColor) {
        // 检查当前位置是否需要更新（避免频繁创建对象）
        if (mLinearGradient == null || Math.abs(lastGradientPosition - shaderStopPos) > 0.001f) {
            // The two stops sit 0.001 apart, so with CLAMP the shader paints firstColor up to the
            // stop and secondColor after it, giving a near-hard edge instead of a visible blend.
            // Colors and paintWidth are read only when a rebuild happens, and a rebuild is
            // triggered by a missing shader or a changed stop.
            mLinearGradientColors[0] = firstColor;
            mLinearGradientColors[1] = secondColor;

            // 确保位置在 0-1 之间
            float startPos = Math.max(0f, Math.min(1f, shaderStopPos));
            // Example: a stop of 0.4 gives positions 0.4 and 0.401; a stop of 1.0 gives 1.0 and
            // 1.0 because endPos is capped at 1.
            float endPos = Math.min(1f, startPos + 0.001f);
            
            mLinearGradientPositions[0] = startPos;
            mLinearGradientPositions[1] = endPos;
            
            if (VLogUtils.DEBUG) {
                VLogUtils.d("DownloadPartialColorSpan", "mLinearGradientPositions[0]:" + shaderStopPos + "------mLinearGradientPositions[1]:" + shaderStopPos + 0.001f);
            }
            
            // 水平渐变，从 x=0 到 x=paintWidth
            mLinearGradient = new LinearGradient(0f, 0f, paintWidth, 0f,
                    mLinearGradientColors,
                    mLinearGradientPositions,
                    Shader.TileMode.CLAMP);
            
            // Records the unclamped stop, so a later call with the same out-of-range value, such
            // as 1.3, reuses the shader built with 1.0.
            lastGradientPosition = shaderStopPos;
        }
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The text is placed centered inside the cover area, measured from the cover's left end. With
     * coverWidth 200 and text width 100, the text spans 50..150. The cover's current right edge is
     * scale * coverWidth: scale 0.2 gives 40 (at most 50, base color), 0.5 gives 100 (split), and
     * 0.9 gives 180 (past 150, all cover color).
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float spaceWidth = paint.measureText(text, start, end); // 文字实际宽度
        float currentCoverWidth = scale * coverWidth; // 当前覆盖的长度
        float halfWidth = spaceWidth / 2, halfCoverWidth = coverWidth / 2;

        // 文字在覆盖区域中的左右边界（以覆盖区域左端为原点）
        float leftShrink = halfCoverWidth - halfWidth;
        float rightStretch = halfCoverWidth + halfWidth;
        // How far the cover reaches into the text from its left edge. With the numbers above and
        // scale 0.5 this is 50 - 100 + 100 = 50, so percent is 50 / 100 = 0.5 and the left half
        // takes the cover color.
        float currentTextRight = halfWidth - halfCoverWidth + currentCoverWidth;
        if (VLogUtils.DEBUG) {
            VLogUtils.d("DownloadPartialColorSpan", "coverTextLength:" + currentTextRight + "----coverLength:" + currentCoverWidth + "----textWidth:" + spaceWidth);
        }
        float percent = currentTextRight / spaceWidth; // 文字中已变色部分所占的比例

        // Checked before the range tests because with coverWidth 0 and a 100-wide text, the cover
        // edge 0 falls inside -50..50, and the tests would otherwise draw a half split.
        if (coverWidth <= 0) { // 未设置覆盖宽度，显示基础颜色
            // Each branch sets the shader explicitly, clearing a gradient that an earlier draw
            // left on the same Paint.
            paint.setShader(null);
            paint.setColor(baseColor);
        } else {
            if (currentCoverWidth <= leftShrink) { // 尚未覆盖到文字，不需要渐变
                paint.setShader(null);
                paint.setColor(baseColor);
            } else if (leftShrink < currentCoverWidth && currentCoverWidth <= rightStretch) { // 覆盖到部分文字（两色渐变）
                // The stop is a fraction of spaceWidth because the gradient runs from x to
                // x + spaceWidth.
                updateLinearGradient(spaceWidth, percent, coverColor, baseColor);
                // The shader is built in span-local coordinates 0..spaceWidth, so it is translated
                // by x to line up with where drawText places the text.
                mGradientMatrix.setTranslate(x, 0f);
                mLinearGradient.setLocalMatrix(mGradientMatrix);
                paint.setShader(mLinearGradient);
                // 颜色由 Shader 决定，透明度仍会被应用
                paint.setColor(0);
                paint.setAlpha(0xFF); // 确保完全不透明，否则文字会透明
            } else { // 超过渐变范围，设为全部变色
                paint.setShader(null);
                paint.setColor(coverColor);
            }
        }
        canvas.drawText(text, start, end, x, y, paint);
    }

    /**
     * fm is filled only when the layout passes one, so the replaced text keeps the paint's normal
     * line height; the returned width is the measured width truncated to int.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        textWidth = (int) paint.measureText(text, start, end); // 文字宽度

        // 设置span整体大小
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        if (fm != null) {
            fm.top = fmPaint.top;
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.bottom = fmPaint.bottom;
        }

        return textWidth;
    }
}
