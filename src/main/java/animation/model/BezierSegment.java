/*
 * Holds three mutable PointF values, two control points and a vertex. The setters change the
 * existing points in place rather than replacing them, and toString prints each coordinate to two
 * decimals.
 */
package animation.model;

import android.graphics.PointF;

public class BezierSegment {
    private final PointF controlPoint1;
    private final PointF controlPoint2;
    private final PointF vertex;

    /**
     * Allocates its own points, all at the origin, so the setters can fill them in later.
     */
    public BezierSegment() {
        this.controlPoint1 = new PointF();
        this.controlPoint2 = new PointF();
        this.vertex = new PointF();
    }

    /**
     * Keeps the given PointF objects without copying them: inPoint becomes control point 1 and
     * outPoint becomes control point 2.
     */
    public BezierSegment(PointF inPoint, PointF outPoint, PointF vertex) {
        this.controlPoint1 = inPoint;
        this.controlPoint2 = outPoint;
        this.vertex = vertex;
    }

    public PointF getControlPoint1() {
        return this.controlPoint1;
    }

    public PointF getControlPoint2() {
        return this.controlPoint2;
    }

    public PointF getVertex() {
        return this.vertex;
    }

    /**
     * Changes the stored PointF in place, so any reference obtained from getControlPoint1 sees the
     * new coordinates.
     */
    public void setControlPoint1(float x, float y) {
        this.controlPoint1.set(x, y);
    }

    public void setControlPoint2(float x, float y) {
        this.controlPoint2.set(x, y);
    }

    public void setVertex(float x, float y) {
        this.vertex.set(x, y);
    }

    @Override
    public String toString() {
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", Float.valueOf(this.vertex.x), Float.valueOf(this.vertex.y), Float.valueOf(this.controlPoint1.x), Float.valueOf(this.controlPoint1.y), Float.valueOf(this.controlPoint2.x), Float.valueOf(this.controlPoint2.y));
    }
}
