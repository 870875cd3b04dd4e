/*
 * Reports whether a ClickDrawable has its effect disabled, and returns false for any other
 * drawable or when that query throws.
 */
package com.torviria.widget.recyclerview;

import android.graphics.drawable.Drawable;

import com.torviria.widget.vclickdrawable.ClickDrawable;

/**
 * ClickDrawable的点击效果接口实现
 *
 */
public class ClickableDrawableEffect implements VCoordinatorResIds {
    /**
     * 是否需要移除效果
     *
     * @param drawable 需要效果的drawable
     * @return 返回结果取决于ClickDrawable
     */
    @Override
    public boolean shouldClearEffect(Drawable drawable) {
        if (drawable instanceof ClickDrawable) {
            // Any Throwable from the query counts as no clear.
            try {
                return ((ClickDrawable) drawable).isEffectDisabled();
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }
}
