/*
 * Sets how important a view is to accessibility services and ignores a null view.
 */
package com.torviria.core.utils;

import android.view.View;

/** Accessibility of widgets. */
public class ViewAccessUtils {

    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }
}
