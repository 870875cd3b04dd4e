/*
 * Static int resource ids, each returned by one ResIdResolver getter. color1 to color13 come back
 * from fixed getters, and color14 to color17 through getButtonBackgroundRes, which chooses by dark
 * mode, device and variant.
 */
package ui.support;

public abstract class ColorIds {
    public static int color1 = 2131100627;
    public static int color2 = 2131100630;
    public static int color3 = 2131100631;
    public static int color4 = 2131100636;
    public static int color5 = 2131100637;
    public static int color6 = 2131100638;
    public static int color7 = 2131100642;
    public static int color8 = 2131100644;
    public static int color9 = 2131100645;
    public static int color10 = 2131100646;
    public static int color11 = 2131100648;
    public static int color12 = 2131100653;
    public static int color13 = 2131100658;
    public static int color14 = 2131100659;
    public static int color15 = 2131100660;
    public static int color16 = 2131100661;
    public static int color17 = 2131100663;
}
