/*
 * Holds attribute resource ids as mutable static fields.
 */
package com.torviria.widget.vclickdrawable;

public abstract class AttrIds {

    public static int ATTR_ID;

    public static int[] STATE_ATTRS = new int[]{2130772251};
}
