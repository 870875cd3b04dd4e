/*
 * True only when every bit of flag is set; flag 0 always matches.
 */
package com.torviria.core.utils;

/** Bit flags. */
public class BitUtils {

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
