/*
 * Surface light effect that adds nothing of its own: the constructor only builds the base effect
 * and its animations.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 按钮光效：使用基类的默认效果与动画。
 */
public class ButtonSurfaceLightEffect extends BaseSurfaceLightEffect {

    public ButtonSurfaceLightEffect(Context context) {
        super(context);
        initEffect();
        initAnimations();
    }

}
