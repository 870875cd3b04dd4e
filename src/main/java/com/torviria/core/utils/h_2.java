package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import scroll.blur2.BlurCallback;

/**
 * Short-named blur switches and calls (see BlurUtils). F / G are the application's switches for
 * view blur and blur materials.
 */
public class h_2 {

    static boolean sBlurEnabled;
    static boolean sMaterialEnabled;

    public static void F(boolean enabled) {
        sBlurEnabled = enabled;
    }

    public static void G(boolean enabled) {
        sMaterialEnabled = enabled;
    }

    public static boolean f() {
        return sBlurEnabled;
    }

    public static boolean q(Context context) {
        return BlurUtils.isBlurSupported(context);
    }

    /** The activity's window can be blurred and blur is switched on. */
    public static boolean u(Activity activity) {
        return sBlurEnabled && BlurUtils.isGlobalBlurEnabled(activity);
    }

    /** The alpha of the view's blur layer; the view's own alpha stays. */
    public static void K(View view, float alpha) {
        BlurUtils.setViewBlurAlpha(view, alpha);
    }

    public static void O(View view, boolean enabled) {
        BlurUtils.setMaterialEnabled(view, enabled && sMaterialEnabled);
    }

    public static void Q(View view, int groupId) {
        BlurUtils.setMaterialGroupId(view, groupId);
    }

    public static void B(View view, int type, boolean customized, boolean enabled, boolean fallback, boolean nightMode,
                         int source, BlurCallback callback) {
        BlurUtils.applyBlur(view, type, null, customized, enabled, nightMode, fallback, 0, source, callback);
    }

    public static void z(View view, int type, Object params, boolean customized, boolean enabled, boolean nightMode,
                         boolean fallback, int radius, int source, BlurCallback callback) {
        BlurUtils.applyBlur(view, type, params, customized, enabled, nightMode, fallback, radius, source, callback);
    }
}
