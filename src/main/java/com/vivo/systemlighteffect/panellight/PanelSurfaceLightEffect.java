/*
 * Drives a panel scan light: an arc drawn by ArcShader on a rounded-rect node wrapped in a blur
 * node, plus a particle emitter along the top edge. Event 3001 plays the group-3001 animations
 * together. They fade the arc, shrink its radius under a glowing HDR paint, and widen the blur.
 * When the glow's spring progress carries far enough, it starts group 10000, the emitter run, once
 * per scan. The glow's end sends event 3002, which plays group 1002. Size listeners fill width,
 * height and arcParams, while glowAnimating and triggered gate restarts.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import app.animation2.Animation2;
import render.ParticleEmitter;
import app.blur.RenderGroup;

import animation.interpolator.SpringInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import util.Logger;
import util.PaintEffectUtils;

import shader.ArcShader;
import shader.ParticleShader;

public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "PanelSurfaceLightEffect";
    private Paint arcPaint;
    private ArcShader arcShader;
    private RenderGroup.RoundRectNode scanNode;
    private ParticleEmitter particleEmitter;
    private RenderGroup.BlurNode scanBlurNode;
    /**
     * Three rows of five values: rows 0 and 1 go to ArcShader.setParams and row 2 to setOffsets;
     * rows 0 and 2 scale with width, row 1 with height.
     */
    private float[][] arcParams;
    /**
     * True once arcParams were built with a positive size; it stops later size callbacks from
     * re-rolling the random row-0 values until event 3001 clears it.
     */
    private boolean paramsReady;
    private int width;
    private int height;
    private Paint scanPaint;
    private int particleCount = 150;
    private float arcAlpha = 0.4f;
    private float glowStrength = 0.3f;
    private float arcBaseAlpha = 0.7f;
    private int scanDuration = 2300;
    private float arcSweep = 50f;
    private boolean glowAnimating = false;
    /**
     * Set when glow progress first crosses the emitter threshold, so the emitter group starts once
     * per scan; the emitter animation's end clears it.
     */
    private boolean triggered = false;
    private Animation2 emitterAnimation;

    public PanelSurfaceLightEffect(Context context) {
        super(context, 301, 1.0f);
        // Built first because addScanParticleEmitter registers it under group 10000. Each frame
        // turns progress back into emitter time, e.g. 0.5 × 2300 gives setTime(1150).
        emitterAnimation = new Animation2(0, scanDuration, (scanProgress) -> {
            if (particleEmitter != null) {
                particleEmitter.setTime((long) (scanDuration * scanProgress));
                // 速度随扫描进度正弦摆动，纵向叠加随机扰动
                float vx = (float) Math.sin(0.3141592653589793 * scanProgress * scanDuration);
                // Math.random() adds 0 to just under 1 on top of the sine, so the vertical speed
                // leans upward and jitters every frame.
                float vy = (float) Math.sin(scanProgress * 0.6283185307179586 * scanDuration) + (float) Math.random();
                particleEmitter.setVelocity(vx, vy);
            }
        }, new Animation2.EndListener() {
            @Override
            public void onEnd() {
                // Clearing triggered and emptying the emitter lets the next glow pass start it
                // again from nothing.
                triggered = false;
                particleEmitter.setParticleCount(0);
                particleEmitter.reset();
            }
        });
        initEffect();
        initAnimations();
        addScanParticleEmitter();
        // The emitter is set up before initArcScanLight because the arc's size listeners and glow
        // trigger use particleEmitter and skip it while it is null.
        initArcScanLight();
    }

    private void addScanParticleEmitter() {
        Logger.debug(TAG, "addScanParticleEmitter");
        ParticleShader particleShader = new ParticleShader(context);
        particleShader.setIntensity(1.0f);
        scanPaint = new Paint();
        // 辉光
        PaintEffectUtils.setHdrInfo(scanPaint, true, 1.1f);
        scanPaint.setShader(particleShader);
        particleEmitter = new ParticleEmitter(scanPaint);
        particleEmitter.setScale(0.8f);
        particleEmitter.setLooping(false);
        // The emitter animation's end drops this to 0; the glow trigger puts particleCount back
        // before each run.
        particleEmitter.setParticleCount(particleCount);
        particleEmitter.setLifetime(2000);
        particleEmitter.setShape(ParticleEmitter.SHAPE_DEFAULT);
        particleEmitter.setSpeed(1.0f);
        particleEmitter.setGravity(0.5f);
        particleEmitter.setRadius(60f);
        particleEmitter.setOrientation(ParticleEmitter.ORIENTATION_DEFAULT);
        particleEmitter.setSpread(3f, 1f);
        particleEmitter.setFading(true);
        particleEmitter.setScaleRange(0.5f, 1.0f);
        particleEmitter.setAlphaRange(0.5f, 1f);
        float[] startColor = colorToFloats(Color.parseColor("#FFFFFFFF"));
        float[] endColor = colorToFloats(Color.parseColor("#33FFFFFF"));
        particleEmitter.setStartColor(startColor[0], startColor[1], startColor[2], startColor[3],
            0f, 0f, 0f, 0f);
        particleEmitter.setEndColor(endColor[0], endColor[1], endColor[2], startColor[3],
            0f, 0f, 0f, 0f);
        particleEmitter.setVelocity(0, 1f);
        particleEmitter.setActive(true);
        addChild(particleEmitter);
        // In this class group 10000 is played only from the glow trigger, not by event 3001.
        addEffectToGroup(10000, emitterAnimation);
    }

    private void initArcScanLight() {
        Logger.debug(TAG, "[initArcScanLight]");
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new ArcShader(context);
        arcShader.setAlpha(arcAlpha);
        updateArcParams();
        arcPaint.setShader(arcShader);
        scanNode = new RenderGroup.RoundRectNode(arcPaint);
        scanNode.setUseG2Drawing(circular);
        // Only the blur node is added as a child, and it holds the arc node, so the arc is drawn
        // through the blur.
        scanBlurNode = new RenderGroup.BlurNode(4, 10);
        scanBlurNode.addChild(scanNode);
        addChild(scanBlurNode);
        // This listener and scanBlurNode's listener do the same work. Either size change re-lays out
        // both nodes and the emitter. The emitter becomes a 10 px strip centred along the top
        // edge.
        scanNode.setSizeListener((w, h, oldW, oldH) -> {
            Logger.debug(TAG, "[mScanNode setOnSizeChangedListener]" + " w:" + w + ", h:" + h);
            if (particleEmitter != null) {
                particleEmitter.setSize(w, 10f);
                particleEmitter.setPosition(w / 2f, 5f);
            }
            // Sizes come from this effect's getWidth()/getHeight(), not the callback's w and h;
            // only the emitter strip uses w.
            width = (int) getWidth();
            height = (int) getHeight();
            if (scanNode != null) {
                scanNode.setSize(width, height);
                scanNode.setCornerRadius(cornerRadius, cornerRadius);
            }
            if (scanBlurNode != null) {
                scanBlurNode.setPosition(getLeft(), getTop());
                scanBlurNode.setSize(width, height);
            }
            // Because of the paramsReady guard, this rebuilds arcParams only while no positive
            // size has been seen since the last 3001 event.
            updateArcParams();
        });

        scanBlurNode.setSizeListener((w, h, oldW, oldH) -> {
            Logger.debug(TAG, "[mBlurNode setOnSizeChangedListener]" + " w:" + w + ", h:" + h);
            width = (int) getWidth();
            height = (int) getHeight();
            if (particleEmitter != null) {
                particleEmitter.setSize(w, 10f);
                particleEmitter.setPosition(w / 2f, 5f);
            }
            if (scanNode != null) {
                scanNode.setSize(width, height);
                scanNode.setCornerRadius(cornerRadius, cornerRadius);
            }
            if (scanBlurNode != null) {
                scanBlurNode.setPosition(getLeft(), getTop());
                scanBlurNode.setSize(width, height);
            }
            updateArcParams();
        });

        // 弧形动画
        SpringInterpolator arcInterpolation = new SpringInterpolator(0.0f, 1.0f,
            2f, 0.05f, 1);
        // On end, alpha(1) leaves both shader alphas at 0 and progress 0 restores the full-height
        // radius.
        Animation2 scanAnimation2 = new Animation2(400, 2000, arcInterpolation,
            progress -> updateArcAlpha(progress),
            () -> {
                Logger.debug(TAG, "alpha animation end.");
                updateArcAlpha(1.0f);
                updateArcProgress(0f);
        });
        addEffectToGroup(3001, scanAnimation2);
        // 弧形外发光效果
        SpringInterpolator glowInterpolation = new SpringInterpolator(0, 1.0f,
            1.2f, 0.1f, 1);
        Animation2 scanAnimation3 = new Animation2(150, 1200, glowInterpolation,
            progress -> {
                glowAnimating = true;
                if (!triggered) {
                    // Threshold: progress × (1.15·height − 0.5) ≥ height. For height 200 that is
                    // progress × 229.5 ≥ 200, so the spring must reach about 0.87; with height 0
                    // nothing starts.
                    if (height > 0 && (progress * height * 1.15f - 0.5f * progress >= height)) {
                        triggered = true;
                        if (particleEmitter != null) {
                            particleEmitter.setParticleCount(particleCount);
                            playTogether(10000);
                        }
                    }
                }
                // The spring can overshoot 1; the radius is clamped, but the glow alpha uses raw
                // progress: 1.3 at 0, 1.0 at 1, 0.97 at 1.1.
                updateArcProgress(progress > 1f ? 1f : progress);
                if (glowStrength > 0) {
                    setGlowAlpha(true, glowStrength * (1f - progress) + 1f);
                }
            },
            () -> {
                glowAnimating = false;
                setGlowAlpha(false, 1.0f);
                // The glow's end chains to event 3002, which plays group 1002.
                handleEvent(3002);
            });
        addEffectToGroup(3001, scanAnimation3);
        // 模糊动画
        Animation2 scanAnimation4 = new Animation2(0, 750, new LinearInterpolator(),
            () -> {
            }, progress -> {
            // Blur radius runs linearly from 1 to 51 (1 + 50 × progress); the end callback puts it
            // back at 1.
            updateArcSweep(progress);
        }, () -> {
            updateArcSweep(0f);
        });
        addEffectToGroup(3001, scanAnimation4);
    }

    private void updateArcParams() {
        if (paramsReady) {
            return;
        }
        // With a zero width or height the flag stays false, so the next size callback builds
        // again.
        paramsReady = width > 0 && height > 0;
        if (arcShader != null) {
            arcShader.setBaseAlpha(0);
            arcShader.setRadius(height * 1f);
            arcShader.setBounds(width, height);
            arcShader.setOpacity(1f);
        }
        // Row 0 is re-rolled on each build: the first entry is 0.2·width × min(1, r + 0.5), so
        // between 0.1 and 0.2 of width; the third lies anywhere from 0 to width.
        arcParams = new float[][]{
                {width * 0.2f * Math.min(1, (float) Math.random() + 0.5f), width * 0.5f * Math.min(1, (float) Math.random() + 0.5f), width * (float) Math.random(), width * 0.9f * Math.min(1, (float) Math.random() + 0.6f), width * 1f * Math.min(1, (float) Math.random() + 0.6f)},
                {-height * 0.02f, -height * 0.05f, -height * 0.02f, height * 0.02f, -height * 0f},
                {
                        width * 0.3f, width * 0.2f, width * 0.2f, width * 0.05f, width * 0f
                }
        };
    }

    private void setGlowAlpha(boolean enable, float alpha) {
        if (arcPaint != null) {
            PaintEffectUtils.setHdrInfo(arcPaint, enable, alpha);
        }
    }

    private static float[] colorToFloats(int color) {
        // Unpacks an ARGB int into {r, g, b, a} in 0..1, with alpha moved last; an alpha byte of
        // 0x33 gives 51/255 = 0.2.
        return new float[]{(color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f,
                (color >> 24 & 0xFF) / 255f};
    }

    private void updateArcAlpha(float progress) {
        if (arcShader != null) {
            // Both fall linearly to 0 as progress reaches 1: base alpha 0.7 → 0 and alpha 0.4 → 0.
            arcShader.setBaseAlpha(arcBaseAlpha * (1f - progress));
            arcShader.setAlpha(arcAlpha * (1f - progress));
        }
    }

    private void updateArcSweep(float progress) {
        if (scanBlurNode != null) {
            scanBlurNode.setBlurRadius(1f + arcSweep * progress);
        }
    }

    private void updateArcProgress(float progress) {
        if (arcShader != null) {
            // Radius shrinks from height to 0 while entry [1][1] goes from −0.05·height to
            // −0.025·height, e.g. −10 to −5 for height 200. It edits arcParams in place; progress
            // 0 restores the built value.
            arcShader.setRadius(height * (1f - progress));
        float[][] params = arcParams;
        params[1][1] = -height * 0.05f * (1f - progress * 0.5f);
            arcShader.setParams(params[0], params[1]);
            arcShader.setOffsets(arcParams[2]);
        }
    }

    @Override
    public void handleEvent(int message) {
        Logger.debug(TAG, "[startAnimation] animationId =" + message);
        switch (message) {
            case 3001:
                // Only the glow animation sets glowAnimating, so a new 3001 is dropped while that
                // glow runs.
                if (glowAnimating) {
                    Logger.warn(TAG, "[startAnimation] 当前正在动画中");
                    return;
                }
                // Clearing paramsReady lets the next size callback re-roll the random arc
                // positions; nothing here rebuilds them directly.
                paramsReady = false;
                particleEmitter.reset();
                playTogether(3001);
                // animSpeed sets both the effect alpha and the particle paint alpha, e.g. 1.0
                // gives 255.
                setAlpha(animSpeed);
                if (scanPaint != null) {
                    scanPaint.setAlpha((int) (animSpeed * 255));
                }
                break;
            case 3002:
                playTogether(1002);
                break;
            default:
                super.handleEvent(message);
                break;
        }
    }
}
