package com.torviria.core.utils;

import android.app.Activity;
import android.view.WindowInsets;

/** The height the navigation bar or task bar takes at the bottom of the activity's window. */
public class TaskbarUtils {

    public static int getNavigationHeight(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Insets are null until the decor view is attached, and only the bottom inset counts.
        return insets == null ? 0 : insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
    }
}
