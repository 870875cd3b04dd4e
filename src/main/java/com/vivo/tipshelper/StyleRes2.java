package com.vivo.tipshelper;

/**
 * Holds two style resource IDs as mutable static int fields.
 */
public abstract class StyleRes2 {
    public static int styleDefault = 2131756484;
    public static int styleLarge   = 2131756485;
}
