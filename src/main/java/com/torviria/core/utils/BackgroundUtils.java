package com.torviria.core.utils;

import android.view.View;

/** Version tags of widgets (see ViewTagUtils). */
public class BackgroundUtils {

    public static void markVersion(View view, String version) {
        // This writes the same version tag that ViewTagUtils sets.
        ViewTagUtils.setVersionTag(view, version);
    }
}
