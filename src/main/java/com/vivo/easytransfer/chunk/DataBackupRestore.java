/*
 * Concrete subclass of the backup/restore contract whose callbacks do no work: boolean methods
 * return false, getInfo returns null, onRead returns -1 and the void methods return at once. It
 * also holds shared constants naming modes, encryption scopes and info types, with a key string
 * for each info type.
 */
package com.vivo.easytransfer.chunk;

import android.content.Context;

public class DataBackupRestore extends BackupRestoreBase {
    /**
     * DATA_ALL is 3, which is ENCRYPT_ONLY (1) ORed with ENCRYPT_NOT (2), so read as bits it
     * covers both scopes.
     */
    public static final int DATA_ALL = 3;
    public static final int ENCRYPT_NOT = 2;
    public static final int ENCRYPT_ONLY = 1;
    /**
     * Each KEY_ string pairs by name with a TYPE_ constant below, for example KEY_EXTRA with
     * TYPE_EXTRA (256).
     */
    public static final String KEY_BREAK_POINT_INFO = "break_point";
    public static final String KEY_DATA_TOTAL_COUNT = "data_total_count";
    public static final String KEY_DATA_TOTAL_SIZE = "data_total_size";
    public static final String KEY_DOWNLOAD_FINISH = "download_finish";
    public static final String KEY_ENCRYPT_NOT_COUNT = "encrypt_not_count";
    public static final String KEY_ENCRYPT_ONLY_COUNT = "encrypt_only_count";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_NEED_REDOWNLOAD = "need_redownload";
    public static final String KEY_SDK_VERSION = "version";
    /**
     * MODE_ values run from 0 to 6 with no repeats, so a single int selects exactly one operation.
     */
    public static final int MODE_CANCEL = 6;
    public static final int MODE_DATA_BACKUP = 2;
    public static final int MODE_DATA_RESTORE = 3;
    public static final int MODE_GET_DATA = 4;
    public static final int MODE_GET_INFO = 0;
    public static final int MODE_SET_DATA = 5;
    public static final int MODE_SET_INFO = 1;
    /**
     * TYPE_ values are distinct powers of two from 1 to 256, so several can share one int mask;
     * TYPE_SDK_VERSION | TYPE_EXTRA gives 257, and ANDing with 256 picks the extra bit back out.
     */
    public static final int TYPE_BREAK_POINT_INFO = 2;
    public static final int TYPE_DATA_TOTAL_COUNT = 32;
    public static final int TYPE_DATA_TOTAL_SIZE = 16;
    public static final int TYPE_DOWNLOAD_FINISH = 64;
    public static final int TYPE_ENCRYPT_NOT_COUNT = 4;
    public static final int TYPE_ENCRYPT_ONLY_COUNT = 8;
    public static final int TYPE_EXTRA = 256;
    public static final int TYPE_NEED_REDOWNLOAD = 128;
    public static final int TYPE_SDK_VERSION = 1;

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public boolean onInit(Context context, int sessionId) {
        return false;
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public boolean onBackup(ProgressCallBack progressCallBack) {
        return false;
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public boolean onBackup(ProgressCallBackWithEncrypt progressCallBack, int encryptionType) {
        return false;
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public boolean onRestore(ProgressCallBack progressCallBack) {
        return false;
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public boolean onRestore(ProgressCallBackWithEncrypt progressCallBack, int decryption) {
        return false;
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public void cancel() {
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public void onClose() {
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public void onWrite(byte[] buffer, int start, int length) {
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public void onWriteFinish(int error) {
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public int onRead(byte[] buffer) {
        // -1 follows the java.io convention for no bytes read.
        return -1;
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public void onReadFinish(int error) {
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public String getInfo(int infoType) {
        // Yields null for any infoType, including values that match no TYPE_ constant; setInfo
        // likewise returns false for any input.
        return null;
    }

    @Override // com.vivo.easytransfer.chunk.BackupRestoreBase
    public boolean setInfo(int infoType, String info) {
        return false;
    }
}
