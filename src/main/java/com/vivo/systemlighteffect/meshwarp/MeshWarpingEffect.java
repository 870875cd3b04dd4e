/*
 * Deforms a bitmap inside a render-group draw node by drawing it with Canvas.drawBitmapMesh. The
 * constructor loads the mesh data once and sizes the vertex array from its grid. setProgress only
 * stores the phase. Each drawContent call turns that phase into vertex positions, either from
 * MeshWarp scaled to the node's current size or as an even grid.
 */
package com.vivo.systemlighteffect.meshwarp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.blur.RenderGroup;

/**
 * Mesh-warping layers of the light effects.
 */
public abstract class MeshWarpingEffect {

    /**
     * Draws the bitmap stretched over the layer's size through a mesh; with mesh data (see
     * MeshWarp) the mesh follows the warp at the progress, without it the bitmap stays flat.
     */
    public static class WarpLayer extends RenderGroup.DrawNode {
        private final Bitmap bitmap;
        private final MeshWarp meshWarp;
        /**
         * Without mesh data the grid is a single cell, so the mesh has just the four corners of
         * the bitmap.
         */
        private final int columns;
        private final int rows;
        private final float[] vertices;
        private float progress;

        public WarpLayer(Context context, Bitmap bitmap, Paint paint, byte[] meshData) {
            super(paint);
            this.bitmap = bitmap;
            if (meshData != null) {
                meshWarp = new MeshWarp();
                meshWarp.load(meshData);
                columns = meshWarp.getMeshData().columns;
                rows = meshWarp.getMeshData().rows;
            } else {
                meshWarp = null;
                columns = 1;
                rows = 1;
            }
            // Example: 4 columns and 3 rows give 5 * 4 * 2 = 40 floats, the same count MeshWarp
            // stores per frame.
            vertices = new float[(columns + 1) * (rows + 1) * 2];
        }

        @Override
        public String getNodeType() {
            return "drawWarpLayer";
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        @Override
        public void drawContent(Canvas canvas) {
            // Skipping an empty node also avoids a zero scale reaching the mesh.
            if (bitmap == null || width <= 0 || height <= 0) {
                return;
            }
            if (meshWarp != null) {
                // Set on every draw because the node can be resized. Example: a mesh 100 wide
                // drawn into a 300 px node gives scaleX 3.
                meshWarp.setScale(width / meshWarp.getMeshData().width, height / meshWarp.getMeshData().height);
                meshWarp.warp(progress, vertices);
            } else {
                int i = 0;
                for (int r = 0; r <= rows; r++) {
                    for (int c = 0; c <= columns; c++) {
                        // For the 1x1 grid this yields (0,0), (w,0), (0,h), (w,h), row by row, the
                        // order drawBitmapMesh reads.
                        vertices[i++] = width * c / columns;
                        vertices[i++] = height * r / rows;
                    }
                }
            }
            canvas.drawBitmapMesh(bitmap, columns, rows, vertices, 0, null, 0, paint);
        }
    }
}
