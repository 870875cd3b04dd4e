/*
 * Static int resource ids for toast, thumb and progress drawables, non-final, so any assignment is
 * seen by every later reader.
 */
package com.torviria.widget.vgearseekbar;

public abstract class SeekBarStyles {
    public static int toastIcon = 2131165720;
    public static int toastArrowIcon = 2131165722;
    public static int progressIcon = 2131165730;

    public static int gearThumb = 2131170054;
    public static int thumbVector = 2131170055;
    public static int progressDrawable = 2131170056;
}
