/*
 * Static string resource IDs used by the tabs package.
 */
package com.torviria.widget.tabs;

public abstract class TabStrings {

    public static int tabSelected = 2131689961;
    public static int tabStringTwo = 2131689962;
}
