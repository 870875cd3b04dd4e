/*
 * Draws an outer edge glow from two mesh layers that share one mesh built from the outline path: a
 * flow layer, which is a child drawn inside a padded offscreen layer, and a glow layer, which is
 * drawn straight onto the canvas before that layer. A first-draw action rebuilds both meshes from
 * the same builder output. Animations in groups 1001 and 1002 move a shared progress value up or
 * down by one full unit per 500 ms and feed it to the flow shader. The flow shader is also given
 * elapsed time while the rising animation runs.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import animation.interpolator.SpringInterpolator;

import app.animation2.Animation2;

import app.blur.PathMeshBuilder;
import app.blur.RenderGroup;

import util.Trace2;

import shader.FlowShader;
import shader.GlowShader;

public class FullRandomFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    /**
     * Used three ways: as the mesh padding in buildPathData, as the flow shader padding, and to
     * widen the offscreen layer in drawChildren so content up to this far outside the outline is
     * not clipped.
     */
    private float padding = 200f;

    private FlowShader flowShader = null;
    private RenderGroup.MeshNode flowLayer = null;

    private GlowShader glowShader = null;
    private RenderGroup.MeshNode glowLayer = null;

    private final float[] flowColors = new float[]{
            1.0f, 0.10f, 1.0f, 0.2f};
    private final float[] flowPositions = new float[]{
            1.0f, 0.0f, 1f, 24/100f
    };

    private SpringInterpolator flowSpeedRange = new SpringInterpolator(0, 1.0f, 0.3f, 1.0f, 1);
    private SpringInterpolator glowSpeedRange = new SpringInterpolator(0, 1.0f, 1.0f, 1.0f, 1);

    private float flowRate = 24f;

    private float progress = 0f;

    public FullRandomFlowOuterGrowEffect(Context context) {
        super(context, 101, 1f, 200f);

        // The glow shader is built first, but its node is never passed to addChild, so
        // super.drawChildren does not draw it; drawChildren draws it by hand.
        initGlowShader();
        initFlowShader();
        init();

        setBlurRadius(40f);

        // Rebuild both meshes whenever the outline path changes
        setFirstDrawAction(() -> {
            PathMeshBuilder builder = buildPathData(5f,
                    padding, true);
            // When the builder yields no vertices, both nodes keep their previous mesh, but
            // updateBounds still runs.
            if (builder.getVertices() != null) {
                flowLayer.setVertices(builder.getVertices());
                flowLayer.setTexCoords(builder.getTexCoords());
                flowLayer.setIndices(builder.getIndices());
                glowLayer.setVertices(builder.getVertices());
                glowLayer.setTexCoords(builder.getTexCoords());
                glowLayer.setIndices(builder.getIndices());
            }
            updateBounds();
        });

        // Progress rises by delta/500 per frame, so a 16 ms frame adds 0.032 and it reaches 1
        // after 500 ms in total, then clamps. advanceTime gets the raw delta on every frame, so
        // the flow keeps moving after progress saturates.
        addEffectToGroup(1001, new Animation2(0, Integer.MAX_VALUE, (fraction, delta) -> {
            progress = Math.min(1f, progress + delta / 500f);
            flowShader.setProgress(progress);
            flowShader.advanceTime((float) delta);
            refreshColorPlate();
        }));
        // Falling at the same rate takes progress from 1 to 0 in exactly this animation's 500 ms;
        // from a lower start it reaches 0 sooner and clamps. No time is advanced here, so the flow
        // pattern holds still while it fades.
        addEffectToGroup(1002, new Animation2(0, 500, (fraction, delta) -> {
            progress = Math.max(0f, progress - delta / 500f);
            flowShader.setProgress(progress);
            refreshColorPlate();
        }));
    }

    private void initFlowShader() {
        flowShader = new FlowShader(context);
        flowShader.setProgress(progress);
        flowShader.setPadding(padding);
        flowShader.setFlowWidth(20f);
        flowShader.setColors(flowColors);
        flowShader.setBrightness(1);
        flowShader.setGlowWidth(36);
        flowShader.setColorStops(flowPositions);

        Paint paint = new Paint();
        paint.setShader(flowShader);

        flowLayer = new RenderGroup.MeshNode(paint);

        addChild(flowLayer);
    }

    private void initGlowShader() {
        glowShader = new GlowShader(context);
        glowShader.setFadeStart(0.1f);
        glowShader.setFadeEnd(0.3f);

        Paint paint = new Paint();
        paint.setShader(glowShader);
        glowLayer = new RenderGroup.MeshNode(paint);
    }

    @Override
    protected void drawChildren(Canvas canvas) {
        // The glow layer is drawn directly, outside the offscreen layer
        Trace2.beginSection(glowLayer.getNodeType());
        // Drawing the glow before saveLayer keeps it out of the offscreen composite and puts it
        // beneath the flow layer.
        glowLayer.draw(canvas);
        Trace2.endSection();
        // The layer reaches padding beyond each edge, so the children are composited as one unit
        // over the enlarged area, and restore then merges them onto the canvas.
        canvas.saveLayer(
                getLeft() - padding,
                getTop() - padding,
                getRight() + padding,
                getBottom() + padding, null, Canvas.ALL_SAVE_FLAG);

        super.drawChildren(canvas);

        canvas.restore();
    }
}
