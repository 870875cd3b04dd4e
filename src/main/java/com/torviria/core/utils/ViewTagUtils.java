package com.torviria.core.utils;

import android.view.View;

/**
 * The library version each widget was built with, written to the debug log.
 */
public class ViewTagUtils {

    public static void setVersionTag(View view, String version) {
        // A null view is skipped. Nothing is stored on the view; the version only reaches the log.
        if (view == null) {
            return;
        }
        VLogUtils.d("ViewTagUtils", view.getClass().getSimpleName() + " version " + version);
    }

    public static void setLibraryVersion(View view, String version) {
        // Same as setVersionTag.
        setVersionTag(view, version);
    }

    /** The view is (on) or is no longer (off) a component of that name; nothing here reads it. */
    public static void setViewTag(View view, boolean on, String component) {
    }
}
