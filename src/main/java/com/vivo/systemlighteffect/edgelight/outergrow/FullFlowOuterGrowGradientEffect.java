/*
 * Draws an outer glow from three blurred strokes of increasing width along a rounded-rect path.
 * Each stroke is shaded by a horizontal gradient and clipped so that only the part outside the
 * outer path shows. One progress value sets each stroke's alpha as a fraction of its own peak. The
 * fade-in group 1001 (350 ms, eased) and the fade-out group 1002 (1000 ms) drive that value, and
 * groups 2000 and 1003 refresh the colour plate. Paths and gradients are built in the first-draw
 * action, which then updates bounds, and draw uses a layer padded by 100 on every side.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.animation2.Animation2;
import app.blur.RenderGroup;

public class FullFlowOuterGrowGradientEffect extends ColorPlateBasedOuterGrowLightEffect {

    private RenderGroup.PathNode thinStroke = null;
    /**
     * Each stroke's peak alpha at progress 1, out of 255: thin 183, medium 153 and thick 107.
     */
    private float thinAlpha = 183;

    private RenderGroup.PathNode mediumStroke = null;
    private float mediumAlpha = 153;

    private RenderGroup.PathNode thickStroke = null;
    private float thickAlpha = 107;

    private final Path outerPath = new Path();
    private final Path innerPath = new Path();

    /**
     * The gradient runs from white at 20% opacity at x = 0 to opaque white at x = width, with
     * positions 0 and 1 fixing those two ends.
     */
    private final static int[] gradientColors = {Color.argb(0.2f, 1f, 1f, 1f), Color.WHITE};
    private final static float[] gradientPositions = {0, 1};

    private boolean animating;
    private boolean reversing;
    private float progress;

    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 1.0f, 200f);
        progress = 0;

        // The stroke widths come out as 6, 26 and 52 px, with blur radii of 9, 18 and 45.
        thinStroke = createBlurStroke(3.0f, 9f);
        mediumStroke = createBlurStroke(13.0f, 18f);
        thickStroke = createBlurStroke(26f, 45f);

        init();

        setFirstDrawAction(() -> {
            // Both paths are built with the same argument. The strokes follow innerPath, and each
            // stroke's pre-draw clip removes whatever lies inside outerPath.
            buildRoundRectPath(outerPath, 1f);
            buildRoundRectPath(innerPath, 1f);

            thinStroke.setPath(innerPath);
            mediumStroke.setPath(innerPath);
            thickStroke.setPath(innerPath);
            // The shader takes the place of the black paint colour, while the paint alpha set by
            // applyProgress still scales it. width is read here at first draw, and this class does
            // not rebuild the gradient afterwards.
            thinStroke.getPaint().setShader(new LinearGradient(0, 0, width, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            mediumStroke.getPaint().setShader(new LinearGradient(0, 0, width, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            thickStroke.getPaint().setShader(new LinearGradient(0, 0, width, 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            updateBounds();
        });

        addEffectToGroup(1001, new Animation2(0, 350, new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), (value, delta) -> {
            // Rises linearly with delta over 350 ms and is clamped at 1.
            progress = Math.min(1, progress + (float) delta / 350);
            applyProgress(progress);
            refreshColorPlate();
        }));

        addEffectToGroup(1002, new Animation2(0, 1000, (value, delta) -> {
            // Falls linearly over 1000 ms: a 16 ms tick subtracts 0.016, and the value is clamped
            // at 0.
            progress = Math.max(0, progress - (float) delta / 1000);
            applyProgress(progress);
            refreshColorPlate();
        }, () -> {
            // When the fade-out ends it clears reversing, stops refresh group 2000 and clears
            // animating.
            reversing = false;
            stopGroup(2000);
            animating = false;
        }));

        addEffectToGroup(2000, new Animation2(0, Integer.MAX_VALUE, (value, delta) -> {
            refreshColorPlate();
        }));

        registerIdleHandlers();
    }

    private void registerIdleHandlers() {
        addEffectToGroup(1003, new Animation2(0, Integer.MAX_VALUE, (value, delta) -> refreshColorPlate()));
        // Registers an endless colour-plate refresh as group 1003 and starts diffusion-in with a
        // callback that clears animating.
        startDiffusionIn(() -> animating = false);
    }

    private RenderGroup.PathNode createBlurStroke(float radius, float blurRadius) {
        Paint strokePaint = new Paint();
        // The stroke width is twice radius, so the stroke reaches radius on each side of the path.
        strokePaint.setStrokeWidth(radius * 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The colour is set before the alpha because setColor also overwrites alpha. Each stroke
        // therefore starts invisible until applyProgress raises it.
        strokePaint.setColor(Color.argb(1.0f, 0f, 0f, 0f));
        strokePaint.setAlpha(0);
        strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        RenderGroup.PathNode node = new RenderGroup.PathNode(strokePaint);
        node.setPreDrawListener(canvas -> {
            // Clipping out outerPath before each stroke draws leaves only the outward part of the
            // blurred stroke.
            canvas.clipOutPath(outerPath);
        });
        addChild(node);
        return node;
    }

    private void applyProgress(float progress) {
        // The (int) cast truncates. At progress 0.5 the thin stroke gets 91 (from 91.5), the
        // medium 76 (from 76.5) and the thick 53 (from 53.5).
        thinStroke.getPaint().setAlpha((int) (thinAlpha * progress));
        mediumStroke.getPaint().setAlpha((int) (mediumAlpha * progress));
        thickStroke.getPaint().setAlpha((int) (thickAlpha * progress));
    }

    @Override
    public void draw(Canvas canvas) {
        // Uses a fixed padding of 100 px on every side, whatever the stroke widths are.
        canvas.saveLayer(getLeft() - 100, getTop() - 100, getRight() + 100, getBottom() + 100, null,
                Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
