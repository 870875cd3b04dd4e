/*
 * Abstract handler for hover state changes. A subclass implements the show, hide, press, release,
 * hover and animation-step reactions, each given the TargetView involved, and reports completion
 * through the one Callback stored here.
 */
package com.vivo.widget.hover.base;

import com.vivo.widget.hover.view.TargetView;

/**
 * 处理悬浮状态对应行为的抽象Handler
 */
public abstract class HoverStateHandler {

    /**
     * Null until setCallback runs, and a later call replaces it.
     */
    protected Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract void onShow(TargetView areaSet);

    public abstract void onHide(TargetView areaSet);

    public abstract void onPress(TargetView areaSet);

    public abstract void onRelease(TargetView areaSet);

    public abstract void onHover(TargetView areaSet);

    public abstract void onAnimate(TargetView areaSet,int mCurrentX, int mCurrentY,int mScaleWidth,int mScaleHeight,float paint1,float paint2);

    /**
     * 行为完成回调
     */
    public interface Callback {
        public void onComplete();
    }

}
