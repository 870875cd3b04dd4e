/*
 * Asks the view to redraw through invalidate, with no layout pass.
 */
package com.torviria.core.utils;

import android.view.View;

/** Redraws a view. */
public class ViewRefreshUtils {

    public static void refresh(View view) {
        view.invalidate();
    }
}
