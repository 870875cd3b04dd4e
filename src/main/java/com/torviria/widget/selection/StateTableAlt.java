/*
 * Single-row CheckBoxDrawableRes table: one row of four dimension ids and six flag tables, each a
 * single two-entry row, in contrast to the seven-row tables of StateTableProvider. The getters
 * hand back the shared static arrays, so a write into an element is seen by every instance and
 * every caller.
 */
package com.torviria.widget.selection;

public class StateTableAlt implements CheckBoxDrawableRes {
    // 勾选框resId列表
    @Override
    public int[][] getIdTable() {
        return idTableAlt;
    }

    /**
     * Holds sizeV, sizeU, sizeT and sizeS, the ids in descending order.
     */
    public static final int[][] idTableAlt = {
            {DimenResources.sizeV,
                    DimenResources.sizeU,
                    DimenResources.sizeT,
                    DimenResources.sizeS
            },
    };

    /**
     * B and F are both {true, false}; C and D are both {false, true}; E and G are both {true,
     * true}.
     */
    public static final boolean[][] flagsAltB = {
            {true, false},
    };

    public static final boolean[][] flagsAltC = {
            {false, true},
    };
    public static final boolean[][] flagsAltD = {
            {false, true},
    };
    public static final boolean[][] flagsAltE = {
            {true, true},
    };

    public static final boolean[][] flagsAltF = {
            {true, false},
    };

    public static final boolean[][] flagsAltG = {
            {true, true},
    };

    @Override
    public boolean[][] getFlagsB() {
        return flagsAltB;
    }

    @Override
    public boolean[][] getFlagsC() {
        return flagsAltC;
    }

    @Override
    public boolean[][] getFlagsD() {
        return flagsAltD;
    }

    @Override
    public boolean[][] getFlagsE() {
        return flagsAltE;
    }

    @Override
    public boolean[][] getFlagsF() {
        return flagsAltF;
    }

    @Override
    public boolean[][] getFlagsG() {
        return flagsAltG;
    }
}
