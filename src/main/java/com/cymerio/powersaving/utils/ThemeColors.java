package com.cymerio.powersaving.utils;

import android.content.Context;

import com.cymerio.powersaving.PowerSavingApplication;
import com.torviria.core.utils.VThemeIconUtils;

public abstract class ThemeColors {
    public static int getAppThemeColor() {
        return getThemeColor(PowerSavingApplication.appContext);
    }

    /**
     * Relies on J invoking one of the callbacks before it returns; if none of them runs, 0 is
     * returned.
     */
    public static int getThemeColor(Context context) {
        // One-element array, so the anonymous callback can write a result that the enclosing
        // method reads back.
        int[] result = new int[1];
        VThemeIconUtils.J(context, VThemeIconUtils.n(), new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                result[0] = VThemeIconUtils.p(context, VThemeIconUtils.w, VThemeIconUtils.F);
            }

            @Override
            public void setViewDefaultColor() {
                result[0] = VThemeIconUtils.z(context);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                result[0] = VThemeIconUtils.p(context, VThemeIconUtils.w, VThemeIconUtils.J);
            }

            @Override
            public void setSystemColorRom13AndLess(float contrastRatio) {
                result[0] = VThemeIconUtils.v();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                // systemColor must hold at least four entries here and at least three in the
                // day-mode branch.
                result[0] = VThemeIconUtils.C(systemColor) ? systemColor[3]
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
