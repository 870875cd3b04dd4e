package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

/** Reflection and night mode (see ReflectionUtils). */
public class ReflectionHelper {

    /** Calls the method; returns the fallback when the call gives nothing. */
    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args, Object fallback) {
        // The fallback also replaces a genuine null result, and the null from a void method, a
        // missing method or a failed call.
        Object result = ReflectionUtils.invokeMethod(target, name, types, args);
        return result == null ? fallback : result;
    }

    public static void setCanvasMode(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void setViewMode(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    /** Rounded corners are off where the ROM is absent. */
    public static boolean isFilletDisabled() {
        // The inverse of the FoldUtils device check.
        return !FoldUtils.isVivoDevice();
    }
}
