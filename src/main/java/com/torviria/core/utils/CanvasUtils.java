/*
 * Each of the four methods passes the canvas and mode straight to ReflectionUtils.setNightMode, so
 * the reset and clear variants set the mode exactly as setCanvasState does.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;

/** Canvas night mode (see ReflectionUtils). */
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

    public static void clearCanvas(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }
}
