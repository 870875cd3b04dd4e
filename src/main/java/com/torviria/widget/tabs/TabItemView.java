/*
 * Contract each tab item view fulfils, so the layout can reach its icon and text views. Through it
 * the layout pushes colours, animation settings, indicator geometry, light-effect drawables and
 * highlight state. Every member with a default body does nothing unless an implementation
 * overrides it, so a minimal item only needs the abstract ones.
 */
package com.torviria.widget.tabs;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.tabs.internal.StartOverEffectCallback;

import app.effect.LightEffectDrawable;

/**
 * tab 条目视图需要实现的接口
 */
public interface TabItemView {
    ImageView getIconView();
    TextView getTextView();

    /**
     * The default ignores the duration.
     */
    default void setAnimationDuration(int duration){}

    void setAnimType(int animType);

    // 设置文本和图标颜色状态
    void setColors(ColorStateList colorStateList);

    // 设置极光特效
    default void setLightEffectEnable(boolean enable){}
    // 设置极光特效
    default void setTabLayoutBorderDrawable(LightEffectDrawable borderDrawable){}
    // 设置极光特效
    default void setTabLayoutAmbientDrawable(LightEffectDrawable ambientDrawable){}

    default void setStartOverEffectCallback(StartOverEffectCallback callback){}

    /**
     * Required of every item, unlike the optional light-effect and colour-following hooks.
     */
    void setTabHighlighted(boolean highlighted);

    /**
     * 设置指示器 左右偏移
     */
    void setIndicatorOffset(float currentPositionOffset,float offset);

    // 设置指示器颜色
    void setIndicatorColor(int color);

    // 设置指示器高度
    void setIndicatorHeight(int height);

    void setIndicatorOffsetY(int offsetY);

    void setTabLayoutArea(int width);

    /**
     * Normal and selected text sizes; a no-op unless overridden.
     */
    default void setTextMetrics(float normalSize, float selectedSize){}

    default void setFollowSystemColor(boolean enable){}
    default void setFollowNightSystemColor(boolean enable){}
}
