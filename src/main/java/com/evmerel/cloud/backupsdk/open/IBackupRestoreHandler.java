package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

import java.util.List;

/**
 * The app's side of a backup or restore: the dispatcher calls these in the order the cloud app
 * asks for them.
 */
public interface IBackupRestoreHandler {

    void onInitBackup(int moduleId, ResultCallBack initResultCallback);

    /**
     * The app answers through the callback; each entry needs the fields that
     * SubModuleBackupConfig.checkValid requires.
     */
    void onGetConfigForBackup(BackupConfigCallback backupConfigCallback);

    void onGetSummaryForBackup(int moduleId, BackupDataSummaryCallback backupDataSummaryCallback);

    void onGetUploadAttachmentInBackup(int moduleId, BackupAttachmentInfoCallback backupAttachmentInfoCallback);

    /**
     * Fills bytes with the next chunk and returns its length, -1 when all is sent, 0 on failure.
     */
    int onBackup(int moduleId, byte[] bytes);

    void onInitRestore(int moduleId, ResultCallBack initResultCallback);

    /**
     * The answer is a SubModuleRestoreConfig, whose support code tells whether this module takes
     * the data.
     */
    void onGetConfigForRestore(int moduleId, DataSummaryInfo dataSummaryInfo, RestoreConfigCallback restoreConfigCallback);

    void onGetDownloadAttachmentInRestore(int moduleId, List<AttachmentInfo> list, RestoreAttachmentInfoCallback restoreAttachmentInfoCallback);

    /**
     * Receives each chunk read from the stream; a length of -1 ends the stream.
     */
    void onRestore(int moduleId, byte[] value, int offset, int length);

    /**
     * This is called once the data has been received, so the app can commit it and report the
     * result.
     */
    void onDataWriteAfterRestore(int moduleId, ResultCallBack resultCallBack);
}
