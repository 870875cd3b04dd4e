/*
 * Names each attribute of the seekbar containers by its slot in ATTRS, one index constant per slot
 * in alphabetical order, so that values read against ATTRS can be looked up by name; for example
 * MODE is 8, the ninth id.
 */
package com.torviria.widget.vgearseekbar;

/**
 * The attributes of the seekbar containers (VGearSeekbarCompat, VProgressSeekbarCompat); the
 * indexes follow the order of ATTRS.
 */
public abstract class VSeekbarStyleable {
    /**
     * Seventeen ids for indexes 0 to 16; inserting or removing one shifts every later index.
     */
    public static int[] ATTRS = {2130776863, 2130776864, 2130776865, 2130776866, 2130776867, 2130776868, 2130776869, 2130776870, 2130776871, 2130776872, 2130776873, 2130776874, 2130776875, 2130776876, 2130776877, 2130776878, 2130776879};
    public static int ADJUST_VIEW_SIZE = 0;
    public static int ALLOW_STRETCH = 1;
    public static int END_DRAWABLE = 2;
    public static int END_VIEW_HEIGHT = 3;
    public static int END_VIEW_MARGIN_END = 4;
    public static int END_VIEW_MARGIN_START = 5;
    public static int END_VIEW_WIDTH = 6;
    public static int LIGHT_STYLE = 7;
    public static int MODE = 8;
    public static int PROGRESS_IN_THUMB_CENTER = 9;
    public static int SHOW_EFFECT_COLOR = 10;
    public static int SHOW_THUMB_MATERIAL = 11;
    public static int START_DRAWABLE = 12;
    public static int START_VIEW_HEIGHT = 13;
    public static int START_VIEW_MARGIN_END = 14;
    public static int START_VIEW_MARGIN_START = 15;
    public static int START_VIEW_WIDTH = 16;
}
