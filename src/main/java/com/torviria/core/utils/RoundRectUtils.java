package com.torviria.core.utils;

import android.graphics.Path;
import android.view.View;

/** A rounded-rectangle path, and a view outline rounded by a radius in dp. */
public class RoundRectUtils {

    public static Path createRoundRectPath(int left, int top, int right, int bottom, int radius) {
        Path path = new Path();
        // One radius in px serves both axes of every corner, and each call builds a new path.
        path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
        return path;
    }

    public static void setCornerRadiusDp(View view, int radiusDp) {
        // The dp value is converted with the density of the view's own context.
        ViewPaddingUtils.setCornerRadius(view, VDensityUtils.dp2Px(view.getContext(), radiusDp));
    }
}
