/*
 * Resolves a colour id, possibly from the global theme, by forwarding every argument to
 * VPadUtils.getThemeResId.
 */
package com.torviria.core.utils;

import android.content.Context;

/** Global-theme colour ids (see VPadUtils). */
public class ThemeUtils {

    public static int getColorId(Context context, int id, boolean useTheme, String name, String type, String pkg) {
        return VPadUtils.getThemeResId(context, id, useTheme, name, type, pkg);
    }
}
