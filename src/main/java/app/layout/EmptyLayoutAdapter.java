/*
 * Layout adapter whose computeLayout always returns null, whatever it receives.
 */
package app.layout;

import app.grid.BreakPoint;
import app.responsive.GridLayout;

public class EmptyLayoutAdapter implements LayoutAdapter {
    @Override
    public GridLayout computeLayout(int windowWidth, BreakPoint point) {
        return null;
    }
}
