/*
 * Value holder for one filter entry: a type code, an RGB int array and a strength. Only the colors
 * can be replaced after construction.
 */
package app.filter;

public class FilterParam {
    private int type;
    private int[] colors;
    private float strength;

    public FilterParam(int type, int[] colors, float strength) {
        this.type = type;
        this.colors = colors;
        this.strength = strength;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns the array itself, so edits by the caller change this parameter.
     */
    public int[] getColors() {
        return this.colors;
    }

    public float getStrength() {
        return this.strength;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
