/*
 * Turns a point's distance along a smear path into an ARGB colour. Stripe colours repeat a
 * five-stop gradient in stripes of fixed pixel width, with every odd stripe running backwards, and
 * their alpha rises from a fade start toward a point set by tailAlphaRadio. White colours ramp
 * their alpha over a window that ends at the travelled length. The constructor copies every value
 * from SmearParams once, so SmearRenderer.refreshParams builds a new mapper whenever parameters
 * change.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Color;

import smear.SmearParams;

public class SmearColorMapper {
    private int stripeWidth;
    private int gradientColor0;
    private int gradientColor1;
    private int gradientColor2;
    private int gradientColor3;
    private int gradientColor4;
    private float fadeLength;
    private float density;
    private SmearParams colorStart;

    public SmearColorMapper(SmearParams smearParams, float density) {
        this.colorStart = smearParams;
        this.density = density;
        // Converts dp to px with rounding: 20 dp at density 2.75 gives (int)(55 + 0.5) = 55.
        stripeWidth = scaleToPx(colorStart.recycleColorWidth);

        gradientColor0 = colorStart.colorPathColor1;
        gradientColor1 = colorStart.colorPathColor2;
        gradientColor2 = colorStart.colorPathColor3;
        gradientColor3 = colorStart.colorPathColor4;
        gradientColor4 = colorStart.colorPathColor5;
        fadeLength = colorStart.tailAlphaRadio;
    }

    private int scaleToPx(float v) {
        return (int) (v * density + 0.5f);
    }

    /**
     * Clamps to [0,1] and picks one of four equal segments: p = 0.6 blends stops 2 and 3 at ratio
     * (0.6 - 0.5) / 0.25 = 0.4, and p = 1 lands in the last segment at ratio 1, yielding
     * gradientColor4.
     */
    private int gradientColorAt(float gradientEffectiveProgress) {
        float p = Math.max(0f, Math.min(1f, gradientEffectiveProgress));

        if (p < 0.25f) {
            return blendColors(gradientColor0, gradientColor1, p / 0.25f);
        } else if (p < 0.5f) {
            return blendColors(gradientColor1, gradientColor2, (p - 0.25f) / 0.25f);
        } else if (p < 0.75f) {
            return blendColors(gradientColor2, gradientColor3, (p - 0.5f) / 0.25f);
        } else {
            return blendColors(gradientColor3, gradientColor4, (p - 0.75f) / 0.25f);
        }
    }

    /**
     * Blends each channel linearly and truncates toward zero; ratio 0 returns c0's channels and
     * ratio 1 returns c1's.
     */
    private int blendColors(int c0, int c1, float ratio) {
        int a0 = Color.alpha(c0);
        int r0 = Color.red(c0);
        int g0 = Color.green(c0);
        int b0 = Color.blue(c0);
        int a1 = Color.alpha(c1);
        int r1 = Color.red(c1);
        int g1 = Color.green(c1);
        int b1 = Color.blue(c1);

        int a = (int) (a0 + (a1 - a0) * ratio);
        int r = (int) (r0 + (r1 - r0) * ratio);
        int g = (int) (g0 + (g1 - g0) * ratio);
        int b = (int) (b0 + (b1 - b0) * ratio);

        return Color.argb(a, r, g, b);
    }

    public int stripeColorAt(float pathPos, float fadeProgress, float travelledLength) {
        // With nothing travelled yet, the first stop is returned at its own alpha, skipping the
        // fade.
        if (travelledLength <= 0f) return gradientColor0;

        // With stripeWidth 55 and pathPos 130, the index is 2, the point is 20 px into its stripe,
        // and progress is about 0.36. Odd indices mirror the gradient, so neighbouring stripes
        // meet on the same colour.
        int stripeIndex = (int) Math.floor(pathPos / stripeWidth);
        float posInStripe = pathPos % (float) stripeWidth;
        float stripeProgress = posInStripe / (float) stripeWidth;

        boolean reversed = (stripeIndex % 2 == 1);
        float gradientEffectiveProgress = reversed ? (1f - stripeProgress) : stripeProgress;
        int color = gradientColorAt(gradientEffectiveProgress);

        int alpha = 0;
        // Alpha stays 0 behind fadeProgress, when nothing lies ahead of it, or when fadeLength is
        // 0. For example, fadeProgress 100, travelledLength 300 and fadeLength 0.5 give
        // endProgress 200, so pathPos 150 gets alpha 127.
        if (pathPos >= fadeProgress && travelledLength - fadeProgress > 0 && fadeLength > 0) {
            float endProgress = fadeProgress + (travelledLength - fadeProgress) * fadeLength;
            if (pathPos <= fadeProgress) {
                alpha = 0;
            } else if (pathPos >= endProgress) {
                alpha = 255;
            } else {
                alpha = (int) (((pathPos - fadeProgress) / (endProgress - fadeProgress)) * 255);
            }
        }

        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Alpha is 0 up to fadeWidth behind travelledLength and rises linearly to 255 at it; travelled
     * 500, width 100 and pos 450 give alpha 127.
     */
    public int whiteFadeColorAt(float pathPos, float fadeWidth, float travelledLength) {
        if (travelledLength <= 0f) return Color.WHITE;
        float fadeStartProgress = travelledLength - fadeWidth;
        int alpha = 0;
        if (pathPos <= fadeStartProgress) {
            alpha = 0;
        } else if (pathPos >= travelledLength) {
            alpha = 255;
        } else {
            alpha = (int) (((pathPos - fadeStartProgress) / (travelledLength - fadeStartProgress)) * 255);
        }
        return Color.argb(alpha, 255, 255, 255);
    }
}
