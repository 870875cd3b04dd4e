package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

/** Night mode of widgets and canvases (see ReflectionUtils). */
public class ViewLayerUtils {

    public static void applyCanvasMode(Canvas canvas, int mode) {
        // Does the same as ViewStyleUtils.applyCanvasStyle and ViewUtils.setCanvasMode.
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void applyViewMode(View view, int mode) {
        // Does the same as ViewUtils.setNightMode and the other view-mode setters.
        ReflectionUtils.setNightMode(view, mode);
    }
}
