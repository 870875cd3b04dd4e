/*
 * Holds resource ids as public, non-final static ints. CardStyleUtils reads CARD_COLOR_ID_5
 * through CARD_COLOR_ID_10 and resolves them with ColorUtils.getColor.
 */
package com.torviria.widget.vclickdrawable;

public abstract class CardColorIds {

    /**
     * Because these fields are not final, reassigning one changes what every later lookup
     * resolves, including the card color chosen by CardStyleUtils.
     */
    public static int CARD_COLOR_ID_1 = 2131035131;
    public static int CARD_COLOR_ID_2 = 2131035132;
    public static int CARD_COLOR_ID_3 = 2131035133;
    public static int CARD_COLOR_ID_4 = 2131035134;
    public static int CARD_COLOR_ID_5 = 2131035135;
    public static int CARD_COLOR_ID_6 = 2131035136;
    public static int CARD_COLOR_ID_7 = 2131035137;
    public static int CARD_COLOR_ID_8 = 2131035138;
    public static int CARD_COLOR_ID_9 = 2131035139;
    public static int CARD_COLOR_ID_10 = 2131035140;
    public static int CARD_COLOR_ID_11 = 2131035141;
    public static int CARD_COLOR_ID_12 = 2131035142;
    public static int CARD_COLOR_ID_13 = 2131035143;
    public static int CARD_COLOR_ID_14 = 2131035144;
    public static int CARD_COLOR_ID_15 = 2131035145;

    public static int BACKGROUND_COLOR_DEFAULT = 2131038993;
    public static int BACKGROUND_COLOR_VIGOUR = 2131038994;
    public static int HIGHLIGHT_COLOR_DEFAULT = 2131038995;
    public static int HIGHLIGHT_COLOR_ROM15 = 2131038996;
    public static int PRESS_COLOR_DEFAULT = 2131038997;
    public static int PRESS_COLOR_LEGACY = 2131038998;
    public static int PRESS_COLOR_RIPPLE = 2131038999;
    public static int PRESS_COLOR_VIGOUR = 2131039000;
    public static int PRESS_COLOR_VOS = 2131039001;
    public static int cardNormalColor = 2131039002;
    public static int cardPressedColor = 2131039003;
    public static int clickDrawableStyle = 2131039004;
    public static int clickDrawableAlpha = 2131301120;
}
