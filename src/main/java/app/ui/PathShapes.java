/*
 * Builds closed android.graphics.Path outlines of rectangles whose corners can each be rounded or
 * square, and samples paths into flat lists of x,y points. smoothRoundRect draws each rounded
 * corner as a cubic, then a 40-degree arc, then a cubic, and hands off to roundRect when the
 * rectangle is too small for that shape. roundRect uses plain quarter-circle arcs. Both reset and
 * reuse the Path passed in, or allocate one when it is null. getContourPoints and
 * collectContourPoints walk a path with PathMeasure every 10 units and drop samples along
 * stretches of unchanged tangent.
 */
package app.ui;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.util.ArrayList;

public abstract class PathShapes {
    /**
     * Cosine and sine of the angle left at each end of a rounded corner: a corner spans 90 degrees
     * and the arc in smoothRoundRect covers the middle 40 (205 to 245 in the top-left), leaving 25
     * on each side for the cubic blends.
     */
    public static final double cos25Deg = Math.cos(0.4363323129985824);
    public static final double sin25Deg = Math.sin(0.4363323129985824);

    public static Path smoothRoundRect(Path path, float left, float top, float right, float bottom, float radius, boolean tl, boolean tr, boolean br, boolean bl) {
        if (path == null)
            path = new Path();
        else
            path.reset();

        float width = right - left;
        float height = bottom - top;
        // A negative size returns the reset, empty path.
        if (width < 0.0f || height < 0.0f)
            return path;
        // Each smooth corner uses p3 (1.1 or 1.3 times radius) along each edge, so a side must
        // hold two of them. Example: radius 10 and width 20 give 22 > 20, so roundRect draws it
        // instead, where 20 is not above 20 and the radius stays 10.
        if ((radius * 2.2f) > width || (radius * 2.2f) > height)
            return roundRect(path, left, top, right, bottom, radius, tl, tr, br, bl);

        // Offsets from the corner's outer edges to the arc's end points. Top-left trace: the arc
        // starts at 205 degrees around center (left+r, top+r), which is (left + r - r*cos25, top +
        // r - r*sin25) = (left+dFx, top+dFy), exactly where the first cubic ends, so arcTo
        // continues without a jump; it ends at 245, which is (left+dFy, top+dFx), where the second
        // cubic starts.
        float dFx = (float) (radius - (radius * cos25Deg));
        float dFy = (float) (radius - (radius * sin25Deg));

        // p1 nudges the inner control point, p2 is the handle length, and p3 is how far from the
        // corner the curve begins on each edge. Sides between 2.2 and 2.6 times radius keep this
        // smaller set.
        float p1 = -0.008f * radius;
        float p2 = 0.4f * radius;
        float p3 = 1.1f * radius;

        if (Math.min(width, height) > (radius * 2.6f)) {
            p1 = radius * -0.013f;
            p2 = radius * 0.61f;
            p3 = radius * 1.3f;
        }

        path.moveTo(left, top + p3);

        if (tl) {
            path.cubicTo(left, top + p3 - p2, left + dFx - p1, top + dFy, left + dFx, top + dFy);
            path.arcTo(new RectF(left, top, left + radius * 2.f, top + radius * 2.f), 205.0f, 40.0f);
            path.cubicTo(left + dFy, top + dFx - p1, left + p3 - p2, top, left + p3, top);
        }
        else {
            // A square corner goes to the corner point and then out to the same p3 offset the
            // rounded branch ends at, so the next lineTo starts from the same place either way.
            path.lineTo(left, top);
            path.lineTo(left + p3, top);
        }

        path.lineTo(right - p3, top);

        if (tr) {
            path.cubicTo(right - p3 + p2, top, right - dFy, top + dFx - p1, right - dFy, top + dFx);
            path.arcTo(new RectF(right - radius * 2.f, top, right, top + radius * 2.f), 295.f, 40.0f);
            path.cubicTo(right - dFx + p1, top + dFy, right, top + p3 - p2, right, top + p3);
        }
        else {
            path.lineTo(right, top);
            path.lineTo(right, top + p3);
        }

        path.lineTo(right, bottom - p3);

        if (br) {
            path.cubicTo(right, bottom - p3 + p2, right - dFx + p1, bottom - dFy, right - dFx, bottom - dFy);
            path.arcTo(new RectF(right - radius * 2.f, bottom - radius * 2.f, right, bottom), 25.f, 40.0f);
            path.cubicTo(right - dFy, bottom - dFx + p1, right - p3 + p2, bottom, right - p3, bottom);
        }
        else {
            path.lineTo(right, bottom);
            path.lineTo(right - p3, bottom);
        }

        path.lineTo(left + p3, bottom);

        if (bl) {
            path.cubicTo(left + p3 - p2, bottom, left + dFy, bottom - dFx + p1, left + dFy, bottom - dFx);
            path.arcTo(new RectF(left, bottom - radius * 2.f, left + radius * 2.f, bottom), 115.0f, 40.0f);
            path.cubicTo(left + dFx - p1, bottom - dFy, left, bottom - p3 + p2, left, bottom - p3);
        }
        else {
            path.lineTo(left, bottom);
            path.lineTo(left, bottom - p3);
        }

        path.lineTo(left, top + p3);

        path.close();

        return path;
    }

    public static Path roundRect(Path path, float left, float top, float right, float bottom, float radius, boolean tl, boolean tr, boolean br, boolean bl) {
        if (path == null)
            path = new Path();
        else
            path.reset();

        int width = (int)(right - left);
        int height = (int)(bottom - top);
        // Unlike smoothRoundRect, a negative size returns null, after the caller's path has
        // already been reset. Sizes are truncated to int first, so a width of 9.7 is compared as
        // 9.
        if (width < 0 || height < 0)
            return null;
        // Clamps radius to half the shorter side. Example: width 30, height 10, radius 8 gives 16
        // > 10, so radius becomes 5 and the short sides become full semicircles.
        if ((radius * 2.f) > width || (radius * 2.f) > height)
            radius = Math.min(width, height) / 2.0f;

        path.moveTo(left, top + radius);

        // Each arc sweeps 90 degrees from the end of the preceding line, starting at 180 for the
        // top-left and advancing by 90 per corner clockwise.
        if (tl)
            path.arcTo(new RectF(left, top, left + radius * 2.f, top + radius * 2.f), 180.0f, 90.0f);
        else {
            path.lineTo(left, top);
            path.lineTo(left + radius, top);
        }

        path.lineTo(right - radius, top);
        if (tr)
            path.arcTo(new RectF(right - radius * 2.f, top, right, top + radius * 2.f), 270.f, 90.0f);
        else {
            path.lineTo(right, top);
            path.lineTo(right, top + radius);
        }

        path.lineTo(right, bottom - radius);
        if (br)
            path.arcTo(new RectF(right - radius * 2.f, bottom - radius * 2.f, right, bottom), 0.f, 90.0f);
        else {
            path.lineTo(right, bottom);
            path.lineTo(right - radius, bottom);
        }

        path.lineTo(left + radius, bottom);
        if (bl)
            path.arcTo(new RectF(left, bottom - radius * 2.f, left + radius * 2.f, bottom), 90.f, 90.0f);
        else {
            path.lineTo(left, bottom);
            path.lineTo(left, bottom - radius);
        }

        path.lineTo(left, top + radius);
        path.close();

        return path;
    }

    /**
     * Returns one Float[] per contour, each holding x,y pairs in order along that contour.
     */
    public static ArrayList getContourPoints(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        ArrayList results = new ArrayList();

        // A do/while, because PathMeasure already sits on the first contour; nextContour is only
        // needed to move past it.
        do {
            ArrayList curContour = new ArrayList();

            float len = pathMeasure.getLength();
            float[] p0 = new float[2];
            float[] tan = new float[2];

            float[] lastPos = new float[2];
            float[] lastTan = new float[2];
            boolean tanChanged = false;

            float distance = 0.0f;
            float stride = 10.0f;

            // Samples every 10 units of length. A sample whose tangent exactly equals the last
            // kept tangent, as along a straight segment, is only remembered in lastPos. When the
            // tangent next differs, that remembered point is emitted before the new one, so a
            // straight run collapses to its two ends. lastTan starts at (0,0), so the first sample
            // is kept unless its own tangent is (0,0).
            for (; distance < len; distance += stride) {
                pathMeasure.getPosTan(distance, p0, tan);

                if (lastTan[0] == tan[0] && lastTan[1] == tan[1]) {
                    lastPos[0] = p0[0];
                    lastPos[1] = p0[1];
                    tanChanged = true;
                }
                else {
                    lastTan[0] = tan[0];
                    lastTan[1] = tan[1];

                    if (tanChanged) {
                        curContour.add(lastPos[0]);
                        curContour.add(lastPos[1]);
                        tanChanged = false;
                    }

                    curContour.add(p0[0]);
                    curContour.add(p0[1]);
                }
            }

            // Appends the point at the full length so the contour's end is included; with length 0
            // the loop never runs and this adds the single end point.
            if (distance - stride < len) {
                pathMeasure.getPosTan(len, p0, tan);
                curContour.add(p0[0]);
                curContour.add(p0[1]);
            }

            results.add(curContour.toArray(new Float[curContour.size()]));
        }
        while(pathMeasure.nextContour());

        return results;
    }

    /**
     * Same sampling as getContourPoints, but only for the path's first contour, appending boxed x
     * and y values to the caller's list without clearing it.
     */
    public static void collectContourPoints(Path path, ArrayList results) {
        PathMeasure pathMeasure = new PathMeasure(path, false);

        float len = pathMeasure.getLength();
        float[] p0 = new float[2];
        float[] tan = new float[2];

        float[] lastPos = new float[2];
        float[] lastTan = new float[2];
        boolean tanChanged = false;

        float distance = 0.0f;
        float stride = 10.0f;

        for (; distance < len; distance += stride) {
            pathMeasure.getPosTan(distance, p0, tan);

            if (lastTan[0] == tan[0] && lastTan[1] == tan[1]) {
                lastPos[0] = p0[0];
                lastPos[1] = p0[1];
                tanChanged = true;
            }
            else {
                lastTan[0] = tan[0];
                lastTan[1] = tan[1];

                if (tanChanged) {
                    results.add(lastPos[0]);
                    results.add(lastPos[1]);
                    tanChanged = false;
                }

                results.add(p0[0]);
                results.add(p0[1]);
            }
        }

        if (distance - stride < len) {
            pathMeasure.getPosTan(len, p0, tan);
            results.add(p0[0]);
            results.add(p0[1]);
        }
    }
}
