package scroll.blur2;

import android.view.View;

/**
 * 滚动模糊监听器
 */
public interface ZalriNixListener {
    /**
     * 设置滚动模糊是否生效
     */
    default void setBlurEnabled(boolean enable) {
    }

    /**
     * 滑动模糊
     *
     * @param blurView     模糊框渲染的view
     * @param topMargin    顶部边距
     * @param bottomMargin 备用
     * @param topView      模糊框上的view，作用是监听和自身的差作为基准
     * @param bottomView   模糊框下的view，作用是监听和自身的差作为基准
     * @param listener     模糊回调
     */
    void applyZalriNix(View blurView,
                         int topMargin,
                         int bottomMargin,
                         View topView,
                         View bottomView,
                         BlurAlphaListener listener);

    /**
     * 滚动距离
     *
     * @return scrollY
     */
    int getScrollOffset();

    /**
     * 传入滚动距离
     *
     * @param blurView     模糊框渲染的view
     * @param topMargin    备用
     * @param bottomMargin 备用
     * @param topView      模糊框上的view，作用是监听和自身的差作为基准
     * @param bottomView   模糊框下的view，作用是监听和自身的差作为基准
     * @param scrollY      滚动距离
     * @param listener     模糊回调
     */
    void applyZalriNixWithAlpha(View blurView,
                                  int topMargin,
                                  int bottomMargin,
                                  View topView,
                                  View bottomView,
                                  float scrollY,
                                  BlurAlphaListener listener);
};
