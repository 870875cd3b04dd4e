/*
 * Plain mutable holder for an arc's centre, radius, step count and mode; it has no behaviour of
 * its own.
 */
package app.colorball;

/**
 * 圆弧规格参数，描述一段圆弧的中心、半径、节点数和模式
 */
public class ArcSpec {
    public float centerX, centerY;
    public float radius;
    public int steps;
    public int mode;

    public ArcSpec(float cx, float cy, float radius, int steps, int mode) {
        this.centerX = cx;
        this.centerY = cy;
        this.radius = radius;
        this.steps = steps;
        this.mode = mode;
    }

    public ArcSpec(float cx, float cy, float radius, int steps) {
        // The shorter constructor fixes mode at 0.
        this(cx, cy, radius, steps, 0);
    }
}
