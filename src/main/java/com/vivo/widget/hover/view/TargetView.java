package com.vivo.widget.hover.view;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.Scene;

/**
 * One hover target: the view, the size and corner offset of its shadow, its scene and the rects
 * that HoverTargetUpdater computes (hot spot = the view's box, outer rect = the shadow's box, both
 * in root coordinates). The view's alpha and translation at creation are kept as its origin.
 */
public class TargetView {
    private final View targetView;
    private final View parent;
    private final Scene scene;
    /**
     * Width and height can change later, but the offset, scene and views are fixed at
     * construction.
     */
    private int width;
    private int height;
    private final int offset;
    private float scaleCoefficient;
    private float moveCoefficientX;
    private float moveCoefficientY;
    private final Rect hotSpot = new Rect();
    private final Rect outerRect = new Rect();
    private float originAlpha;
    private float originTranslationX;
    private float originTranslationY;
    private boolean forbidAnim;
    private float[] hoverViewAlpha;

    /**
     * A bare target: zero size, no scene, no parent and a scale of 1.
     */
    public TargetView(View view) {
        this(view, 0, 0, 0, null, null, 1.0F);
    }

    public TargetView(View view, int width, int height, int offset, Scene scene, View parent) {
        this(view, width, height, offset, scene, parent, 1.0F);
    }

    /**
     * The same as the constructor below, with scale placed before scene.
     */
    public TargetView(View view, int width, int height, int offset, float scale, Scene scene, View parent) {
        this(view, width, height, offset, scene, parent, scale);
    }

    public TargetView(View view, int width, int height, int offset, Scene scene, View parent, float scale) {
        this.targetView = view;
        this.width = width;
        this.height = height;
        this.offset = offset;
        this.scene = scene;
        this.parent = parent;
        this.scaleCoefficient = scale;
        // Without a scene, both move coefficients are 0.05, so 20 px from the centre moves the
        // shadow 1 px.
        this.moveCoefficientX = scene != null ? scene.getMoveCoefficientX() : 0.05F;
        this.moveCoefficientY = scene != null ? scene.getMoveCoefficientY() : 0.05F;
        // The view must not be null. Its state at this moment becomes the origin, even if it is
        // already faded or moved.
        this.originAlpha = view.getAlpha();
        this.originTranslationX = view.getTranslationX();
        this.originTranslationY = view.getTranslationY();
    }

    public View getTargetView() {
        return targetView;
    }

    public View getParent() {
        return parent;
    }

    public Scene getScene() {
        return scene;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOffset() {
        return offset;
    }

    public Rect getHotSpot() {
        return hotSpot;
    }

    public void setHotSpot(int left, int top, int right, int bottom) {
        hotSpot.set(left, top, right, bottom);
    }

    /**
     * Returns the live rect. Callers that need a snapshot copy it, as SingleScene does.
     */
    public Rect getOuterRect() {
        return outerRect;
    }

    public void setOuterRect(int left, int top, int right, int bottom) {
        outerRect.set(left, top, right, bottom);
    }

    public float getScaleCoefficient() {
        return scaleCoefficient;
    }

    public void setScaleCoefficient(float scaleCoefficient) {
        this.scaleCoefficient = scaleCoefficient;
    }

    public float getMoveCoefficientX() {
        return moveCoefficientX;
    }

    public void setMoveCoefficientX(float moveCoefficientX) {
        this.moveCoefficientX = moveCoefficientX;
    }

    public float getMoveCoefficientY() {
        return moveCoefficientY;
    }

    public void setMoveCoefficientY(float moveCoefficientY) {
        this.moveCoefficientY = moveCoefficientY;
    }

    public float getOriginAlpha() {
        return originAlpha;
    }

    public float getOriginTranslationX() {
        return originTranslationX;
    }

    public void setOriginTranslationX(float originTranslationX) {
        this.originTranslationX = originTranslationX;
    }

    public float getOriginTranslationY() {
        return originTranslationY;
    }

    public void setOriginTranslationY(float originTranslationY) {
        this.originTranslationY = originTranslationY;
    }

    public boolean isForbidAnim() {
        return forbidAnim;
    }

    public void setForbidAnim(boolean forbidAnim) {
        this.forbidAnim = forbidAnim;
    }

    /**
     * Shadow alpha for this target: start and end of the normal style, start and end of the dark
     * style. Null until set, in which case the shadow layer's own values apply.
     */
    public void setHoverViewAlpha(float normalStart, float normalEnd, float darkStart, float darkEnd) {
        // The order is fixed: index 0 normal start, 1 normal end, 2 dark start, 3 dark end.
        this.hoverViewAlpha = new float[]{normalStart, normalEnd, darkStart, darkEnd};
    }

    public float[] getHoverViewAlpha() {
        return hoverViewAlpha;
    }

    /**
     * Puts the view back to its origin: alpha unless cacheAlpha, translation unless cacheOffset.
     * With shouldRelease the rects are emptied too, so the target no longer reacts to hover.
     */
    public void clearTarget(boolean shouldRelease, boolean cacheAlpha, boolean cacheOffset) {
        if (!cacheAlpha) {
            targetView.setAlpha(originAlpha);
        }
        if (!cacheOffset) {
            targetView.setTranslationX(originTranslationX);
            targetView.setTranslationY(originTranslationY);
        }
        // Scale is reset to 1 every time, whatever the flags say.
        targetView.setScaleX(1.0F);
        targetView.setScaleY(1.0F);
        if (shouldRelease) {
            // An empty rect contains no point, so the helper's target search skips this target
            // from now on.
            hotSpot.setEmpty();
            outerRect.setEmpty();
        }
    }
}
