/*
 * Draws a 200 by 200 rounded square lit by a glow shader with white inner and outer colors, placed
 * inside a blur node that is itself the effect's only child. The blur node is resized to the
 * effect's bounds on each bounds change.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.effect2.BaseEffect;
import app.blur.RenderGroup;
import shader.AgslStrings;
import util.ResourceLoader;

public class CustomSquareAmbientEffect extends BaseEffect {

    RenderGroup.RoundRectNode shape;
    float size = 200;
    float cornerRadius = 30;
    float offsetX = 0;
    float offsetY = 0;
    RuntimeShader shader;
    private RenderGroup.BlurNode glow;

    public CustomSquareAmbientEffect(Context context) {
        super(context);

        Paint paintN = new Paint();
        paintN.setStyle(Paint.Style.FILL);

        shape = new RenderGroup.RoundRectNode(paintN);
        // Both size arguments are size (200), so the rect is a 200 by 200 square. The
        // shader "size" is given the same pair.
        shape.setSize(size, size); // 宽高
        // The corner radius is 200 / 4 = 50 on both axes.
        shape.setCornerRadius(size / 4, size / 4);
        shape.setPosition(offsetX, offsetY);
        String shaderString = ResourceLoader.readRawResource(context, AgslStrings.glowShader);
        shader = buildShader(5, shaderString);
        shader.setFloatUniform("size", size, size);
        paintN.setShader(shader);

        glow = new RenderGroup.BlurNode(2.0f, 69.0f);
        addChild(glow);
        // The square is a child of the blur node rather than of the effect, so it is drawn through
        // that node.
        glow.addChild(shape);
    }

    private RuntimeShader buildShader(float cornerRadius, String s) {
        RuntimeShader shader = new RuntimeShader(s);
        shader.setFloatUniform("innerColor", 1, 1, 1, 0.8f);
        shader.setFloatUniform("outerColor", 1, 1, 1, 0.1f);
        shader.setFloatUniform("blend", 1.0f);
        return shader;
    }


    @Override
    public void setBounds(int w, int h, int oldw, int oldh) {
        super.setBounds(w, h, oldw, oldh);
        // Keeps the blur node the same size as the whole effect area, not the size of the square.
        glow.setSize(w, h);
    }
}
