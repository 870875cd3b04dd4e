/*
 * Tests whether a view is a direct, non-GONE child of the given parent; a null child yields false
 * and INVISIBLE counts as visible.
 */
package com.torviria.widget.listitem;

import android.view.View;
import android.view.ViewParent;

public abstract class ViewVisibilityUtils {
    public static boolean isChildVisible(ViewParent parent, View child) {
        return child != null
                && child.getParent() == parent
                && child.getVisibility() != View.GONE;
    }
}
