/*
 * Draws a transition between two bitmaps. At progress 0 or below the source bitmap is drawn, and
 * at 1 or above the destination. In between, an AGSL RuntimeShader samples both bitmaps stretched
 * to the canvas, bends rows by an amount that peaks at mid-transition, and weights them with two
 * smoothstep bands that move with progress. The inner ShaderFrameDrawer does the drawing, reads
 * the outer fields on each call, and is added as a child node in the constructor.
 */
package com.vivo.systemlighteffect.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.blur.RenderGroup;
import app.effect2.BaseEffect;
import util.Logger;

public class TextTransitionEffect extends BaseEffect {

    /**
     * Values of 0 or below show the source and 1 or above the destination; anything between runs
     * the shader.
     */
    private float progress = 0;

    //shader实例
    private RuntimeShader transitionShader;
    private Bitmap srcBitmap;
    private Bitmap dstBitmap;
    private BitmapShader srcShader;
    private BitmapShader dstShader;

    public TextTransitionEffect(Context context) {
        super(context);

        // uv is the fragment position divided by the canvas size, then multiplied by each bitmap's
        // size, so both bitmaps stretch to fill. Rows shift by sin(progress*PI)*0.1*(uv.y+0.1): at
        // progress 0.5, row 0.5 samples row 0.44.
        String shaderCode = "" +
                "uniform shader uInputSrc;\n" +
                "uniform shader uInputDst;\n" +
                "uniform vec2 uBitmapSizeSrc;\n" +
                "uniform vec2 uBitmapSizeDst;\n" +
                "uniform float uAnimaValue;\n" +
                "uniform vec2 uResolution;\n" +
                "\n" +
                "const float PI = 3.1415926535897932384626433832795;\n" +
                "\n" +
                "vec4 textureSrc(float2 uv) {\n" +
                "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" +
                "}\n" +
                "\n" +
                "vec4 textureDst(float2 uv) {\n" +
                "    return uInputDst.eval(uv*uBitmapSizeDst.xy).rgba;\n" +
                "}\n" +
                "\n" +
                "half4 main(in float2 fragCoord) {\n" +
                "    vec2 uv = fragCoord.xy / uResolution.xy;\n" +
                "    uv.y -= sin(uAnimaValue*PI) * 0.1 * (uv.y + 0.1);\n" +
                // 上下双边界平滑过渡
                "    float a1 = 1. - smoothstep(uAnimaValue - 0.2, uAnimaValue, uv.y);\n" +
                "    float a2 = 1. - smoothstep(uAnimaValue - 0.5, uAnimaValue - 0.3, uv.y);\n" +
                "    // return textureSrc(uv) * (1.0 - uAnimaValue)  + textureDst(uv) * uAnimaValue;\n" +
                "    return textureSrc(uv) * (1.0 - a1)  + textureDst(uv) * a2;\n" +
                "}";
        // The shader set here is kept in transitionShader and also given to the node's paint.
        transitionShader = new RuntimeShader(shaderCode);
        Paint paint = new Paint();
        paint.setShader(transitionShader);
        // The drawer's paint carries the same shader instance whose uniforms drawContent updates.
        frameDrawer = new ShaderFrameDrawer(paint);
        addChild(frameDrawer);
    }

    private final ShaderFrameDrawer frameDrawer;

    class ShaderFrameDrawer extends RenderGroup.RectNode {
        public ShaderFrameDrawer(Paint paint) {
            super(paint);
        }

        @Override
        public void drawContent(Canvas canvas) {
            // Records which branch drew (0 none, 1 source, 2 destination, 3 shader) for the log
            // line below.
            int drawSwitch = 0;
            long startTime = System.currentTimeMillis();
            Paint paint = new Paint();

            if (progress <= 0) {
                paint.setColor(0x8000FF00);
                if (null != srcBitmap) {
                    // Drawn at the origin unscaled, unlike the shader branch, which stretches the
                    // bitmap to the canvas.
                    canvas.drawBitmap(srcBitmap, 0, 0, null);
                    drawSwitch = 1;
                }
            } else if (progress >= 1f) {
                paint.setColor(0x800000FF);
                if(null != dstBitmap) {
                    canvas.drawBitmap(dstBitmap, 0, 0, null);
                    drawSwitch = 2;
                }
            } else {
                // This branch needs srcBitmap, dstBitmap and both bitmap shaders to be set.
                transitionShader.setInputShader("uInputSrc", srcShader);
                transitionShader.setInputShader("uInputDst", dstShader);
                // With progress 0.5, the destination is fully shown above uv.y 0 and fades out by
                // 0.2; neither bitmap shows between 0.2 and 0.3; the source fades in until 0.5 and
                // is full below it.
                transitionShader.setFloatUniform("uAnimaValue", progress);
                transitionShader.setFloatUniform("uBitmapSizeSrc", srcBitmap.getWidth(), srcBitmap.getHeight());
                transitionShader.setFloatUniform("uBitmapSizeDst", dstBitmap.getWidth(), dstBitmap.getHeight());
                // The canvas size makes uv span 0 to 1 across the drawn rectangle.
                transitionShader.setFloatUniform("uResolution", canvas.getWidth(), canvas.getHeight());

                float width = canvas.getWidth();
                float height = canvas.getHeight();
                Paint shaderPaint = new Paint();
                shaderPaint.setShader(transitionShader);
                canvas.drawRect(0, 0, width, height, shaderPaint);
                drawSwitch = 3;
            }

            // Logs the branch's elapsed milliseconds on every frame.
            long du = System.currentTimeMillis() - startTime;
            Logger.d("TextTransitionEffect", "onDraw: du=" + du + ", w=" + getWidth() + ", h=" + getHeight() + ", drawSwitch=" + drawSwitch);
        }
    }
}
