package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Short-named reflection: f finds a method of an object's class (or its supers), n calls a method by
 * name, w / y set the night mode of a canvas or view where the platform has it; u = a VOS device.
 */
public class x_2 {

    public static Method f(Object target, String name, Class<?>[] types) {
        return ReflectionUtils.findMethod(target.getClass(), name, types);
    }

    public static Object n(Object target, String name, Class<?>[] types, Object[] args) {
        return ReflectionUtils.invokeMethod(target, name, types, args);
    }

    public static boolean u() {
        return FontScaleUtils.isVos();
    }

    public static void w(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void y(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }
}
