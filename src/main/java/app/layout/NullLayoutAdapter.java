/*
 * Layout adapter that returns null from computeLayout for every width and breakpoint.
 */
package app.layout;

import app.grid.BreakPoint;
import app.responsive.GridLayout;

/**
 * 设置一个NULL的布局.
 */
public class NullLayoutAdapter implements LayoutAdapter {
    @Override
    public GridLayout computeLayout(int windowWidth, BreakPoint point) {
        return null;
    }
}
