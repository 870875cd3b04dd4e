package app.layout;

import android.content.Context;

import app.grid.BreakPoint;
import app.responsive.GridLayout;

/**
 * 接口，用来做一些布局参数适配.
 */
public interface LayoutAdapter {

    /**
     * 按照断点数据以及窗口宽度逻辑布局.
     *
     * @param windowWidth px
     * @param point       断点数据
     */
    GridLayout computeLayout(int windowWidth, BreakPoint point);

    /**
     * 设置当前的Context.
     */
    default void attachContext(Context context) {

    }
}
