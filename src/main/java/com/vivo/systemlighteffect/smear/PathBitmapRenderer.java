/*
 * Rasterizes a path into a reused single-channel bitmap by stamping filled circles along it. Each
 * circle's byte value records how far along the path that point lies. resize must run first: it
 * sizes the pixel buffer and bitmap by SmearTuning.scaleX and sets the circle radius. renderPath
 * then clears, fills and copies that buffer into the same bitmap on every call.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;

import smear.SmearTuning;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 轨迹渲染器：将Path渲染到ALPHA_8格式Bitmap上
 */
public class PathBitmapRenderer {
    private Bitmap bitmap;

    private final PathMeasure measure = new PathMeasure();
    private float density;

    // 轨迹点半径（像素）
    private float radius;

    // 像素缓冲区 - 复用减少内存分配
    private ByteBuffer buffer;
    /**
     * Backing array of buffer: one byte per pixel, row-major, bufferWidth * bufferHeight long.
     */
    private byte[] pixels;

    private int bufferWidth;
    private int bufferHeight;

    public PathBitmapRenderer(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 清除像素缓冲区
     */
    private void clearPixels() {
        Arrays.fill(pixels, (byte) 0);
    }


    /**
     * 直接渲染Path到Bitmap
     *
     * @param targetPath   要渲染的路径
     * @param scale        路径采样步长
     */
    public Bitmap renderPath(Path targetPath, float scale) {
        // 1. 清除像素缓冲区
        clearPixels();

        // 2. 设置路径
        measure.setPath(targetPath, false);
        float totalLength = measure.getLength();
        float curLength = 0;

        // 3. 在缓冲区上绘制路径
        float[] pos = new float[2];
        int width;
        while (curLength <= totalLength) {
            // Progress along the path becomes 0..255: 0.01*255 gives 2 at the start, 127 halfway
            // and 255 at the end. For a zero-length path the ratio is NaN and the value casts to
            // 0.
            width = (int) (Math.max(0.01f,Math.min(1f, curLength / totalLength)) * 255);
            if (measure.getPosTan(curLength, pos, null)) {
                // 应用放大倍数
                float x = pos[0] * SmearTuning.scaleX;
                float y = pos[1] * SmearTuning.scaleX;
                int iX = (int) x;
                int iY = (int) y;

                // 在当前轨迹点绘制圆
                // 计算圆形范围
                int startX = Math.max(0, (int) (iX - radius));
                int endX = Math.min(bufferWidth - 1, (int) (iX + radius));
                int startY = Math.max(0, (int) (iY - radius));
                int endY = Math.min(bufferHeight - 1, (int) (iY + radius));

                // 遍历圆形区域内的像素网格
                for (int pixelY = startY; pixelY <= endY; pixelY++) {
                    for (int pixelX = startX; pixelX <= endX; pixelX++) {
                        // 计算距离中心的距离
                        float dx = pixelX - x;
                        float dy = pixelY - y;
                        float distance = dx * dx + dy * dy;

                        // 在圆形内则填充像素
                        if (distance <= radius * radius) {
                            int index = pixelY * bufferWidth + pixelX;
                            // Where circles overlap, later samples overwrite earlier ones, so each
                            // pixel keeps the progress of the last point that covered it.
                            pixels[index] = (byte) width;
                        }
                    }
                }
            }

            // scale is the step along the path in pixels; OutlineRenderer passes 2.
            curLength += scale;
        }

        // 4. 直接从缓冲区更新Bitmap像素
        ByteBuffer bitmapBuffer = ByteBuffer.wrap(pixels);
        // The same bitmap is returned each time, so every call overwrites the pixels earlier
        // callers received.
        bitmap.copyPixelsFromBuffer(bitmapBuffer);
        return bitmap;
    }

    /**
     * 调整渲染器大小
     * @param width 新宽度
     * @param height 新高度
     */
    public void resize(int width, int height) {
        // 创建新的Bitmap
        bufferWidth = (int) (width * SmearTuning.scaleX);
        bufferHeight = (int) (height * SmearTuning.scaleX);

        // 创建Bitmap，使用ALPHA_8格式
        bitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ALPHA_8);
        buffer = ByteBuffer.allocate(bufferWidth * bufferHeight);
        pixels = buffer.array();

        // 计算轨迹点半径（像素）
        radius = SmearTuning.scaleX * SmearTuning.trailCount / 2 * density;
    }
}
