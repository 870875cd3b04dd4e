package com.torviria.core.utils;

import android.content.Context;

/** Short-named: a = icons may be drawn from the symbol font (see FontScaleUtils.isSupportSymbol). */
public class f_2 {

    public static boolean a(Context context) {
        return FontScaleUtils.isSupportSymbol(context);
    }
}
