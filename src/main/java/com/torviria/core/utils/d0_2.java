package com.torviria.core.utils;

import android.view.View;

/** Short-named log names and conversions: i / j = class name, x = boolean of a value. */
public class d0_2 {

    public static String i(View view) {
        return ClassNameUtils.getSimpleName(view);
    }

    public static String j(Object o) {
        return ClassNameUtils.getSimpleName(o);
    }

    public static boolean x(Object o, boolean def) {
        return ConvertUtils.toBoolean(o, def);
    }
}
