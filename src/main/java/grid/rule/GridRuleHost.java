package grid.rule;

import android.content.res.Configuration;

import app.responsive.ResponsiveState;

public interface GridRuleHost {
    void bindGridRule(GridRule rule);

    boolean filterBreakPoint(int value, Configuration config, ResponsiveState state, Object extra);

    /**
     * Returns false unless an implementer overrides it, as GridRuleContainerHost does.
     */
    default boolean filterBreakPoint(int[] values, Configuration config, ResponsiveState state, Object extra) {
        return false;
    }

    GridRule getGridRule();
}
