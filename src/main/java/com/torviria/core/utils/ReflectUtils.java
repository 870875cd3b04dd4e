/*
 * Forwards reflection calls to ViewUtils and ReflectionUtils and answers style questions from
 * FontScaleUtils. The field and invoke helpers pass their arguments straight through, while the
 * style checks compare the ROM version, a float, against fixed thresholds.
 */
package com.torviria.core.utils;

import android.view.View;

import java.lang.reflect.Method;

/** Reflection (see ViewUtils, ReflectionUtils), force dark and style facts. */
public class ReflectUtils {

    public static Object getField(Object target, String name) {
        return ViewUtils.getField(target, name);
    }

    public static void setField(Object target, String name, Object value) {
        ViewUtils.setField(target, name, value);
    }

    public static Method getMethod(Class<?> cls, String name, Class<?>[] types) {
        return ReflectionUtils.findMethod(cls, name, types);
    }

    public static Method getMethod(Object target, String name) {
        // A null target gives null without any lookup; otherwise only a method with no parameters
        // can be found.
        return target == null ? null : ReflectionUtils.findMethod(target.getClass(), name, new Class[0]);
    }

    public static Object invoke(Object target, Method method) {
        return ViewUtils.invoke(target, method, new Object[0]);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return ReflectionUtils.invokeMethod(target, name, types, args);
    }

    public static void setForceDarkMode(View view, int mode) {
        ReflectionUtils.setNightMode(view, mode);
    }

    public static boolean isOs5Device() {
        // Both conditions must hold: FontScaleUtils.isVos() is true and the version is at least 5,
        // so 5.0 counts and 4.9 does not.
        return FontScaleUtils.isVos() && FontScaleUtils.getRomVersion() >= 5f;
    }

    /** Fully round buttons belong to the VOS style. */
    public static boolean isRoundStyle() {
        return FontScaleUtils.isVos();
    }

    public static boolean isMaterialStyleEnabled() {
        return FontScaleUtils.getRomVersion() >= 15f;
    }
}
