package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

/** Night mode of widgets and canvases (see ReflectionUtils) and the VOS check. */
public class ViewUtils {

    public static void setNightMode(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static void applyStyle(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static void setViewFlag(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static void setLayerType(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void setImportantForAccessibility(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }

    public static boolean isVOS() {
        return FontScaleUtils.isVos();
    }
}
