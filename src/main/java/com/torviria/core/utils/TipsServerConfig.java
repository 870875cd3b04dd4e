/*
 * Forwards the blur and material switches of the tab and pager bars to BlurUtils. It covers
 * support and enable checks, applying blur with a callback, blur alpha, the material group and a
 * refresh.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import scroll.blur2.BlurCallback;

/** Blur switches and calls of the tab and pager bars (see BlurUtils). */
public class TipsServerConfig {

    public static boolean isBlurSupported(Context context) {
        return BlurUtils.isBlurSupported(context);
    }

    public static boolean isBlurEnabled() {
        return BlurUtils.isViewBlurEnabled();
    }

    /** A transparent material colour needs the window blur behind it. */
    public static boolean isSupportTransparentColor(Context context) {
        return BlurUtils.isGlobalBlurEnabled(context);
    }

    public static void setBlur(View view, int type, boolean customized, boolean enabled, boolean fallback,
                               boolean nightMode, int source, BlurCallback callback) {
        // Passes null as the third argument and 0 as the eighth; the flags, the source and the
        // callback are passed on as received.
        BlurUtils.applyBlur(view, type, null, customized, enabled, nightMode, fallback, 0, source, callback);
    }

    public static void setBlurAlpha(View view, float alpha) {
        BlurUtils.setViewBlurAlpha(view, alpha);
    }

    public static void setMaterialEnable(View view, boolean enabled) {
        BlurUtils.setMaterialEnabled(view, enabled);
    }

    public static void setMaterialGroupId(View view, int groupId) {
        BlurUtils.setMaterialGroupId(view, groupId);
    }

    /**
     * Makes the same BlurUtils call as setBlurAlpha, so both methods change the same blur alpha.
     */
    public static void setViewAlpha(View view, float alpha) {
        BlurUtils.setViewBlurAlpha(view, alpha);
    }

    public static void applyToView(View view) {
        BlurUtils.refreshBlur(view);
    }
}
