/*
 * A navigation bar counts as shown only when the navigation-bar insets have a bottom above zero.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/** Whether the activity's window shows a navigation bar. */
public class ActivityUtils {

    public static boolean hasNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Null before the decor view is attached, which reads as no navigation bar.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getInsets(WindowInsets.Type.navigationBars()).bottom > 0;
    }
}
