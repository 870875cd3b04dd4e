package com.torviria.core.utils;

import android.content.res.Resources;
import android.graphics.Path;

/**
 * The highlight shape of a cell in a list or grid: type 0 is a top cell, 1 a bottom cell, 2 a single
 * cell, anything else a middle cell. Only cells on the outer row or column round their outer corners;
 * the radius is a fixed 12 dp or a quarter of the short side.
 */
public class PathBuilder {

    public Path buildPath(int type, int left, int top, int right, int bottom, boolean outerRow, boolean outerColumn,
                          boolean fixedRadius, boolean disabledAnim) {
        // Example: at density 3 a fixed radius is 36 px; otherwise a 200 x 80 cell gets 80 / 4 =
        // 20 px.
        float radius = fixedRadius
                ? 12f * Resources.getSystem().getDisplayMetrics().density
                : Math.min(right - left, bottom - top) / 4f;
        // Either flag is enough to make the cell outer; a middle cell never rounds any corner.
        boolean outer = outerRow || outerColumn;
        float topRadius = outer && (type == 0 || type == 2) ? radius : 0f;
        float bottomRadius = outer && (type == 1 || type == 2) ? radius : 0f;
        Path path = new Path();
        // The radii are x, y pairs clockwise from the top left: top left, top right, bottom right,
        // bottom left.
        path.addRoundRect(left, top, right, bottom,
                new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius},
                Path.Direction.CW);
        return path;
    }
}
