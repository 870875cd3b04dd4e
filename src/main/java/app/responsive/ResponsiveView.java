package app.responsive;

import grid.rule.GridRuleHost;

/**
 * A view that follows the responsive layout through a ResponsiveHelper, with split-screen, indent,
 * card and grid settings.
 */
public interface ResponsiveView extends GridRuleHost {
    int getFoldPageMargin();

    void setFoldPageMargin(int i);

    void setSplitScreen(boolean z);

    boolean isLeftSplitScreen();

    int getIndentType();

    void setLeftSplitScreen(boolean z);

    void setIndentType(int i);

    int getOffset();

    void setOffset(int i);

    void setCustomResponsiveState(ResponsiveState responsiveState);

    void setUseDisplayCutout(boolean z);

    void setIndentStyle(int i);

    /**
     * Recomputes the layout after any of the setters above have changed.
     */
    void refreshLayout();

    boolean getIsDisplayCutout();

    ResponsiveState getResponsiveState();

    int getCalculateBarHeight();

    boolean isCardStyle();

    void setCardStyle(boolean z);

    boolean isFullColumn();

    void setFullColumn(boolean z);

    ResponsiveHelper getBaseStateManager();

    int getCustomDefaultIndent();

    void setCustomDefaultIndent(int i);

    void setGridIndent(boolean z);

    int getGridIndent();

    void setGridIndentListener(GridIndentListener listener);
}
