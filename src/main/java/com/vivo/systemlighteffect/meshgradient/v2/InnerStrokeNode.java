/*
 * Turns effect state into the uniforms of the inner-stroke runtime shader, which it installs on
 * its own mesh node's paint. setOutlineData supplies the node's mesh and keeps the builder.
 * updateOffset then uses that builder to derive a 0..1 start offset, either from the angle of the
 * first outline vertex around the node's center or from the contour length up to the path's top.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

import app.blur.PathMeshBuilder;
import app.blur.RenderGroup;
import app.ui.PathShapes;
import util.Logger;

class InnerStrokeNode extends RenderGroup.MeshNode {

    private final InnerStrokeShader shader;
    private PathMeshBuilder outlineData;

    /**
     * Alpha starts at 1 whatever ucolor[3] holds; only setColorAndAlpha reads that entry.
     */
    InnerStrokeNode(Context context, float[] ucolor) {
        super(new Paint());
        shader = new InnerStrokeShader(context);
        shader.setAlpha(1.0f);
        shader.setColor(ucolor);
        float[] verIndentCP = new float[]{1, 1, 1, 1};
        shader.setVerIndentControlPoints(verIndentCP);
        float[] verCP = new float[]{1, 0, 1, 1};
        shader.setVerControlPoints(verCP);
        float[] horCP = new float[]{0.4f, 0, 0.8f, 1};
        shader.setHorControlPoints(horCP);
        getPaint().setShader(shader);
    }

    public void setNodeAlpha(float alpha) {
        shader.setAlpha(alpha);
    }

    /**
     * Needs {r, g, b, a}, as colorToFloats builds; null or arrays shorter than four leave the
     * shader unchanged.
     */
    public void setColorAndAlpha(float[] ucolor) {
        if (ucolor == null || ucolor.length < 4) {
            return;
        }
        shader.setAlpha(ucolor[3]);
        shader.setColor(ucolor);
    }

    public void setAnglePosition(float x, float y) {
        shader.setPosition(x, y);
    }

    public void setResolution(float len0, float lenRL) {
        shader.setLength(len0, lenRL);
    }

    public void setLightLength(float len0, float len1) {
        shader.setLightLength(len0, len1);
    }

    // Length along the first contour up to its topmost point, plus half of a flat top edge
    public float getPathLength(Path path) {
        ArrayList<Float[]> pathPoints = PathShapes.getContourPoints(path);
        if (pathPoints.isEmpty()) {
            return 0;
        }

        float length = 0;

        Float[] points = pathPoints.get(0);
        // Fewer than two points (four floats) give no segment to measure, so the result is 0.
        if (points == null || points.length < 4) {
            return length;
        }
        final float epsilon = 0.001f;
        int index = -1;
        float minY = Float.MAX_VALUE;
        // Strict less-than keeps the earliest topmost point; index is its even offset into the
        // flattened x, y pairs.
        for (int i = 0; i < points.length; i += 2) {
            float y = points[i + 1].floatValue();
            if (y < minY) {
                minY = y;
                index = i;
            }
        }
        // Skip the following points whose y stays within epsilon of the top, which form a flat top
        // edge.
        int nextIndex = index + 2;
        while (nextIndex < points.length) {
            float currentY = points[nextIndex + 1].floatValue();
            if (Math.abs(currentY - minY) >= epsilon) {

                break;
            }
            nextIndex += 2;
        }

        // A flat run that reaches the array end, or a top point that is last, counts as a single
        // point; otherwise step back to the run's last point.
        if (nextIndex >= points.length) {
            nextIndex = index;
        } else {
            nextIndex -= 2;
        }
        // Half the flat top's x span: for (0,10),(5,0),(15,0),(20,10), index is 2, the run ends at
        // offset 4, giving (15-5)/2 = 5.
        float deviationLength = (points[nextIndex] - points[index]) / 2.f;

        float[] lengths = new float[points.length / 2 - 1];
        for (int i = 0; i < lengths.length; i++) {
            float dX = points[i * 2 + 0] - points[(i + 1) * 2 + 0];
            float dY = points[i * 2 + 1] - points[(i + 1) * 2 + 1];
            lengths[i] = (float) Math.sqrt((dX) * (dX) + (dY) * (dY));
            length += lengths[i];
            // Stop after the segment ending at the top point: in that example sqrt(25+100) ≈
            // 11.18, so 16.18 in all. If the top is the first point, index 0 never matches and
            // every segment is summed, without a closing segment back to the start.
            int breakIndex = (i + 1) * 2;
            if (breakIndex == index) {
                break;
            }
        }
        length += deviationLength;
        return length;
    }

    private float normalizeAngle(float deg) {
        float a = deg % 360f;
        if (a < 0) {
            a += 360f;
        }
        return a;
    }

    public void updateOffset(Path path, int mode) {
        if (shader == null) return;
        float juedui = 0;
        // Mode 1 takes the angle clockwise from straight up, from the node's center to the first
        // outline vertex, as a turn fraction. A vertex right of center gives atan2(dx, 0) = 90
        // degrees, so 0.25; one to the left gives -90, normalized to 270, so 0.75.
        if (mode == 1) {
            PointF outlinePoint = getOutlinePoint();
            PointF center = getCenter();
            if (outlinePoint != null) {
                float dx = outlinePoint.x - center.x;
                float dy = outlinePoint.y - center.y;
                juedui = (float) Math.toDegrees(Math.atan2(dx, -dy));
                juedui = normalizeAngle(juedui);
                juedui = juedui / 360.f;
            }
        } else {
            // Other modes use the share of the outline's total length that getPathLength covers;
            // with no outline data the offset stays 0.
            if (outlineData != null && outlineData.getVertices() != null) {
                float length = outlineData.getLength();
                juedui = getPathLength(path) / length;
            }
        }

        shader.setOffset(juedui);
        Logger.d("InnerStrokeNode", "offsetPos：" + juedui);
    }

    private PointF getCenter() {
        float centerX = getX() + getWidth() / 2f;
        float centerY = getY() + getHeight() / 2f;
        Logger.d("InnerStrokeNode", "centerX:" + centerX + ", centerY:" + centerY);
        return new PointF(centerX, centerY);
    }

    private PointF getOutlinePoint() {
        if (outlineData == null || outlineData.getVertices() == null) {
            return null;
        }
        return new PointF(outlineData.getVertices()[0], outlineData.getVertices()[1]);
    }

    /**
     * Null data or data without vertices is ignored, keeping the previous mesh; accepted data is
     * retained for updateOffset.
     */
    public void setOutlineData(PathMeshBuilder data) {
        if (data == null || data.getVertices() == null) {
            return;
        }
        this.outlineData = data;
        setVertices(outlineData.getVertices());
        setTexCoords(outlineData.getTexCoords());
        setIndices(outlineData.getIndices());
    }

    /**
     * Sets the light alpha uniform, not the main alpha that setNodeAlpha drives.
     */
    public void setAlpha(float alpha) {
        shader.setLightAlpha(alpha);
    }

    public void setLightColor(float[] ucolor) {
        if (ucolor == null || ucolor.length < 3) {
            return;
        }
        shader.setLightColor(ucolor);
    }
}
