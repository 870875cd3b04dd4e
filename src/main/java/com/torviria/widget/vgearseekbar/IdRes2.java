/*
 * View id that VigourSeekbar looks up inside the inflated toast layout to find its text view.
 */
package com.torviria.widget.vgearseekbar;

public abstract class IdRes2 {
    public static int toastTextView = 2131231387;
}
