/*
 * Draws an outer glow as a flow-shaded mesh built along a path, over the colour-plate outer-grow
 * base. The constructor calls the configure hook before it creates the shader, so subclasses can
 * set margin and blur radius before onFirstDraw builds the mesh from them. Group 1001 fades alpha
 * in over 350 ms on an ease curve, and 1002 fades it out over 1000 ms and stops group 2000 when it
 * ends. Groups 2000 and 1003 only refresh the colour plate, and draw wraps everything in a layer
 * that is margin larger on every side.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.animation2.Animation2;
import app.blur.PathMeshBuilder;
import app.blur.RenderGroup;
import shader.FlowShader;

public class FullFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect implements BaseLightEffect.FirstDrawAction {

    private FlowShader flowShader = null;
    private RenderGroup.MeshNode flowDrawable = null;
    private boolean animating;
    private boolean reversing;
    private float maxAlpha;
    private float flowProgress;
    private float blurRadius = 2.0f;
    private float margin = 50f;

    public FullFlowOuterGrowEffect(Context context) {
        super(context, 301, 1.0f, 200f);
        maxAlpha = 100.0f;
        flowProgress = 0;
        configure();
        setupShader();
        init();
        // The class itself is registered as the first-draw action, so its onFirstDraw builds the
        // mesh.
        setFirstDrawAction(this);

        addEffectToGroup(1001, new Animation2(0, 350, new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), (value, delta) -> {
            // Progress is summed from delta and not read from value. For example, 175 ms of ticks
            // gives 0.5, and the sum is clamped at 1.
            flowProgress = Math.min(1, flowProgress + (float) delta / 350);
            applyProgress(flowProgress);
            refreshColorPlate();
        }));

        addEffectToGroup(1002, new Animation2(0, 1000, (value, delta) -> {
            flowProgress = Math.max(0, flowProgress - (float) delta / 1000);
            applyProgress(flowProgress);
            refreshColorPlate();
        }, () -> {
            reversing = false;
            stopGroup(2000);
            animating = false;
        }));

        addEffectToGroup(2000, new Animation2(0, Integer.MAX_VALUE, (value, delta) -> {
            refreshColorPlate();
        }));

        registerIdleHandlers();
    }

    protected void configure() {

    }

    private void registerIdleHandlers() {
        addEffectToGroup(1003, new Animation2(0, Integer.MAX_VALUE, (value, delta) -> refreshColorPlate()));
        // Starts the inherited diffusion-in with a callback that clears animating.
        startDiffusionIn(() -> animating = false);
    }

    private void setupShader() {
        flowShader = new FlowShader(context);
        Paint paint = new Paint();
        paint.setShader(flowShader);
        flowDrawable = new RenderGroup.MeshNode(paint);
        applyProgress(flowProgress);
        addChild(flowDrawable);
    }

    private void applyProgress(float progress) {
        // Shader alpha is progress times maxAlpha on a 0 to 255 scale. With maxAlpha at 100, full
        // progress gives 100 / 255 ≈ 0.39 and half progress about 0.20.
        flowShader.setAlpha(progress * maxAlpha / 255.0f);
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setFlowBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    @Override
    public void onFirstDraw() {
        // Uses the blur radius as the mesh width together with the margin: 2 and 50 by default, or
        // whatever configure set.
        PathMeshBuilder meshData = buildPathData(blurRadius, margin, true);
        // If no vertices are returned, the mesh keeps its earlier geometry, but the bounds are
        // still updated.
        if (meshData.getVertices() != null) {
            flowDrawable.setVertices(meshData.getVertices());
            flowDrawable.setTexCoords(meshData.getTexCoords());
            flowDrawable.setIndices(meshData.getIndices());
        }
        updateBounds();
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer is grown by margin on every side. For example, bounds of 0, 0, 1080, 2400 with
        // margin 50 give -50, -50, 1130, 2450, so glow within the margin survives the clip to the
        // layer.
        canvas.saveLayer(getLeft() - margin, getTop() - margin, getRight() + margin, getBottom() + margin, null,
                Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
