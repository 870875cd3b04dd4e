/*
 * Holds static int ids: nine lettered ids, then ids named for a default style and for material
 * styles with large and medium fonts. VButtonBlankWrapper passes stringA to stringD as the style
 * argument of its VButton, choosing among them by font scale level.
 */
package com.torviria.widget.blank;

public abstract class BlankStringIds {

    public static int stringA = 2131755885;
    public static int stringB = 2131755886;
    public static int stringC = 2131755887;
    public static int stringD = 2131755888;
    public static int stringE = 2131755890;
    public static int stringF = 2131755891;
    public static int stringG = 2131755892;
    public static int stringH = 2131755893;
    public static int stringI = 2131755894;

    public static int defaultStyle = 2131761920;
    public static int materialStyle = 2131761921;
    public static int materialLargeFontPadStyle = 2131761922;
    public static int materialLargeFontStyle = 2131761923;
    public static int materialMediumFontStyle = 2131761924;
}
