package com.torviria.core.utils;

import android.view.View;

/** Component tags of widgets (see ViewTagUtils) and the responsive layout switch. */
public class ComponentUtils {

    public static void setComponentVersion(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }

    public static void setComponentInfo(View view, boolean on, String component) {
        ViewTagUtils.setViewTag(view, on, component);
    }

    /** Responsive layouts serve the large screens. */
    public static boolean needResponsiveLayout() {
        // Only the device type counts, not the current window or fold state.
        return FoldUtils.isLargeScreen();
    }

    public static boolean isSupported() {
        // Supported from ROM version 14 on.
        return FontScaleUtils.getRomVersion() >= 14f;
    }
}
