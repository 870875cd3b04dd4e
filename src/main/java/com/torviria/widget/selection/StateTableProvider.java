/*
 * Seven-row CheckBoxDrawableRes table that SelectionHelper.createStateTable returns when the font
 * scale is below 14 and the compat mode is not VCheckBox.COMPAT_LATEST. idTable holds four
 * dimension ids per row. Each flag table has seven rows of four booleans, the same shape as
 * idTable, except that flagsE and flagsG leave some rows null. Every getter returns the shared
 * static array, not a copy.
 */
package com.torviria.widget.selection;

public class StateTableProvider implements CheckBoxDrawableRes {
    // 勾选框resId列表
    @Override
    public int[][] getIdTable() {
        return idTable;
    }

    /**
     * Rows 3 to 5 reuse ids the way rows 0 to 2 do. Rows 0 and 1 share their first id (sizeA), as
     * rows 3 and 4 do (sizeO), and row 1's second id starts row 2 (sizeK), as row 4's starts row 5
     * (sizeQ). Row 6 shares no id with the others.
     */
    public static final int[][] idTable = {
            {DimenResources.sizeA,
                    DimenResources.marginY,
                    DimenResources.marginC,
                    DimenResources.marginA},
            {DimenResources.sizeA,
                    DimenResources.sizeK,
                    DimenResources.marginO,
                    DimenResources.marginM},
            {DimenResources.sizeK,
                    DimenResources.marginY,
                    DimenResources.sizeE,
                    DimenResources.sizeC},
            {DimenResources.sizeO,
                    DimenResources.sizeM,
                    DimenResources.marginK,
                    DimenResources.marginI},
            {DimenResources.sizeO,
                    DimenResources.sizeQ,
                    DimenResources.marginS,
                    DimenResources.marginQ},
            {DimenResources.sizeQ,
                    DimenResources.sizeM,
                    DimenResources.sizeI,
                    DimenResources.sizeG},


            {DimenResources.marginW,
                    DimenResources.marginU,
                    DimenResources.marginG,
                    DimenResources.marginE},

    };


    /**
     * Every row of flagsB is {true, false, true, false}.
     */
    public static final boolean[][] flagsB = {
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
    };

    /**
     * Rows 3 and 5 are all false; rows 1 and 4 match, as do rows 0, 2 and 6.
     */
    public static final boolean[][] flagsC = {
            {false, true, false, false},
            {true, false, true, false},
            {false, true, false, false},
            {false, false, false, false},
            {true, false, true, false},
            {false, false, false, false},
            {false, true, false, false},
    };

    /**
     * Same grouping as flagsC: rows 0, 2 and 6 match, rows 1 and 4 match, and rows 3 and 5 match.
     */
    public static final boolean[][] flagsD = {
            {false, true, true, false},
            {true, false, true, true},
            {false, true, true, false},
            {true, false, true, false},
            {true, false, true, true},
            {true, false, true, false},
            {false, true, true, false},
    };

    /**
     * Rows 1, 3, 4 and 5 are null, so a reader must check a row for null before indexing it.
     */
    public static final boolean[][] flagsE = {
            {false, true, true, false},
            null,
            {false, true, false, false},
            null,
            null,
            null,
            {false, true, true, false},
    };

    /**
     * Only row 0 starts with false; rows 1 and 4 alone end in true.
     */
    public static final boolean[][] flagsF = {
            {false, false, true, false},
            {true, false, true, true},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, true},
            {true, false, true, false},
            {true, false, true, false},

    };

    /**
     * Rows 3, 4 and 5 are null; rows 0, 2 and 6 are {true, false, false, false}.
     */
    public static final boolean[][] flagsG = {
            {true, false, false, false},
            {false, false, true, false},
            {true, false, false, false},
            null,
            null,
            null,
            {true, false, false, false},
    };


    @Override
    public boolean[][] getFlagsB() {
        return flagsB;
    }

    @Override
    public boolean[][] getFlagsC() {
        return flagsC;
    }

    @Override
    public boolean[][] getFlagsD() {
        return flagsD;
    }

    @Override
    public boolean[][] getFlagsE() {
        return flagsE;
    }

    @Override
    public boolean[][] getFlagsF() {
        return flagsF;
    }

    @Override
    public boolean[][] getFlagsG() {
        return flagsG;
    }

}
