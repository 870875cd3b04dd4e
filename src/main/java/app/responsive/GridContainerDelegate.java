/*
 * Interface whose default methods forward each grid and responsive call unchanged to the object
 * returned by getGridContainer(), so an implementing class only has to supply that one container.
 * The delegate holds no state of its own: getters return the container's current values and
 * setters change the container, so reads and writes through the delegate and through the container
 * stay in step.
 */
package app.responsive;

import grid.rule.GridRuleContainerHost;

public interface GridContainerDelegate extends ResponsiveView, GridRuleContainerHost {

    /**
     * The one method an implementer must provide; it is looked up again on each forwarded call, so
     * it must not return null, and returning the delegate itself would make each default method
     * call itself without end.
     */
    @Override
    ResponsiveView getGridContainer();

    /**
     * Indent and offset setters such as this one pass raw ints straight through, with no range
     * check on this side.
     */
    @Override
    default void setIndentStyle(int style) {
        getGridContainer().setIndentStyle(style);
    }

    @Override
    default void setOffset(int x) {
        getGridContainer().setOffset(x);
    }

    @Override
    default boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    /**
     * Hands out the container's helper rather than a separate one, so changes made through it act
     * on the container directly.
     */
    @Override
    default ResponsiveHelper getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override
    default void setUseDisplayCutout(boolean use) {
        getGridContainer().setUseDisplayCutout(use);
    }

    @Override
    default boolean getIsDisplayCutout() {
        return getGridContainer().getIsDisplayCutout();
    }

    @Override
    default int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    default void setCardStyle(boolean style) {
        getGridContainer().setCardStyle(style);
    }

    @Override
    default void setFullColumn(boolean column) {
        getGridContainer().setFullColumn(column);
    }

    @Override
    default ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    @Override
    default boolean isFullColumn() {
        return getGridContainer().isFullColumn();
    }

    @Override
    default void setCustomResponsiveState(ResponsiveState state) {
        getGridContainer().setCustomResponsiveState(state);
    }

    @Override
    default void setGridIndentListener(GridIndentListener listener) {
        getGridContainer().setGridIndentListener(listener);
    }

    @Override
    default void setGridIndent(boolean indent) {
        getGridContainer().setGridIndent(indent);
    }

    @Override
    default int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    default void setIndentType(int type) {
        getGridContainer().setIndentType(type);
    }

    @Override
    default int getCalculateBarHeight() {
        return getGridContainer().getCalculateBarHeight();
    }

    @Override
    default int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override
    default void setSplitScreen(boolean screen) {
        getGridContainer().setSplitScreen(screen);
    }

    @Override
    default void setLeftSplitScreen(boolean screen) {
        getGridContainer().setLeftSplitScreen(screen);
    }
    
    @Override
    default boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    @Override
    default void setFoldPageMargin(int margin) {
        getGridContainer().setFoldPageMargin(margin);
    }

    @Override
    default int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    default void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    @Override
    default int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    /**
     * Refreshes only the container's layout, since the delegate has no layout work of its own to
     * redo.
     */
    @Override
    default void refreshLayout() {
        getGridContainer().refreshLayout();
    }
}
