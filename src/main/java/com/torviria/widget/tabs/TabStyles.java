/*
 * Static style resource IDs, including the style for button-style tab items.
 */
package com.torviria.widget.tabs;

public abstract class TabStyles {

    public static int tabItemButtonStyle = 2131755930;
    public static int tabStyleTwo = 2131756064;
    public static int tabStyleThree = 2131756069;
}
