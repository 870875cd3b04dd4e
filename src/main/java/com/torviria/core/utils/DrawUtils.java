package com.torviria.core.utils;

import android.graphics.Canvas;

/** Night mode of canvases (see ReflectionUtils). */
public class DrawUtils {

    public static void prepareCanvas(Canvas canvas, int mode) {
        // This is the same call as CanvasUtils.setCanvasState.
        ReflectionUtils.setNightMode(canvas, mode);
    }
}
