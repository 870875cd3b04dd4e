/*
 * Contract for views that lay themselves out from a ResponsiveState. It covers page margin and
 * indent settings, the split-screen side, card style, full column, display cutout use and grid
 * indent, plus refreshLayout to apply them. It extends GridRuleHost and exposes the
 * ResponsiveHelper that feeds its state.
 */
package app.responsive;

import grid.rule.GridRuleHost;

public interface ResponsiveView extends GridRuleHost {
    int getFoldPageMargin();

    void setFoldPageMargin(int foldPageMargin);

    void setSplitScreen(boolean splitScreen);

    boolean isLeftSplitScreen();

    int getIndentType();

    void setLeftSplitScreen(boolean leftSplitScreen);

    void setIndentType(int indentType);

    int getOffset();

    void setOffset(int offset);

    void setCustomResponsiveState(ResponsiveState responsiveState);

    void setUseDisplayCutout(boolean useDisplayCutout);

    void setIndentStyle(int indentStyle);

    void refreshLayout();

    boolean getIsDisplayCutout();

    ResponsiveState getResponsiveState();

    int getCalculateBarHeight();

    boolean isCardStyle();

    void setCardStyle(boolean cardStyle);

    boolean isFullColumn();

    void setFullColumn(boolean useFullColumn);

    ResponsiveHelper getBaseStateManager();

    int getCustomDefaultIndent();

    void setCustomDefaultIndent(int customDefaultIndent);

    void setGridIndent(boolean gridIndent);

    int getGridIndent();

    void setGridIndentListener(GridIndentListener listener);
}
