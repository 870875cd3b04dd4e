/*
 * Abstract base carrying one public, mutable value set at construction.
 */
package com.cymerio.powersaving.utils;

public abstract class ValueHolder {

    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

}
