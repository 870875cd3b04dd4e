package com.torviria.core.utils;

/** Object names for logs. */
public class ObjectNameUtils {

    public static String getName(Object o) {
        // Simple name only, with no package; an anonymous class gives "".
        return o == null ? "null" : o.getClass().getSimpleName();
    }
}
