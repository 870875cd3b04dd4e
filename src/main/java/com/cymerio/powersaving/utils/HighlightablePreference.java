/*
 * Briefly tints a view's background to draw attention to it, then restores the theme's
 * selectable-item background. The constructor fixes a 20%-alpha highlight colour and a transparent
 * twin of it. setHighlighted paints the highlight or fades into it, then posts a fade-out 350 ms
 * later. That fade-out animates back to transparent and finally reapplies the resolved background
 * resource.
 */
package com.cymerio.powersaving.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import app.res2.ChartColorIds;

/**
 * Preference 联动高亮效果工具类
 */
public class HighlightablePreference {

    private int highlightColor;
    private int transparentColor;
    private int selectableBackgroundRes; // 存储系统选中的背景资源ID

    /**
     * Cubic-bezier easing curves: the first is used for the fade-in, the second for the fade-out.
     */
    private Interpolator easeInterpolator = new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f);
    private Interpolator easeInOutInterpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.0f);

    /**
     * 构造函数
     */
    public HighlightablePreference(Context context) {
        TypedValue typedValue = new TypedValue();
        try {
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        } catch (Exception e) {
            PowerSavingLog.error("HighlightablePreference", "getTheme err: " + e.getMessage());
        }
        // If resolveAttribute threw, typedValue is still fresh and resourceId is 0, so the later
        // setBackgroundResource call clears the background instead of restoring a drawable.
        selectableBackgroundRes = typedValue.resourceId;
        highlightColor = ChartColorIds.highlightColor;
        highlightColor = context.getColor(highlightColor);
        highlightColor = withAlpha(0.2f, highlightColor);
        // Same RGB as the highlight with alpha 0, so the ARGB animations change only opacity and
        // never shift hue.
        transparentColor = withAlpha(0, highlightColor);
    }

    /**
     * 设置颜色
     *
     * @param fraction 0~1.0f 的透明度百分比
     * @param color    原色值
     * @return 包含Alpha通道的新颜色
     */
    public static int withAlpha(float fraction, int color) {
        // Clamps the scaled alpha to 0..255 and replaces only the top byte. For fraction 0.2,
        // 0.2*255 = 51, so alpha becomes 0x33; the low 24 RGB bits of color are kept and its old
        // alpha is dropped.
        int alpha = Math.min(255, Math.max(0, (int) (fraction * 255)));
        return (alpha << 24) + (color & 0xFFFFFF);
    }


    /**
     * 淡出背景动画
     */
    private void fadeOutBackground(View view, boolean isSelectable) {
        if (view == null) return;
        ValueAnimator fadeOut = ValueAnimator.ofObject(new ArgbEvaluator(), highlightColor, transparentColor);
        fadeOut.setDuration(400);
        fadeOut.setInterpolator(easeInOutInterpolator);
        fadeOut.addUpdateListener(animation -> view.setBackgroundColor((int) animation.getAnimatedValue()));
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 恢复到系统选中时的背景资源，而不是原始背景
                view.setBackgroundResource(selectableBackgroundRes);
            }
        });
        fadeOut.start();
    }

    /**
     * 定时淡出
     *
     * @param view 要定时淡出的View
     */
    private void scheduleFadeOut(View view) {
        // The 350 ms delay equals the fade-in duration, so with animation the fade-out starts
        // about when the fade-in ends.
        view.postDelayed(() -> fadeOutBackground(view, true), 350);
    }

    /**
     * 设置预设好参数的联动高亮
     *
     * @param view          要高亮的View
     * @param withAnimation 是否使用淡入动画；为false时直接设置高亮色，之后均淡出恢复
     */
    public void setHighlighted(View view, boolean withAnimation) {
        if (view == null) return;

        if (!withAnimation) {
            // 直接设置高亮色
            view.setBackgroundColor(highlightColor);
        } else {
            // 设置淡入高亮，有动画
            ValueAnimator fadeIn = ValueAnimator.ofArgb(transparentColor, highlightColor);
            fadeIn.setDuration(350);
            fadeIn.setInterpolator(easeInterpolator);
            fadeIn.addUpdateListener(animation -> view.setBackgroundColor((int) animation.getAnimatedValue()));
            fadeIn.setRepeatCount(0);
            fadeIn.start();
        }
        scheduleFadeOut(view);
    }
}
