/*
 * Wraps an Intent so that each extra read or write that throws is logged under TAG and answered
 * with a fallback value instead of propagating; the fallback differs per type, so callers should
 * check each method before relying on defaultValue.
 */
package com.cymerio.powersaving.utils;

import android.content.Intent;

public class IntentExtras {
    private static final String TAG = "e1";
    private final Intent intent;

    public IntentExtras(Intent intent) {
        this.intent = intent;
    }

    /**
     * On an exception returns false, whatever defaultValue was passed.
     */
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * On an exception returns defaultValue, as getFloatExtra does.
     */
    public double getDoubleExtra(String name, double defaultValue) {
        try {
            return intent.getDoubleExtra(name, defaultValue);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, e.getMessage());
            return defaultValue;
        }
    }

    public float getFloatExtra(String name, float defaultValue) {
        try {
            return intent.getFloatExtra(name, defaultValue);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, e.getMessage());
            return defaultValue;
        }
    }

    /**
     * On an exception returns -1 rather than defaultValue.
     */
    public int getIntExtra(String name, int defaultValue) {
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, e.getMessage());
            return -1;
        }
    }

    /**
     * Returns null both when the extra is absent and when reading throws.
     */
    public String getStringExtra(String name) {
        try {
            return intent.getStringExtra(name);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * A failed write is only logged; the caller is not told.
     */
    public void putStringExtra(String name, String value) {
        try {
            intent.putExtra(name, value);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, e.getMessage());
        }
    }
}
