package com.vivo.systemlighteffect.meshwarp;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Keyframed mesh warp. The data (little endian) holds int columns, int rows, float width,
 * float height, int frame count, then per frame the (columns + 1) x (rows + 1) vertex positions,
 * x and y, row by row. warp gives the vertices at a phase from 0 to 1 across the frames, scaled.
 */
public class MeshWarp {
    private MeshData meshData;
    private float[][] frames;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    public static class MeshData {
        public int columns;
        public int rows;
        public float width;
        public float height;
    }

    public void load(byte[] bytes) {
        ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        MeshData data = new MeshData();
        data.columns = in.getInt();
        data.rows = in.getInt();
        data.width = in.getFloat();
        data.height = in.getFloat();
        int count = in.getInt();
        // Floats per frame: 2 columns by 1 row gives 3 x 2 vertices, so 12 floats.
        int size = (data.columns + 1) * (data.rows + 1) * 2;
        float[][] loaded = new float[count][size];
        for (float[] frame : loaded) {
            // The float view takes the buffer's little-endian order and starts at its position.
            // Reading through it does not move the byte buffer.
            in.asFloatBuffer().get(frame);
            // Because of that, the byte position is advanced by hand, 4 bytes per float, to reach
            // the next frame.
            in.position(in.position() + size * 4);
        }
        // The fields are set only after every frame has been read, so a short buffer throws and
        // leaves the previous mesh in place.
        meshData = data;
        frames = loaded;
    }

    public MeshData getMeshData() {
        return meshData;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Writes the vertices at the phase into out, blending the two nearest frames.
     */
    public void warp(float phase, float[] out) {
        if (frames == null || frames.length == 0) {
            return;
        }
        // The phase is clamped to 0..1 and spread over the gaps between frames. With 5 frames,
        // phase 0.6 gives pos 2.4: frames 2 and 3 are blended with t = 0.4.
        float pos = Math.max(0.0f, Math.min(1.0f, phase)) * (frames.length - 1);
        int a = (int) pos;
        // At phase 1, a is already the last frame, so b is clamped to it and t is 0.
        int b = Math.min(a + 1, frames.length - 1);
        float t = pos - a;
        // If out is shorter than a frame, only its length is written. If it is longer, the rest is
        // left as it was.
        int n = Math.min(out.length, frames[a].length);
        for (int i = 0; i < n; i++) {
            float v = frames[a][i] + (frames[b][i] - frames[a][i]) * t;
            // Even indices are x and odd ones are y, following the x, y order of the data.
            out[i] = v * (i % 2 == 0 ? scaleX : scaleY);
        }
    }
}
