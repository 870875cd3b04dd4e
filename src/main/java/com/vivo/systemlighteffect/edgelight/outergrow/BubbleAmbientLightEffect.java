/*
 * Draws an ambient glow as a rounded-rect node filled by an ambient shader, on top of the
 * colour-plate outer-grow base. One shared progress value is driven by two groups. Group 1001
 * raises it and keeps refreshing the colour plate with no end, and group 1002 lowers it over 500
 * ms. Children are drawn inside a layer padded by padding, which is 0 here.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

import app.animation2.Animation2;
import app.blur.RenderGroup;
import shader.AmbientShader;

@Deprecated
public class BubbleAmbientLightEffect extends ColorPlateBasedOuterGrowLightEffect {

    private float progress;
    private float padding = 0;
    private AmbientShader ambientShader;
    private RenderGroup.RoundRectNode ambientDrawable = null;

    public BubbleAmbientLightEffect(Context context) {
        super(context, 101, 1.0f, 100f);
        progress = 0f;
        setupShader();
        init();
        setBlurAlpha(1.4f);
        setBlurRadius(40f);
        setFirstDrawAction(this::updateBounds);

        addEffectToGroup(1001, new Animation2(0, Integer.MAX_VALUE, (value, delta) -> {
            // Progress reaches 1 after 500 ms of deltas, with a 16 ms tick adding 0.032. After
            // that it stays at 1 while the group keeps running only to refresh the colour plate.
            progress = Math.min(1, progress + (float) delta / 500);
            ambientShader.setProgress(progress);
            refreshColorPlate();
        }));

        addEffectToGroup(1002, new Animation2(0, 500, (value, delta) -> {
            // Progress falls at the same rate and is clamped at 0, so starting from 1 it reaches 0
            // within the group's 500 ms span.
            progress = Math.max(0, progress - (float) delta / 500);
            ambientShader.setProgress(progress);
            refreshColorPlate();
        }));
    }

    private void setupShader() {
        ambientShader = new AmbientShader(context);
        ambientShader.setProgress(progress);
        ambientShader.setColorStops(1.0f, 0.84f, 0.53f, 0.9f, 0.3f, 0.0f);
        Paint paint = new Paint();
        paint.setShader(ambientShader);
        ambientDrawable = new RenderGroup.RoundRectNode(paint);
        addChild(ambientDrawable);
    }

    @Override
    protected void drawChildren(Canvas canvas) {
        // With padding at 0 the layer matches the bounds exactly, so CLIP_TO_LAYER_SAVE_FLAG cuts
        // off anything the children draw outside them.
        canvas.saveLayer(getLeft() - padding, getTop() - padding, getRight() + padding, getBottom() + padding, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        super.drawChildren(canvas);
        canvas.restore();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The null checks cover calls made before setupShader has created the node and the shader;
        // the left and top values are passed on as sizes.
        if (ambientDrawable != null) {
            ambientDrawable.setSize(left, top);
        }
        if (ambientShader != null) {
            ambientShader.setSize(left, top);
        }
    }
};
