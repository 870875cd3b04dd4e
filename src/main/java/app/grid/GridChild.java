/*
 * Read-only holder for a child's span, column and gutter; the class never assigns them, so a fresh
 * instance reports Java's zero defaults through its getters and toString.
 */
package app.grid;

public class GridChild {
    private float childSpan;
    private float childColumn;
    private int childGutter;


    public float getChildColumn() {
        return childColumn;
    }

    public int getChildGutter() {
        return childGutter;
    }

    public float getChildSpan() {
        return childSpan;
    }

    @Override
    public String toString() {
        return "GridChild{" +
                ", childSpan=" + childSpan +
                ", childColumn=" + childColumn +
                ", childGutter=" + childGutter +
                '}';
    }
}
