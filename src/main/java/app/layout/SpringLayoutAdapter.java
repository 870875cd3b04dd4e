/*
 * Turns a pixel window width into dp and packs it, together with the breakpoint's level, value,
 * column, gutter, margin and column width, into a GridLayout. attachContext is optional; until a
 * context is attached, the conversion uses the context-free px2dp overload.
 */
package app.layout;

import android.content.Context;

import app.grid.BreakPoint;
import app.responsive.GridLayout;

import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;

public class SpringLayoutAdapter implements LayoutAdapter {
    /**
     * 全局的包含Context的对象.
     */
    private Context context;

    @Override
    public GridLayout computeLayout(int windowWidth, BreakPoint point) {
        /**
         * 宽度换算：
         * 1.如果Context已经传过来了，则借助Context换算
         * 2.Context尚未传过来，使用不带Context的换算
         */
        int splVal = context == null ? VDensityUtils.px2dp(windowWidth) : VDensityUtils.px2dp(context, windowWidth);
        if (VLogUtils.DEBUG) {
            VLogUtils.d("SpringLayoutAdapter", "value=" + windowWidth + ",windowWidth" + splVal + ",level=" + point.getLevel() +
                    ",maxWindowWidth=" + point.getValue() + ",column=" + point.getColumn() + ",gutter=" + point.getGutter() +
                    ",margin=" + point.getMargin() + ",cardMargin" + point.getColumnWidth());

        }
        // The first argument is the dp width, not the raw pixel width passed in.
        return new GridLayout(splVal, point.getLevel(),
                point.getValue(), point.getColumn(), point.getGutter(),
                point.getMargin(), point.getColumnWidth());
    }

    @Override
    public void attachContext(Context context) {
        // Later computeLayout calls use this context; passing null falls back to the context-free
        // conversion.
        this.context = context;
    }

}
