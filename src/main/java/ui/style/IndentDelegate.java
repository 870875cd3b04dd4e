/*
 * Lets a type expose indent and layout settings by forwarding every default method to the object
 * that getIndentHelper returns. That object is itself an IndentDelegate, so calls pass down a
 * chain until some implementation overrides them. With no helper, the setters do nothing and the
 * getters fall back to fixed values: 0 for the ints, null for the grid delegate and true for
 * isIndentEnabled.
 */
package ui.style;

import android.content.res.Configuration;

public interface IndentDelegate {

    /**
     * Each forwarding method calls this twice, once for the null check and once for the call, so
     * it should return the same object both times. Returning this without overriding the defaults
     * recurses until the stack overflows.
     */
    IndentDelegate getIndentHelper();

    /**
     * Like the other setters, this does nothing if getIndentHelper returns null.
     */
    public default void setIndentParams(boolean cardStyle, int indentType) {
        if (getIndentHelper() != null)
            getIndentHelper().setIndentParams(cardStyle,indentType);
    }

    public default void setFoldPageMargin(int foldPageMargin) {
        if (getIndentHelper() != null)
            getIndentHelper().setFoldPageMargin(foldPageMargin);
    }

    public default void setSplitScreen(boolean splitScreen) {
        if (getIndentHelper() != null)
            getIndentHelper().setSplitScreen(splitScreen);
    }

    public default void setLeftSplitScreen(boolean leftSplitScreen) {
        if (getIndentHelper() != null)
            getIndentHelper().setLeftSplitScreen(leftSplitScreen);
    }

    public default void setIndentType(int indentType) {
        if (getIndentHelper() != null)
            getIndentHelper().setIndentType(indentType);
    }

    public default void setCardStyle(boolean cardStyle) {
        if (getIndentHelper() != null)
            getIndentHelper().setCardStyle(cardStyle);
    }

    public default void setOffset(int offset) {
        if (getIndentHelper() != null)
            getIndentHelper().setOffset(offset);
    }

    public default void setCustomDefaultIndent(int customDefaultIndent) {
        if (getIndentHelper() != null)
            getIndentHelper().setCustomDefaultIndent(customDefaultIndent);
    }

    public default void setGridIndent(boolean gridIndent) {
        if (getIndentHelper() != null)
            getIndentHelper().setGridIndent(gridIndent);
    }

    public default boolean isIndentEnabled() {
        // True when there is no helper, so indenting counts as on unless a helper says otherwise.
        return getIndentHelper() != null ? getIndentHelper().isIndentEnabled() : true;
    }

    public default int getFoldPageMargin() {
        return getIndentHelper() != null ? getIndentHelper().getFoldPageMargin() : 0;
    }

    public default int getIndentType() {
        return getIndentHelper() != null ? getIndentHelper().getIndentType() : 0;
    }

    public default int getOffset() {
        return getIndentHelper() != null ? getIndentHelper().getOffset() : 0;
    }

    public default int getCustomDefaultIndent() {
        return getIndentHelper() != null ? getIndentHelper().getCustomDefaultIndent() : 0;
    }

    public default Object getVGridDelegate() {
        return getIndentHelper() != null ? getIndentHelper().getVGridDelegate() : null;
    }

    public default int getGridIndent() {
        return getIndentHelper() != null ? getIndentHelper().getGridIndent() : 0;
    }

    /**
     * Passes the new configuration down the helper chain.
     */
    public default void applyConfiguration(Configuration configuration) {
        if (getIndentHelper()!=null)
            getIndentHelper().applyConfiguration(configuration);
    }
}
