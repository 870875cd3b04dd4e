package texture;

/**
 * A mesh texture: the vertex positions (x, y pairs, row by row) that a warp writes into.
 */
public interface TextureSource {
    /**
     * Laid out x0, y0, x1, y1 along each row; writers change positions in place.
     */
    float[] getTexture();
}
