/*
 * Base surface effect with blur radius 5, composited through an SRC_IN layer. draw renders into a
 * view-sized layer, and on restore that layer is blended with SRC_IN, so the effect shows only
 * where the canvas already has content.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 图标光效（id 101）：模糊半径 5，在离屏图层中以 {@link android.graphics.BlendMode#SRC_IN} 合成到已有内容上。
 */
public class IconSurfaceLightEffect extends BaseSurfaceLightEffect {
    private final Paint iconPaint = new Paint();

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.5f);
        initEffect();
        setBlurRadius(5f);
        initAnimations();
        iconPaint.setBlendMode(BlendMode.SRC_IN);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0f, 0f, width, height, iconPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
