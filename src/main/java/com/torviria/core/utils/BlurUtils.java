package com.torviria.core.utils;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.view.View;

import app.ui.AmbientLightUtils;
import scroll.blur2.BlurCallback;

/**
 * Blur behind the libraries' bars and popups, switched by the system's real-time blur setting. The host
 * has no blur of what lies behind a single view, so a view blur is reported as failed and the view keeps
 * its solid background. The switches set by the application (see BlurSwitchUtils) gate blur and materials.
 */
public class BlurUtils {

    /** The system's real-time blur switch (see AmbientLightUtils). */
    public static boolean isGlobalBlurEnabled(Context context) {
        // The setting is read through AmbientLightUtils on each call; nothing is cached here.
        return AmbientLightUtils.isRealtimeBlurEnabled(context);
    }

    public static boolean isBlurSupported(Context context) {
        return isGlobalBlurEnabled(context);
    }

    public static boolean isSupportBlur(Context context) {
        return isGlobalBlurEnabled(context);
    }

    public static boolean isSystemBlurEnabled() {
        // Before an application exists there is no context to ask, so blur counts as off.
        Application app = ActivityThread.currentApplication();
        return app != null && isGlobalBlurEnabled(app);
    }

    public static boolean isViewBlurEnabled() {
        // This is the application's own switch (BlurSwitchUtils). It is independent of the system
        // setting, and the two can differ.
        return BlurSwitchUtils.sBlurEnabled;
    }

    public static boolean isBlurAllowed() {
        return BlurSwitchUtils.sBlurEnabled;
    }

    /** 1 for a night-mode blur material, 0 for the day one. */
    public static int getBlurStyle(Context context) {
        // The style follows this context's night mode, so a context with its own configuration can
        // differ from the system.
        return FontScaleUtils.isDarkMode(context) ? 1 : 0;
    }

    public static void applyBlur(View view, int type, Object params, boolean customized, boolean enabled,
                                 boolean nightMode, boolean fallback, int radius, int source, BlurCallback callback) {
        // Every argument but the callback goes unread. The callback always hears false, so the
        // caller keeps its solid background.
        blur(view, enabled, callback);
    }

    public static void setBlurEffect(View view, int type, Object params, boolean customized, boolean enabled,
                                     boolean pad, boolean fallback, int radius, int source, BlurCallback callback) {
        blur(view, enabled, callback);
    }

    public static void blurView(View view, int material, Object params, boolean customized, boolean enabled,
                                boolean pad, boolean fallback, int nightMode, int source, BlurCallback callback) {
        blur(view, enabled, callback);
    }

    public static void blurViewCustomized(View view, Object params, boolean enabled, boolean pad,
                                          boolean fallback, int source, BlurCallback callback) {
        blur(view, enabled, callback);
    }

    /** The host has no blur of what lies behind one view: the result is always "not blurred". */
    private static void blur(View view, boolean enabled, BlurCallback callback) {
        // A null callback is allowed; then nothing is reported.
        if (callback != null) {
            callback.isBlurSuccess(false);
        }
    }

    public static void clearBlur(View view) {
        // No blur layer exists to remove, so a redraw is all that is needed.
        view.invalidate();
    }

    public static void refreshBlur(View view) {
        view.invalidate();
    }

    /** No blur layer exists on the host, so there is no material to switch. */
    public static void setMaterialEnabled(View view, boolean enabled) {
    }

    /** No blur layer exists on the host, so there is no material group to join. */
    public static void setMaterialGroupId(View view, int groupId) {
    }

    /** No blur layer exists on the host; the view is redrawn with its own background. */
    public static void setViewBlurAlpha(View view, float alpha) {
        view.invalidate();
    }
}
