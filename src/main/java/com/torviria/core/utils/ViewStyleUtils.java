/*
 * Sets the night mode of canvases and views through ReflectionUtils.setNightMode and reports the
 * style generation from FontScaleUtils. The two canvas methods do the same thing, and so do the
 * two view methods.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

/** Night mode of widgets and canvases (see ReflectionUtils) and the style generation. */
public class ViewStyleUtils {

    public static void applyCanvasStyle(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void prepareCanvas(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void applyViewStyle(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static void setViewStyle(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static boolean isNewStyle() {
        return FontScaleUtils.isNewStyle();
    }
}
