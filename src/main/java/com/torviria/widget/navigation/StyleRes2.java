/*
 * Style ids NavBarResolver returns. styleLabelAlt and styleIconDefault are the only inputs its
 * resolve methods remap.
 */
package com.torviria.widget.navigation;

public abstract class StyleRes2 {
    public static int styleLabelDefault = 2131755331;
    public static int styleLabelAlt = 2131756000;
    public static int styleLabelLarge = 2131756001;
    public static int styleIconDefault = 2131756005;
    public static int styleIconLarge = 2131756006;
}
