/*
 * Two layout ids kept as non-final static ints.
 */
package com.torviria.widget.smartrefresh;

public abstract class SmartRefreshLayouts {
    public static int layoutA = 2131427505;
    public static int layoutB = 2131427506;
}
