package com.torviria.core.utils;

import android.view.View;

/** Version tags of widgets (see ViewTagUtils). */
public class ComponentVersionUtils {

    public static void register(View view, String version) {
        // This sets the same tag as ComponentUtils.setComponentVersion.
        ViewTagUtils.setVersionTag(view, version);
    }
}
