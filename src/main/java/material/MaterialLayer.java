package material;

/**
 * One colour layer of a background material: a blend mode, an opaque colour as {r, g, b} and the
 * opacity it is laid on with.
 */
public class MaterialLayer {
    public int blendMode;
    public int[] rgb;
    public float alpha;

    public MaterialLayer(int blendMode, int[] rgb, float alpha) {
        this.blendMode = blendMode;
        // The array is kept as passed, so later changes to it change this layer. It needs at least
        // three entries in 0..255.
        this.rgb = rgb;
        this.alpha = alpha;
    }

    public void setRgb(int[] rgb) {
        this.rgb = rgb;
    }
}
