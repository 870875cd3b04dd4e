/*
 * Draws an outer glow from one blurred stroke on a rounded-rect path, clipped so that only the
 * part outside the outer path shows. When the system config enables it, the stroke is marked for
 * vibrancy through reflection. Progress from fade-in group 1001 (350 ms, eased) and fade-out group
 * 1002 (1000 ms) maps directly to stroke alpha on the 0 to 255 scale, with no colour-plate refresh
 * groups. When effect params are enabled, every draw reads stroke width and blur radius from debug
 * system properties and applies them again before drawing.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemProperties;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.DiffusionOuterGrowLightEffect;

import app.animation2.Animation2;
import app.blur.RenderGroup;
import app.ui.SystemEffectConfig;
import app.ui.VibrancyUtils;
import util.ReflectUtil2;

public class FullFlowOuterGrowVibrancyEffect extends DiffusionOuterGrowLightEffect {

    private RenderGroup.PathNode strokePaint = null;
    /**
     * With this peak, the stroke is fully opaque at progress 1.
     */
    private float maxAlpha = 255.0f;

    private final Path outerPath = new Path();
    private final Path innerPath = new Path();

    private boolean animating;
    private boolean reversing;
    private float progress;

    public FullFlowOuterGrowVibrancyEffect(Context context) {
        super(context, 301, 1.0f, 200f);
        progress = 0;

        // A half-width of 10.6 gives a 21.2 px stroke with a 22.8 blur. These match the defaults
        // of the debug properties read in draw.
        strokePaint = createBlurStroke(10.6f, 22.8f);

        setFirstDrawAction(() -> {
            buildRoundRectPath(outerPath, 1f);
            buildRoundRectPath(innerPath, 1f);

            strokePaint.setPath(innerPath);
            updateBounds();
        });

        addEffectToGroup(1001, new Animation2(0, 350, new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), (value, delta) -> {
            // Rises linearly with delta over 350 ms and is clamped at 1.
            progress = Math.min(1, progress + (float) delta / 350);
            applyProgress(progress);
        }));

        addEffectToGroup(1002, new Animation2(0, 1000, (value, delta) -> {
            // Falls linearly over 1000 ms and is clamped at 0.
            progress = Math.max(0, progress - (float) delta / 1000);
            applyProgress(progress);
        }, () -> {
            reversing = false;
            stopGroup(2000);
            animating = false;
        }));

        startDiffusionIn(() -> animating = false);
    }

    private RenderGroup.PathNode createBlurStroke(float radius, float blurRadius) {
        Paint strokePaint = new Paint();
        strokePaint.setStrokeWidth(radius * 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.argb(1.0f, 0f, 0f, 0f));
        // Set after setColor, which also overwrites alpha, so the stroke starts invisible.
        strokePaint.setAlpha(0);
        strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        // Only when vibrancy is enabled, a Paint method named setVibrancyEffect is called through
        // reflection with the argument true.
        if (SystemEffectConfig.isVibrancyEnabled()) {
            ReflectUtil2.invokeMethod(strokePaint,
                    "setVibrancyEffect",
                    new Class[]{boolean.class},
                    new Object[]{true});
        }
        RenderGroup.PathNode node = new RenderGroup.PathNode(strokePaint);
        node.setPreDrawListener(canvas -> {
            // Clipping out outerPath leaves only the part of the blurred stroke outside it.
            canvas.clipOutPath(outerPath);
        });
        addChild(node);
        return node;
    }

    private void applyProgress(float progress) {
        // The (int) cast truncates, so progress 0.5 gives 127 (from 127.5).
        strokePaint.getPaint().setAlpha((int) (progress * maxAlpha));
    }

    /**
     * Changes width and mask filter on the live paint, with the stroke again doubled. With the
     * defaults, the page vibrancy offset would be (int)(10.6 + 22.8) = 33, and it is skipped when
     * page is null, as it is in draw.
     */
    private void applyStrokeAndBlur(View page, float stroke, float blur) {
        strokePaint.getPaint().setStrokeWidth(stroke * 2);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL);
        strokePaint.getPaint().setMaskFilter(blurMaskFilter);

        if (page != null) {
            VibrancyUtils.setVibrancyOffset(page, (int) (stroke + blur), 4);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer is padded by a fixed 100 px on every side.
        canvas.saveLayer(getLeft() - 100, getTop() - 100, getRight() + 100, getBottom() + 100, null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        if (SystemEffectConfig.isEffectParamsEnabled()) {
            // The properties are read on every draw. A non-numeric value makes parseFloat throw
            // NumberFormatException, and each call creates a new BlurMaskFilter.
            float stroke = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.strokewidth", "10.6"));
            float blur = Float.parseFloat(SystemProperties.get("persist.debug.systemeffect.outergrow.blurradius", "22.8"));

            applyStrokeAndBlur(null, stroke, blur);
        }

        super.draw(canvas);
        canvas.restore();
    }
}
