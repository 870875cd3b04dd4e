/*
 * Draws a blurred, colour-plate-shaded glow clipped to the effect's outline, with fade-in,
 * fade-out and diffusion-ripple animations driven by integer event codes. initEffect must run
 * before events arrive. It builds the blur node and its shader child, installs a first-draw action
 * that sizes them and rebuilds clipPath, and adds looping group 2000, which refreshes the colour
 * plate. initAnimations registers groups 1001 (alpha rise) and 1002 (alpha fall). handleEvent
 * starts and stops these groups and tracks the animating and exiting flags; codes it does not
 * handle go to the registered modifiers.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;
import java.util.List;

import app.animation2.Animation2;
import app.animation3.RippleFadeDrawable;
import app.lighteffect.SurfaceLightEffectHolder;
import callback.LoadingCallback;
import plate.ColorPlate;
import app.blur.RenderGroup;
import util.Logger;

public abstract class BaseSurfaceLightEffect extends BaseLightEffect {
    /**
     * Rebuilt in the first-draw action and clipped by the pre-draw listeners of both the blur node
     * and the diffusion node, so neither draws outside the shape.
     */
    protected final Path clipPath = new Path();
    protected final float maxScale = 1.0F;
    protected final float minAlpha = 0.0F;
    /**
     * First argument to the blur node and a factor of glowRadius.
     */
    protected float baseRadius = 16.0F;
    protected RenderGroup.BlurNode blurNode;
    protected Paint paint;
    protected RenderGroup.RectNode paintShaderNode;
    private float blurRadius;
    protected ColorPlate colorPlate;
    protected RippleFadeDrawable diffusionNode;
    /**
     * Margin the glow extends past the shape on each side, set to plateRadius * baseRadius * 0.7;
     * e.g. plate radius 2 with baseRadius 16 gives 22.4.
     */
    protected float glowRadius;
    /**
     * Scales how fast alpha moves in both fades and is the alpha set when events 1003 and 1004
     * restart the glow.
     */
    protected float animSpeed = 1.0f;
    private Animation2 alphaAnim;
    private float alpha = 1.0f;
    protected float shrinkRatio = 0.85f;
    protected float growRatio = 0.9f;
    protected float offsetLeft = 0;
    protected float offsetTop = 0;
    protected float offsetRight = 0;
    protected float offsetBottom = 0;
    protected boolean enabled = true;
    protected float animDuration = 300;
    /**
     * True from event 1003 until the diffusion ends, the exit fade ends, or event 1001 or 2000
     * arrives; while true, further 1003 events are ignored.
     */
    private boolean animating;
    /**
     * True while the exit fade runs, so a new diffusion can start its spread from the current
     * alpha.
     */
    private boolean exiting;
    protected float diffusionDelay = 30;
    private boolean hasLayer = true;
    private final List<LoadingCallback> modifiers = new ArrayList<>();
    private Animation2.EndListener effectEndListener;

    /**
     * Each progress callback refreshes the colour plate, so it may only run once initEffect has
     * created colorPlate.
     */
    private final Animation2 loopAnim = new Animation2(0, 1000000,
            progress -> {
                colorPlate.refresh();
            });

    public BaseSurfaceLightEffect(Context context) {
        // Delegates with plate id 201 and colour scale 1.0.
        this(context, 201, 1.0f);
    }

    /**
     * blurRadius is still its default here unless setBlurRadius ran earlier; initColorPlate
     * corrects it through updateBlurRadius.
     */
    private void initBlurNode() {
        blurNode = new RenderGroup.BlurNode(baseRadius, blurRadius);
        blurNode.setPreDrawListener(canvas -> {
            canvas.clipPath(clipPath);
        });

        addChild(blurNode);
    }

    /**
     * Must follow initBlurNode because the shader node is added as the blur node's child.
     */
    private void initColorPlate() {
        colorPlate = new ColorPlate(context, colorPlateId, colorScale);
        paint = new Paint();
        paint.setShader(colorPlate);

        paintShaderNode = new RenderGroup.RectNode(paint);
        updateBlurRadius();
        blurNode.addChild(paintShaderNode);
    }

    /**
     * Without a colour plate, glowRadius and blurRadius stay as they were, but any existing blur
     * node still receives the current blurRadius.
     */
    private void updateBlurRadius() {
        float plateRadius = 0;
        if (colorPlate != null) {
            plateRadius = colorPlate.getRadius();
            blurRadius = plateRadius;
            glowRadius = plateRadius * baseRadius * 0.7f;
        }

        if (blurNode != null) {
            blurNode.setBlurRadius(blurRadius);
        }
    }

    public BaseSurfaceLightEffect(Context context, int colorPlateId, float colorScale) {
        super(context);
        this.colorPlateId = colorPlateId;
        this.colorScale = colorScale;
    }

    @Override
    public void draw(Canvas canvas) {
        // The separate layer makes the glow and its clipping composite as one unit and is popped
        // by restore below.
        if (hasLayer) {
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        }
        super.draw(canvas);
        if (hasLayer) {
            canvas.restore();
        }
    }

    /**
     * 控制绘制时是否使用独立图层（saveLayer）
     */
    protected void setLayerEnabled(boolean enabled) {
        this.hasLayer = enabled;
    }

    /**
     * Group 1001 raises alpha by elapsed / 350 * animSpeed per tick, capped at 1; e.g. 35 ms at
     * speed 1 adds 0.1.
     */
    protected void initAnimations() {
        addEffectToGroup(1001,
                new Animation2(0, 350,
                        new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f),
                        (progress, elapsed) -> {
                            alpha = Math.min(1.0f, alpha + elapsed / 350f * animSpeed);
                            setAlpha(alpha);
                        }));
        alphaAnim = new Animation2(0, 1000, new Animation2.StartListener() {
            @Override
            public void onStart() {
                Logger.info("BaseSurfaceLightEffect", "alpha exit anim start; id:" + getName());
            }
        }, (progress, elapsed) -> {
            // Lowers alpha in proportion to elapsed time over the fade's duration, floored at 0;
            // e.g. 100 ms of a 1000 ms fade at speed 1 removes 0.1.
            alpha = Math.max(0.0f, alpha - ((float) elapsed / alphaAnim.getDuration()) * animSpeed);
            setAlpha(alpha);
        }, () -> {
            Logger.info("BaseSurfaceLightEffect", "alpha exit anim end; id:" + getName());
            exiting = false;
            stopGroup(2000);
            animating = false;
            if (effectEndListener != null) {
                effectEndListener.onEnd();
            }
        });
        addEffectToGroup(1002, alphaAnim);
    }

    /**
     * Creates a new diffusion node on each call, clipped to clipPath and starting at progress and
     * offset 1. When its fade finishes, the frame rate drops to 30, animating is cleared and the
     * caller's listener runs.
     */
    protected void startDiffusionIn(Animation2.EndListener listener) {
        diffusionNode = new RippleFadeDrawable(context);
        diffusionNode.setShaderProgress(1);
        diffusionNode.setShaderOffset(1);
        diffusionNode.setPreDrawListener(canvas -> {
            canvas.clipPath(clipPath);
        });
        addChild(diffusionNode);

        Animation2.EndListener r = () -> {
            Logger.info("BaseSurfaceLightEffect", "diffusion in animation end; id:" + getName());
            animating = false;
            getListener().setFrameRate(30);
            if (listener != null) {
                listener.onEnd();
            }
        };

        diffusionNode.startFadeAnimation(this, r);
    }

    protected void initEffect() {
        initBlurNode();
        initColorPlate();
        setFirstDrawAction(() -> {
            // Blur node starts glowRadius above and left of the shape and is 2 * glowRadius
            // larger; e.g. width 1000 with glow 22.4 gives 1044.8.
            blurNode.setPosition(getLeft() - glowRadius, getTop() - glowRadius);
            blurNode.setSize(getWidth() + glowRadius * 2, getHeight() + glowRadius * 2);
            paintShaderNode.setSize(getWidth() + glowRadius * 2, getHeight() + glowRadius * 2);
            colorPlate.setSize(getWidth() + glowRadius * 2, getHeight() + glowRadius * 2);
            colorPlate.setScreenSize(getScreenWidth(), getScreenHeight());
            colorPlate.refresh();

            // Rebuilt with zero padding, so the enlarged glow is clipped back to the exact
            // outline.
            buildShapePath(clipPath, 0);

            for (LoadingCallback modifier : modifiers) {
                modifier.onLayoutChanged(getLeft(), getTop(), getWidth(), getHeight());
            }

            // Diffusion covers the shape itself, without the glow margin.
            if (diffusionNode != null) {
                diffusionNode.setShaderPosition(0, 0);
                diffusionNode.setShaderSize(getWidth(), getHeight());
                diffusionNode.setPosition(getLeft(), getTop());
                diffusionNode.setSize(getWidth(), getHeight());
            }
        });

        setListener(new SurfaceLightEffectHolder(this));
        loopAnim.setRepeat(1, -1);
        addEffectToGroup(2000, loopAnim);
    }

    /**
     * Told when the exit fade (event 1002) has ended.
     */
    protected void setEffectEndListener(Animation2.EndListener listener) {
        this.effectEndListener = listener;
    }

    /**
     * Null is ignored; the same modifier added twice is notified twice.
     */
    protected void addModifier(LoadingCallback modifier) {
        if (modifier != null) {
            modifiers.add(modifier);
        }
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (paint != null) {
            // Maps alpha 0..1 to paint alpha 0..255, e.g. 0.5 becomes 127; the value is stored
            // even when no paint exists yet.
            paint.setAlpha((int) (alpha * 255));
        }
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
        if (blurNode != null) {
            blurNode.setBlurRadius(radius);
        }
    }

    /**
     * Sets blur brightness; it only logs a warning if initEffect has not built the blur node.
     */
    protected void setHdr(float value) {
        if (blurNode != null) {
            blurNode.setBlurBrightness(value);
            Logger.info("BaseSurfaceLightEffect", "setHdr:" + value);
        } else {
            Logger.warning("BaseSurfaceLightEffect", "setHdr but mBlurNode is null");
        }
    }

    public void handleEvent(int event) {
        switch (event) {
            // Ends the fade-in and keeps the colour loop running.
            case 1001:
                animating = false;
                exiting = false;
                stopGroup(1001);
                playTogether(2000);
                break;
            // Exit: stops the fade-in and starts the fade-out, whose end callback stops group
            // 2000.
            case 1002:
                exiting = true;
                stopGroup(1001);
                playTogether(1002);
                break;
            // Stops the colour loop immediately and clears both flags.
            case 2000:
                exiting = false;
                animating = false;
                stopGroup(2000);
                break;
            case 1005:
                playTogether(1005);
                break;
            case 1003:
                // Ignored while a diffusion is running.
                if (animating) return;
                if (diffusionNode != null) {
                    diffusionNode.setShaderProgress(0);
                    diffusionNode.setShaderOffset(0);
                    // During an exit, the ripple spread starts from the alpha already reached;
                    // otherwise it starts from 0.
                    if (exiting) {
                        diffusionNode.setShaderSpread(alpha);
                    } else {
                        diffusionNode.setShaderSpread(0);
                    }
                }
                // Cancels any exit fade, raises the frame rate to 60 and resets alpha to animSpeed
                // before group 1003 and the colour loop start.
                stopGroup(1002);
                getListener().setFrameRate(60);
                animating = true;
                setAlpha(animSpeed);
                playTogether(1003);
                exiting = false;
                playTogether(2000);
                break;
            case 1004:
                setAlpha(animSpeed);
                playTogether(1004);
                playTogether(2000);
                break;
            default:
                // Codes not handled above reach every modifier in the order they were added.
                for (LoadingCallback modifier : modifiers) {
                    modifier.onLoadingEvent(event);
                }
                break;
        }
    }
}
