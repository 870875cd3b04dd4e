package com.vivo.easytransfer.chunk;

/**
 * Progress of a plain backup or restore, reported by the module to the transfer binder.
 */
public interface ProgressCallBack {

    /**
     * Returns nothing, unlike onStartBackup in the encrypt-aware variant, which answers a boolean.
     */
    void onStartBackup();

    boolean onFinish(int code);

    void onProgress(long progress, long total);
}
