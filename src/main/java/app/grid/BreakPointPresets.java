/*
 * Fills a BreakPoint's value, column count, column width, margin and gutter from its level. Level
 * 1 uses fixed numbers, and larger levels use the GridSystemFactory margin constants.
 */
package app.grid;

import app.responsive.GridSystemFactory;

public abstract class BreakPointPresets {

    public static void applyPreset(BreakPoint breakPoint){
        int bp = breakPoint.getLevel();
        // Only levels 1, 2, 4, 8 and 16 match; any other level, such as 3, matches no case and
        // leaves those fields at zero. Levels 8 and 16 share one preset (value 2400, 12 columns),
        // while level 4 gives 920 and 8 columns.
        switch (bp){
            case 1:
                // Level 1 is the only preset with literal column width and margin, both 8; every
                // preset sets a gutter of 8.
                breakPoint.setValue(200)
                        .setColumn(2)
                        .setColumnWidth(8)
                        .setMargin(8)
                        .setGutter(8)
                ;
                break;
            case 2:
                breakPoint.setValue(524)
                        .setColumn(4)
                        .setColumnWidth(GridSystemFactory.SmallScreenMargins.cardMargin)
                        .setMargin(GridSystemFactory.SmallScreenMargins.margin)
                        .setGutter(8);
                break;
            case 4:
                breakPoint.setValue(920).setColumn(8)
                        .setColumnWidth(GridSystemFactory.MediumScreenMargins.cardMargin)
                        .setMargin(GridSystemFactory.MediumScreenMargins.margin)
                        .setGutter(8);

                break;
            case 8:
            case 16:
                breakPoint.setValue(2400)
                        .setColumn(12)
                        .setColumnWidth(GridSystemFactory.LargeScreenMargins.cardMargin)
                        .setMargin(GridSystemFactory.LargeScreenMargins.margin)
                        .setGutter(8);
                break;
        }

    }

}
