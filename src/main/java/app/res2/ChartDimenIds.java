package app.res2;

/**
 * Dimension ids of the app's screens and charts, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class ChartDimenIds {
    /**
     * The ids run one apart in field order from 2131103232. Each must equal the id pinned for its
     * dimension, or lookups name the wrong resource.
     */
    public static int chart_label_text_size = 2131103232;
    public static int contentBottomPadding = 2131103233;
    public static int contentTopMargin = 2131103234;
    public static int labelTextSize = 2131103235;
    public static int listGap = 2131103236;
    public static int listPaddingBottom = 2131103237;
    public static int paddingBottom = 2131103238;
    public static int paddingHorizontalLandscape = 2131103239;
    public static int paddingHorizontalPortrait = 2131103240;
    public static int paddingTop = 2131103241;
    public static int power_flagship_margin_fifteen = 2131103242;
    public static int power_flagship_margin_three = 2131103243;
    public static int scrollInset = 2131103244;
    public static int statusGap = 2131103245;
    public static int taskBarDefaultHeight = 2131103246;
    public static int toolbarBlurOffset = 2131103247;
    public static int topPadding = 2131103248;
}
