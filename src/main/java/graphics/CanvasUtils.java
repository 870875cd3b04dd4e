package graphics;

import android.graphics.Canvas;

public abstract class CanvasUtils {
    public static int saveAlphaLayer(Canvas canvas, float f, float f2, float f3, float f4, int i) {
        // Returns the save count from Canvas.saveLayerAlpha; pass it to restoreToCount to drop the
        // layer.
        return canvas.saveLayerAlpha(f, f2, f3, f4, i);
    }

    public interface CanvasPainter {
        void draw(Canvas canvas);
    }
}
