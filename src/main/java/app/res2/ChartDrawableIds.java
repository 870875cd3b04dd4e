/*
 * Holds drawable resource ids as one consecutive block of 38 values, from batteryStyleFillIcon at
 * 2131168768 to wifiIcon at 2131168805, each field one above the field before it.
 */
package app.res2;

/**
 * Drawable ids of the app's screens and charts, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class ChartDrawableIds {
    public static int batteryStyleFillIcon = 2131168768;
    public static int batteryStyleNormalIcon = 2131168769;
    public static int batteryStylePercentageIcon = 2131168770;
    public static int bgAlternate = 2131168771;
    public static int bgNormal = 2131168772;
    /**
     * The column, hour and range bar drawables each have separate ids for the selected and
     * unselected forms, for example columnBar 2131168773 and columnBarUnselected 2131168774. Code
     * that switches a bar's look has to pick between the two fields itself.
     */
    public static int columnBar = 2131168773;
    public static int columnBarUnselected = 2131168774;
    public static int columnInactive = 2131168775;
    public static int columnLow = 2131168776;
    public static int columnLower = 2131168777;
    public static int columnMarked = 2131168778;
    public static int columnNormal = 2131168779;
    public static int columnTop = 2131168780;
    public static int columnTopUnselected = 2131168781;
    public static int columnUpper = 2131168782;
    public static int defaultAppIcon = 2131168783;
    public static int defaultIconRes = 2131168784;
    public static int helpIcon = 2131168785;
    public static int hourBar = 2131168786;
    public static int hourBarUnselected = 2131168787;
    public static int hourTopEmpty = 2131168788;
    public static int hourTopEmptyUnselected = 2131168789;
    public static int iconDrawable = 2131168790;
    public static int icon_default = 2131168791;
    public static int last_power_dialog_icon = 2131168792;
    public static int rangeBar = 2131168793;
    public static int rangeBarUnselected = 2131168794;
    public static int rangeTopEmpty = 2131168795;
    public static int rangeTopEmptyUnselected = 2131168796;
    public static int settings_icon_clear = 2131168797;
    public static int settings_icon_hdr = 2131168798;
    public static int settings_icon_smooth = 2131168799;
    public static int settings_icon_upload = 2131168800;
    public static int sliderThumb = 2131168801;
    public static int smallIconRes = 2131168802;
    public static int summaryIconRes = 2131168803;
    public static int systemIcon = 2131168804;
    /**
     * The block ends here. A new drawable pinned in public_app.xml needs a field whose value
     * matches that pinned id, not simply the next number after this one.
     */
    public static int wifiIcon = 2131168805;
}
