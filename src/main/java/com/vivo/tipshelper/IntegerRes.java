/*
 * Holds a single integer resource ID as a mutable static field.
 */
package com.vivo.tipshelper;

public abstract class IntegerRes {
    public static int integerDefault = 2131102247;
}
