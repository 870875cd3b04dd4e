package com.evmerel.cloud.backupsdk.interfaces;

import android.os.Bundle;

import com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient;

/**
 * Runs the method that the cloud app names in the bundle and answers through the callback.
 */
public interface IProvideMethod {

    /**
     * The callback may be null when the cloud app sent no binder.
     */
    void dispatchByMethodName(Bundle bundle, BackupCallBackAidlToClient backupCallBackAidlToClient);
}
