/*
 * Callback contract for a dex optimization job: per-package start, completion counts and optional
 * progress updates.
 */
package com.cymerio.powersaving.appoptimize;

public interface StartDexoptCallback {
    void onComplete(int successCount, int totalCount);

    void onStart(int currentCount, int totalCount, String packageName);

    default void onProgressChanged(int currentCount, int total, float progress) {
    }
}
