/*
 * Theme resource id for the seekbar, held as a mutable static int.
 */
package com.torviria.widget.vgearseekbar;

public abstract class ThemeRes {
    public static int themeSeekbar = 2131886084;
}
