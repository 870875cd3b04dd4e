/*
 * A value pair for a shadow: the colour may change after construction, but the size is fixed once
 * built.
 */
package effects;

/**
 * Colour and size (px) of an effect's shadow.
 */
public class ShadowParams {
    private int color;
    private final float size;

    public ShadowParams(int color, float size) {
        this.color = color;
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }
}
