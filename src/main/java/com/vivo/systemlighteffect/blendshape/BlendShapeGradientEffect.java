/*
 * Draws the inherited surface light effect through an offscreen layer that is composited behind
 * what the canvas already holds. It also switches its diffusion node between a fully shown and a
 * zeroed shader state. The constructor first initialises the effect and its animations, then
 * routes the effect-end event to an optional listener, and finally starts the effect hidden.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation2.Animation2;

public class BlendShapeGradientEffect extends BaseSurfaceLightEffect {
    private final Paint blendPaint = new Paint();
    private Animation2.EndListener endListener;

    public BlendShapeGradientEffect(Context context) {
        super(context);
        initEffect();
        initAnimations();
        setEffectEndListener(new Animation2.EndListener() {
            @Override
            public void onEnd() {
                // The end event is passed on only when a listener has been set; while endListener
                // is null it is dropped.
                if(endListener != null){
                    endListener.onEnd();
                }
            }
        });
        setHidden(true);
        // With DST_OVER, the layer saved in draw is placed underneath the existing canvas content
        // when restore composites it.
        blendPaint.setBlendMode(BlendMode.DST_OVER);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Showing sets both diffusion shader progress and offset to 1, and hiding sets both to 0.
     * Before a diffusion node exists the call changes nothing.
     */
    public void setHidden(boolean hidden) {
        if (!hidden && diffusionNode != null) {
            diffusionNode.setShaderProgress(1f);
            diffusionNode.setShaderOffset(1f);
        }
        if (hidden && diffusionNode != null) {
            diffusionNode.setShaderProgress(0f);
            diffusionNode.setShaderOffset(0f);
        }
    }
}
