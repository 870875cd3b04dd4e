/*
 * Drives a wave scan light: an ArcShader arc on a rounded-rect node that is moved into a blur node
 * for part of the scan. Group 3001 holds three animations. A spring fades the arc's base alpha, a
 * spring glow shrinks the arc radius under a boosted HDR paint, and a linear blur swaps scanNode
 * out for blurNode at its start and back at its end. Both size listeners set scanWidth and
 * scanHeight from the node size minus margins and rebuild arcParams, which updateArcProgress then
 * edits in place.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import app.animation2.Animation2;
import app.blur.RenderGroup;

import animation.interpolator.SpringInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import util.Logger;
import util.PaintEffectUtils;

import shader.ArcShader;

public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "WavesNoBoundScanLightEffect";
    private Paint arcPaint;
    private ArcShader arcShader;
    private RenderGroup.RoundRectNode scanNode;
    private int scanWidth, scanHeight;
    private boolean glowAnimating = false;
    private float sweepTarget = 15f;
    private float blurRadius3 = 4f;
    private float glowStrength = 1.2f;
    private float fadeFactor = 0.88f;
    private float arcBaseAlpha = 0.6f;
    private float sweepStart = 0f;
    private float[][] arcParams;
    /**
     * Holds {duration ms, bounce}; the spring gets the duration in seconds, 2000 → 2.0.
     */
    private final float[] scanTiming = {2000, 0.05f};
    private final float[] arcTiming = {1500, 0.15f};
    private SpringInterpolator scanInterpolator = new SpringInterpolator(0, 1f,
            scanTiming[0] / 1000f, scanTiming[1], 1);
    private boolean enabled2 = true;
    private final float scanDurationMs = 1300;
    private final float[] alphaRange = {0.88f, 0.78f};
    private final float[] sweepRange = {0.6f, 0.36f};
    private final float[] offsetRange = {0, 4f};
    private final Animation2 scanAnimation;

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);
        // Created before initScanLight, which registers it in group 3001 and reconfigures it; the
        // scanInterpolator field initializer has already run by then.
        scanAnimation = new Animation2(250, (int) scanTiming[0],
                scanInterpolator, (progress) -> {
            updateArcAlpha(progress);
        }, () -> {
            updateArcAlpha(1.0f);
        });
        initScanLight();
    }

    private void initScanLight() {
        Logger.debug(TAG, "[WavesNoBoundScanLightEffect]");
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new ArcShader(context);
        arcShader.setAlpha(0.4f);
        updateArcParams();
        arcPaint.setShader(arcShader);
        scanNode = new RenderGroup.RoundRectNode(arcPaint);
        scanNode.setUseG2Drawing(circular);
        addChild(scanNode);
        // blurNode is an inherited field; it wraps scanNode but is shown only while the blur
        // animation runs.
        blurNode = new RenderGroup.BlurNode(blurRadius3, 1f);
        blurNode.addChild(scanNode);
        scanNode.setSizeListener((w, h, oldW, oldH) -> {
            Logger.debug(TAG, "[setOnSizeChangedListener] mScanNode" + " w:" + w + ", h:" + h);
            // E.g. w 1080 with 20 px left and right margins gives a scan width of 1040.
            scanWidth = w - leftMargin - rightMargin;
            scanHeight = h - topMargin - bottomMargin;
            if (scanNode != null) {
                scanNode.setSize(scanWidth, scanHeight);
                scanNode.setCornerRadius(cornerRadius, cornerRadius);
            }
            if (blurNode != null) {
                blurNode.setPosition(getLeft(), getTop());
                blurNode.setSize(scanWidth, scanHeight);
            }
            // No guard here: every size change rebuilds arcParams, discarding the in-place edits
            // made by updateArcProgress.
            updateArcParams();
        });

        blurNode.setSizeListener((w, h, oldW, oldH) -> {
            Logger.debug(TAG, "[setOnSizeChangedListener] mBlurNode" + " w:" + w + ", h:" + h);
            scanWidth = w - leftMargin - rightMargin;
            scanHeight = h - topMargin - bottomMargin;
            if (scanNode != null) {
                scanNode.setSize(scanWidth, scanHeight);
                scanNode.setCornerRadius(cornerRadius, cornerRadius);
            }
            if (blurNode != null) {
                blurNode.setPosition(getLeft(), getTop());
                blurNode.setSize(scanWidth, scanHeight);
            }
            updateArcParams();
        });
        addEffectToGroup(3001, scanAnimation);
        // Re-applies the same 2000 ms and 0.05 bounce the animation was built with, so editing
        // scanTiming keeps spring and duration in step.
        setScanAnimationParams(scanTiming[0], scanTiming[1]);
        SpringInterpolator glowInterpolator = new SpringInterpolator(0, 1.0f,
                1.2f, 0.1f, 1);
        Animation2 glowAnimation = new Animation2(0, 1200,
                glowInterpolator, () -> {
            glowAnimating = true;
        }, (float progress) -> {
            updateArcProgress(progress);
            // Glow alpha goes from 2.2 at progress 0 down to 1.0 at 1 (1.2 × (1 − p) + 1).
            setArcGlow(true, glowStrength * (1f - progress) + 1f);
        }, () -> {
            glowAnimating = false;
            updateArcProgress(0f);
            setArcGlow(false, 1.0f);
        });
        addEffectToGroup(3001, glowAnimation);
        Animation2 blurAnimation = new Animation2(250, 750,
                new LinearInterpolator(), () -> {
            // Swapping keeps the arc drawn once: scanNode leaves the children while blurNode,
            // which contains it, takes its place.
            removeChild(scanNode);
            addChild(blurNode);
        }, (float progress) -> {
            updateSweep(progress);
        }, () -> {
            updateSweep(0);
            removeChild(blurNode);
            addChild(scanNode);
        });
        addEffectToGroup(3001, blurAnimation);
    }

    private void updateArcParams() {
        if (arcShader != null) {
            arcShader.setBaseAlpha(0);
            arcShader.setRadius(scanHeight * 1f);
            arcShader.setBounds(scanWidth, scanHeight);
            arcShader.setOpacity(1f);
        }
        // Row 1 is in fixed pixels, unlike rows 0 and 2, which scale with scanWidth.
        arcParams = new float[][]{
            {
         0.05f * scanWidth, 0.3f * scanWidth, 0.53f * scanWidth, 0.82f * scanWidth, 1.0f * scanWidth
       },
         {52f, -65f, -65f, 26f, -13f},
                {0.27f * scanWidth, 0.38f * scanWidth, 0.23f * scanWidth, 0.0f * scanWidth, 0.0f * scanWidth
            }
        };
    }

    private void setScanAnimationParams(float timing1, float timing2) {
        Logger.debug(TAG, "[setScanAnimationAlphaParams]" + ", duration:" + timing1 + ", bounce:" + timing2);
        if (scanInterpolator != null) {
            scanInterpolator.setSpringConfig(timing1 / 1000f, timing2);
        }
        if (scanAnimation != null) {
            scanAnimation.setDuration((int) timing1);
            scanAnimation.setInterpolator(scanInterpolator);
        }
    }

    private void setArcGlow(boolean enable, float alpha) {
        if (arcPaint != null) {
            PaintEffectUtils.setHdrInfo(arcPaint, enable, alpha);
        }
    }

    private void updateArcAlpha(float progress) {
        if (progress > 1f) {
            progress = 1f;
        }
        if (arcShader != null) {
            // Base alpha falls from 0.6 to 0; clamping overshoot keeps it from going below 0.
            arcShader.setBaseAlpha(arcBaseAlpha * (1 - progress));
        }
    }

    private void updateSweep(float progress) {
        if (progress > 1f) {
            progress = 1f;
        }
        if (blurNode != null) {
            // Radius runs from 1 to 16: 0 + (15 − 0) × p + 1; the end callback's 0 returns it to
            // 1.
            blurNode.setBlurRadius(sweepStart + ((sweepTarget - sweepStart) * progress + 1f));
        }
    }

    private void updateArcProgress(float progress) {
        if (progress > 1f) {
            progress = 1f;
        }
        if (arcShader != null) {
            // At full progress the radius keeps 12% of scanHeight (1 − 0.88), e.g. 24 px for 200.
            arcShader.setRadius(scanHeight * (1 - progress * fadeFactor));
            float[][] params = arcParams;
            // Both middle row-1 offsets move from −65 at p = 0 to −45.5 at p = 1.
            params[1][1] = params[1][2] = (1f - progress * 0.3f) * -65f;
            arcShader.setParams(arcParams[0], params[1]);
            arcShader.setOffsets(arcParams[2]);
            // 进度超过 0.8 后不透明度由 1 线性降到 0.4
            if (progress > 0.8f) {
                // E.g. progress 0.9 gives 0.6 × 0.1 / 0.2 + 0.4 = 0.7.
                arcShader.setOpacity(0.6f * (1f - progress) / (1f - 0.8f) + 0.4f);
            } else {
                arcShader.setOpacity(1f);
            }
        }
    }

}
