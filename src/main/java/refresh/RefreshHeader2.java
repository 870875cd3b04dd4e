package refresh;

import android.view.View;

import app.refresh.callback.StateChangeListener;
import widget.state.Mode;

/**
 * 刷新头部与底部的公共接口
 */
public interface RefreshHeader2 extends StateChangeListener {

    /**
     * Shared by RefreshHeader and RefreshFooter, which add nothing, so both sides implement every
     * method here.
     */
    View getView();

    /**
     * 获取滚动样式
     */
    Mode getSpinnerStyle();

    /**
     * 触摸滚动
     * @param percent 拖动百分比
     * @param offset  拖动偏移量
     * @param headerHeight 高度
     */
    void onPulling(float percent, int offset, int headerHeight);

    /**
     * 释放的时候
     * @param offset  拖动偏移量
     * @param headerHeight 高度
     */
    void onReleased(RefreshLayout layout, int offset, int headerHeight);

    /**
     * 释放后动画开始（此时释放手指 画面将继续滚动一段距离） 刷新
     * @param height 最终视图高度
     * @param maxDragHeight 最大视图高度
     */
    void onStartAnimator(RefreshLayout layout,int height, int maxDragHeight);

    /**
     * 完成刷新
     * @param layout   RefreshLayout
     * @param success 数据是否成功刷新或加载
     * @return 完成刷新所需的时间
     */
    int onFinish(RefreshLayout layout, boolean success, boolean isCulturalCoStepsToRun);

    /**
     * 初始化
     * @param layout RefreshLayout
     * @param headerHeight 高度
     * @param extendHeight 扩展高度
     */
    void onInitialized(RefreshLayout2 layout, int headerHeight, int extendHeight);

    /**
     * 支持水平拖动 HorizontalDrag 主要用于影响 Header 和 Footer 水平拖动
     * @return true 支持水平拖动 false 不支持水平拖动
     */
    boolean isSupportHorizontalDrag(boolean isSos);

    /**
     * Has no default, so every header and footer must implement it even without horizontal drag
     * support.
     */
    void onHorizontalDrag(boolean isDragging, float percentX, int offsetX, int offsetMax, int bottom);

    boolean isSupportVerticalDrag();

    /**
     * Does nothing by default, so implementations without vibration need not override it.
     */
    default void setEnableVibrate(boolean isEnableVibrate){}

    /**
     * 设置传入顶部的主要色彩、
     * @param primaryColors
     */
    void setPrimaryColors(int... primaryColors);

    void setClassicsStyle(int style);
}
