/*
 * Builds a Configuration whose densityDpi is the display's initial density, which it reads from
 * the window manager service through reflection, and applies that configuration as an override to
 * a ContextThemeWrapper. It also converts dp to pixels with the context's current density. The
 * density lookup returns -1 on failure, and the configuration then keeps the density it was
 * constructed with.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;
import android.view.Display;

import java.lang.reflect.Method;

public abstract class DensityUtils {

    public static Configuration createDensityConfiguration() {
        final Configuration configuration = new Configuration();
        final int defaultDensity = getDefaultDisplayDensity(Display.DEFAULT_DISPLAY);
        // -1 means the reflective lookup failed, so the fresh Configuration's densityDpi is left
        // untouched.
        if (defaultDensity != -1 && configuration.densityDpi != defaultDensity) {
            configuration.densityDpi = defaultDensity;
        }
        return configuration;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28px.
        return (int) (dp * scale + 0.5f);
    }

    public static void applyDensityOverride(ContextThemeWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        try {
            // The platform rejects an override once the wrapper has created its resources, so this
            // must run early; any such exception is logged here instead of being thrown to the
            // caller.
            wrapper.applyOverrideConfiguration(createDensityConfiguration());
        } catch (Exception  e) {
            PowerSavingLog.error("DensityUtils", "applyOverrideConfiguration for context "
                      + wrapper + "with exception " + e.getMessage());
        }
    }

    public static int getDefaultDisplayDensity(int displayId) {
        int result = -1;
        try {
            Class<?> winMgrGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = winMgrGlobalClass.getMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            // getWindowManagerService is static, so the receiver argument passed to invoke is
            // ignored.
            Object wmgObj = getWindowManagerServiceMethod.invoke(winMgrGlobalClass);
            Method getInitialDisplayDensityMethod = wmgObj.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensityMethod.setAccessible(true);
            result = (int) getInitialDisplayDensityMethod.invoke(wmgObj, displayId);
        } catch (Exception e) {
            PowerSavingLog.error("DensityUtils", "getDefaultDisplayDensity," + e);
        }
        return result;
    }
}
