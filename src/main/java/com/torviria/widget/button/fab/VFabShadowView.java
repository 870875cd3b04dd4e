/*
 * Draws a drop shadow under a circle as wide as the view, painting a transparent circle whose
 * shadow layer is shifted 1dp right and 6dp down. Nothing is drawn until setShadowColor or
 * setEnableFabShadow(true) turns the shadow on and onSizeChanged has recorded a positive size.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VDensityUtils;

public class VFabShadowView extends View {
    private Context context;

    private float viewWidth;
    private float viewHeight;
    private Paint shadowPaint;

    private float radius;

    private int shadowColor;

    // y方向的偏移
    private int shadowOffsetY = 0;
    // x方向的偏移
    private int shadowOffsetX = 0;

    private boolean enableShadow = false;

    // 阴影模糊半径相对于圆半径的比例
    private float shadowAlphaScale = 0.3f;

    public VFabShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabShadowView(Context context) {
        this(context, null);
    }

    public VFabShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields(context, attrs, defStyleAttr);
    }

    private void initFields(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        shadowOffsetY = VDensityUtils.dpToPx(context, 6f);
        shadowOffsetX = VDensityUtils.dpToPx(this.context, 1f);
        initPaint();

    }

    private void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Maps v from 0–100 to an alpha of 0–255 and keeps the color's RGB; e.g. v 40 gives 40 × 2.55,
     * about 102, and rounding makes it exactly 102.
     */
    public  int getShadowColor(int color, int v) {
        /**
         * v 取值 0-100
         */
        double alpha = v * 2.55;
        int fColor = Color.argb((int) Math.round(alpha), Color.red(color), Color.green(color),
                Color.blue(color));
        return fColor;
    }

    public void setSize(int with, int height) {
        viewWidth = with;
        viewHeight = height;
        // The radius comes from the width only, so the circle drawn at (radius, radius) fits a
        // square view; the height only gates drawing.
        radius = viewWidth/2;
    }

    /**
     * 设置阴影颜色并打开阴影
     * 
     * @param color 阴影颜色
     */
    public void setShadowColor(int color) {
        shadowColor = color;
        enableShadow = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth > 0 && viewHeight > 0 && enableShadow) {
            // Blur is 30% of the circle radius, e.g. width 138 gives radius 69 and blur 20.7, with
            // the shadow color at alpha 102.
            shadowPaint.setShadowLayer(radius *shadowAlphaScale, shadowOffsetX,
                    shadowOffsetY, getShadowColor(shadowColor, 40));
            canvas.drawCircle(radius, radius,radius, shadowPaint);
        }
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setSize(w,h);
    }

    /**
     * 是否打开阴影
     * 
     * @param enable
     */
    public void setEnableFabShadow(boolean enable) {
        enableShadow = enable;
        invalidate();
    }
}
