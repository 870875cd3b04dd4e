package texture;

/**
 * Vertex buffer of a columns x rows mesh over a width x height texture, starting as the even grid.
 */
public class TextureBuffer implements TextureSource {
    private final float[] data;

    public TextureBuffer(int width, int height, int columns, int rows) {
        // Two floats per vertex: a 2 x 1 mesh has 3 x 2 vertices, 12 floats. columns and rows must
        // be at least 1, or the division gives NaN or infinity.
        data = new float[(columns + 1) * (rows + 1) * 2];
        int i = 0;
        for (int r = 0; r <= rows; r++) {
            for (int c = 0; c <= columns; c++) {
                data[i++] = (float) width * c / columns;
                data[i++] = (float) height * r / rows;
            }
        }
    }

    public float[] getData() {
        return data;
    }

    @Override
    public float[] getTexture() {
        // The same array as getData, so a warp's writes show through both.
        return data;
    }
}
