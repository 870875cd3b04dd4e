package grid.rule;

import android.content.res.Configuration;

import android.view.View;

import app.grid2.GridManager;
import app.responsive.ResponsiveState;

public interface GridRuleHost {
    /**
     * A host view that keeps its rule in GridManager binds it there, with a breakpoint listener.
     */
    default void bindGridRule(GridRule rule) {
        if (this instanceof View && rule != null) {
            GridManager.getInstance().bindView((View) this, rule, true);
        }
    }

    /**
     * Returns false unless an implementer with a grid container overrides it.
     */
    default boolean filterBreakPoint(int value, Configuration config, ResponsiveState state, Object extra) {
        return false;
    }

    /**
     * Returns false unless an implementer overrides it, as GridRuleContainerHost does.
     */
    default boolean filterBreakPoint(int[] values, Configuration config, ResponsiveState state, Object extra) {
        return false;
    }

    GridRule getGridRule();
}
