/*
 * Wraps Canvas.saveLayerAlpha, whose returned save count goes to restoreToCount, and declares a
 * draw callback.
 */
package graphics;

import android.graphics.Canvas;

public abstract class CanvasUtils {
    public static int saveAlphaLayer(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    public interface CanvasPainter {
        void draw(Canvas canvas);
    }
}
