package com.torviria.core.utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The library version and component name each widget was built with, kept per view for as long as
 * the view lives and written to the debug log.
 */
public class ViewTagUtils {

    private static final Map<View, String> VERSIONS = new WeakHashMap<>();

    public static void setVersionTag(View view, String version) {
        if (view == null) {
            return;
        }
        synchronized (VERSIONS) {
            VERSIONS.put(view, version);
        }
        VLogUtils.d("ViewTagUtils", view.getClass().getSimpleName() + " version " + version);
    }

    public static String getVersionTag(View view) {
        synchronized (VERSIONS) {
            return VERSIONS.get(view);
        }
    }

    public static void setLibraryVersion(View view, String version) {
        setVersionTag(view, version);
    }

    /** The view is (on) or is no longer (off) a component of that name. */
    public static void setViewTag(View view, boolean on, String component) {
        if (view == null) {
            return;
        }
        synchronized (VERSIONS) {
            if (on) {
                VERSIONS.put(view, component);
            } else if (component.equals(VERSIONS.get(view))) {
                VERSIONS.remove(view);
            }
        }
    }
}
