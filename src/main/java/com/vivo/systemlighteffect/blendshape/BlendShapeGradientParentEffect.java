/*
 * Sets up the same surface light effect as the blend-shape gradient effect, but draws it directly
 * with no compositing layer of its own. It initialises the effect and its animations, passes the
 * effect-end event to an optional listener and starts hidden.
 */
package com.vivo.systemlighteffect.blendshape;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation2.Animation2;

public class BlendShapeGradientParentEffect extends BaseSurfaceLightEffect {
    private Animation2.EndListener endListener;

    public BlendShapeGradientParentEffect(Context context) {
        super(context);
        initEffect();
        initAnimations();
        setEffectEndListener(new Animation2.EndListener() {
            @Override
            public void onEnd() {

                if(endListener != null){
                    endListener.onEnd();
                }
            }
        });
        setHidden(true);
    }


    /**
     * Shown sets diffusion shader progress and offset to 1, and hidden sets both to 0. A null
     * diffusion node makes the call a no-op.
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
