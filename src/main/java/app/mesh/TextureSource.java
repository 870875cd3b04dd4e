/*
 * Builds a triangle-index grid over a width by height rectangle of cells at construction and
 * exposes its index, position and texture-coordinate arrays; the getters return the internal
 * arrays themselves.
 */
package app.mesh;

public abstract class TextureSource {
    private float[] mPositions;
    private float[] mTexCoords;
    private short[] mIndices;
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;

    public TextureSource(int left, int top, int width, int height) {
        this.mLeft = left;
        this.mTop = top;
        this.mWidth = width;
        this.mHeight = height;
        this.buildMesh(left, top, width, height);
    }

    private void setIndex(int position, int value) {
        // The cast keeps the low 16 bits, so vertex numbers above 32767 come out negative.
        this.mIndices[position] = (short)value;
    }

    // Two triangles per grid cell; each row holds width + 1 vertices.
    private void buildMesh(int left, int top, int width, int height) {
        int vertexCount = (width + 1) * (height + 1);
        this.mPositions = new float[vertexCount * 2];
        this.mTexCoords = new float[vertexCount * 2];
        this.mIndices = new short[width * height * 6];
        int vertex = 0;
        int index = 0;

        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                this.setIndex(index, vertex);
                // nextRowBase + 1 is the vertex directly below; for width 2, cell 0 yields
                // triangles 0,3,4 and 0,4,1.
                int nextRowBase = vertex + width;
                this.setIndex(index + 1, nextRowBase + 1);
                this.setIndex(index + 2, nextRowBase + 2);
                this.setIndex(index + 3, vertex);
                this.setIndex(index + 4, nextRowBase + 2);
                index += 6;
                ++vertex;
                // The sixth index is the top-right vertex, now equal to the incremented vertex.
                this.setIndex(index - 1, vertex);
            }

            // Skips the last vertex of the row, which starts no cell.
            ++vertex;
        }
    }

    public short[] getIndices() {
        return this.mIndices;
    }

    public float[] getTexCoords() {
        return this.mTexCoords;
    }

    public float[] getPositions() {
        return this.mPositions;
    }
}
