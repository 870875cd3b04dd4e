/*
 * Holds resource ids that VMenuHoverHelper passes to findViewById to find each menu row's hover
 * target and the container that bounds its size.
 */
package com.torviria.widget.vlinearmenu;

public abstract class VMenuDrawableIds {
    public static int drawableRes01 = 2131231138;
    public static int drawableRes02 = 2131231169;
    public static int drawableRes03 = 2131231174;
    public static int drawableRes04 = 2131231696;
    public static int drawableRes05 = 2131231831;
    public static int drawableRes06 = 2131231832;
    public static int drawableRes07 = 2131231833;
    public static int drawableRes08 = 2131231834;
}
