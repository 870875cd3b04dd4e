package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

/** Canvas night mode (see ReflectionUtils) and clearing. */
public class CanvasUtils {

    public static void setCanvasState(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void resetCanvasState(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void resetCanvas(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    /** Fills the canvas with the colour, replacing what was drawn. */
    public static void clearCanvas(Canvas canvas, int color) {
        canvas.drawColor(color, PorterDuff.Mode.CLEAR);
    }
}
