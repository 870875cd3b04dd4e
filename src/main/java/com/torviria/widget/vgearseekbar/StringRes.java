/*
 * Two string resource ids, held as non-final static ints.
 */
package com.torviria.widget.vgearseekbar;

public abstract class StringRes {
    public static int toastStringRes = 2131689946;

    public static int roleDescription = 2131694338;
}
