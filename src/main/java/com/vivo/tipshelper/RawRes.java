package com.vivo.tipshelper;

/**
 * Holds one raw resource ID as a mutable static int field.
 */
public abstract class RawRes {
    public static int rawAnimation = 2131558402;
}
