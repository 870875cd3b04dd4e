package com.torviria.resmap.attr;

/**
 * The device state the recorded attributes were last applied under, and the modes that say whether a
 * recorded attribute is reapplied on a configuration change.
 */
public class ViewAttrConstant {

    /** Reapplied on configuration changes (the default of every attribute). */
    public static final int MODE_ACTIVE = 0;
    /** Left as it is. */
    public static final int MODE_INACTIVE = -1;

    /**
     * These flags are static, so one value holds for the whole process and every view reads the
     * same state.
     */
    public static boolean isNightMode;
    public static boolean isGlobalTheme;
    public static boolean isFollowColor;

    public static boolean isActive(int mode) {
        // Any mode other than MODE_INACTIVE counts as active, so an unknown value such as 5 is
        // reapplied.
        return mode != MODE_INACTIVE;
    }
}
