/*
 * Draws a single circle of radius 400 whose paint uses a runtime shader built from a raw resource,
 * given three colors, three steps, direction 4 and uAlpha 0.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.effect2.BaseEffect;
import app.blur.RenderGroup;
import shader.AgslStrings;
import util.ResourceLoader;

public class CustomCircleAmbientEffect extends BaseEffect {

    private Paint paint = new Paint();
    RenderGroup.CircleNode shape;
    float size = 400;
    RuntimeShader shader;
    private float[] gradientStops = new float[]{0, 1};

    public CustomCircleAmbientEffect(Context context) {
        super(context);

        paint.setStyle(Paint.Style.FILL);

        Paint paintN = new Paint();
        paintN.setStyle(Paint.Style.FILL);

        shape = new RenderGroup.CircleNode(paintN);
        shape.setRadius(size);
        shape.setPosition(0, 0);
        String shaderString = ResourceLoader.readRawResource(context, AgslStrings.gradientShader);
        // buildShader sets "size" to the passed 5 in both axes, and the next lines then overwrite
        // that with 400 by 400.
        shader = buildShader(5, shaderString);
        shader.setIntUniform("direction", 4);
        shader.setFloatUniform("size", size, size);
        shader.setFloatUniform("uAlpha", 0.f);
        paintN.setShader(shader);
        addChild(shape);
    }

    // 把二维数组按行压扁成一维数组
    private float[] flattenArray(float[][] input) {
        // Output length is rows times the length of row 0, so input must be non-empty with
        // equal-length rows. Three rows of four give twelve floats.
        float[] out = new float[input.length * input[0].length];
        int idx = 0;
        for (float[] row : input) {
            System.arraycopy(row, 0, out, idx, row.length);
            idx += row.length;
        }
        return out;
    }

    private RuntimeShader buildShader(float cornerRadius, String s) {
        RuntimeShader shader = new RuntimeShader(s);
        shader.setFloatUniform("size", cornerRadius, cornerRadius);
        float[][] colors = {
                {1, 0, 0, 1},
                {1, 1, 0, 1},
                {0, 1, 0, 0.5f},
        };
        shader.setIntUniform("colorCount", colors.length);
        // colorCount is 3, matching the twelve floats under colors3 and the three steps 0, 0.5 and
        // 1.
        shader.setFloatUniform("colors3", flattenArray(colors));
        shader.setFloatUniform("steps3", new float[]{0, 0.5f, 1});
        shader.setFloatUniform("blurRadius", 100f);
        return shader;
    }

}
