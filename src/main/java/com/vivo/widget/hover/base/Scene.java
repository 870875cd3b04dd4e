/*
 * Abstract hover scene. Subclasses supply the target list, decide whether the scene applies at a
 * coordinate compared with another scene, and run the shadow transition. This class holds default
 * duration, move coefficients and scale ratios that callers read through getters.
 */
package com.vivo.widget.hover.base;

import android.graphics.Rect;

import com.vivo.widget.hover.view.TargetView;

import java.util.List;
import java.util.Map;

/**
 * 悬浮效果场景的抽象基类，保存一组目标View及其动画配置参数。
 */
public abstract class Scene {

    /**
     * 动画的默认时间
     */
    protected long duration = 150L;
    /**
     * X轴方向移动系数
     */
    protected float moveCoefficientX = 0.05F;
    /**
     * Y轴方向移动系数
     */
    protected float moveCoefficientY = 0.05F;
    /**
     * X轴方向缩放比例
     */
    protected float scaleRatioX = 0.1F;
    /**
     * Y轴方向缩放比例
     */
    protected float scaleRatioY = 0.1F;

    /**
     * 返回某个View的悬浮动画时间，默认固定为150毫秒
     */
    public long getViewDuration(TargetView sourceView) {
        // Returns the literal 150 rather than the duration field. A subclass that changes duration
        // still gets 150 here unless it overrides this method too.
        return 150L;
    }
    /**
     * 获取对应View的子Scene，默认没有。
     */
    public Scene getChildScene(TargetView targetView) {
        // Null means the view has no nested scene.
        return null;
    }

    /**
     * 获取当前Scene中的目标View集合。
     */
    public abstract List getTargets();

    /**
     * 设置当前Scene中的目标View集合。
     */
    public abstract void setTargets(List targets);

    /**
     * 判断当前Scene在给定坐标下相对于另一个Scene是否有效。
     */
    public abstract boolean isAvailable(final int xAxis, final int yAxis, Scene compareAgainstScene);

    /**
     * 根据当前配置对悬浮阴影View执行切换动画。
     */
    public abstract void startTransition(int currentX, int currentY, int lastX, int lastY, Rect rect, TargetView targetView, HoverShadowView hoverView);

    /**
     * 针对当前Scene设置悬浮配置参数，默认不处理。
     */
    public void configure(Map config) {
    }

    /**
     * 获取X、Y两个方向的移动系数
     *
     * @return float[2]
     */
    public float[] getMoveCoefficients(TargetView targetView) {
        // Ignores targetView and builds a new array on each call, so a caller can modify it
        // without touching the fields. Subclasses may return per-view values.
        return new float[]{moveCoefficientX, moveCoefficientY};
    }

    public float getScaleRatioX() {
        return scaleRatioX;
    }

    public float getScaleRatioY() {
        return scaleRatioY;
    }

    public long getDuration() {
        return duration;
    }

    public float getMoveCoefficientX() {
        return moveCoefficientX;
    }

    public float getMoveCoefficientY() {
        return moveCoefficientY;
    }
}
