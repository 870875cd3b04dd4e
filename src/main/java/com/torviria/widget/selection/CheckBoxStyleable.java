package com.torviria.widget.selection;

/**
 * The attributes of VCheckBox and VRadioButton. Both read the one list, so each index below is
 * valid in ATTRS and in RADIO_BUTTON alike.
 */
public abstract class CheckBoxStyleable {
    /**
     * The indexes below are positions in this array and must follow its order. RADIO_BUTTON refers
     * to the same array object, so a change stored through one is seen through the other.
     */
    public static int[] ATTRS = {2130776848, 2130776849, 2130776850, 2130776851, 2130776852, 2130776853, 2130776854, 2130776855, 2130776856, 2130776857, 2130776858, 2130776859};
    public static int[] RADIO_BUTTON = ATTRS;
    public static int BACKGROUND_COLOR = 0;
    public static int COMPAT_MODE = 1;
    public static int COMPAT_TO_ROM = 2;
    public static int FOLLOW_SYSTEM_COLOR = 3;
    public static int FRAME_COLOR = 4;
    public static int IGNORE_GLOBAL_THEME = 5;
    public static int PADDING_START = 6;
    public static int RADIO_BACKGROUND_COLOR = 7;
    public static int RADIO_FRAME_COLOR = 8;
    public static int TEXT_PADDING = 9;
    public static int TICK_COLOR = 10;
    /**
     * This is the last position, ATTRS.length - 1.
     */
    public static int TYPE_ID = 11;
}
