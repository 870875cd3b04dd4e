/*
 * Holds an object through a weak reference; get returns null once the garbage collector has
 * cleared it.
 */
package com.cymerio.powersaving.utils;

import java.lang.ref.WeakReference;

public class WeakHolder<T> {
    private final WeakReference<T> ref;

    public WeakHolder(T obj) {
        ref = new WeakReference(obj);
    }

    public T get() {
        return ref.get();
    }
}
