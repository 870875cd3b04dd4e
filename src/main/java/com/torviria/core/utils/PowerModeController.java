/*
 * Tags a widget with a version string through ViewTagUtils.setVersionTag. All five public methods
 * forward the same view and version unchanged, so every one of them has the same effect.
 */
package com.torviria.core.utils;

import android.view.View;

/** Version tags of widgets (see ViewTagUtils). */
public class PowerModeController {

    public static void attach(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }

    public static void register(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }

    public static void registerVersion(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }

    public static void setVersion(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }

    public static void setVersionTag(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }
}
