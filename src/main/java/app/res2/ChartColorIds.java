/*
 * Holds colour resource ids as one block of consecutive values, from accent at 2131037696 up to
 * warning at 2131037722, each field one above the one before in the order listed.
 */
package app.res2;

/**
 * Colour ids of the app's screens and charts, pinned in res/values/public_app.xml.
 * As in app.res2.ResourceIds, the fields are not final, so they are read at run time.
 */
public abstract class ChartColorIds {
    /**
     * Each value has to stay equal to the id pinned for its name in public_app.xml, or a lookup by
     * this field resolves a different colour. Because the field is not final, an assignment at run
     * time changes it for every later reader.
     */
    public static int accent = 2131037696;
    public static int cardBackground = 2131037697;
    public static int chart_dash_line = 2131037698;
    public static int chart_grid_line = 2131037699;
    public static int chart_label_text = 2131037700;
    public static int circleProgressColor = 2131037701;
    public static int circleRippleColor = 2131037702;
    public static int circleTextColor = 2131037703;
    public static int circleTickColor = 2131037704;
    public static int circleTrackColor = 2131037705;
    public static int click_background_color = 2131037706;
    public static int defaultBackground = 2131037707;
    public static int highlight = 2131037708;
    public static int highlightColor = 2131037709;
    public static int hintText = 2131037710;
    public static int iconColor = 2131037711;
    public static int labelText = 2131037712;
    public static int primary = 2131037713;
    public static int resultTextColorDefault = 2131037714;
    public static int resultTextColorPrimary = 2131037715;
    public static int resultTextColorSecondary = 2131037716;
    public static int secondary = 2131037717;
    public static int systemBarBackground = 2131037718;
    public static int text = 2131037719;
    public static int textColor = 2131037720;
    public static int tickColor = 2131037721;
    public static int warning = 2131037722;
}
