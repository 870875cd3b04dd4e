package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection on text internals, night mode (see ReflectionUtils) and device facts. */
public class ViewUtils3 {

    private static final String TAG = "ViewUtils3";

    /** The value of a field of the object's class or its supers; null when there is none. */
    public static Object getField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (IllegalAccessException e) {
                VLogUtils.e(TAG, "get " + name + " failed", e);
                return null;
            }
        }
        return null;
    }

    public static void setField(Object target, String name, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (IllegalAccessException e) {
                VLogUtils.e(TAG, "set " + name + " failed", e);
                return;
            }
        }
    }

    public static Method getMethod(Object target, String name, Class<?>[] types) {
        return target == null ? null : ReflectionUtils.findMethod(target.getClass(), name, types);
    }

    public static Object invoke(Object target, Method method, Object[] args) {
        if (target == null || method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            VLogUtils.e(TAG, "invoke " + method.getName() + " failed", e);
            return null;
        }
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return ReflectionUtils.invokeMethod(target, name, types, args);
    }

    public static Object invokeByName(Object target, String name, Class<?>[] types, Object[] args) {
        return ReflectionUtils.invokeMethod(target, name, types, args);
    }

    public static Object invokeMethod(Object target, String name, Object[] args) {
        return ReflectionUtils.invoke(target, name, args);
    }

    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        return ReflectionUtils.newInstance(className, types, args);
    }

    public static void setCanvasMode(Canvas canvas, int mode) {
        ReflectionUtils.setNightMode(canvas, mode);
    }

    public static void setViewMode(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static void y(android.widget.TextView view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static float j() {
        return FontScaleUtils.getRomVersion();
    }

    public static boolean isRom14OrAbove() {
        return FontScaleUtils.getRomVersion() >= 14f;
    }

    public static boolean isSpecialRom() {
        return FontScaleUtils.isVos();
    }

    public static boolean isLiteMode() {
        return FontScaleUtils.isVos();
    }

    public static boolean isPad() {
        return FoldUtils.isPad();
    }

    public static boolean isLargeScreen() {
        return FoldUtils.isLargeScreen();
    }

    public static boolean isSpecialDevice() {
        return FoldUtils.isFlip();
    }

    /** Hint colours are the theme's own on the ROM's global theme. */
    public static boolean isHintColorCustomized() {
        return FoldUtils.isVivoDevice() && FontScaleUtils.getRomVersion() >= 14f;
    }
}
