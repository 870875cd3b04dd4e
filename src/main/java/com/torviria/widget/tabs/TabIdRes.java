/*
 * Ids that VTabLayoutWithIcon gives its tab layout, icon container and three icons, plus the id of
 * the background layer it recolors inside the layered drawable.
 */
package com.torviria.widget.tabs;

public abstract class TabIdRes {
    public static int tabLayout = R.id.tabLayout;
    public static int iconContainer = R.id.icon_container;
    public static int firstIcon = R.id.first;
    public static int secondIcon = R.id.second;
    public static int thirdIcon = R.id.three;
    public static int backgroundLayer = R.id.background_layer;
    public static int tabIdExtra = 2131231644;
    public static int tabText = R.id.tab_text;
}
