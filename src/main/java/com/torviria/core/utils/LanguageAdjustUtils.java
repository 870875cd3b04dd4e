package com.torviria.core.utils;

import android.content.Context;

/** The language of the context needs extra spacing for tall scripts (see TextAdjustUtils). */
public class LanguageAdjustUtils {

    public static boolean isAdjustLanguage(Context context) {
        // Only the first locale in the configuration's list counts.
        return LanguageUtils.isAdjustLanguage(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
