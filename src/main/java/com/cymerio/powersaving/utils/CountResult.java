package com.cymerio.powersaving.utils;

/**
 * Progress of a running app optimisation: apps done, apps in total and the ring's progress.
 */
public class CountResult {
    /**
     * The fields are typed Object, so readers must cast them, and nothing here checks what kind of
     * value was passed in.
     */
    public final Object count;
    public final Object total;
    public final Object progress;

    public CountResult(Object count, Object total, Object progress) {
        this.count = count;
        this.total = total;
        this.progress = progress;
    }
}
