package scroll.blur2;

/**
 * Four-sided inset in floats; the single-value constructor sets every side the same.
 */
public class Padding {
    public float right;
    public float bottom;
    public float top;
    public float left;

    public Padding(float all) {
        this.right = all;
        this.bottom = all;
        this.top = all;
        this.left = all;
    }

    public Padding(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
