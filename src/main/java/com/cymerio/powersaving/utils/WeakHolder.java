package com.cymerio.powersaving.utils;

import java.lang.ref.WeakReference;

/**
 * Holds the object weakly, so get() returns null once it has been collected.
 */
public class WeakHolder {
    private final WeakReference ref;

    public WeakHolder(Object obj) {
        ref = new WeakReference(obj);
    }

    public Object get() {
        return ref.get();
    }
}
