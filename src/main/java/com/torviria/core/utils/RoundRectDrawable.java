/*
 * A GradientDrawable set up as a rectangle with the same radius on every corner and one fill
 * colour.
 */
package com.torviria.core.utils;

import android.graphics.drawable.GradientDrawable;

/** A rounded rectangle of one colour. */
public class RoundRectDrawable extends GradientDrawable {

    public RoundRectDrawable(float radius, int color) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(color);
    }
}
