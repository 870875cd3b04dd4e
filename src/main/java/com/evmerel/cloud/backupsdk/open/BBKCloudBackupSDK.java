/*
 * Process-wide singleton entry point to the backup SDK. innerPrepare stores the application
 * context and package name and hands the name to SdkLog as a message prefix. registerDataHandler
 * forwards the handler to BackupSdkController, and debug turns on SdkLog's debug and verbose
 * flags. getApplicationContext and getPkgName return null until innerPrepare has run.
 */
package com.evmerel.cloud.backupsdk.open;

import android.content.Context;

import com.evmerel.cloud.backupsdk.BackupSdkController;
import com.evmerel.cloud.backupsdk.utils.SdkLog;

/**
 * BBKCloud Backup SDK
 */
public class BBKCloudBackupSDK {

    /** 单例对象锁 */
    private static final byte[] sLock = new byte[0];

    /** 单例对象 */
    private static volatile BBKCloudBackupSDK sInstance;
    private Context mContext;
    private String mPkgName;

    /**
     * 获取单例对象
     * @return BBKCloudBackupSDK
     */
    public static BBKCloudBackupSDK getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, under sLock,
        // stops two threads that both saw null from each creating an instance. volatile makes the
        // published instance fully visible to other threads.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new BBKCloudBackupSDK();
                }
            }
        }
        return sInstance;
    }


    /**
     * 设置SDK接口日志打开
     */
    public void debug() {
        SdkLog.openLog();
    }

    public Context getApplicationContext(){
        return mContext;
    }

    public String getPkgName(){
        return mPkgName;
    }

    /**
     * 备份组件内部初始化
     * @param context 上下文
     */
    @Deprecated
    public void innerPrepare(final Context context) {
        if (context == null){
            throw new RuntimeException("init context is null!");
        }
        // Keeps the application context rather than the one passed in, so a short-lived context
        // such as an Activity is not held by the singleton.
        mContext = context.getApplicationContext();
        mPkgName = context.getPackageName();
        SdkLog.setPkgName(mPkgName);
    }

    /**
     * 注册需备份还原的数据
     * @param dataHandler 数据处理器
     */
    public void registerDataHandler(final IBackupRestoreHandler dataHandler) {
        BackupSdkController.getInstance().setDataHandler(dataHandler);
    }
}
