/*
 * Draws one fixed circle of radius 150, filled by a radial gradient between two opaque white
 * stops, rendered with HDR and softened by a blur mask of radius 100; all values are fixed in the
 * constructor.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.effect2.BaseEffect;
import app.blur.RenderGroup;
import util.PaintEffectUtils;

public class CircleAmbientLightEffect extends BaseEffect {


    private int startColor = Color.parseColor("#ffffff");
    private int endColor = Color.parseColor("#ffffff");
    private int[] colors;
    private float[] gradientStops = new float[]{0, 1};
    private int startAlpha = 255;
    private int endAlpha = 255;
    private Paint paint;
    private float blendRatio;
    private int duration;
    private float blurRadius;
    private float radius;
    private RenderGroup.CircleNode shape;

    public CircleAmbientLightEffect(Context context) {
        super(context);

        // Both start and end alpha are 255 and both colors are white, so the gradient runs from
        // opaque white to opaque white.
        colors = new int[]{
                Color.argb(startAlpha, Color.red(startColor), Color.green(startColor), Color.blue(startColor)),
                Color.argb(endAlpha, Color.red(endColor), Color.green(endColor), Color.blue(endColor)),
        };
        blurRadius = 100;
        paint = new Paint();
        blendRatio = 1.2f;
        duration = 250;
        radius = 150;
        shape = new RenderGroup.CircleNode(paint);
        shape.setRadius(radius);
        // The gradient is centered at 0,0 with the same radius as the circle, and CLAMP keeps the
        // edge color beyond that radius.
        RadialGradient radialGradient = new RadialGradient(0, 0, radius, colors, gradientStops, Shader.TileMode.CLAMP);
        // HDR is enabled with blend ratio 1.2.
        PaintEffectUtils.setHdrInfo(paint, true, blendRatio);
        paint.setShader(radialGradient);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        addChild(shape);
    }
}
