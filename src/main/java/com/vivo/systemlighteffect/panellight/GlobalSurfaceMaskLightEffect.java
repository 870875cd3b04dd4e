/*
 * Adds a DST_IN mask layer driven by a MaskShader over the base surface effect, so the shader's
 * alpha fades what the children have drawn. setBounds sizes the mask to the view minus its margins
 * and sets the shader up for either a normal or an HDR mode. drawChildren wraps the child drawing
 * in an offscreen layer so the mask composites only against this effect's own pixels.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.blur.RenderGroup;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import util.Logger;
import shader.MaskShader;

/**
 * 整面蒙版光效（id 101）：以 DST_IN 蒙版按模式分段渐隐。
 */
public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "GlobalSurfaceMaskLightEffect";
    private final int modeNormal = 0;
    private final int modeHdr = 1;
    /* 蒙版裁剪层宽 = view宽减去左右margin */
    private float layerWidth;
    /* 蒙版裁剪层高 = view高减去上下margin */
    private float layerHeight;
    /**
     * Chooses between the two shader setups in setBounds, so a change here only takes effect on
     * the next bounds change.
     */
    private boolean hdrEnabled = false;
    /* 圆角矩形蒙版图层，用于以 DST_IN 裁剪已绘制的内容 */
    private RenderGroup.RoundRectNode maskLayer;
    private MaskShader maskShader;
    private Paint maskPaint;

    private final float fadeStart = 0f;
    private final float fadeMid = 0.4f;
    private final float fadeInner = 0.18f;
    private final float fadeOuter = 0.45f; // 前小后大，2段
    private final float fadeEnd = 0.32f;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1.0f);
        initEffect();
        initAnimations();
        initMaskShader(context);
    }

    private void initMaskShader(Context context) {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskShader = new MaskShader(context);
        maskPaint.setShader(maskShader);
        maskLayer = new RenderGroup.RoundRectNode(maskPaint);
        addChild(maskLayer);
    }

    // 在离屏图层中绘制子节点，使蒙版的 DST_IN 合成只作用于本效果的内容
    @Override
    protected void drawChildren(Canvas canvas) {
        RenderGroup.DrawNode layer = maskLayer;
        if (layer != null) {
            canvas.saveLayer(0f, 0f, layer.getWidth(), maskLayer.getHeight(),null);
        }
        super.drawChildren(canvas);
        if (maskLayer != null) {
            canvas.restore();
        }
    }

    @Override
    public void setBounds(int w, int h, int oldW, int oldH) {
        super.setBounds(w, h, oldW, oldH);
        Logger.debug(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldW + ", oldh:" + oldH
                + ", Padding: [" + leftMargin + ", " + topMargin + ", " + rightMargin + ", " + bottomMargin + "]");
        layerWidth = w - leftMargin - rightMargin;
        layerHeight = h - topMargin - bottomMargin;
        if (maskLayer != null) {
            maskLayer.setSize(layerWidth, layerHeight);
            // The corner radius is forced to 0, so the mask is a plain rectangle whatever the base
            // corner radius is.
            maskLayer.setCornerRadius(0, 0);
        }
        if (maskShader != null) {
            maskShader.setSize(layerWidth, layerHeight);

            // HDR mode sets three color stops and fades with fadeInner and fadeOuter; normal mode
            // sets a two-value color range and fades from fadeEnd to 0.68. Both fades take the
            // layer height, so they are recomputed on every resize.
            if (hdrEnabled) {
                maskShader.setMode(modeHdr);
                maskShader.setColors(0f, 0.4f, 0.4f);
                maskShader.setFade(layerHeight, fadeInner, fadeOuter);
            } else {
                maskShader.setMode(modeNormal);
                maskShader.setColorRange(0f, 0.4f);
                maskShader.setFade(layerHeight, fadeEnd, 0.68f);
            }
        }
    }
}
