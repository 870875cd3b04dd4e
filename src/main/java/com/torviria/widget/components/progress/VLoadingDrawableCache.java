/*
 * Holds one loading drawable together with the circle and point colours it was made for, so a
 * caller can compare the stored colours with the wanted ones before reusing getDrawableCache.
 */
package com.torviria.widget.components.progress;

import android.graphics.drawable.Drawable;

/**
 * The recoloured loading drawable with the two colours it was made for, so that the same colours
 * reuse it.
 */
public class VLoadingDrawableCache {
    /**
     * The setters are independent and nothing here ties the drawable to the colours, so set all
     * three together or a stale drawable will appear to match new colours.
     */
    private Drawable mDrawable;
    private int mLoadingCircleColor;
    private int mLoadingPointColor;
    private CustomAnimatedVectorDrawableCompat mCustomAnimatedVectorDrawableCompat;

    public Drawable getDrawableCache() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public int getLoadingCircleColor() {
        return mLoadingCircleColor;
    }

    public void setLoadingCircleColor(int color) {
        mLoadingCircleColor = color;
    }

    public int getLoadingPointColor() {
        return mLoadingPointColor;
    }

    public void setLoadingPointColor(int color) {
        mLoadingPointColor = color;
    }

    public void setCustomAnimatedVectorDrawableCompat(CustomAnimatedVectorDrawableCompat drawableCompat) {
        mCustomAnimatedVectorDrawableCompat = drawableCompat;
    }
}
