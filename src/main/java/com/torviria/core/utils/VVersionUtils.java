package com.torviria.core.utils;

import android.view.View;

/** Version tags of widgets (see ViewTagUtils). */
public class VVersionUtils {

    /**
     * The tag is written through ViewTagUtils, so anything that reads the version tag there sees
     * this value.
     */
    public static void setVersion(View view, String version) {
        ViewTagUtils.setVersionTag(view, version);
    }
}
