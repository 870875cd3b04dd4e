/*
 * Builds an arc-scan light layer whose shader is driven by the animation registered under 3001.
 * Construction creates the paint, the shader and the rounded-rect layer. A size listener pushes
 * the margin-reduced size and the base look into the shader whenever the layer is resized. Each
 * animation frame grows the scale and spread offsets, narrows the arc, and feeds the progress and
 * an HDR ratio to the paint. The end callback stops movement, zeroes the offsets through
 * setArcMove and turns HDR off.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;

import app.animation2.Animation2;
import app.blur.RenderGroup;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import util.Logger;
import util.PaintEffectUtils;
import shader.ArcShader;

/**
 * 弧形扫描光效。
 *
 * <p>动画 3001 期间弧形着色器移动，缩放与扩散逐帧增大，并开启 HDR；
 * 动画结束时停止移动、复位偏移量并关闭 HDR。
 */
public class ArcScanLightEffect extends BaseSurfaceLightEffect {
    private static final String TAG = "ArcScanSurfaceLightEffect";

    /* 用于渲染弧扫描的画笔 */
    private Paint arcPaint;

    /* 弧扫描的绘制图层 */
    private RenderGroup.RoundRectNode lightLayer;

    /* 控制弧形扫描轮廓的着色器 */
    private ArcShader arcShader;

    private float baseScale = 1.2f;
    private float scaleOffset = 0.0f;
    private float baseSpread = 0.9f;
    private float spreadOffset = 0.0f;
    private float[] arcColor = {1f, 1f, 1f};
    private float arcWidth = 1.4f;
    private float arcSoftness = 2f;
    private boolean isMoving = false;

    public ArcScanLightEffect(Context context) {
        super(context);
        initArcScanLight();
    }

    private void initArcScanLight() {
        Logger.debug(TAG, "[initArcScanLight]");

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new ArcShader(context);
        arcPaint.setShader(arcShader);
        lightLayer = new RenderGroup.RoundRectNode(arcPaint);
        // On resize the shader is reset to baseScale and baseSpread rather than base plus offset,
        // so a resize during the animation drops the accumulated growth until the next frame
        // applies base plus offset again.
        lightLayer.setSizeListener((w, h, oldW, oldH) -> {
            Logger.debug(TAG, "[setOnSizeChangedListener] w:" + w + ", h:" + h);
            RenderGroup.DrawNode layer = lightLayer;
            if (layer == null) {
                return;
            }
            // Example: a 1080 x 600 view with margins of 20 on each side gives a 1040 x 560 layer.
            layer.setSize(w - leftMargin - rightMargin, h - topMargin - bottomMargin);
            lightLayer.setCornerRadius(cornerRadius, cornerRadius);
            ArcShader shader = arcShader;
            if (shader != null) {
                shader.setSize(layer.getWidth(), layer.getHeight());
                shader.setColors(arcColor);
                shader.setScale(baseScale);
                shader.setSpread(baseSpread);
                shader.setSoftness(arcSoftness);
            }
        });
        lightLayer.setUseG2Drawing(false);
        // 添加动画
        addEffectToGroup(3001, new Animation2(0, 2000,
                new Animation2.ValueListener() {
            @Override
            public void onValue(float progress) {
                isMoving = true;
                if (progress == 0f) {
                    // A progress of exactly 0 marks the start of a run, so movement is switched on
                    // only on that first frame.
                    setArcMove(true);
                }
                // The offsets grow per callback, not per unit of progress, so the final size
                // depends on the frame count: after 50 frames the scale is 1.2 + 0.5 = 1.7 and the
                // spread is 0.9 + 0.25 = 1.15.
                scaleOffset += 0.01f;
                spreadOffset += 0.005f;
                arcShader.setScale(baseScale + scaleOffset);
                arcShader.setSpread(baseSpread + spreadOffset);
                // The width shrinks linearly with progress: 1.4 at progress 0 and 0.9 at 0.5.
                arcShader.setWidth(arcWidth - progress);
                arcShader.setProgress(progress);
                // The HDR ratio falls as progress rises: 6 at progress 0, 3.5 at 0.5 and 1 at 1.
                switchHdrInfo(true, 6f - progress * 5f);
            }
        }, new Animation2.EndListener() {
            @Override
            public void onEnd() {
                isMoving = false;
                setArcMove(false);
                switchHdrInfo(false, 1);
            }
        }));
        addChild(lightLayer);
    }

    private void setArcMove(boolean move) {
        Logger.debug(TAG, "[setArcMove] move:" + move);
        if (arcShader != null) {
            arcShader.setMoving(move);
        } else {
            Logger.warn(TAG, "[setArcMove] mArcShader is null");
        }
        if (!move) {
            // Offsets are cleared only when stopping, so the next run starts again from the base
            // scale and spread.
            this.scaleOffset = 0f;
            this.spreadOffset = 0f;
        }
    }

    /**
     * 切换Hdr效果
     * @param hdrEnable 是否启动hdr
     * @param hdrRatio 启动后hdr比例
     */
    private void switchHdrInfo(boolean hdrEnable, float hdrRatio) {
        Logger.debug(TAG, "[switchHdrInfo] hdrEnable:" + hdrEnable + ", hdrRatio:" + hdrRatio);
        if (arcPaint == null) {
            return;
        }
        PaintEffectUtils.setHdrInfo(arcPaint, hdrEnable, hdrRatio);
    }

}
