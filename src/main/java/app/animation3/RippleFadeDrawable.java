/*
 * Masks the content under a rectangular render node with a pulse shader and animates that shader
 * to fade the content out. The constructor gives the node a Paint whose shader is a PulseShader on
 * a black base, drawn with DST_IN, so only as much of the destination stays as the shader's alpha
 * allows. startFadeAnimation queues four Animation2 instances in effect group 1003. Two of them
 * carry progress and offset through 0–0.5 and then 0.5–1, and the other two carry the width from
 * startWidth to endWidth and then to maxWidth.
 */
package app.animation3;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import app.animation2.Animation2;
import app.blur.RenderGroup;

import app.effect2.BaseEffect;

import shader.PulseShader;

public class RippleFadeDrawable extends RenderGroup.RectNode {
    /**
     * These are the widths that the two width animations interpolate between. With these defaults
     * the width stays at 200 through the first stage and then grows toward 400.
     */
    private float startWidth = 200;
    private float endWidth = 200;
    private float maxWidth = 400;
    private final PulseShader pulseShader;

    public RippleFadeDrawable(Context context) {
        super(new Paint());
        pulseShader = new PulseShader(context);
        pulseShader.setBaseColor(Color.BLACK);
        paint.setShader(pulseShader);
        paint.setBlendMode(BlendMode.DST_IN);
    }


    private void setShaderWidth(float w) {
        pulseShader.setWidth(w);
    }

    public void setShaderColor(int color) {
        pulseShader.setColor(color);
    }

    public void setShaderSpread(float spread) {
        pulseShader.setSpread(spread);
    }

    public void startFadeAnimation(BaseEffect baseEffect, Animation2.EndListener endListener) {
        // Maps the value v, from 0 to 1, onto the first half of the progress and offset range.
        // Both therefore read 0.25 at v = 0.5 and 0.5 when v reaches 1.
        Animation2 t0 = new Animation2(0, 500, new PathInterpolator(0.78f, 0.0f, 0.92f, 0.47f), new Animation2.ValueListener() {
            @Override
            public void onValue(float v) {
                setShaderProgress(0.5f * v);
                setShaderOffset(0.5f * v);
            }
        });
        baseEffect.addEffectToGroup(1003, t0);

        Animation2 t1 = new Animation2(0, 250, new PathInterpolator(0.44f, 0f, 0.76f, 0f), new Animation2.ValueListener() {
            @Override
            public void onValue(float v) {
                final float variableSegment = (endWidth - startWidth);
                setShaderWidth(startWidth + variableSegment * v);
            }
        });
        baseEffect.addEffectToGroup(1003, t1);

        // Carries progress and offset from 0.5 up to 1, so v = 0.5 gives 0.75. The v > 0 guard
        // skips the zero value, so this animation writes nothing until it starts moving. Its end
        // listener passes completion on to the caller's listener when one was given.
        Animation2 t2 = new Animation2(500, 750, new PathInterpolator(0.07f, 0.14f, 0.25f, 1f), null, new Animation2.ValueListener() {
            @Override
            public void onValue(float v) {
                if (v > 0) {
                    setShaderProgress(0.5f + v * 0.5f);
                    setShaderOffset(0.5f + v * 0.5f);
                }
            }
        }, new Animation2.EndListener() {
            @Override
            public void onEnd() {
                if(endListener!=null)
                    endListener.onEnd();
            }
        });
        baseEffect.addEffectToGroup(1003, t2);

        // Widens from endWidth toward maxWidth. With the defaults, width = 200 + 200·v, so v = 0.5
        // gives 300. The zero value is skipped, as in t2.
        Animation2 t3 = new Animation2(250, 250, new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f), new Animation2.ValueListener() {
            @Override
            public void onValue(float v) {
                if (v > 0) {
                    final float variableSegment = (maxWidth - endWidth);
                    setShaderWidth(endWidth + variableSegment * v);
                }
            }
        });
        baseEffect.addEffectToGroup(1003, t3);
    }

    public void setShaderOffset(float offset) {
        pulseShader.setOffset(offset);
    }

    public void setShaderPosition(float x, float y) {
        pulseShader.setPosition(x, y);
    }

    public void setShaderSize(float w, float h) {
        pulseShader.setSize(w, h);
    }

    public void setShaderProgress(float t) {
        pulseShader.setProgress(t);
    }
}
