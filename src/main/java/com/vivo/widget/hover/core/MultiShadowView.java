package com.vivo.widget.hover.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.vivo.widget.hover.base.HoverShadowView;

/**
 * The hover shadow: a rounded rect in the background colour at the style's start alpha, laid out
 * over the hovered target's outer rect in the decor overlay. Changes are applied at once.
 */
public class MultiShadowView extends HoverShadowView {
    private final GradientDrawable shape = new GradientDrawable();
    private final Rect area = new Rect();

    public MultiShadowView(Context context) {
        super(context);
        setBackground(shape);
        // Hidden until the first enter.
        setAlpha(0.0F);
    }

    @Override
    public void init(Rect area, int radius, Bitmap bitmap) {
        this.area.set(area);
        shape.setCornerRadius(radius);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        updateBackground();
        updateLayout(area.left, area.top, area.right, area.bottom);
    }

    @Override
    public void actionDown(int startX, int startY) {
        actionDown(startX, startY, getDownAnimatorScaleCoefficient(), getDownAnimatorScaleCoefficient(), 0.0F, 0.0F);
    }

    @Override
    public void actionDown(int startX, int startY, float scaleWidth, float scaleHeight, float moveFactorX, float moveFactorY) {
        setAxis(startX, startY);
        setScaleX(scaleWidth);
        setScaleY(scaleHeight);
        // A move factor of 1 pulls the shadow back to no translation, and 0 keeps it. 0.5 turns a
        // 10 px offset into 5 px.
        setTranslationX(getTranslationX() * (1.0F - moveFactorX));
        setTranslationY(getTranslationY() * (1.0F - moveFactorY));
    }

    @Override
    public void actionUp(int endX, int endY) {
        // Release returns to full size and keeps the translation.
        actionUp(endX, endY, 1.0F, 1.0F, 0.0F, 0.0F);
    }

    @Override
    public void actionUp(int endX, int endY, float scaleWidth, float scaleHeight, float moveFactorX, float moveFactorY) {
        setAxis(endX, endY);
        setScaleX(scaleWidth);
        setScaleY(scaleHeight);
    }

    /**
     * Shows the shadow over current; prev is where the pointer came from and is not drawn.
     */
    @Override
    public void enter(int startX, int startY, int duration, Rect prev, Rect current, float scaleWidth, float scaleHeight) {
        setExit(false);
        setAxis(startX, startY);
        area.set(current);
        updateLayout(current.left, current.top, current.right, current.bottom);
        // Clears the follow offset of the previous target, so the shadow starts centred on the new
        // one.
        setTranslationX(0.0F);
        setTranslationY(0.0F);
        setScaleX(scaleWidth);
        setScaleY(scaleHeight);
        // The view is fully opaque. The faintness comes from the colour's alpha byte set in
        // updateBackground.
        setAlpha(1.0F);
    }

    @Override
    public void exit(int endX, int endY, Rect prev) {
        setExit(true);
        setAxis(endX, endY);
        // Hidden by alpha only: the view stays in the overlay and keeps its layout.
        setAlpha(0.0F);
    }

    @Override
    public void endAnimator() {
        animate().cancel();
    }

    /**
     * Colour with the alpha of the current style: 0x14000000 (8 %) on a light page by default.
     */
    @Override
    public void updateBackground() {
        // An alpha of 0.08 gives 0.08 x 255 = 20.4, which rounds to 20, or 0x14. With black that
        // makes 0x14000000.
        int alpha = Math.round(selectAlpha(-1.0F, -1.0F) * 255);
        // Keeps the colour's RGB and replaces only its alpha byte.
        shape.setColor((mBackgroundColor & 0x00FFFFFF) | (alpha << 24));
    }

    @Override
    protected void updateDarkColor() {
        updateBackground();
    }

    @Override
    protected void updateLightColor() {
        updateBackground();
    }

    @Override
    public void updateShape(int width, int height) {
        // Keeps the top-left corner of the last area and resizes from there.
        updateLayout(area.left, area.top, area.left + width, area.top + height);
    }

    @Override
    public boolean isInAnimation() {
        // Nothing is animated: every change is applied at once.
        return false;
    }
}
