/*
 * Draws the base effect's nodes into an offscreen layer, then covers the whole layer with a faint
 * translucent mask rectangle. The layer is composited back with SRC_IN, so the result shows only
 * where the canvas already has content beneath it.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class TextSurfaceLightEffect extends BaseSurfaceLightEffect {

    private final Paint layerPaint = new Paint();

    private boolean enabled = false;
    private final Paint maskPaint = new Paint();

    public TextSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        initEffect();
        maskPaint.setStyle(Paint.Style.FILL);
        // enabled is false here, so the light 0x0fffffff mask is chosen.
        setMaskColor(enabled);
        setBlurRadius(5.0f);
        initAnimations();
        layerPaint.setBlendMode(BlendMode.SRC_IN);
    }

    private void setMaskColor(boolean isDark) {
        if (isDark) {
            maskPaint.setColor(0x339D9D9D);
        } else {
            maskPaint.setColor(0x0fffffff);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0f, 0f, getWidth(), getHeight(), layerPaint);
        // 绘制节点到图层
        super.draw(canvas);
        // 绘制蒙层
        canvas.drawRect(0,0, getWidth(), getHeight(), maskPaint);
        canvas.restore();
    }
}
