package b5;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.blur.RenderGroup;

/**
 * Path node for custom border shapes. When blur is configured, a soft copy of the stroke is drawn
 * under the sharp one; its alpha follows the edge alpha scaled by the sweep progress.
 */
public class BlurEdgeDrawer extends RenderGroup.PathNode {
    private final boolean blurEnabled;
    private final BlurMaskFilter.Blur blurStyle;
    private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path edgePath;
    private float progress = 1f;
    private int edgeAlpha = 255;

    /**
     * @param blurStyle 1 normal, 2 solid, 3 outer, 4 inner; anything else is normal
     */
    public BlurEdgeDrawer(Paint paint, boolean blurEnabled, int blurStyle) {
        super(paint);
        this.blurEnabled = blurEnabled;
        BlurMaskFilter.Blur[] styles = BlurMaskFilter.Blur.values();
        // Styles are taken by enum position (NORMAL, SOLID, OUTER, INNER), so style 2 gives SOLID.
        // 0, negatives and numbers past the last style fall back to NORMAL.
        this.blurStyle = blurStyle >= 1 && blurStyle <= styles.length ? styles[blurStyle - 1] : BlurMaskFilter.Blur.NORMAL;
    }

    @Override
    public String getNodeType() {
        return "drawBlurEdgeNode";
    }

    @Override
    public void setPath(Path path) {
        super.setPath(path);
        // Kept as well because the blurred copy draws the same path. A null path skips the blur.
        this.edgePath = path;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setEdgeAlpha(int alpha) {
        this.edgeAlpha = alpha;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (blurEnabled && edgePath != null) {
            // Copied on every draw so that the shader and stroke width set later on the paint
            // are used.
            blurPaint.set(paint);
            // The radius never drops below 1 px, so a hairline stroke (width 0) still gets a blur.
            float radius = Math.max(1f, paint.getStrokeWidth());
            blurPaint.setMaskFilter(new BlurMaskFilter(radius, blurStyle));
            // For example, edge alpha 200 at progress 0.5 gives alpha 100.
            blurPaint.setAlpha(Math.round(edgeAlpha * progress));
            canvas.drawPath(edgePath, blurPaint);
        }
        // The sharp stroke is drawn last, so it lies over its blurred copy.
        super.drawContent(canvas);
    }
}
