/*
 * Fills an Outline with a rounded rectangle from its edge coordinates and a single corner radius
 * shared by all four corners.
 */
package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;

/** Rounded outlines. */
public class OutlineUtils {

    public static void setRoundRect(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        outline.setRoundRect(left, top, right, bottom, radius);
    }
}
