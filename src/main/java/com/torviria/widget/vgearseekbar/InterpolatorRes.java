/*
 * Interpolator resource ids. VigourSeekbar loads the show, hide and progress ids through
 * AnimationUtils.loadInterpolator and casts each one to PathInterpolator.
 */
package com.torviria.widget.vgearseekbar;

public abstract class InterpolatorRes {
    public static int animTypeIdA = 2130903128;
    public static int animTypeIdB = 2130903129;
    public static int showInterpolatorId = 2130903130;
    public static int hideInterpolatorId = 2130903131;
    public static int progressInterpolatorId = 2130903134;
}
