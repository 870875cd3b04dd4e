/*
 * Draws a moving trail along the outline from two child mesh layers, a trail and a trail glow,
 * that share one mesh and one trail ratio built from the outline path. trailLength divided by the
 * measured path length sets how much of the path the trail covers. Two shared values drive both
 * shaders: progress, which rises or falls by one unit per 500 ms, and phase, which only grows.
 * Groups 1001 and 1002 change progress alone. Groups 2001 and 2002 also advance phase, so the
 * trail moves along the path while it fades in or out.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.animation2.Animation2;

import app.blur.PathMeshBuilder;
import app.blur.RenderGroup;

import shader.TrailGlowShader;
import shader.TrailShader;

public class TrailFlowOuterGrowEffect extends ColorPlateBasedOuterGrowLightEffect {
    /**
     * trailLength is in the same units as builder.getLength(). pathLength starts at 2000 and is
     * replaced on each first-draw action, so the initial ratio would be 1200 / 2000 = 0.6.
     */
    private float trailLength = 1200f;
    private float pathLength = 2000f;
    private float flowSpeed = 0.2f;
    /**
     * Serves both as the mesh padding passed to buildPathData and as the margin by which
     * drawChildren widens the offscreen layer.
     */
    private float layerPadding = 47f;
    private float softness = 0.44f;
    private float fade = 0.3f;
    private float alpha = 1f;
    private float offset = 0.0f;

    private TrailShader trailShader = null;
    private RenderGroup.MeshNode trailLayer = null;

    private TrailGlowShader glowShader = null;
    private RenderGroup.MeshNode glowLayer = null;

    private float progress = 0f;
    private float phase = 0f;
    /**
     * colorA and colorB differ only in their fourth component, 1 against 0. The same array fields
     * are handed to both shaders.
     */
    private final float[] colorA = new float[]{1.0f, 0.0f, 1f, 1f};
    private final float[] colorB = new float[]{1.0f, 0.0f, 1f, 0f};
    private final float[] colorC = new float[]{1.0f, 0.52f, 1f, 1f};

    /**
     * Only passed to setBlurOffsetX.
     */
    private float scale = 1.4f;

    public TrailFlowOuterGrowEffect(Context context) {
        super(context, 301, 1f, 200f);

        // The trail node is added before init() and the glow node after the blur setup, so the two
        // addChild calls happen in that order.
        initTrailShader();
        init();

        setBlurOffsetX(scale);
        setBlurRadius(20f);

        initGlowShader();


        // Rebuild both meshes and the trail ratio whenever the outline path changes
        setFirstDrawAction(() -> {
            PathMeshBuilder builder = buildPathData(1f,
                    layerPadding, true);
            // pathLength is overwritten even when the check below fails, so it always holds the
            // latest measured length.
            pathLength = builder.getLength();
            // Requiring pathLength > 0 keeps the trail ratio from dividing by zero. When the check
            // fails, both meshes and both ratios keep their previous values, and only updateBounds
            // runs.
            if (builder.getVertices() != null && pathLength > 0) {
                trailLayer.setVertices(builder.getVertices());
                trailLayer.setTexCoords(builder.getTexCoords());
                trailLayer.setIndices(builder.getIndices());
                // For a 3000-unit path, 1200 / 3000 gives a ratio of 0.4; a path shorter than 1200
                // gives a ratio above 1.
                trailShader.setTrailRatio(trailLength / pathLength);
                glowLayer.setVertices(builder.getVertices());
                glowLayer.setTexCoords(builder.getTexCoords());
                glowLayer.setIndices(builder.getIndices());
                glowShader.setTrailRatio(trailLength / pathLength);
            }
            updateBounds();
        });

        // Same ramp as in the other groups: each 16 ms frame adds 0.032 to progress, capped at 1.
        // Phase is left untouched, so the trail holds its position.
        addEffectToGroup(1001, new Animation2(0, Integer.MAX_VALUE, (fraction, delta) -> {
            progress = Math.min(1f, progress + (delta / 500f));
            trailShader.setProgress(progress);
            glowShader.setProgress(progress);
            refreshColorPlate();
        }));
        addEffectToGroup(1002, new Animation2(0, 500, (fraction, delta) -> {
            progress = Math.max(0f, progress - (delta / 500f));
            trailShader.setProgress(progress);
            glowShader.setProgress(progress);
            refreshColorPlate();
        }));

        // Adds to progress as above and also advances phase by delta/1000 × flowSpeed, which is
        // 0.2 per second of frames, so a 16 ms frame adds 0.0032. Phase is never reset and grows
        // without bound.
        addEffectToGroup(2001, new Animation2(0, Integer.MAX_VALUE, (fraction, delta) -> {
            progress = Math.min(1f, progress + (delta / 500f));
            trailShader.setProgress(progress);
            glowShader.setProgress(progress);
            phase += (delta / 1000f) * flowSpeed;
            trailShader.setPhase(phase);
            glowShader.setPhase(phase);
            refreshColorPlate();
        }));
        // Progress falls to 0 within 500 ms while phase keeps advancing, so the trail keeps moving
        // as it fades out.
        addEffectToGroup(2002, new Animation2(0, 500, (fraction, delta) -> {
            progress = Math.max(0f, progress - (delta / 500f));
            trailShader.setProgress(progress);
            glowShader.setProgress(progress);
            phase += (delta / 1000f) * flowSpeed;
            trailShader.setPhase(phase);
            glowShader.setPhase(phase);
            refreshColorPlate();
        }));
    }

    private void initTrailShader() {
        trailShader = new TrailShader(context);
        trailShader.setProgress(progress);
        trailShader.setPhase(phase);
        trailShader.setStartColor(colorA);
        trailShader.setEndColor(colorB);
        trailShader.setHighlightColor(colorC);

        Paint paint = new Paint();
        paint.setShader(trailShader);

        trailLayer = new RenderGroup.MeshNode(paint);

        addChild(trailLayer);
    }

    private void initGlowShader() {
        glowShader = new TrailGlowShader(context);
        glowShader.setProgress(progress);
        // A glow colour of opaque white is set alongside the same start, end and highlight colour
        // arrays that the trail shader receives.
        glowShader.setColor(0xFFFFFFFF);
        glowShader.setPhase(phase);
        glowShader.setStartColor(colorA);
        glowShader.setEndColor(colorB);
        glowShader.setHighlightColor(colorC);
        glowShader.setSoftness(softness);
        glowShader.setFade(fade);

        Paint paint = new Paint();
        paint.setShader(glowShader);

        glowLayer = new RenderGroup.MeshNode(paint);

        addChild(glowLayer);
    }

    @Override
    public void drawChildren(Canvas canvas) {
        // The offscreen layer extends layerPadding beyond each edge so that both child layers
        // composite together without clipping at the outline.
        canvas.saveLayer(
                getLeft() - layerPadding,
                getTop() - layerPadding,
                getRight() + layerPadding,
                getBottom() + layerPadding, null, Canvas.ALL_SAVE_FLAG);

        super.drawChildren(canvas);

        canvas.restore();
    }
}
