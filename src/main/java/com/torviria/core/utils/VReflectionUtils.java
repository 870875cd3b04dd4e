package com.torviria.core.utils;

import java.lang.reflect.Field;

/** Field access by reflection (see ViewUtils). */
public class VReflectionUtils {

    public static Object getFieldValue(Object target, String name) {
        return ViewUtils.getField(target, name);
    }

    /** The field of the object's class or its supers, made accessible; null when there is none. */
    public static Field getDeclaredField(Object target, String name) {
        // Walks from the object's class up to Object, and the first class declaring the name wins.
        // A subclass field therefore hides a super's field of the same name. target must not be
        // null.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        return null;
    }

    public static boolean isSupportSystemColor() {
        return VThemeIconUtils.isSystemColorEnabled();
    }
}
