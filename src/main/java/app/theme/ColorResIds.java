package app.theme;

/**
 * Resource ids for Light and Dark color pairs; each Dark id is read in the same branch as its
 * Light id.
 */
public abstract class ColorResIds {
    public static int colorDefaultLight = 2131035135;
    public static int colorDefaultDark = 2131035136;

    public static int colorCardLight = 2131035137;
    public static int colorCardDark = 2131035138;

    public static int colorTitleLight = 2131035139;
    public static int colorTitleDark = 2131035140;

    public static int colorAccentLight = 2131035405;
    public static int colorAccentDark = 2131035406;

    public static int colorTextLight = 2131035407;
    public static int colorTextDark = 2131035408;

    public static int colorIconLight = 2131035409;
    public static int colorIconDark = 2131035410;

    public static int colorDividerLight = 2131035411;
    public static int colorDividerDark = 2131035412;

    /**
     * The Hint pair is not consecutive; the Dark id skips one value, so take neither id by adding
     * one to the other.
     */
    public static int colorHintLight = 2131035413;
    public static int colorHintDark = 2131035415;

    public static int colorPressedLight = 2131035416;
    public static int colorPressedDark = 2131035417;

    public static int colorSelectedLight = 2131035420;
    public static int colorSelectedDark = 2131035421;

    public static int colorBackgroundLight = 2131035422;
    public static int colorBackgroundDark = 2131035423;
}
