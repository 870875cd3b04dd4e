package com.cymerio.powersaving.utils;

/**
 * Empty abstract base with no members.
 */
public abstract class PowerSavingBase {
}
