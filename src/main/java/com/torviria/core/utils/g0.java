package com.torviria.core.utils;

import android.content.Context;
import android.widget.TextView;

/** Short-named tall-script helpers: i = the language needs extra spacing, a = add it (see TextAdjustUtils). */
public class g0 {

    public static boolean i(Context context) {
        return LanguageUtils.isAdjustLanguage(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    public static void a(Context context, TextView view, float extraSp) {
        TextAdjustUtils.applyLanguageAdjust(context, view, extraSp);
    }
}
