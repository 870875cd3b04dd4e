package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflection helpers. A missing member or a failed call is logged and gives null (false for checks).
 * The night mode of a view is Android's force dark; a canvas takes the platform's "setNightMode(int)" where it has one.
 */
public class ReflectionUtils {

    private static final String TAG = "ReflectionUtils";

    /** The method of the class or one of its supers, made accessible; null when there is none. */
    public static Method findMethod(Class<?> cls, String name, Class<?>[] types) {
        // getDeclaredMethod sees only the class's own methods, private ones included, so the
        // supers are walked in turn. Interfaces are not searched, and a null class gives null.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the super class
            }
        }
        return null;
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        // Null types stand for a method without parameters.
        Method m = findMethod(target.getClass(), name, types == null ? new Class[0] : types);
        if (m == null) {
            VLogUtils.d(TAG, "no method " + name + " in " + target.getClass().getName());
            return null;
        }
        try {
            // A void method also gives null, so a caller cannot tell success from failure by the
            // result. An exception thrown inside the method arrives wrapped and is logged like any
            // other failure.
            return m.invoke(target, args);
        } catch (Exception e) {
            VLogUtils.e(TAG, "invoke " + name + " failed", e);
            return null;
        }
    }

    /** Calls the method whose parameter count matches the arguments. */
    public static Object invoke(Object target, String name, Object[] args) {
        if (target == null) {
            return null;
        }
        int count = args == null ? 0 : args.length;
        // The first method with this name and parameter count wins, and a subclass is searched
        // before its super. Among overloads with the same count, the order of getDeclaredMethods
        // decides. A type mismatch is not retried on another overload.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == count) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (Exception e) {
                        VLogUtils.e(TAG, "invoke " + name + " failed", e);
                        return null;
                    }
                }
            }
        }
        VLogUtils.d(TAG, "no method " + name + " in " + target.getClass().getName());
        return null;
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args) {
        try {
            Method m = findMethod(Class.forName(className), name, types == null ? new Class[0] : types);
            return m == null ? null : m.invoke(null, args);
        } catch (Exception e) {
            VLogUtils.e(TAG, "invoke " + className + "." + name + " failed", e);
            return null;
        }
    }

    public static Object newInstance(String className, Class<?>[] types, Object[] args) {
        try {
            Constructor<?> c = Class.forName(className).getDeclaredConstructor(types);
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (Exception e) {
            VLogUtils.e(TAG, "new " + className + " failed", e);
            return null;
        }
    }

    /** Night mode 0 keeps the system from darkening the view (Android's force dark). */
    public static void setNightMode(View view, int mode) {
        view.setForceDarkAllowed(mode != 0);
    }

    /** Calls the canvas's setNightMode(int) where the platform has one. */
    public static void setNightMode(Canvas canvas, int mode) {
        // The int is boxed here and unboxed again by reflection.
        invokeMethod(canvas, "setNightMode", new Class[]{int.class}, new Object[]{mode});
    }

    public static void setViewMode(View view, int mode) {
        setNightMode(view, mode);
    }

    /** A basic device has no pad, foldable or flip screen. */
    public static boolean isBasicDevice() {
        return !FoldUtils.isLargeScreen() && !FoldUtils.isFlip();
    }
}
