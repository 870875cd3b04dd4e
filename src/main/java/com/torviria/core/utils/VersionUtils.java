/*
 * Static helpers that put a version tag on a widget through ViewTagUtils and read the style and
 * ROM version from FontScaleUtils.
 */
package com.torviria.core.utils;

import android.view.View;

/** Version tags of widgets (see ViewTagUtils) and the style generation. */
public class VersionUtils {

    public static void setVersion(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }

    public static void setVersionTag(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }

    public static boolean isNewStyle() {
        return FontScaleUtils.isNewStyle();
    }

    public static boolean isLowVersion() {
        // The comparison is strict, so 12.5 counts as low and 13.0 does not.
        return FontScaleUtils.getRomVersion() < 13f;
    }
}
