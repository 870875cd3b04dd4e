package com.torviria.core.utils;

import android.view.View;

/** Right-to-left layout of a view. */
public class LayoutDirectionUtils {

    /**
     * Any direction other than right-to-left counts as left-to-right.
     */
    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
