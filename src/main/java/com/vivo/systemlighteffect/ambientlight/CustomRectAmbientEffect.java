/*
 * Draws a 400 by 200 rounded rect filled by a runtime gradient shader with two red stops going
 * from alpha 0.8 to 0.2, HDR at ratio 1.2 and a blur mask of radius 50. Drawing is wrapped in a
 * trace section.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.os.Trace;

import app.ui.FloatArrayUtils;
import app.effect2.BaseEffect;
import app.blur.RenderGroup;
import shader.AgslStrings;
import util.PaintEffectUtils;
import util.ResourceLoader;

public class CustomRectAmbientEffect extends BaseEffect {

    RenderGroup.RoundRectNode shape;
    float width = 400;
    float height = 200;
    float offsetX = 0;
    float offsetY = 0;
    RuntimeShader shader;
    private float[] gradientStops = new float[]{0, 1};

    public CustomRectAmbientEffect(Context context) {
        super(context);

        Paint paintN = new Paint();
        paintN.setStyle(Paint.Style.FILL);

        shape = new RenderGroup.RoundRectNode(paintN);
        shape.setSize(width, height);
        // Both corner radii are width / 3, about 133.3.
        shape.setCornerRadius(width / 3, width / 3);
        shape.setPosition(offsetX, offsetY);
        String shaderString = ResourceLoader.readRawResource(context, AgslStrings.gradientShader);
        shader = buildShader(5, shaderString);
        // Direction 0 and the real 400 by 200 size are set after buildShader returns.
        shader.setIntUniform("direction", 0);
        shader.setFloatUniform("size", width, height);
        shader.setFloatUniform("uAlpha", 0.f);

        paintN.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));
        PaintEffectUtils.setHdrInfo(paintN, true, 1.2f);
        paintN.setShader(shader);
        addChild(shape);
    }
    private RuntimeShader buildShader(float cornerRadius, String s) {
        RuntimeShader shader = new RuntimeShader(s);
        float[][] colors = {
                {1, 0, 0, 0.8f},
                {1, 0, 0, 0.2f},
        };
        shader.setIntUniform("colorCount", colors.length);
        // Two rows of four floats flatten to eight values under colors2, matching colorCount 2 and
        // steps 0 and 1.
        shader.setFloatUniform("colors2", FloatArrayUtils.flatten(colors));
        shader.setFloatUniform("steps2", new float[]{0, 1});
        shader.setFloatUniform("blurRadius", 100f);
        return shader;
    }

    @Override
    public void draw(Canvas canvas) {
        // The trace section encloses the whole BaseEffect draw, so traces show this effect's full
        // drawing time.
        Trace.beginSection("CustomRectAmbientEffect.draw");
        super.draw(canvas);
        Trace.endSection();
    }

}
