/*
 * Describes a view for logs by passing it to ColorUtils.describeView.
 */
package com.torviria.core.utils;

import android.view.View;

/** View descriptions for logs. */
public class ViewDebugUtils {

    public static String describe(View view) {
        return ColorUtils.describeView(view);
    }
}
