/*
 * Layout resource id that VigourSeekbar inflates as the seekbar's value toast view.
 */
package com.torviria.widget.vgearseekbar;

public abstract class LayoutRes {
    public static int toastLayout = 2131427496;
}
