/*
 * Turns polylines, given as flat x,y float arrays, into indexed triangle meshes that widen each
 * line on both sides. For every point it averages the unit normals of the neighbouring segments,
 * then places vertices at outerWidth along that normal, on the point itself, and at strokeWidth
 * against it. Two quads per segment join the first row to the middle row and the middle row to the
 * last row, twelve short indices in all. Each build method replaces the vertices, texture
 * coordinates and indices that the getters return; the stroke and polyline builds derive texture
 * coordinates from distance along the line, while the smooth build copies vertex positions.
 */
package app.blur;

import java.util.ArrayList;

/**
 * Builds triangle meshes around polylines. Each polyline yields three rows of vertices:
 * the outer edge, the polyline itself and the inner edge.
 */
public class PathMeshBuilder {
    private int[] colors;

    /**
     * Same layout as vertices: per polyline the outer row, then the middle row, then the inner
     * row, two floats per vertex.
     */
    private float[] texCoords;
    private float[] vertices;
    private short[] indices;
    /**
     * Length of the last polyline measured by a stroke or polyline build; buildSmoothMesh leaves
     * it unchanged.
     */
    private float totalLength;

    public PathMeshBuilder() {
        totalLength = 0.0f;
    }

    /**
     * Z component of the cross product of the edges first→second and second→third; true only when
     * it is positive, so collinear points give false. E.g. (0,0), (1,0), (1,1) gives 1·1 − 0·0 =
     * 1, true; with the y axis pointing down this turn looks clockwise.
     */
    private boolean isClockwise(float firstX, float firstY, float secondX, float secondY, float thirdX, float thirdY) {
        return ((secondX - firstX) * (thirdY - secondY)) - ((thirdX - secondX) * (secondY - firstY)) > 0.0f;
    }

    /**
     * Packs every polyline of at least two points into one shared set of arrays, each polyline's
     * vertex indices offset by those written before it; shorter arrays are skipped and an odd
     * trailing float is ignored. When no polyline qualifies, the arrays from the previous build
     * are kept.
     */
    public void buildStrokeMesh(ArrayList<Float[]> list, float strokeWidth, float outerWidth, boolean isOverlap) {
        int totalVertexCount = 0;
        for (Float[] points : list) {
            if (points.length >= 4) {
                totalVertexCount += points.length / 2;
            }
        }

        if (totalVertexCount > 0) {
            // Three rows of two floats per point; the index array holds 12 entries per point minus
            // one. E.g. polylines of 3 and 4 points give 7 points, 42 floats and 72 index slots,
            // of which (2 + 3) × 12 = 60 are written.
            int arraySize = totalVertexCount * 6;
            this.vertices = new float[arraySize];
            this.texCoords = new float[arraySize];
            this.indices = new short[(totalVertexCount - 1) * 12];
        }

        int verticesCount = 0;
        int texIndex = 0;
        int indicesIndex = 0;
        for (Float[] points : list) {
            // Orientation comes from the first three points only when isOverlap is set and at
            // least three points exist; otherwise clockwise is assumed.
            boolean isClockwise = true;
            if (isOverlap && points.length >= 6) {
                isClockwise = isClockwise(points[0], points[1], points[2], points[3], points[4], points[5]);
            }
            if (points.length >= 4) {
                int size = points.length / 2;
                int size2 = size - 1;
                float[] segmentLengths = new float[size2];
                float sum = 0.0f;
                for (int i = 0; i < size2; i++) {
                    int current = i * 2;
                    int next = (i + 1) * 2;
                    // Only the magnitude is used, so the difference can run current minus next
                    // here.
                    float dx = points[current + 0] - points[next + 0];
                    float dy = points[current + 1] - points[next + 1];
                    segmentLengths[i] = (float) Math.sqrt((dx * dx) + (dy * dy));
                    sum += segmentLengths[i];
                }
                // Overwritten for each polyline, so after the loop it holds the last qualifying
                // polyline's length.
                this.totalLength = sum;

                float[] segmentNormals = new float[size2 * 2];
                for (int i = 0; i < size2; i++) {
                    int current = i * 2;
                    int next = (i + 1) * 2;
                    float dx = points[next + 0] - points[current + 0];
                    float dy = points[next + 1] - points[current + 1];
                    float length = (float) Math.sqrt((dy * dy) + (dx * dx));
                    // Rotates the unit direction a quarter turn, to (dy, -dx) when clockwise and
                    // (-dy, dx) otherwise; e.g. direction (1, 0) gives (0, -1) or (0, 1). Equal
                    // consecutive points give zero length and NaN components.
                    if (isClockwise) {
                        segmentNormals[current + 0] = dy / length;
                        segmentNormals[current + 1] = (-dx) / length;
                    } else {
                        segmentNormals[current + 0] = (-dy) / length;
                        segmentNormals[current + 1] = dx / length;
                    }
                }

                float[] pointNormals = new float[size * 2];
                // Each point normal is the normalized sum of two segment normals; with 4 points,
                // point 0 and point 3 both use segments 2 and 0, and with 2 points both ends use
                // segment 0 twice. Normals that cancel sum to zero, and the division then gives
                // NaN.
                for (int i = 0; i < size; i++) {
                    // The first point wraps around to the last segment, the last point to the first segment.
                    int previous = i - 1 < 0 ? size - 2 : i - 1;
                    int following = i >= size2 ? 0 : i;
                    pointNormals[(i * 2) + 0] = segmentNormals[(previous * 2) + 0] + segmentNormals[(following * 2) + 0];
                    pointNormals[(i * 2) + 1] = segmentNormals[(previous * 2) + 1] + segmentNormals[(following * 2) + 1];
                    float nx = pointNormals[(i * 2) + 0];
                    float ny = pointNormals[(i * 2) + 1];
                    float length = (float) Math.sqrt((nx * nx) + (ny * ny));
                    pointNormals[(i * 2) + 0] /= length;
                    pointNormals[(i * 2) + 1] /= length;
                }

                int rowSize = size * 2;
                float traveledLength = 0.0f;
                // traveledLength is the distance from the first point, giving u = traveled / sum;
                // e.g. segment lengths 3 and 1 give u = 0, 0.75, 1, or 1, 0.25, 0 when
                // counter-clockwise. A total length of zero makes u NaN.
                for (int i = 0; i < size; i++) {
                    if (i != 0) {
                        traveledLength += segmentLengths[i - 1];
                    }
                    int point = i * 2;
                    // verticesCount is the float offset of this polyline's block; its middle row
                    // begins rowSize floats later and its inner row size × 4 floats later.
                    int vertexOffset = point + verticesCount;
                    this.vertices[vertexOffset + 0] = points[point + 0] + (pointNormals[point + 0] * outerWidth);
                    this.vertices[vertexOffset + 1] = points[point + 1] + (pointNormals[point + 1] * outerWidth);
                    int texOffset = point + texIndex;
                    float u = traveledLength / sum;
                    if (!isClockwise) {
                        u = 1.0f - u;
                    }
                    this.texCoords[texOffset + 0] = u;
                    // v is 0 on the outer and inner rows and 1 on the middle row, so it peaks
                    // along the line itself while u is shared by all three rows.
                    this.texCoords[texOffset + 1] = 0.0f;
                    this.vertices[vertexOffset + rowSize + 0] = points[point + 0];
                    this.vertices[vertexOffset + rowSize + 1] = points[point + 1];
                    this.texCoords[texOffset + rowSize + 0] = this.texCoords[texOffset + 0];
                    this.texCoords[texOffset + rowSize + 1] = 1.0f;
                    // The inner row moves against the normal by strokeWidth, so the two sides of
                    // the line can have different widths.
                    this.vertices[vertexOffset + (size * 4) + 0] = points[point + 0] + (pointNormals[point + 0] * (-strokeWidth));
                    this.vertices[vertexOffset + (size * 4) + 1] = points[point + 1] + (pointNormals[point + 1] * (-strokeWidth));
                    this.texCoords[texOffset + (size * 4) + 0] = this.texCoords[texOffset + 0];
                    this.texCoords[texOffset + (size * 4) + 1] = 0.0f;
                }

                // Converts the float offset into a vertex number; indices are cast to short, which
                // holds vertex numbers up to 32767.
                int base = verticesCount / 2;
                for (int segment = 0; segment < size2; segment++) {
                    // Each segment writes two quads as four triangles; e.g. with base 0 and 3
                    // points the rows are vertices 0–2, 3–5 and 6–8, and segment 0 gives (0,3,1),
                    // (1,3,4), (3,6,4) and (4,6,7).
                    int start = (segment * 12) + indicesIndex;
                    this.indices[start + 0] = (short) (segment + 0 + base);
                    this.indices[start + 1] = (short) (segment + 0 + base + size);
                    this.indices[start + 2] = (short) (segment + 1 + base);
                    this.indices[start + 3] = (short) (segment + 1 + base);
                    this.indices[start + 4] = (short) (segment + 0 + base + size);
                    this.indices[start + 5] = (short) (segment + 1 + base + size);
                    this.indices[start + 6] = (short) (segment + 0 + base + size);
                    this.indices[start + 7] = (short) (segment + 0 + base + (size * 2));
                    this.indices[start + 8] = (short) (segment + 1 + base + size);
                    this.indices[start + 9] = (short) (segment + 1 + base + size);
                    this.indices[start + 10] = (short) (segment + 0 + base + (size * 2));
                    this.indices[start + 11] = (short) (segment + 1 + base + (size * 2));
                }
                // Advances by the floats this polyline wrote, so the next block starts directly
                // after it.
                verticesCount += size * 6;
                texIndex += size * 6;
                indicesIndex += size2 * 12;
            }
        }
    }

    /**
     * Builds the same mesh as one polyline of buildStrokeMesh, but with arrays sized exactly for
     * it and indices starting at 0. With fewer than two points nothing is written and the previous
     * arrays stay.
     */
    public void buildPolylineMesh(Float[] points, float strokeWidth, float outerWidth, boolean isOverlap) {
        boolean isClockwise = true;
        if (isOverlap && points.length >= 6) {
            isClockwise = isClockwise(points[0], points[1], points[2], points[3], points[4], points[5]);
        }

        if (points.length >= 4) {
            int size = points.length / 2;
            this.vertices = new float[size * 6];
            this.texCoords = new float[size * 6];
            int size2 = size - 1;
            this.indices = new short[size2 * 12];

            float[] segmentLengths = new float[size2];
            float sum = 0.0f;
            for (int i = 0; i < size2; i++) {
                int current = i * 2;
                int next = (i + 1) * 2;
                float dx = points[current + 0] - points[next + 0];
                float dy = points[current + 1] - points[next + 1];
                segmentLengths[i] = (float) Math.sqrt((dx * dx) + (dy * dy));
                sum += segmentLengths[i];
            }
            this.totalLength = sum;

            float[] segmentNormals = new float[size2 * 2];
            for (int i = 0; i < size2; i++) {
                int current = i * 2;
                int next = (i + 1) * 2;
                float dx = points[next + 0] - points[current + 0];
                float dy = points[next + 1] - points[current + 1];
                float length = (float) Math.sqrt((dy * dy) + (dx * dx));
                if (isClockwise) {
                    segmentNormals[current + 0] = dy / length;
                    segmentNormals[current + 1] = (-dx) / length;
                } else {
                    segmentNormals[current + 0] = (-dy) / length;
                    segmentNormals[current + 1] = dx / length;
                }
            }

            float[] pointNormals = new float[size * 2];
            for (int i = 0; i < size; i++) {
                // The first point wraps around to the last segment, the last point to the first segment.
                int previous = i - 1 < 0 ? size - 2 : i - 1;
                int following = i >= size2 ? 0 : i;
                pointNormals[(i * 2) + 0] = segmentNormals[(previous * 2) + 0] + segmentNormals[(following * 2) + 0];
                pointNormals[(i * 2) + 1] = segmentNormals[(previous * 2) + 1] + segmentNormals[(following * 2) + 1];
                float nx = pointNormals[(i * 2) + 0];
                float ny = pointNormals[(i * 2) + 1];
                float length = (float) Math.sqrt((nx * nx) + (ny * ny));
                pointNormals[(i * 2) + 0] /= length;
                pointNormals[(i * 2) + 1] /= length;
            }

            int rowSize = size * 2;
            float traveledLength = 0.0f;
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    traveledLength += segmentLengths[i - 1];
                }
                int point = i * 2;
                this.vertices[point + 0] = points[point + 0] + (pointNormals[point + 0] * outerWidth);
                this.vertices[point + 1] = points[point + 1] + (pointNormals[point + 1] * outerWidth);
                // Same arc-length u as the stroke build, reversed when the points turn
                // counter-clockwise.
                float u = traveledLength / sum;
                if (!isClockwise) {
                    u = 1.0f - u;
                }
                this.texCoords[point + 0] = u;
                this.texCoords[point + 1] = 0.0f;
                // middle and inner are the float offsets of the second and third rows, rowSize and
                // size × 4 floats into the arrays.
                int middle = rowSize + point;
                this.vertices[middle + 0] = points[point + 0];
                this.vertices[middle + 1] = points[point + 1];
                this.texCoords[middle + 0] = this.texCoords[point + 0];
                this.texCoords[middle + 1] = 1.0f;
                int inner = (size * 4) + point;
                this.vertices[inner + 0] = points[point + 0] + (pointNormals[point + 0] * (-strokeWidth));
                this.vertices[inner + 1] = points[point + 1] + (pointNormals[point + 1] * (-strokeWidth));
                this.texCoords[inner + 0] = this.texCoords[point + 0];
                this.texCoords[inner + 1] = 0.0f;
            }
            // Same index pattern as the stroke build with base 0: twelve indices per segment, four
            // triangles spanning the three rows.
            for (int segment = 0; segment < size2; segment++) {
                int start = segment * 12;
                this.indices[start + 0] = (short) (segment + 0);
                this.indices[start + 1] = (short) (segment + 0 + size);
                this.indices[start + 2] = (short) (segment + 1);
                this.indices[start + 3] = (short) (segment + 1);
                this.indices[start + 4] = (short) (segment + 0 + size);
                this.indices[start + 5] = (short) (segment + 1 + size);
                this.indices[start + 6] = (short) (segment + 0 + size);
                this.indices[start + 7] = (short) (segment + 0 + (size * 2));
                this.indices[start + 8] = (short) (segment + 1 + size);
                this.indices[start + 9] = (short) (segment + 1 + size);
                this.indices[start + 10] = (short) (segment + 0 + (size * 2));
                this.indices[start + 11] = (short) (segment + 1 + (size * 2));
            }
        }
    }

    /**
     * Builds the same three-row mesh without an orientation check, and does not update
     * totalLength. With fewer than two points nothing is written and the previous arrays stay.
     */
    public void buildSmoothMesh(Float[] points, float strokeWidth, float outerWidth) {
        if (points.length >= 4) {
            int size = points.length / 2;
            this.vertices = new float[size * 6];
            this.texCoords = new float[size * 6];
            this.colors = new int[size * 3];
            int size2 = size - 1;
            this.indices = new short[size2 * 12];

            // Normals always take the clockwise form (dy, -dx), as no orientation is passed in.
            float[] segmentNormals = new float[size2 * 2];
            for (int i = 0; i < size2; i++) {
                int current = i * 2;
                int next = (i + 1) * 2;
                float dx = points[next + 0] - points[current + 0];
                float dy = points[next + 1] - points[current + 1];
                float length = (float) Math.sqrt((dy * dy) + (dx * dx));
                segmentNormals[current + 0] = dy / length;
                segmentNormals[current + 1] = (-dx) / length;
            }

            float[] pointNormals = new float[size * 2];
            for (int i = 0; i < size; i++) {
                // The first point wraps around to the last segment, the last point to the first segment.
                int previous = i - 1 < 0 ? size - 2 : i - 1;
                int following = i >= size2 ? 0 : i;
                pointNormals[(i * 2) + 0] = segmentNormals[(previous * 2) + 0] + segmentNormals[(following * 2) + 0];
                pointNormals[(i * 2) + 1] = segmentNormals[(previous * 2) + 1] + segmentNormals[(following * 2) + 1];
                float nx = pointNormals[(i * 2) + 0];
                float ny = pointNormals[(i * 2) + 1];
                float length = (float) Math.sqrt((nx * nx) + (ny * ny));
                pointNormals[(i * 2) + 0] /= length;
                pointNormals[(i * 2) + 1] /= length;
            }

            int rowSize = size * 2;
            for (int i = 0; i < size; i++) {
                int point = i * 2;
                this.vertices[point + 0] = points[point + 0] + (pointNormals[point + 0] * outerWidth);
                this.vertices[point + 1] = points[point + 1] + (pointNormals[point + 1] * outerWidth);
                // Texture coordinates are in the same units as positions, e.g. an outer vertex at
                // (12.5, 40) gets the texture coordinate (12.5, 40).
                this.texCoords[point + 0] = this.vertices[point + 0];
                this.texCoords[point + 1] = this.vertices[point + 1];
                int middle = rowSize + point;
                this.vertices[middle + 0] = points[point + 0];
                this.vertices[middle + 1] = points[point + 1];
                this.texCoords[middle + 0] = this.vertices[middle + 0];
                this.texCoords[middle + 1] = this.vertices[middle + 1];
                int inner = (size * 4) + point;
                this.vertices[inner + 0] = points[point + 0] + (pointNormals[point + 0] * (-strokeWidth));
                this.vertices[inner + 1] = points[point + 1] + (pointNormals[point + 1] * (-strokeWidth));
                this.texCoords[inner + 0] = this.vertices[inner + 0];
                this.texCoords[inner + 1] = this.vertices[inner + 1];
            }
            // Same twelve-index pattern per segment as the other builds, starting at vertex 0.
            for (int segment = 0; segment < size2; segment++) {
                int start = segment * 12;
                this.indices[start + 0] = (short) (segment + 0);
                this.indices[start + 1] = (short) (segment + 0 + size);
                this.indices[start + 2] = (short) (segment + 1);
                this.indices[start + 3] = (short) (segment + 1);
                this.indices[start + 4] = (short) (segment + 0 + size);
                this.indices[start + 5] = (short) (segment + 1 + size);
                this.indices[start + 6] = (short) (segment + 0 + size);
                this.indices[start + 7] = (short) (segment + 0 + (size * 2));
                this.indices[start + 8] = (short) (segment + 1 + size);
                this.indices[start + 9] = (short) (segment + 1 + size);
                this.indices[start + 10] = (short) (segment + 0 + (size * 2));
                this.indices[start + 11] = (short) (segment + 1 + (size * 2));
            }
        }
    }

    /**
     * Returns the array field itself, null before any build; a build that allocates replaces the
     * field, so an array fetched earlier keeps its old contents.
     */
    public short[] getIndices() {
        return this.indices;
    }

    /**
     * Length of the last polyline handled by buildStrokeMesh or buildPolylineMesh, 0 before either
     * runs.
     */
    public float getLength() {
        return this.totalLength;
    }

    /**
     * Two floats per vertex, in the same row order as the vertices, null before any build.
     */
    public float[] getTexCoords() {
        return this.texCoords;
    }

    /**
     * Two floats per vertex: outer rows, then middle rows, then inner rows, null before any build.
     */
    public float[] getVertices() {
        return this.vertices;
    }
}
