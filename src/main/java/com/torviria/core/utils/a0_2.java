package com.torviria.core.utils;

import android.graphics.drawable.GradientDrawable;

/** A rounded rectangle of one colour: o sets the colour, u the corner radius. */
public class a0_2 extends GradientDrawable {

    public a0_2(float radius, int color) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(color);
    }

    public void o(int color) {
        setColor(color);
    }

    public void u(float radius) {
        setCornerRadius(radius);
    }
}
