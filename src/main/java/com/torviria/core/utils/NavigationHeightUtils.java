package com.torviria.core.utils;

import android.app.Activity;

/** The bottom navigation height of the activity, 0 without an activity (see TaskbarUtils). */
public class NavigationHeightUtils {

    public static int getNavigationHeight(Activity activity) {
        // A null activity gives 0 without reaching TaskbarUtils.
        return activity == null ? 0 : TaskbarUtils.getNavigationHeight(activity);
    }
}
