/*
 * Contract for objects that expose their value through a ValueHolder.
 */
package com.cymerio.powersaving.utils;

public interface ValueProvider {

    public ValueHolder getValueHolder();

}
