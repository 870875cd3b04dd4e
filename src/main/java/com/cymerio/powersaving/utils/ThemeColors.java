/*
 * Resolves the app's theme color by passing a callback to the theme-color helper, which chooses
 * among dynamic, night, day and older-ROM color sources and invokes the matching setter. Each
 * setter writes into a one-element array because the anonymous class cannot assign a local
 * variable.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;

import com.cymerio.powersaving.PowerSavingApplication;
import com.torviria.core.utils.VThemeIconUtils;

public abstract class ThemeColors {
    public static int getAppThemeColor() {
        return getThemeColor(PowerSavingApplication.appContext);
    }

    public static int getThemeColor(Context context) {
        // Stays 0 if no setter runs before applySystemColor returns, so the result depends on the
        // helper calling back synchronously.
        int[] result = new int[1];
        VThemeIconUtils.applySystemColor(context, VThemeIconUtils.isSystemColorEnabled(), new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                // Dynamic color uses the primary group at level N60 by day and at level N20 in
                // night mode.
                result[0] = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N60);
            }

            @Override
            public void setViewDefaultColor() {
                result[0] = VThemeIconUtils.getDefaultThemeColor(context);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                result[0] = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.LEVEL_N20);
            }

            @Override
            public void setSystemColorRom13AndLess(float contrastRatio) {
                result[0] = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                // Night mode picks entry 3 of the system palette when its accents are dark and
                // entry 2 otherwise; day mode always uses entry 2.
                result[0] = VThemeIconUtils.isDarkAccentColors(systemColor) ? systemColor[3]
                                : systemColor[2];
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                result[0] = systemColor[2];
            }
        });
        return result[0];
    }
}
