package com.torviria.core.utils;

/** Class names for logs. */
public class ClassNameUtils {

    public static String getSimpleName(Object o) {
        // Null gives the text "null", so a log line never fails on it. An anonymous class gives an
        // empty name.
        return o == null ? "null" : o.getClass().getSimpleName();
    }
}
