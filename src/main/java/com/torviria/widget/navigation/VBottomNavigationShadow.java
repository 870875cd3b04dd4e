/*
 * Gives a bottom navigation container a generated shadow background. When the view gets a nonzero
 * size, blur is off and no background is stored, it draws a shadowed rectangle into a quarter-size
 * bitmap and sets it as the background. The overridden setBackground stores every background it is
 * given, including that generated one. Later size changes therefore reapply the stored drawable
 * instead of drawing a new one.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VBottomNavigationShadow extends FrameLayout {

    private float shadowRadius; // 阴影半径
    private int shadowColor; // 阴影颜色
    private Paint shadowPaint;
    /**
     * Set by every setBackground call, including the one made from updateShadowBackground.
     */
    private Drawable backgroundDrawable;

    public VBottomNavigationShadow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomNavigationShadow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShadowView(context, attrs);
    }

    private Bitmap createShadowBitmap(int width, int height, float radius, int shadowColor,
            int color) {
        // Everything is scaled to a quarter, for example 1080x200 with radius 20 gives a 270x50
        // bitmap and radius 5; the BitmapDrawable is then stretched to the view bounds.
        radius = radius/4;
        width = width/4;
        height = height/4;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(radius, radius, width - radius, height - radius);
        shadowPaint.setColor(color);
        // The shadow layer is applied only at runtime, not in the layout editor preview.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(radius, 0, 0, shadowColor);

        }
        // Zero corner radii make this a plain rectangle.
        canvas.drawRoundRect(rect, 0, 0, shadowPaint);
        return bitmap;
    }

    private void initDefaults(AttributeSet attrs) {
        shadowRadius = 20;
        shadowColor = getResources().getColor(ResourceColors.navigationShadowColor);
    }

    private void initShadowView(Context context, AttributeSet attrs) {
        initDefaults(attrs);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The top padding equals the shadow radius, 20 pixels, so children start below the band
        // where the shadow shows.
        setPadding(0, (int) shadowRadius, 0, 0);
    }

    private void updateShadowBackground(int newWidth, int newHeight){
        Bitmap bitmap = createShadowBitmap(newWidth, newHeight, shadowRadius, shadowColor, Color.TRANSPARENT);
        setBackground(new BitmapDrawable(bitmap));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Once a drawable is stored, the else branch reapplies it, so a shadow is generated at
        // most once unless backgroundDrawable is cleared.
        if (w > 0 && h > 0 && !VBottomNavigationView.blurEnabled && backgroundDrawable == null) {
            updateShadowBackground(w, h);
        } else if (backgroundDrawable != null){
            setBackground(backgroundDrawable);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        backgroundDrawable = background;
    }
}
