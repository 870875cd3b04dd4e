package com.vivo.easytransfer.chunk;

/**
 * Progress of an encrypt-aware backup or restore; the module asks the peer to encrypt or decrypt
 * a file through onBackupWithEncrypt and onRestoreWithEncrypt.
 */
public interface ProgressCallBackWithEncrypt {

    /**
     * Returns a boolean here, unlike the plain ProgressCallBack, whose onStartBackup returns
     * nothing.
     */
    boolean onStartBackup();

    boolean onFinish(int code);

    void onProgress(long progress, long total);

    /**
     * Path first, then encrypt type, the same order as the binder callback.
     */
    boolean onBackupWithEncrypt(String outPath, int encryptType);

    boolean onRestoreWithEncrypt(String inputPath, int encryptType);
}
