/*
 * Picks the effect implementation for a drawable. ClickDrawable instances get a
 * ClickableDrawableEffect, and any other drawable gets an instance of this class, whose
 * shouldClearEffect always returns false. Each implementation is created lazily on first request
 * and then reused from a static field.
 */
package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

import com.torviria.widget.vclickdrawable.ClickDrawable;

/**
 * EffectFactory产销工厂
 *
 */
public class DrawableEffectFactory implements VCoordinatorResIds {
    private static VCoordinatorResIds defaultEffect;
    private static VCoordinatorResIds clickableEffect;

    /**
     * 获取效果实现
     *
     * @param drawable 需要效果的drawable
     */
    public static VCoordinatorResIds getEffect(Drawable drawable) {
        // A Throwable from the type check falls back to the default effect, so the result is never
        // null.
        try {
            if (drawable instanceof ClickDrawable) {
                return getClickableEffect();
            }
        } catch (Throwable e) {
            return getDefaultEffect();
        }
        return getDefaultEffect();
    }

    /**
     * 接口默认实现<br/>
     *
     * @return 默认的效果接口
     */
    public static VCoordinatorResIds getDefaultEffect() {
        if (defaultEffect == null) {
            defaultEffect = new DrawableEffectFactory();
        }
        return defaultEffect;
    }

    /**
     * ClickDrawable点击效果接口实现
     *
     * @return ClickDrawable的点击效果接口实现
     */
    public static VCoordinatorResIds getClickableEffect() {
        if (clickableEffect == null) {
            clickableEffect = new ClickableDrawableEffect();
        }
        return clickableEffect;
    }

    /**
     * 是否需要移除效果
     *
     * @param drawable 需要效果的drawable
     * @return 默认返回false
     */
    @Override
    public boolean shouldClearEffect(Drawable drawable) {
        return false;
    }



}
