package com.torviria.core.utils;

/** Class names for logs. */
public class VClassUtils {

    public static String getClassName(Object o) {
        // This is the full name with its package; a null object gives the text "null".
        return o == null ? "null" : o.getClass().getName();
    }
}
