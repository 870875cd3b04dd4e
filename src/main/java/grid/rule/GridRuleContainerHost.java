/*
 * Lets a host hand grid-rule work to a ResponsiveView container: binding, breakpoint filtering and
 * rule lookup all go to getGridContainer(). Each method does nothing, or returns false or null,
 * while the container is null. The host can supply a breakpoint listener, which is registered on
 * the rule before the container receives it.
 */
package grid.rule;

import android.content.res.Configuration;

import app.grid.BreakPointListener;
import app.responsive.ResponsiveState;
import app.responsive.ResponsiveView;

public interface GridRuleContainerHost extends GridRuleHost {
    ResponsiveView getGridContainer();

    default BreakPointListener getBreakPointChangeListener() {
        return null;
    }

    /**
     * A null rule is replaced by a default built rule, so a present container always gets one
     * bound.
     */
    default void initGridRule(GridRule gridRule) {
        if (getGridContainer() == null) {
            return;
        }

        if (gridRule == null) {
            GridRule.GridRuleBuilder builder = new GridRule.GridRuleBuilder();
            gridRule = builder.build();
        }

        bindGridRule(gridRule);
    }

    @Override
    default void bindGridRule(GridRule gridRule) {
        if (getGridContainer() != null && gridRule != null) {
            // This overrides the GridRuleHost default that binds through GridManager. The listener
            // may be null, and notifyBreakPoint skips null entries.
            gridRule.addBreakPointListener(getBreakPointChangeListener());
            getGridContainer().bindGridRule(gridRule);
        }
    }

    @Override
    default boolean filterBreakPoint(int value, Configuration config, ResponsiveState state, Object extra) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(value, config, state, extra);
    }

    @Override
    default boolean filterBreakPoint(int[] breakPoint, Configuration config, ResponsiveState state, Object tag) {
        if (getGridContainer() == null) {
            return false;
        } else {
            return getGridContainer().filterBreakPoint(breakPoint, config, state, tag);
        }
    }

    @Override
    default GridRule getGridRule(){
        if(getGridContainer() == null){
            return null;
        }else{
            return getGridContainer().getGridRule();
        }
    }
}
