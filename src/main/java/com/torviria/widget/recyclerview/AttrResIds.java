package com.torviria.widget.recyclerview;

/**
 * Attributes of VRecyclerView: the fast scroller switch and padding, click-while-scrolling and the
 * attribute switch. styleable holds the attr ids in ascending order; the other fields index it.
 */
public abstract class AttrResIds {
    /**
     * The indexes below are positions in this array. Adding an id means keeping the array
     * ascending and renumbering the indexes after it.
     */
    public static int[] styleable = {0x7f011b30, 0x7f011b31, 0x7f011b32, 0x7f011b33, 0x7f011b34, 0x7f011b35, 0x7f011b36};
    public static int fastScrollerEnable = 0;
    public static int fastScrollerPaddingLeft = 1;
    public static int fastScrollerPaddingTop = 2;
    public static int fastScrollerPaddingRight = 3;
    public static int fastScrollerPaddingBottom = 4;
    public static int scrollClickable = 5;
    public static int attrEnabled = 6;
}
