package com.torviria.widget.selection;

/**
 * A table of selection drawable ids, one row per type, with six boolean flag tables of the same
 * row count (a row may be null where the type has no such colors). VCheckBox reads the tables
 * under its names (normal on and off, on animation and its pair, off animation and its pair),
 * VRadioButton under its own (checked, unchecked, check animation color and stroke, uncheck
 * animation color and stroke); both name the tables B to G in that order.
 */
public interface CheckBoxDrawableRes {
    int[][] getIdTable();

    boolean[][] getFlagsB();

    boolean[][] getFlagsC();

    boolean[][] getFlagsD();

    boolean[][] getFlagsE();

    boolean[][] getFlagsF();

    boolean[][] getFlagsG();

    /**
     * The getters below are aliases only. Implementers supply getIdTable and getFlagsB to
     * getFlagsG, and both naming sets return what these return.
     */
    default int[][] getDrawableResIds() {
        return getIdTable();
    }

    default boolean[][] getNormalOnColorFlags() {
        return getFlagsB();
    }

    default boolean[][] getNormalOffColorFlags() {
        return getFlagsC();
    }

    default boolean[][] getOnAnimColorFlags() {
        return getFlagsD();
    }

    default boolean[][] getOnAnimColorPairFlags() {
        return getFlagsE();
    }

    default boolean[][] getOffAnimColorFlags() {
        return getFlagsF();
    }

    default boolean[][] getOffAnimColorPairFlags() {
        return getFlagsG();
    }

    /**
     * VRadioButton's names begin here. Each maps to the same table as the VCheckBox name in the
     * same position, so changing a table changes both widgets.
     */
    default int[][] getDrawableIds() {
        return getIdTable();
    }

    default boolean[][] getCheckedTokens() {
        return getFlagsB();
    }

    default boolean[][] getUncheckedTokens() {
        return getFlagsC();
    }

    default boolean[][] getCheckAnimColorTokens() {
        return getFlagsD();
    }

    default boolean[][] getCheckAnimStrokeTokens() {
        return getFlagsE();
    }

    default boolean[][] getUncheckAnimColorTokens() {
        return getFlagsF();
    }

    default boolean[][] getUncheckAnimStrokeTokens() {
        return getFlagsG();
    }
}
