/*
 * Holds resource ids that getItemPadding in VMenuUtils reads as pixel offsets, chosen by column
 * type and device type.
 */
package com.torviria.widget.vlinearmenu;

public abstract class VMenuViewIds {
    public static int viewRes01 = 2131296333;
    public static int viewRes02 = 2131296334;
    public static int viewRes03 = 2131296335;
    public static int viewRes04 = 2131296336;
    public static int viewRes05 = 2131296338;
}
