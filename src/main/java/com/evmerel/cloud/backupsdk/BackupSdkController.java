package com.evmerel.cloud.backupsdk;

import com.evmerel.cloud.backupsdk.open.IBackupRestoreHandler;

/**
 * Holds the data handler that the app registers; the dispatcher hands every call of the cloud app
 * to it.
 */
public class BackupSdkController {

    /**
     * The instance is created when the class loads, so getInstance never returns null.
     */
    private static final BackupSdkController sInstance = new BackupSdkController();

    /**
     * The field is volatile so that binder threads see a handler that another thread has set.
     */
    private volatile IBackupRestoreHandler mDataHandler;

    private BackupSdkController() {
    }

    public static BackupSdkController getInstance() {
        return sInstance;
    }

    public IBackupRestoreHandler getDataHandler() {
        return mDataHandler;
    }

    public void setDataHandler(IBackupRestoreHandler dataHandler) {
        mDataHandler = dataHandler;
    }
}
