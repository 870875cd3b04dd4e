/*
 * Draws a TextView whose start drawable and text shift together toward the end edge. It does this
 * by translating the canvas by the unused width before the normal TextView draw.
 */
package com.vivo.tipshelper.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.tips.support.DeviceInfoUtils;

public class DrawableStartTextView extends TextView {

    public DrawableStartTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableStartTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        if (drawables != null && drawables.length > 0) {
            Drawable drawableStart = drawables[0];
            if (drawableStart != null) {
                // Measures the whole text as a single run with the view's paint, ignoring line
                // breaks.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableStart.getIntrinsicWidth();
                // Example: text 100px, drawable 24px and padding 8px give bodyWidth 132; in a
                // 300px-wide view, left-to-right layout shifts content by +168 and right-to-left
                // layout by -168.
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate(!DeviceInfoUtils.isRtlLayout() ? getWidth() - bodyWidth : -getWidth() + bodyWidth, 0);
            }
        }
        super.onDraw(canvas);
    }
}
