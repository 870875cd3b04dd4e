package com.torviria.core.utils;

import android.app.Activity;
import android.view.View;

import scroll.blur2.BlurCallback;

/**
 * The application's switches for view blur and blur materials, and the blur calls that heed them
 * (see BlurUtils).
 */
public class BlurSwitchUtils {

    /**
     * Both switches start false, so blur stays off until the application turns it on.
     */
    static boolean sBlurEnabled;
    static boolean sMaterialEnabled;

    public static void setViewBlurEnabled(boolean enabled) {
        sBlurEnabled = enabled;
    }

    public static void setBlurMaterialEnabled(boolean enabled) {
        sMaterialEnabled = enabled;
    }

    public static boolean isViewBlurEnabled() {
        return sBlurEnabled;
    }

    /** The activity's window can be blurred and blur is switched on. */
    public static boolean isWindowBlurEnabled(Activity activity) {
        return sBlurEnabled && BlurUtils.isGlobalBlurEnabled(activity);
    }

    public static void setMaterialEnabled(View view, boolean enabled) {
        // Materials are enabled only when both the caller and the application switch allow them.
        BlurUtils.setMaterialEnabled(view, enabled && sMaterialEnabled);
    }

    /**
     * Unlike the other calls here, this one does not check sBlurEnabled.
     */
    public static void applyBlur(View view, int type, boolean customized, boolean enabled, boolean fallback, boolean nightMode,
                                 int source, BlurCallback callback) {
        BlurUtils.applyBlur(view, type, null, customized, enabled, nightMode, fallback, 0, source, callback);
    }
}
