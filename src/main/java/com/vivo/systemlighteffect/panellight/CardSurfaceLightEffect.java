/*
 * Surface light effect built with id 301 that starts its diffusion-in animation as soon as
 * construction finishes, passing no callback.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 光效 301 - 卡片类，创建后立即开始扩散。
 */
public class CardSurfaceLightEffect extends BaseSurfaceLightEffect {

    public CardSurfaceLightEffect(Context context) {
        super(context, 301, 1f);
        initEffect();
        initAnimations();
        startDiffusionIn(null);
    }

}
