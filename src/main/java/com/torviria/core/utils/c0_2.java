package com.torviria.core.utils;

import android.content.Context;

/** Short-named: a = the screen height in px. */
public class c0_2 {

    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
