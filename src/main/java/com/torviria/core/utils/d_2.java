package com.torviria.core.utils;

import android.view.View;

/** Short-named version tags (see ViewTagUtils). */
public class d_2 {

    public static void i(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }

    public static void j(View view, boolean on, String component) {
        ViewTagUtils.setViewTag(view, on, component);
    }
}
