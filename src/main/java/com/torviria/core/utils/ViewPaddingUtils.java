/*
 * Draws rounded rectangles on canvases and clips views to a rounded outline. setCornerRadius
 * installs an outline provider that reads the view's width and height each time the outline is
 * asked for, so the corners follow later size changes. isCompactSize tells when two corner radii
 * fill the shorter side.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Rounded corners of views and canvases. */
public class ViewPaddingUtils {

    public static void drawRoundRect(Canvas canvas, int left, int top, int right, int bottom, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
    }

    /** A box whose corners take up its whole short side. */
    public static boolean isCompactSize(int width, int height, float radius) {
        // Example: a 40x100 box with radius 20 gives 40 <= 40, so true; with radius 19 it gives 40
        // <= 38, so false.
        return Math.min(width, height) <= radius * 2;
    }

    public static void setCornerRadius(View view, final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape shadows and the view would still draw
        // square corners.
        view.setClipToOutline(true);
    }
}
