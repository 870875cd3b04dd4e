package scroll.effect;

import android.view.View;

/**
 * 滚动效果回调接口
 */
public interface EffectCallback {

    /**
     * 滚动位置改变时的回调
     */
    void onScrolled2(View parent, int diffX, int diffY, int direction, int dma);

    /**
     * 结束回调
     */
    void onFinish();

    /**
     * 拉动回调
     */
    void onPull(float pullDistance);

    /**
     * 拖拽结束回调
     */
    void onRelease();

    /**
     * 惯性滚动开始回调
     */
    void onFlingStart();
}
