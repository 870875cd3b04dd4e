/*
 * Adds a rounded-rect mask on top of the base surface effect. The mask's paint uses DST_IN with a
 * bubble shader, so the mask's alpha trims what the effect has already drawn. setBounds keeps the
 * mask layer and shader sized to the view minus its margins and feeds them the edge and bottom
 * fade values. draw wraps the whole effect in an offscreen layer of that size.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.blur.RenderGroup;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import shader.BubbleShader;

/**
 * 气泡光效（id 101）：以 DST_IN 蒙版对边缘与底部做渐隐。
 */
public class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {
    /* 圆角矩形蒙版图层，用于以 DST_IN 裁剪已绘制的内容 */
    private RenderGroup.RoundRectNode bubbleLayer;
    private Paint bubblePaint;
    private BubbleShader bubbleShader;
    /* 蒙版裁剪层宽 = view宽减去左右margin */
    private float layerWidth;
    /* 蒙版裁剪层高 = view高减去上下margin */
    private float layerHeight;
    private float edgeFade = 0.75f;
    private float bottomFade = 0.4f;

    public BubbleSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        initEffect();
        initAnimations();
        initBubblePaint(context);
    }

    private void initBubblePaint(Context context) {
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        bubbleShader = new BubbleShader(context);
        bubblePaint.setShader(bubbleShader);
        bubbleLayer = new RenderGroup.RoundRectNode(bubblePaint);
        // The mask is created after initEffect and initAnimations in the constructor, so it joins
        // the children only after the base effect's own setup.
        addChild(bubbleLayer);
    }

    // 在离屏图层中绘制，使蒙版的 DST_IN 合成只作用于本效果的内容
    @Override
    public void draw(Canvas canvas) {
        RenderGroup.DrawNode layer = bubbleLayer;
        if (layer != null) {
            canvas.saveLayer(0f, 0f, layer.getWidth(), bubbleLayer.getHeight(), null);
        }
        super.draw(canvas);
        if (bubbleLayer != null) {
            canvas.restore();
        }
    }

    @Override
    public void setBounds(int w, int h, int oldW, int oldH) {
        super.setBounds(w, h, oldW, oldH);
        layerWidth = w - leftMargin - rightMargin;
        layerHeight = h - topMargin - bottomMargin;
        // The null checks let setBounds run before initBubblePaint has created the layer and
        // shader; in that case only the sizes are recorded.
        if (bubbleLayer != null) {
            bubbleLayer.setSize(layerWidth, layerHeight);
            bubbleLayer.setCornerRadius(0, 0);
        }
        if (bubbleShader != null) {
            bubbleShader.setSize(layerWidth, layerHeight);
            bubbleShader.setEdgeFade(layerHeight, edgeFade);
            bubbleShader.setBottomFade(0f, bottomFade);
        }
    }

}
