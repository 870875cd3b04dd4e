/*
 * Holds five layout resource ids as non-final public static fields, read by name and open to
 * reassignment by any code.
 */
package com.torviria.widget.vlinearmenu;

public abstract class VMenuItemLayoutIds {
    public static int itemLayoutRes01 = 2131427516;
    public static int itemLayoutRes02 = 2131427517;
    public static int itemLayoutRes03 = 2131427518;
    public static int itemLayoutRes04 = 2131427519;
    public static int itemLayoutRes05 = 2131427520;
}
