/*
 * Draws a colour-plate shader through a blur node that extends plateRadius beyond the outline on
 * every side, optionally adding a diffusion ripple. init() must run before the setters and
 * updateBounds. It creates the plate and its shader node, then the blur node that holds them, then
 * sets the listener. updateBounds re-places every node from the current geometry and refreshes the
 * plate. The blur setters dereference blurNode directly, so they need init() first.
 */
package com.vivo.systemlighteffect.base;

import app.animation2.Animation2;
import app.animation3.RippleFadeDrawable;
import app.lighteffect.OuterGrowLightEffectHolder;
import plate.ColorPlate;
import app.blur.RenderGroup;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

public abstract class ColorPlateBasedOuterGrowLightEffect extends BaseOuterGrowEffect {
    protected RenderGroup.BlurNode blurNode = null;
    private RenderGroup.RectNode paintShaderNode = null;
    protected ColorPlate colorPlate = null;
    protected Paint paint = null;
    protected RippleFadeDrawable diffusionNode;
    private float plateRadius;
    /**
     * Twice plateRadius: the total growth in width and height added around the shape.
     */
    private float plateDiameter;

    public ColorPlateBasedOuterGrowLightEffect(Context context, int colorPlateId, float colorScale, float branchRadius) {
        super(context);
        this.colorPlateId = colorPlateId;
        this.colorScale = colorScale;
        this.plateRadius = branchRadius;
        this.plateDiameter = branchRadius * 2;
    }

    /**
     * Needs colorPlate and paintShaderNode, so init() calls initColorPlate first; the blend layer
     * is offset by -plateRadius to match the enlarged node.
     */
    private void initBlurNode() {
        blurNode = new RenderGroup.BlurNode(16, colorPlate.getRadius());
        blurNode.setBlendLayer(-plateRadius, -plateRadius, BlendMode.SRC_IN);

        addChild(blurNode);
        blurNode.addChild(paintShaderNode);
    }

    private void initColorPlate() {
        colorPlate = new ColorPlate(context, colorPlateId, colorScale);

        paint = new Paint();
        paint.setShader(colorPlate);

        paintShaderNode = new RenderGroup.RectNode(paint);
    }

    /**
     * Unlike the surface effect, this ripple is not clipped and uses shader colour 1; the caller's
     * listener is handed straight to the fade.
     */
    protected void startDiffusionIn(Animation2.EndListener listener) {
        diffusionNode = new RippleFadeDrawable(context);
        diffusionNode.setShaderProgress(1);
        diffusionNode.setShaderOffset(1);
        diffusionNode.setShaderColor(1);
        addChild(diffusionNode);

        diffusionNode.startFadeAnimation(this, listener);
    }

    protected void init() {
        initColorPlate();
        initBlurNode();
        setListener(new OuterGrowLightEffectHolder(this));
    }

    protected void setBlurRadius(float radius) {
        blurNode.setBlurRadius(radius);
    }

    protected void setBlurAlpha(float value) {
        blurNode.setAlpha(value);
    }

    /**
     * Forwards the value to the blur node's brightness.
     */
    protected void setBlurOffsetX(float value) {
        blurNode.setBlurBrightness(value);
    }

    /**
     * Forwards the value to the blur node's saturation.
     */
    protected void setBlurOffsetY(float value) {
        blurNode.setBlurSaturation(value);
    }

    protected void refreshColorPlate() {
        colorPlate.refresh();
    }

    /**
     * E.g. left 100, width 500 and plateRadius 30 put the blur node at x 70 with width 560; the
     * diffusion shader sits plateRadius inside its node so the ripple lines up with the shape.
     */
    protected void updateBounds() {
        blurNode.setPosition(getLeft() - plateRadius, getTop() - plateRadius);
        blurNode.setSize(getWidth() + plateDiameter, getHeight() + plateDiameter);
        paintShaderNode.setSize(getWidth() + plateDiameter, getHeight() + plateDiameter);
        colorPlate.setSize(getWidth() + plateDiameter, getHeight() + plateDiameter);
        colorPlate.setScreenSize(getScreenWidth(), getScreenHeight());

        if (diffusionNode != null) {
            diffusionNode.setShaderPosition(plateRadius, plateRadius);
            diffusionNode.setShaderSize(getWidth(), getHeight());
            diffusionNode.setPosition(getLeft() - plateRadius, getTop() - plateRadius);
            diffusionNode.setSize(getWidth() + plateDiameter, getHeight() + plateDiameter);
        }
        colorPlate.refresh();
    }
}
