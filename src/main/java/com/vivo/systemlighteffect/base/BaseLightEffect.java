/*
 * Provides the shared geometry for light effects that outline either a rounded rectangle or a
 * caller-supplied path, and turns that outline into paths and meshes for drawing. Every edge and
 * size getter uses the same precedence: a bounds rectangle when one is set, then the custom path's
 * computed bounds, then the view size minus margins. The constructor registers a size listener
 * that reads the window size and marks a redraw. It also registers a pre-draw listener that runs
 * the subclass's first-draw action once per mark, so node placement happens there. setCustomPath
 * also sets that mark.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.WindowManager;

import java.util.ArrayList;

import app.effect2.BaseEffect;
import app.blur.PathMeshBuilder;
import app.ui.PathShapes;
import app.common.FeatureFlags;

public abstract class BaseLightEffect extends BaseEffect {
    protected int leftMargin;
    protected int topMargin;
    protected int rightMargin;
    protected int bottomMargin;
    protected boolean circular;
    /**
     * Only read by buildPathData, which passes it to the polyline mesh builder.
     */
    private boolean inverted = false;
    private Path customPath = null;
    /**
     * Filled in place by setCustomPath, so the getters can read the custom path's edges without
     * recomputing them.
     */
    private final RectF customBounds = new RectF();
    protected RectF bounds = null;
    protected Path cachedPath = null;
    protected float cornerRadius = 0;
    /**
     * Starts true so the first pre-draw after an action is set runs it, even without a size
     * change.
     */
    private boolean needsRedraw = true;
    private FirstDrawAction firstDrawAction = null;
    private EffectListener listener = null;
    private WindowManager windowManager = null;
    /**
     * Defaults that hold until the size listener reads real window metrics.
     */
    private int screenWidth = 1080;
    private int screenHeight = 2400;
    /**
     * -1 until a subclass constructor assigns it; subclasses in this package pass it and
     * colorScale to their ColorPlate.
     */
    protected int colorPlateId = -1;
    protected float colorScale = 1.0f;

    public interface FirstDrawAction {
        void onFirstDraw();
    }

    public interface EffectListener {
    }

    public BaseLightEffect(Context context) {
        super(context);
        setSizeListener((newWidth, newHeight, oldWidth, oldHeight) -> {
            needsRedraw = true;
            // The window manager is fetched lazily on the first size change, and only when a
            // context exists; otherwise the screen size keeps its defaults.
            if (windowManager == null && this.context != null) {
                windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            }
            if (windowManager != null) {
                // Uses the window's bounds, not the view's new size, so a 1080x2400 full-screen
                // window gives screenWidth 1080 and screenHeight 2400 whatever the view measures.
                Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
                screenWidth = bounds.width();
                screenHeight = bounds.height();
            }
            handleSizeChanged(newWidth, newHeight);
        });
        setPreDrawListener(canvas -> {
            // The mark is cleared only when an action ran, so a redraw requested before
            // setFirstDrawAction still fires once an action is attached.
            if (needsRedraw && firstDrawAction != null) {
                firstDrawAction.onFirstDraw();
                needsRedraw = false;
            }
        });
    }

    /**
     * Writes debug text only when the feature flag is on. Views whose name contains "OuterGrow"
     * place the text at the origin; all others place it at (100, 100).
     */
    private void handleSizeChanged(int width, int height) {
        if (FeatureFlags.isEnabled()) {
            if (getName().contains("OuterGrow")) {
                setText("SizeChanged w:" + width + " h:" + height + " view:" + getName());
                setTextPosition(0, 0);
                return;
            }
            setText("SizeChanged w:" + width + " h:" + height + " view:" + getName());
            setTextPosition(100, 100);
        }
    }

    /**
     * Debug output for new bounds, labelled "pathBounds:" or "RectF:". The text sits at the
     * rectangle's top-left for "OuterGrow" views and 100 px further right and down for others.
     */
    private void applyBounds(RectF rectF, boolean isPath) {
        if (FeatureFlags.isEnabled()) {
            String prefix = isPath ? "pathBounds:" : "RectF:";
            if (getName().contains("OuterGrow")) {
                setText(prefix + rectF + " view:" + getName());
                setTextPosition(rectF.left, rectF.top);
                return;
            }
            setText(prefix + rectF + " view:" + getName());
            setTextPosition(rectF.left + 100, rectF.top + 100);
        }
    }

    protected void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /**
     * Same three-way precedence as the other getters; e.g. view height 2400 with bottomMargin 100
     * and no bounds or custom path gives 2300.
     */
    protected float getBottom() {
        if (bounds != null) {
            return bounds.bottom;
        } else if (customPath != null) {
            return customBounds.bottom;
        } else {
            return this.height - this.bottomMargin;
        }
    }

    /**
     * Fills the given path, or a new one, with the outline inset by padding on each side; e.g.
     * left 0, right 1080, padding 10 spans 10 to 1070. A custom path is copied as is and padding
     * is ignored. Otherwise the circular flag chooses a smooth rounded rect over a standard one.
     */
    protected Path buildShapePath(Path reuse, float padding) {
        Path path = reuse != null ? reuse : new Path();
        if (customPath != null) {
            path.reset();
            path.set(customPath);
        } else if (circular) {
            PathShapes.smoothRoundRect(path,
                    getLeft() + padding,
                    getTop() + padding,
                    getRight() - padding,
                    getBottom() - padding,
                    this.cornerRadius,
                    true, true, true, true);
        } else {
            path.reset();
            path.addRoundRect(
                    getLeft() + padding,
                    getTop() + padding,
                    getRight() - padding,
                    getBottom() - padding,
                    this.cornerRadius,
                    this.cornerRadius,
                    Path.Direction.CW);
        }

        return path;
    }

    /**
     * Like buildShapePath but never uses the smooth rounded shape, even when circular is set.
     */
    protected Path buildRoundRectPath(Path reuse, float padding) {
        Path path = reuse != null ? reuse : new Path();
        if (customPath != null) {
            path.reset();
            path.set(customPath);
        } else {
            path.reset();
            path.addRoundRect(
                    getLeft() + padding,
                    getTop() + padding,
                    getRight() - padding,
                    getBottom() - padding,
                    this.cornerRadius,
                    this.cornerRadius,
                    Path.Direction.CW);
        }
        return path;
    }

    protected float getHeight() {
        if (bounds != null) {
            return bounds.height();
        } else if (customPath != null) {
            return customBounds.height();
        } else {
            // Margin fallback subtracts both vertical margins, e.g. 2400 - 50 - 100 = 2250.
            return this.height - this.topMargin - this.bottomMargin;
        }
    }

    protected float getLeft() {
        if (bounds != null) {
            return bounds.left;
        } else if (customPath != null) {
            return customBounds.left;
        } else {
            return this.leftMargin;
        }
    }

    /**
     * Produces a mesh from the outline. The custom path is used directly; otherwise cachedPath is
     * rebuilt from the current edges with no padding. Points collected from the contour then feed
     * the polyline mesh, which honours inverted, when reusePath is true, and the smooth mesh
     * otherwise.
     */
    protected PathMeshBuilder buildPathData(float width, float height, boolean reusePath) {
        PathMeshBuilder pathMesh = new PathMeshBuilder();
        Path contourPath = customPath;

        if (contourPath == null) {
            // cachedPath is allocated once and then overwritten on every call, so it reflects the
            // latest geometry only.
            if (cachedPath == null) cachedPath = new Path();
            if (circular) {
                PathShapes.smoothRoundRect(cachedPath,
                        getLeft(), getTop(), getRight(), getBottom(),
                        cornerRadius, true, true, true, true);
            } else {
                cachedPath.reset();
                cachedPath.addRoundRect(
                        getLeft(), getTop(), getRight(), getBottom(),
                        cornerRadius, cornerRadius,
                        Path.Direction.CW);
            }
            contourPath = cachedPath;
        }

        ArrayList<Float> contour = new ArrayList<>();
        PathShapes.collectContourPoints(contourPath, contour);
        // Array sized to the list, so toArray fills this array instead of allocating another.
        Float[] points = new Float[contour.size()];

        if (reusePath) {
            pathMesh.buildPolylineMesh(contour.toArray(points), width, height, inverted);
        } else {
            pathMesh.buildSmoothMesh(contour.toArray(points), width, height);
        }
        return pathMesh;
    }

    protected float getRight() {
        if (bounds != null) {
            return bounds.right;
        } else if (customPath != null) {
            return customBounds.right;
        } else {
            // Margin fallback is measured from the view's right edge, e.g. 1080 - 20 = 1060.
            return this.width - this.rightMargin;
        }
    }

    protected int getScreenHeight() {
        return screenHeight;
    }

    protected int getScreenWidth() {
        return screenWidth;
    }

    protected float getTop() {
        if (bounds != null) {
            return bounds.top;
        } else if (customPath != null) {
            return customBounds.top;
        } else {
            return this.topMargin;
        }
    }

    protected float getWidth() {
        if (bounds != null) {
            return bounds.width();
        } else if (customPath != null) {
            return customBounds.width();
        } else {
            // Margin fallback subtracts both horizontal margins, e.g. 1080 - 20 - 20 = 1040.
            return this.width - this.leftMargin - this.rightMargin;
        }
    }

    protected void setListener(EffectListener realEffect) {
        listener = realEffect;
    }

    protected void setFirstDrawAction(FirstDrawAction action) {
        firstDrawAction = action;
    }

    /**
     * The path must be non-null because its bounds are computed at once. Clearing bounds lets the
     * custom bounds take over in every getter. Marking a redraw makes the first-draw action re-lay
     * out nodes before the next draw.
     */
    public void setCustomPath(Path path) {
        customPath = path;
        path.computeBounds(customBounds);
        bounds = null;
        needsRedraw = true;
        applyBounds(customBounds, true);
    }
}
