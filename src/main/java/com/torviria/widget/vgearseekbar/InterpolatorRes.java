package com.torviria.widget.vgearseekbar;

/**
 * initAnimators loads the show, hide and progress entries and casts each one to PathInterpolator.
 */
public abstract class InterpolatorRes {
    public static int animTypeIdA = 2130772056;
    public static int animTypeIdB = 2130772057;
    public static int showInterpolatorId = 2130772058;
    public static int hideInterpolatorId = 2130772059;
    public static int progressInterpolatorId = 2130772062;
}
