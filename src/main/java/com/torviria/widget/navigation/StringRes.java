/*
 * Holds the string id that the menu-item click listener reads.
 */
package com.torviria.widget.navigation;

public abstract class StringRes {
    public static int navMenuLabel = 2131689940;
}
