/*
 * Abstract contract for one backup or restore participant: it is set up with a Context and an int
 * mode, runs a backup or restore that reports through a progress callback (plain, or with an extra
 * encryption int), and exchanges bytes through onWrite and onRead, each with its own finish method
 * taking an int error code.
 */
package com.vivo.easytransfer.chunk;

import android.content.Context;

public abstract class BackupRestoreBase {
    public abstract boolean onInit(Context context, int mode);
    public abstract boolean onBackup(ProgressCallBack progressCallBack);
    public abstract boolean onBackup(ProgressCallBackWithEncrypt progressCallBack, int encrytion);
    public abstract boolean onRestore(ProgressCallBack progressCallBack);
    public abstract boolean onRestore(ProgressCallBackWithEncrypt progressCallBack, int decrytion);
    public abstract void cancel();
    public abstract String getInfo(int infoType);
    public abstract boolean setInfo(int infoType, String info);
    public abstract void onClose();
    /**
     * The two ints give the start offset in bytes and the number of bytes to write.
     */
    public abstract void onWrite(byte[] bytes, int start, int length);
    public abstract void onWriteFinish(int errorCode);
    /**
     * The caller supplies only the buffer, so the int return value is the one place an
     * implementation can report what it read.
     */
    public abstract int onRead(byte[] bytes);
    public abstract void onReadFinish(int errorCode);
}
