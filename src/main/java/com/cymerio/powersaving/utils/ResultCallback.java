/*
 * Single-method callback that receives a result of type T.
 */
package com.cymerio.powersaving.utils;

public interface ResultCallback<T> {
    void callback(T result);
}
