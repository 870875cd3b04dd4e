/*
 * Lists the optional operations a progress bar implementation can offer. Every method is a default
 * method with an empty body, so an implementation overrides only what it supports and every other
 * call does nothing. getmLoadingCircleColor returns 0 unless it is overridden.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * @hide
 */
public interface VBaseProgressBar {
    /**
     * 是否支持环形圆形化，仅环形生效
     */
    default void setSupportCircleRadius(boolean supportRadius) {
    }

    /**
     * 设置轨道圆角-仅直线生效
     */
    default void setTrackCornerRadius(int trackCornerRadius) {
    }

    /**
     * 启用或禁用进度条随字体改变字号大小调整效果
     */
    default void adaptFontSize(boolean adaptFont) {
    }

    /**
     *启用或禁用进度条跟随夜间模式，开启跟随夜间模式后，则内部自适应处理夜间模式下样式
     */
    default void setAdaptNightMode(boolean followNightMode) {

    }

    /**
     * 设置轨道粗细-仅环形生效
     */
    default void setTrackThickness(int trackThickness) {

    }

    /**
     * 设置其中一个小圆大小比例-仅环形生效
     */
    default void setIndicatorSize(int proportion) {

    }

    /**
     * 设置进度条drawable
     */
    default void setProgressBarDrawable(Drawable drawable) {
    }

    /**
     * 设置加载动画颜色
     */
    default void setLoadingColor(int loadingColor,int progressColor) {

    }

    /**
     * 获取加载动画颜色
     */
    default int getmLoadingCircleColor() {
        // Implementations that do not track a loading colour report 0.
        return 0;
    }
    /**
     * 设置加载动画颜色
     */
    @Deprecated
    default void setLoaingColor(int loadingColor,int progressColor) {

    }

    /**
     * 设置加载动画颜色是否跟随系统
     */
    default void setFollowSystemColor(boolean followSystemColor) {

    }

    @Deprecated
    default void enableFollowSystemColor(boolean followSystemColor) {

    }

    /**
     * 开始绘制或适配色彩（宽度和颜色等-超大无障碍适配）改变后创建的新drawable
     */
    default void updateViewConfig() {

    }

    /**
     * 替换进度条drawable
     */
    default void setProgressDrawableAlternative() {

    }

    /**
     * No-op by default, like the other methods here.
     */
    default void setIndeterminateDrawableAlternative(Drawable indeterminteDrawable) {

    }

    default void stop() {

    }

    default void clear() {

    }

    /**
     * Takes any number of labels, including none.
     */
    default void setAccessibilityCustomStatus(String... statusLabelStringResid) {

    }

    default void setAccessibilityUpdateTime(long delayMillis) {

    }

    default void startAccessibilityAtTime() {
    }

    /**
     * The default ignores both the context and the delay.
     */
    default void openRepeat(Context context, int repeatDelay){

    };

    default void closeRepeat(){

    };

    /**
     * Overload of the no-argument setProgressDrawableAlternative taking three resource ids; it
     * also does nothing by default.
     */
    default void setProgressDrawableAlternative(int progressDrawableResId, int secondaryProgressDrawableResId, int ProgressColorResId){


    }
}
