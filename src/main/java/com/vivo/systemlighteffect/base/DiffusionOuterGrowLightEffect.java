/*
 * Outer-grow effect whose only node is a diffusion ripple, sized spreadRadius beyond the outline
 * on every side. updateBounds does nothing until startDiffusionIn has created the node.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;

import app.animation2.Animation2;
import app.animation3.RippleFadeDrawable;

public abstract class DiffusionOuterGrowLightEffect extends BaseOuterGrowEffect {
    protected RippleFadeDrawable diffusionNode;
    private float spreadRadius;
    /**
     * Twice spreadRadius: the total growth in width and height.
     */
    private float spreadSize;

    public DiffusionOuterGrowLightEffect(Context context, int colorPlateId, float colorScale, float spreadRadius) {
        super(context);
        this.colorPlateId = colorPlateId;
        this.colorScale = colorScale;
        this.spreadRadius = spreadRadius;
        this.spreadSize = spreadRadius * 2;
    }

    protected void startDiffusionIn(Animation2.EndListener listener) {
        diffusionNode = new RippleFadeDrawable(context);
        diffusionNode.setShaderProgress(1);
        diffusionNode.setShaderOffset(1);
        addChild(diffusionNode);

        diffusionNode.startFadeAnimation(this, listener);
    }

    /**
     * E.g. top 200, height 300 and spreadRadius 40 put the node at y 160 with height 380, with the
     * shader offset 40 inside it.
     */
    protected void updateBounds() {
        if (diffusionNode != null) {
            diffusionNode.setShaderPosition(spreadRadius, spreadRadius);
            diffusionNode.setShaderSize(getWidth(), getHeight());
            diffusionNode.setPosition(getLeft() - spreadRadius, getTop() - spreadRadius);
            diffusionNode.setSize(getWidth() + spreadSize, getHeight() + spreadSize);
        }
    }
}
