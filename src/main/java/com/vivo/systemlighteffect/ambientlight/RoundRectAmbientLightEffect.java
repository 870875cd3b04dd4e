/*
 * Sets up a soft, blurred rounded-rectangle glow as this effect's single child. The constructor
 * derives two translucent white gradient colours. It gives a RoundRectNode an anti-aliased Paint
 * with a blur mask of radius 100 and corner radii of 50. It also builds a linear gradient shader
 * and hands it to PaintEffectUtils with HDR info.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.blur.RenderGroup;
import app.effect2.BaseEffect;
import util.PaintEffectUtils;

public class RoundRectAmbientLightEffect extends BaseEffect {

    private Paint paint;
    private Shader gradientShader;
    private int maxAlpha = 250;
    private float cornerRadius = 10f;
    private int endAlpha = 13;
    private int startAlpha = 127;
    private float blurRadius;//模糊度
    private float gradientWidth;//线性渐变
    private float gradientHeight;
    private float shadowOffset;
    private float spreadRadius = 8f;
    private float[] gradientStops = { 0.0f, 1.0f };
    private int[] gradientColors;
    private int startColor = Color.parseColor("#ffffff");
    private int endColor = Color.parseColor("#ffffff");
    private RenderGroup.RoundRectNode shadowLayer;

    public RoundRectAmbientLightEffect(Context context) {
        super(context);
        // Each colour keeps its RGB and takes a new alpha, so white at both ends yields argb(127,
        // 255, 255, 255) and argb(13, 255, 255, 255).
        this.gradientColors = new int[] {
                Color.argb(startAlpha, Color.red(this.startColor), Color.green(this.startColor), Color.blue(this.startColor)),
                Color.argb(endAlpha, Color.red(this.endColor), Color.green(this.endColor), Color.blue(this.endColor)) };
        this.blurRadius = 100.0f;
        this.shadowOffset = 50f;
        this.paint = new Paint();

        this.shadowLayer = new RenderGroup.RoundRectNode(paint);
        // shadowOffset, set to 50 just above, supplies both corner radii.
        this.shadowLayer.setCornerRadius(this.shadowOffset, this.shadowOffset);
        this.shadowLayer.setUseG2Drawing(true);

        this.gradientShader = new LinearGradient(0.0f, 0.0f, this.gradientWidth, this.gradientHeight, Color.RED, Color.BLUE, android.graphics.Shader.TileMode.CLAMP);
        PaintEffectUtils.setHdrInfo(this.gradientShader, true, this.spreadRadius);
        this.paint.setAntiAlias(true);
        // Blur.NORMAL blurs both inside and outside the shape's edge, here with the radius of 100
        // set above.
        this.paint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        this.addChild(this.shadowLayer);
    }
}
