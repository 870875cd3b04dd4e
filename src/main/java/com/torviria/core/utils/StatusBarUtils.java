/*
 * Reads the status bar height from the framework's own dimension resource, looked up by name.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

/** The system bars' sizes from the framework's dimensions. */
public class StatusBarUtils {

    static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // An id of 0 means the framework has no dimension by that name, so the method returns a
        // height of 0 and does no lookup.
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }
}
