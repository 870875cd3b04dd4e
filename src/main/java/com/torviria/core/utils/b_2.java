package com.torviria.core.utils;

import android.graphics.Path;
import android.view.View;

/** Short-named shape helpers: i = rounded-rectangle path, q = a popup too small for blur, u = corner radius. */
public class b_2 {

    public static Path i(int left, int top, int right, int bottom, int radius) {
        Path path = new Path();
        path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
        return path;
    }

    public static boolean q(int width, int height, float radius) {
        return ViewPaddingUtils.isCompactSize(width, height, radius);
    }

    public static void u(View view, float radius) {
        ViewPaddingUtils.setCornerRadius(view, radius);
    }

    public static void u(View view, int radiusDp) {
        ViewPaddingUtils.setCornerRadius(view, VDensityUtils.dp2Px(view.getContext(), radiusDp));
    }
}
