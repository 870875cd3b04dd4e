/*
 * Adapts a settings snapshot to a backup SDK's handler callbacks for the single module id 122101,
 * while subclasses produce the snapshot as a string and apply a restored string. Backup calls
 * onInitBackup, which builds the string and encodes it into mData, then calls onBackup repeatedly
 * to hand it out in buffer-sized chunks through the mPosition cursor. Restore calls onInitRestore
 * to create mRestoreBuffer, then onRestore for each decoded chunk, then onDataWriteAfterRestore to
 * pass the whole text to applyRestoreString.
 */
package app.backup;

import android.content.Context;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataCompatInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;
import com.evmerel.cloud.backupsdk.open.BackupAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.BackupConfigCallback;
import com.evmerel.cloud.backupsdk.open.BackupDataSummaryCallback;
import com.evmerel.cloud.backupsdk.open.IBackupRestoreHandler;
import com.evmerel.cloud.backupsdk.open.RestoreAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.RestoreConfigCallback;
import com.evmerel.cloud.backupsdk.open.ResultCallBack;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.res2.ResourceIds;

public abstract class AbsBackupHandler implements IBackupRestoreHandler {
    protected final Context mContext;
    /**
     * Read offset into mData for the current backup; onInitBackup resets it to 0 and each onBackup
     * copy advances it.
     */
    private int mPosition;

    /**
     * Collects restored text across onRestore calls; it stays null until onInitRestore runs for
     * module 122101.
     */
    private StringBuilder mRestoreBuffer;
    /**
     * Encoded backup string; while it is null, onBackup returns 0.
     */
    private byte[] mData;

    public AbsBackupHandler(Context context) {
        mContext = context;
    }

    @Override
    public int onBackup(int moduleId, byte[] bytes) {
        // Returns the number of bytes written at the start of bytes, or -1 once all data has been
        // handed out or for another module. Example with 2500 bytes of data and a 1024-byte
        // buffer: the calls return 1024, 1024, then 452 because the remainder is smaller than the
        // buffer, then -1 because mPosition has reached 2500.
        if (moduleId == 122101) {
            try {
                if (mData == null) {
                    return 0;
                }
                if (mPosition >= mData.length) {
                    return -1;
                }
                int copyLength = Math.min(bytes.length, mData.length);
                // 判断剩余长度是否小于数组长度
                int remainLength = mData.length - mPosition;
                if (remainLength > 0 && remainLength < bytes.length) {
                    copyLength = remainLength;
                } else if (remainLength <= 0) {
                    return -1;
                }
                PowerSavingLog.debug("AbsBackupHandlerImpl", "length is "
                        + copyLength + " dataBytes length is " + mData.length);
                System.arraycopy(mData, mPosition, bytes, 0, copyLength);
                mPosition += copyLength;
                return copyLength;
            } catch (Exception e) {
                PowerSavingLog.error("AbsBackupHandlerImpl", "onBackup error: " + e.getMessage());
                return 0;
            }
        }
        return -1;
    }

    @Override
    public void onDataWriteAfterRestore(int moduleId, ResultCallBack resultCallBack) {
        if (moduleId == 122101) {
            try {
                // Throws when onInitRestore was not called for this module, since mRestoreBuffer
                // is then null, or when the subclass fails to apply the text; either way the
                // callback gets 0 instead of 1.
                applyRestoreString(mRestoreBuffer.toString());
                resultCallBack.onFinish(1);
            } catch (Exception e) {
                PowerSavingLog.error("AbsBackupHandlerImpl", "onDataWriteAfterRestore: mRestoreDataBytesBos is null : " + e.getMessage());
                resultCallBack.onFinish(0);
            }
        }
    }

    @Override
    public void onGetConfigForBackup(BackupConfigCallback backupConfigCallback) {
        ArrayList<SubModuleBackupConfig> configBackupList = new ArrayList<>();
        SubModuleBackupConfig config = new SubModuleBackupConfig.Builder()
                .setModuleId(122101)
                .setBizTag("WP_POWERSAVING")
                .setModuleName(mContext.getString(ResourceIds.backup_module_name))
                .setSupportCode(1)
                .setPkgName("com.cymerio.powersaving")
                .build();
        configBackupList.add(config);
        backupConfigCallback.onConfigFinish(configBackupList);
    }

    @Override
    public void onGetConfigForRestore(int moduleId, DataSummaryInfo dataSummaryInfo, RestoreConfigCallback restoreConfigCallback) {
        // Matches the minimum restore version 1000 written by onGetSummaryForBackup, so data
        // declaring 1000 gets 1 and data declaring 1001 is refused.
        int backupVersion = 1000;
        int currentVersion = dataSummaryInfo.getDataCompatInfo().getMinRsvVerWhenRestore();
        // -1008 rejects data whose minimum restore version is above ours
        int result = backupVersion >= currentVersion ? 1 : -1008;
        SubModuleRestoreConfig.Builder configBuilder = new SubModuleRestoreConfig.Builder()
                .setModuleId(122101)
                .setModuleName(mContext.getString(ResourceIds.backup_module_name))
                .setSupportCode(result);
        restoreConfigCallback.onConfigFinish(configBuilder.build());
    }

    @Override
    public void onGetDownloadAttachmentInRestore(int moduleId, List list, RestoreAttachmentInfoCallback restoreAttachmentInfoCallback) {
    }

    @Override
    public void onGetSummaryForBackup(int moduleId, BackupDataSummaryCallback backupDataSummaryCallback) {
        // Any other module id gets a null summary; the count and size below are fixed values, not
        // measured from mData.
        DataSummaryInfo dataSummaryInfo = null;
        if (moduleId == 122101) {
            DataCompatInfo dataCompatInfo = new DataCompatInfo.Builder()
                    .setResolveVersion(1000)
                    .setMinRsvVerWhenRestore(1000)
                    .setAppVerCode(10)
                    .build();
            dataSummaryInfo = new DataSummaryInfo.Builder()
                    .setModuleId(122101)
                    .setHasAttachment(false)
                    .setDataCount(10)
                    .setDataSize(100L)
                    .setDataCompatInfo(dataCompatInfo)
                    .build();
        }
        backupDataSummaryCallback.onDataSummaryFinish(dataSummaryInfo);
    }

    @Override
    public void onGetUploadAttachmentInBackup(int moduleId, BackupAttachmentInfoCallback backupAttachmentInfoCallback) {
        backupAttachmentInfoCallback.onAttachmentFinish(new ArrayList<>());
    }

    @Override
    public void onInitBackup(int moduleId, ResultCallBack initResultCallback) {
        if (moduleId == 122101) {
            // Resetting the cursor before rebuilding makes each backup start from the first byte.
            mPosition = 0;
            try {
                String backupString = buildBackupString();
                // If building throws, mData keeps its previous value and the callback below still
                // reports 1.
                mData = backupString.getBytes();
            } catch (Exception e) {
                PowerSavingLog.error("AbsBackupHandlerImpl", "onInitBackup error: " + e.getMessage());
            }
        }
        initResultCallback.onFinish(1);
    }

    @Override
    public void onInitRestore(int moduleId, ResultCallBack initResultCallback) {
        if (moduleId == 122101) {
            // A fresh buffer keeps text from an earlier restore out of this one.
            mRestoreBuffer = new StringBuilder();
        }
        initResultCallback.onFinish(1);
    }

    @Override
    public void onRestore(int moduleId, byte[] value, int offset, int length) {
        if (moduleId == 122101) {
            // A length of -1 carries no data; other chunks are appended in call order, each
            // decoded as UTF-8 on its own.
            if (length == -1) {
                return;
            }
            try {
                mRestoreBuffer.append(new String(value, offset, length, StandardCharsets.UTF_8));
            } catch (Exception e) {
                PowerSavingLog.error("AbsBackupHandlerImpl", "onRestore error: " + e.getMessage());
            }
        }
    }

    protected abstract String buildBackupString();

    /**
     * Receives the concatenation of all chunks, and any exception it throws makes the restore
     * report 0.
     */
    protected abstract void applyRestoreString(String restoreString);
}
