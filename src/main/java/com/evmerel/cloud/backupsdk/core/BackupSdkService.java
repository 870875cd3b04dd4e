package com.evmerel.cloud.backupsdk.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.evmerel.cloud.backupsdk.aidls.BackupAidlToServer;
import com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient;
import com.evmerel.cloud.backupsdk.open.BBKCloudBackupSDK;

/**
 * The bound service through which the cloud app reaches the SDK: each call goes to
 * BackupServiceImpl, which runs the named method on the registered data handler.
 */
public class BackupSdkService extends Service {

    private final BackupServiceImpl mBackupService = new BackupServiceImpl();

    private final BackupAidlToServer.Stub mBinder = new BackupAidlToServer.Stub() {
        @Override
        public void dispatchByMethodName(Bundle bundle, BackupCallBackAidlToClient callback) {
            // Binder calls from the cloud app run here on a binder thread, not on the main thread.
            mBackupService.dispatchByMethodName(bundle, callback);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onBind, so the SDK is prepared before the cloud app can make any
        // call.
        BBKCloudBackupSDK.getInstance().innerPrepare(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
