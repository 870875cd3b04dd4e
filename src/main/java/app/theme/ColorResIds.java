/*
 * Holds integer color resource ids, grouped as Light and Dark pairs, for code that resolves colors
 * through a Context. The fields are public static and not final. Any code can reassign them, and
 * later readers see the new value.
 */
package app.theme;

public abstract class ColorResIds {
    /**
     * CardStyleUtils uses the default pair when the theme gray value falls outside both of its
     * bands. It picks Dark when the title color's gray level is above 215.
     */
    public static int colorDefaultLight = 2131035135;
    public static int colorDefaultDark = 2131035136;

    /**
     * The card pair serves the middle gray band, from 140 up to but not including 190.
     */
    public static int colorCardLight = 2131035137;
    public static int colorCardDark = 2131035138;

    /**
     * The title pair serves the upper gray band, 190 through 255.
     */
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

    public static int colorHintLight = 2131035413;
    public static int colorHintDark = 2131035415;

    public static int colorPressedLight = 2131035416;
    public static int colorPressedDark = 2131035417;

    public static int colorSelectedLight = 2131035420;
    public static int colorSelectedDark = 2131035421;

    public static int colorBackgroundLight = 2131035422;
    public static int colorBackgroundDark = 2131035423;

    /**
     * The ids from here down are used under their names as given. getCardColor reads none of them.
     */
    public static int torviria_tips_card_bottom_color_dark_rom14_id = 2131042204;

    public static int torviria_tips_card_bottom_color_rom14_id = 2131042205;

    public static int torviria_tips_card_bottom_color_rom14_id_system_theme = 2131042206;

    public static int torviria_tips_card_detail_color_dark_rom14_id = 2131042207;

    public static int torviria_tips_card_stroke_color_dark_rom14_id = 2131042208;

    public static int torviria_tips_card_stroke_color_rom14_id = 2131042209;

    public static int torviria_tips_card_title_color_dark_rom14_id = 2131042210;

    public static int torviria_tips_card_title_color_rom14_id = 2131042211;

    public static int torviria_tips_close_icon_color_bold_rom14_0 = 2131042212;

    public static int torviria_tips_close_icon_color_no_night_rom14_0 = 2131042213;

    public static int torviria_tips_close_icon_color_only_rom14_0 = 2131042214;

    public static int torviria_tips_close_icon_color_rom14_0 = 2131042215;

    public static int torviria_tips_content_color_light_rom14_id = 2131042216;

    public static int torviria_tips_content_color_rom13_5_id = 2131042217;

    public static int torviria_tips_title_color_dark_rom14_id = 2131042218;

    public static int torviria_tips_title_color_rom13_5_id = 2131042219;
}
