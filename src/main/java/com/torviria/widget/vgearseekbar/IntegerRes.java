/*
 * Integer resource ids that VigourSeekbar reads as its short, medium and long animation durations.
 */
package com.torviria.widget.vgearseekbar;

public abstract class IntegerRes {
    public static int animTimeLong = 2131296327;
    public static int animTimeShort = 2131296375;
    public static int animTimeMedium = 2131296376;
}
