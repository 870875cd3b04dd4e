/*
 * Serves backup and restore requests that arrive as Bundles, and sends each answer back through a
 * BackupCallBackAidlToClient. dispatchByMethodName reads a method name and module id from the
 * request, then runs the matching handler on a background thread. Most handlers call the data
 * handler from BackupSdkController with a callback, and that callback builds the reply later. The
 * other handlers move bytes directly between a ParcelFileDescriptor and the data handler or a
 * file. Structured data moves in both directions as JSON carried by file descriptors under
 * "bundleJsonDescriptor", and every reply passes through sendResultSuccess or sendResultFail.
 */
package com.evmerel.cloud.backupsdk.core;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evmerel.cloud.backupsdk.BackupSdkController;
import com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient;
import com.evmerel.cloud.backupsdk.commondatabean.config.BackupConfig;
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;
import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig;
import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;
import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;
import com.evmerel.cloud.backupsdk.interfaces.IProvideMethod;
import com.evmerel.cloud.backupsdk.open.BackupAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.BackupConfigCallback;
import com.evmerel.cloud.backupsdk.open.BackupDataSummaryCallback;
import com.evmerel.cloud.backupsdk.open.RestoreAttachmentInfoCallback;
import com.evmerel.cloud.backupsdk.open.RestoreConfigCallback;
import com.evmerel.cloud.backupsdk.open.ResultCallBack;
import com.evmerel.cloud.backupsdk.utils.CloseUtil;
import com.evmerel.cloud.backupsdk.utils.CollectionUtils;
import com.evmerel.cloud.backupsdk.utils.FileUtil;
import com.evmerel.cloud.backupsdk.utils.SdkLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static constants and no per-request state, so concurrent requests share nothing
 * inside this class except the controller's data handler.
 */
public class BackupServiceImpl implements IProvideMethod {

    private static final String TAG = "BackupServiceImpl";
    /**
     * Chunk size in bytes for every stream copy here; in backup it is also the largest block one
     * onBackup call can fill.
     */
    private static final int BUFF_SIZE = 40960;
    /**
     * Appended to an attachment's target path to name the file a download is written to before the
     * rename, e.g. "/a/b.jpg" becomes "/a/b.jpg.cloudtemp".
     */
    private static final String TEMP_SUFFIX = ".cloudtemp";

    @Override
    public void dispatchByMethodName(final Bundle bundle, final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        if (bundle == null) {
            sendResultFail(backupCallBackAidlToClient, -30036, "params illegal, bundle or callBack is null");
            return;
        }
        final String methodName = bundle.getString("bundleMethodName");
        final int moduleId = bundle.getInt("bundleModuleId");
        SdkLog.i(TAG, moduleId, "dispatchByMethodName, methodName: " + methodName);
        // A new single-thread executor is created for each dispatch, so the calling thread returns
        // at once and requests from separate dispatches can run in parallel with each other.
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Each case takes its descriptor arguments out of the bundle before calling the
                // handler; an unrecognized name is answered with -30035.
                switch (methodName) {
                    case "prepareBackup":
                        prepareBackup(moduleId, backupCallBackAidlToClient);
                        break;
                    case "getConfigWhenBackup":
                        getConfigWhenBackup(backupCallBackAidlToClient);
                        break;
                    case "getAttachmentListWhenBackup":
                        getAttachmentListWhenBackup(moduleId, backupCallBackAidlToClient);
                        break;
                    case "openParcelFd":
                        openParcelFd(bundle, backupCallBackAidlToClient);
                        break;
                    case "getDataSummaryWhenBackup":
                        getDataSummaryWhenBackup(moduleId, backupCallBackAidlToClient);
                        break;
                    case "getStreamContentWhenBackup":
                        // Here "bundleSourceFileDescriptor" carries the descriptor the backup
                        // bytes are written into, not read from.
                        ParcelFileDescriptor destFileDescriptor = bundle.getParcelable("bundleSourceFileDescriptor");
                        getStreamContentWhenBackup(moduleId, destFileDescriptor, backupCallBackAidlToClient);
                        break;
                    case "prepareRestore":
                        prepareRestore(moduleId, backupCallBackAidlToClient);
                        break;
                    case "getSubModuleConfigWhenRestore":
                        ParcelFileDescriptor infoPfd = bundle.getParcelable("bundleJsonDescriptor");
                        getSubModuleConfigWhenRestore(moduleId, infoPfd, backupCallBackAidlToClient);
                        break;
                    case "getNeedDownloadAttachmentWhenRestore":
                        ParcelFileDescriptor attachmentInfoListPfd = bundle.getParcelable("bundleJsonDescriptor");
                        getNeedDownloadAttachmentWhenRestore(moduleId, attachmentInfoListPfd, backupCallBackAidlToClient);
                        break;
                    case "doAttachmentDownloadWhenRestore":
                        ParcelFileDescriptor downloadInfoPfd = bundle.getParcelable("bundleJsonDescriptor");
                        ParcelFileDescriptor downloadDestFileDescriptor = bundle.getParcelable("bundleSourceFileDescriptor");
                        // The content descriptor comes first and the JSON info descriptor second,
                        // matching the parameter order of doAttachmentDownloadWhenRestore.
                        doAttachmentDownloadWhenRestore(downloadDestFileDescriptor, downloadInfoPfd, backupCallBackAidlToClient);
                        break;
                    case "restoreStreamContent":
                        ParcelFileDescriptor restoreStreamPfd = bundle.getParcelable("bundleJsonDescriptor");
                        writeStreamContentWhenRestore(moduleId, restoreStreamPfd, backupCallBackAidlToClient);
                        break;
                    case "getRestoreResult":
                        getRestoreResult(moduleId, backupCallBackAidlToClient);
                        break;
                    default:
                        sendResultFail(backupCallBackAidlToClient, -30035, "error, no method can be executed");
                        break;
                }
            }
        });
    }

    /**
     * @param backupCallBackAidlToClient 回调
     */
    private void getRestoreResult(int moduleId, final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        // The reply is sent only when the data handler calls onFinish, possibly later and on
        // another thread; its integer goes to the client under "bundleBasicType".
        ResultCallBack resultCallBack = new ResultCallBack() {
            @Override
            public void onFinish(int integer) {
                Bundle bundle = new Bundle();
                bundle.putInt("bundleBasicType", integer);
                SdkLog.i(TAG, moduleId, "getRestoreResult end");
                sendResultSuccess(backupCallBackAidlToClient, bundle);
            }
        };

        SdkLog.i(TAG, moduleId, "getRestoreResult start");
        BackupSdkController.getInstance().getDataHandler().onDataWriteAfterRestore(moduleId, resultCallBack);
    }

    /**
     * @param sourceFileDescriptor       pfd
     * @param backupCallBackAidlToClient 回调
     */
    private void writeStreamContentWhenRestore(int moduleId,
                                               ParcelFileDescriptor sourceFileDescriptor,
                                               BackupCallBackAidlToClient backupCallBackAidlToClient) {
        SdkLog.i(TAG, moduleId, "writeStreamContentWhenRestore start");

        // A null descriptor fails with -30012 before any stream is opened, so the data handler's
        // onRestore is never called.
        if (sourceFileDescriptor == null) {
            sendResultFail(backupCallBackAidlToClient, -30012,
                    "write stream content fail, file descriptor is null");
            return;
        }

        String failMsg = "";
        boolean isSuccess = false;
        byte[] buffer = new byte[BUFF_SIZE];
        // The auto-close stream takes the descriptor's file; the finally block closes both the
        // stream and the descriptor whichever way the loop ends.
        ParcelFileDescriptor.AutoCloseInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(sourceFileDescriptor);
        try {
            while (true) {
                // Each read hands the handler up to BUFF_SIZE bytes; a restore of 50000 bytes
                // arrives as 40960 then 9040, then the end of the stream.
                int len = inputStream.read(buffer);
                // The handler is called before the end check, so its final call carries len -1,
                // which marks the end of the restored stream.
                BackupSdkController.getInstance().getDataHandler().onRestore(moduleId, buffer, 0, len);
                // Success is set only by reaching the end of the stream; an IOException leaves it
                // false and its message goes into the -30015 reply.
                if (len == -1) {
                    isSuccess = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            failMsg = e.getMessage();
            SdkLog.e(TAG, moduleId, "write stream fail, " + e.getMessage());
        } finally {
            CloseUtil.close(inputStream);
            CloseUtil.close(sourceFileDescriptor);
        }

        SdkLog.i(TAG, moduleId, "writeStreamContentWhenRestore end");
        if (isSuccess) {
            sendResultSuccess(backupCallBackAidlToClient, new Bundle());
        } else {
            sendResultFail(backupCallBackAidlToClient, -30015,
                    "write stream content fail " + failMsg);
        }
    }

    /**
     * @param infoFileDescriptor         info pfd
     * @param sourceFileDescriptor       pfd
     * @param backupCallBackAidlToClient 回调
     */
    private void doAttachmentDownloadWhenRestore(ParcelFileDescriptor sourceFileDescriptor,
                                                 ParcelFileDescriptor infoFileDescriptor,
                                                 BackupCallBackAidlToClient backupCallBackAidlToClient) {
        SdkLog.i(TAG, "doAttachmentDownloadWhenRestore start");

        // Both descriptors are required: the info one holds one AttachmentInfo as JSON and the
        // source one holds the attachment's bytes.
        if (sourceFileDescriptor == null || infoFileDescriptor == null) {
            sendResultFail(backupCallBackAidlToClient, -30008,
                    "doAttachmentDownload fail, file descriptor is null");
            return;
        }

        JSONObject attachmentInfoJson;
        try {
            // Exceptions while reading the info descriptor and a null result both end in -30005,
            // the former with the exception message appended.
            attachmentInfoJson = FileUtil.transFileDescriptorToJson(infoFileDescriptor);
        } catch (Exception e) {
            e.printStackTrace();
            sendResultFail(backupCallBackAidlToClient, -30005,
                    "doAttachmentDownload fail, read info pfd fail: " + e.getMessage());
            return;
        }

        if (attachmentInfoJson == null) {
            sendResultFail(backupCallBackAidlToClient, -30005,
                    "doAttachmentDownload fail, read info pfd fail");
            return;
        }

        AttachmentInfo attachmentInfo;
        try {
            attachmentInfo = new AttachmentInfo().toData(attachmentInfoJson);
        } catch (JSONException e) {
            sendResultFail(backupCallBackAidlToClient, -30030,
                    "doAttachmentDownload fail, convert json to obj exception:" + e.getMessage());
            return;
        }

        // The download path wins when set; otherwise the attachment's own absolute path is used,
        // and if both are empty the request fails with -30016.
        String attachmentPath = attachmentInfo.getDownloadAttachmentAbsPath();
        if (TextUtils.isEmpty(attachmentPath)) {
            attachmentPath = attachmentInfo.getAttachmentAbsPath();
            if (TextUtils.isEmpty(attachmentPath)) {
                sendResultFail(backupCallBackAidlToClient, -30016,
                        "doAttachmentDownload fail, attachment abs path is null");
                return;
            }
        }

        File attachmentFile = new File(attachmentPath);
        // Parent folders are created so the temp file can be opened; mkdirs' result is ignored,
        // and a failure shows up as an IOException when opening the stream.
        if (attachmentFile.getParentFile() != null) {
            attachmentFile.getParentFile().mkdirs();
        }

        String absTempPath = attachmentFile.getAbsolutePath() + TEMP_SUFFIX;
        File tempFile = new File(absTempPath);
        // A leftover temp file from an earlier attempt is removed so this download starts from an
        // empty file.
        if (tempFile.exists()) {
            tempFile.delete();
        }

        String failMsg = "";
        boolean isSuccess = false;
        ParcelFileDescriptor.AutoCloseInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(sourceFileDescriptor);
        FileOutputStream out = null;
        byte[] buffer = new byte[BUFF_SIZE];
        try {
            // Bytes are copied in BUFF_SIZE chunks into the temp file, never straight into the
            // final path, so a failed transfer does not overwrite an existing attachment.
            out = new FileOutputStream(absTempPath);
            for (;;) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                out.write(buffer, 0, len);
            }

            long fileSize = attachmentInfo.getAttachmentSize();
            long finalFileSize = tempFile.length();
            // The copy counts only if the temp file's length equals the declared attachment size;
            // e.g. a declared 1000 bytes with 998 received skips the rename and replies -30014
            // with both sizes in the message.
            if (fileSize == finalFileSize) {
                // Any existing file at the target is deleted first so renameTo can put the new
                // file in its place; isSuccess is then the rename result.
                if (attachmentFile.exists()) {
                    attachmentFile.delete();
                }
                isSuccess = new File(absTempPath).renameTo(attachmentFile);
                SdkLog.i(TAG, "write stream success, file rename result " + isSuccess);
            } else {
                failMsg = "write stream success, but file size err, file size:" + fileSize + ", real size:" + finalFileSize;
                SdkLog.e(TAG, failMsg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            failMsg = e.getMessage();
        } finally {
            // After a successful rename the temp path no longer exists; otherwise the partial or
            // mismatched temp file is removed here.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            CloseUtil.close(inputStream);
            CloseUtil.close(out);
            CloseUtil.close(sourceFileDescriptor);
        }

        SdkLog.i(TAG, "doAttachmentDownloadWhenRestore end");
        if (isSuccess) {
            sendResultSuccess(backupCallBackAidlToClient, new Bundle());
        } else {
            sendResultFail(backupCallBackAidlToClient, -30014,
                    "write file stream fail " + failMsg);
        }
    }

    /**
     * @param attachmentInfoListPfd      pfd
     * @param backupCallBackAidlToClient 回调
     */
    private void getNeedDownloadAttachmentWhenRestore(int moduleId,
                                                      ParcelFileDescriptor attachmentInfoListPfd,
                                                      final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        SdkLog.i(TAG, moduleId, "getNeedDownloadAttachmentWhenRestore start");
        // A null descriptor fails with -30009 and the data handler is not consulted.
        if (attachmentInfoListPfd == null) {
            sendResultFail(backupCallBackAidlToClient, -30009,
                    "get need download attachment fail, file descriptor is null");
            return;
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = FileUtil.transFileDescriptorToJsonByArray(attachmentInfoListPfd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read errors are only printed, so any failure to parse the list arrives here as null and
        // becomes -30006.
        if (jsonArray == null) {
            sendResultFail(backupCallBackAidlToClient, -30006,
                    "get need download attachment fail, read file descriptor fail");
            return;
        }

        List<AttachmentInfo> needDownloadAttachmentList = new ArrayList<>();
        // One malformed element aborts the whole list with -30031, before the data handler sees
        // any entry.
        try {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject object = jsonArray.getJSONObject(index);
                AttachmentInfo attachmentInfo = new AttachmentInfo().toData(object);
                needDownloadAttachmentList.add(attachmentInfo);
            }
        } catch (JSONException e) {
            sendResultFail(backupCallBackAidlToClient, -30031,
                    "get need download attachment fail, convert json to obj exception:" + e.getMessage());
            return;
        }

        // Whatever list the handler returns is written back as a JSON array in a module-named
        // file, e.g. module 7 gives "7_queryNeedDownloadAttachmentResult.txt".
        RestoreAttachmentInfoCallback callback = new RestoreAttachmentInfoCallback() {
            @Override
            public void onAttachmentInfoFinish(List<AttachmentInfo> attachmentInfoList) {
                Bundle bundle = new Bundle();
                try {
                    JSONArray jsonArray = new JSONArray();
                    // A null list from the handler is sent as an empty array rather than as an
                    // error.
                    if (attachmentInfoList != null) {
                        for (AttachmentInfo attachmentInfo : attachmentInfoList) {
                            jsonArray.put(attachmentInfo.toJsonObj());
                        }
                    }
                    ParcelFileDescriptor parcelFileDescriptor = FileUtil.getParcelFileDescriptorByJsonArray(
                            moduleId + "_queryNeedDownloadAttachmentResult.txt", jsonArray);
                    bundle.putParcelable("bundleJsonDescriptor", parcelFileDescriptor);
                } catch (JSONException e) {
                    sendResultFail(backupCallBackAidlToClient, -30034,
                            "get need download attachment info json exception:" + e.getMessage());
                    return;
                } catch (Exception e) {
                    sendResultFail(backupCallBackAidlToClient, -30026,
                            "get need download attachment info exception:" + e.getMessage());
                    return;
                }

                SdkLog.i(TAG, moduleId, "getNeedDownloadAttachmentWhenRestore end");
                sendResultSuccess(backupCallBackAidlToClient, bundle);
            }
        };

        BackupSdkController.getInstance().getDataHandler().onGetDownloadAttachmentInRestore(moduleId, needDownloadAttachmentList, callback);
    }

    /**
     * @param backupCallBackAidlToClient 回调
     */
    private void prepareRestore(int moduleId, final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        // Works like getRestoreResult, but calls onInitRestore; the handler's integer is returned
        // under "bundleBasicType" once it calls onFinish.
        ResultCallBack resultCallBack = new ResultCallBack() {
            @Override
            public void onFinish(int integer) {
                Bundle bundle = new Bundle();
                bundle.putInt("bundleBasicType", integer);
                SdkLog.i(TAG, moduleId, "onInitRestore end");
                sendResultSuccess(backupCallBackAidlToClient, bundle);
            }
        };

        SdkLog.i(TAG, moduleId, "onInitRestore start");
        BackupSdkController.getInstance().getDataHandler().onInitRestore(moduleId, resultCallBack);
    }

    /**
     * @param infoFileDescriptor         info pfd
     * @param backupCallBackAidlToClient 回调
     */
    private void getSubModuleConfigWhenRestore(int moduleId,
                                               ParcelFileDescriptor infoFileDescriptor,
                                               final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        SdkLog.i(TAG, moduleId, "getSubModuleConfigWhenRestore start");
        // A null descriptor fails with -30011 before reading anything.
        if (infoFileDescriptor == null) {
            sendResultFail(backupCallBackAidlToClient, -30011,
                    "get module restore config fail, file descriptor is null");
            return;
        }

        // Read errors are only printed; a missing or unreadable summary reaches the null check and
        // becomes -30007.
        JSONObject dataSummaryJson = null;
        try {
            dataSummaryJson = FileUtil.transFileDescriptorToJson(infoFileDescriptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataSummaryJson == null) {
            sendResultFail(backupCallBackAidlToClient, -30007,
                    "get module restore config fail, read file descriptor fail");
            return;
        }

        DataSummaryInfo dataSummaryInfo;
        try {
            // The module's backed-up data summary is rebuilt from JSON and handed to the handler,
            // which answers with this module's restore config.
            dataSummaryInfo = new DataSummaryInfo().toData(dataSummaryJson);
        } catch (JSONException e) {
            sendResultFail(backupCallBackAidlToClient, -30032,
                    "get module restore config fail, convert json to obj exception:" + e.getMessage());
            return;
        }

        RestoreConfigCallback callback = new RestoreConfigCallback() {
                @Override
                public void onConfigFinish(SubModuleRestoreConfig restoreConfig) {
                    // A null config from the handler replies -30001, and a config that cannot be
                    // turned into JSON replies -30021.
                    if (restoreConfig == null) {
                        sendResultFail(backupCallBackAidlToClient, -30001,
                                "get module restore config fail, restore config is null");
                        return;
                    }

                    JSONObject configObj = null;
                    try {
                        configObj = restoreConfig.toJsonObj();
                    } catch (JSONException e) {
                        sendResultFail(backupCallBackAidlToClient, -30021,
                                "get module restore config fail, convert restore config to json exception" + e.getMessage());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    try {
                        // 写入result
                        ParcelFileDescriptor parcelFileDescriptor = FileUtil.getParcelFileDescriptorByJsonObject(
                                moduleId + "_queryRestoreConfigResult.txt", configObj);
                        bundle.putParcelable("bundleJsonDescriptor", parcelFileDescriptor);
                    } catch (Exception e) {
                        sendResultFail(backupCallBackAidlToClient, -30027,
                                "get module restore config exception:" + e.getMessage());
                        return;
                    }
                    SdkLog.i(TAG, moduleId, "getSubModuleConfigWhenRestore end");
                    sendResultSuccess(backupCallBackAidlToClient, bundle);
                }
            };

        // The callback above is built first, but nothing is sent through it unless the handler
        // exists; a missing handler replies -30004.
        if (BackupSdkController.getInstance().getDataHandler() == null) {
            sendResultFail(backupCallBackAidlToClient, -30004, "handler is null");
            return;
        }
        BackupSdkController.getInstance().getDataHandler().onGetConfigForRestore(moduleId, dataSummaryInfo, callback);
    }

    /**
     * @param backupCallBackAidlToClient 回调
     */
    private void prepareBackup(int moduleId, final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        // Sends the handler's integer for onInitBackup back under "bundleBasicType" once onFinish
        // is called.
        ResultCallBack resultCallBack = new ResultCallBack() {
            @Override
            public void onFinish(int integer) {
                Bundle bundle = new Bundle();
                bundle.putInt("bundleBasicType", integer);
                SdkLog.i(TAG, moduleId, "onInitBackup end");
                sendResultSuccess(backupCallBackAidlToClient, bundle);
            }
        };

        SdkLog.i(TAG, moduleId, "onInitBackup start");
        BackupSdkController.getInstance().getDataHandler().onInitBackup(moduleId, resultCallBack);
    }

    /**
     * @param backupCallBackAidlToClient 回调
     */
    private void getConfigWhenBackup(final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        // The config request has no module id: the handler reports every sub-module's config in
        // one list.
        BackupConfigCallback callBack = new BackupConfigCallback() {
            @Override
            public void onConfigFinish(List<SubModuleBackupConfig> configList) {
                // A null or empty list replies -30003, and a single entry failing checkValid
                // rejects the whole list with -30017.
                if (CollectionUtils.isEmpty(configList)) {
                    sendResultFail(backupCallBackAidlToClient, -30003,
                            "get config fail, config is null");
                    return;
                }
                for (SubModuleBackupConfig config : configList) {
                    if (!config.checkValid()) {
                        SdkLog.i(TAG, "getConfigWhenBackup invalid");
                        sendResultFail(backupCallBackAidlToClient, -30017,
                                "get config fail, config invalid");
                        return;
                    }
                }

                // The valid list is wrapped in one BackupConfig and written as one JSON object to
                // the fixed file "queryInfoResult.txt", which carries no module id.
                BackupConfig backupConfig = new BackupConfig();
                backupConfig.setSubModuleInfoList(configList);

                Bundle bundle = new Bundle();
                try {
                    ParcelFileDescriptor pfd = FileUtil.getParcelFileDescriptorByJsonObject("queryInfoResult.txt", backupConfig.toJsonObj());
                    bundle.putParcelable("bundleJsonDescriptor", pfd);
                } catch (JSONException e) {
                    sendResultFail(backupCallBackAidlToClient, -30022,
                            "convert config to json exception:" + e.getMessage());
                    return;
                } catch (Exception e) {
                    sendResultFail(backupCallBackAidlToClient, -30024,
                            "get config exception:" + e.getMessage());
                    return;
                }

                SdkLog.i(TAG, "onGetConfigForBackup end");
                sendResultSuccess(backupCallBackAidlToClient, bundle);
            }
        };

        SdkLog.i(TAG, "onGetConfigForBackup start");
        // Only this handler and getSubModuleConfigWhenRestore check for a missing data handler
        // before calling it; the -30004 reply is sent instead of the request.
        if (BackupSdkController.getInstance().getDataHandler() == null) {
            sendResultFail(backupCallBackAidlToClient, -30004, "handler is null");
            return;
        }
        BackupSdkController.getInstance().getDataHandler().onGetConfigForBackup(callBack);
    }

    /**
     * @param backupCallBackAidlToClient 回调
     */
    private void getDataSummaryWhenBackup(int moduleId, final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        BackupDataSummaryCallback backupDataSummaryCallback = new BackupDataSummaryCallback() {
            @Override
            public void onDataSummaryFinish(DataSummaryInfo dataSummaryInfo) {
                // A null summary replies -30002 and one that fails checkValid replies -30018, so
                // only valid summaries are serialized.
                if (dataSummaryInfo == null) {
                    sendResultFail(backupCallBackAidlToClient, -30002,
                            "get data summary fail, date summary is null");
                    return;
                }
                if (!dataSummaryInfo.checkValid()) {
                    SdkLog.i(TAG, moduleId, "getDataSummaryWhenBackup invalid");
                    sendResultFail(backupCallBackAidlToClient, -30018,
                            "get data summary fail, date summary is invalid");
                    return;
                }

                Bundle bundle = new Bundle();
                try {
                    JSONObject jsonObject = dataSummaryInfo.toJsonObj();
                    // The summary goes to a module-named file, e.g. module 3 gives
                    // "3_queryDataSummaryResult.txt", and its descriptor is returned under
                    // "bundleJsonDescriptor".
                    ParcelFileDescriptor pfd = FileUtil.getParcelFileDescriptorByJsonObject(
                            moduleId + "_queryDataSummaryResult.txt", jsonObject);
                    bundle.putParcelable("bundleJsonDescriptor", pfd);
                } catch (JSONException e) {
                    sendResultFail(backupCallBackAidlToClient, -30020,
                            "convert data summary to json exception: " + e);
                    return;
                } catch (Exception e) {
                    sendResultFail(backupCallBackAidlToClient, -30025,
                            "get data summary exception, " + e);
                    return;
                }
                SdkLog.i(TAG, moduleId, "onGetSummaryForBackup end");
                sendResultSuccess(backupCallBackAidlToClient, bundle);
            }
        };

        SdkLog.i(TAG, moduleId, "onGetSummaryForBackup start");
        BackupSdkController.getInstance().getDataHandler().onGetSummaryForBackup(moduleId, backupDataSummaryCallback);
    }

    /**
     * @param backupCallBackAidlToClient 回调
     */
    private void getAttachmentListWhenBackup(int moduleId, final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        BackupAttachmentInfoCallback backupAttachmentInfoCallback = new BackupAttachmentInfoCallback() {
            @Override
            public void onAttachmentFinish(List<AttachmentInfo> list) {
                // Having no attachments counts as success: the reply carries code 0 but no
                // "bundleJsonDescriptor" entry, so the client must allow for that key being
                // absent.
                if (CollectionUtils.isEmpty(list)) {
                    SdkLog.i(TAG, moduleId, "getAttachmentListWhenBackup no attachment");
                    sendResultSuccess(backupCallBackAidlToClient, new Bundle());
                    return;
                }
                // All entries are validated before any is serialized, so one invalid attachment
                // rejects the list with -30019 and nothing is written.
                for (AttachmentInfo attachmentInfo : list) {
                    if (!attachmentInfo.checkValid()) {
                        SdkLog.e(TAG, moduleId, "getAttachmentListWhenBackup invalid");
                        sendResultFail(backupCallBackAidlToClient, -30019,
                                "get attachment info fail, attachment is invalid");
                        return;
                    }
                }

                Bundle bundle = new Bundle();
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (AttachmentInfo attachmentInfo : list) {
                        // An empty MD5 is replaced with the fixed string "1234567890" before
                        // conversion, so every serialized entry carries a non-empty MD5 field; the
                        // change is made on the handler's own objects.
                        if (TextUtils.isEmpty(attachmentInfo.getAttachmentMd5())) {
                            attachmentInfo.setAttachmentMd5("1234567890");
                        }
                        jsonArray.put(attachmentInfo.toJsonObj());
                    }
                    // The array is written to a module-named file, e.g.
                    // "5_queryAttachmentInfoList.txt" for module 5.
                    ParcelFileDescriptor jsonParcelFileDescriptor =
                            FileUtil.getParcelFileDescriptorByJsonArray(
                                    moduleId + "_queryAttachmentInfoList.txt", jsonArray);
                    bundle.putParcelable("bundleJsonDescriptor", jsonParcelFileDescriptor);
                } catch (JSONException e) {
                    sendResultFail(backupCallBackAidlToClient, -30033,
                            "get attachment info json exception:" + e.getMessage());
                    return;
                } catch (Exception e) {
                    sendResultFail(backupCallBackAidlToClient, -30023,
                            "get attachment info exception:" + e.getMessage());
                    return;
                }
                SdkLog.i(TAG, moduleId, "onGetUploadAttachmentInBackup end");
                sendResultSuccess(backupCallBackAidlToClient, bundle);
            }
        };

        SdkLog.i(TAG, moduleId, "onGetUploadAttachmentInBackup start");
        BackupSdkController.getInstance().getDataHandler().onGetUploadAttachmentInBackup(moduleId, backupAttachmentInfoCallback);
    }

    /**
     * @param destFileDescriptor         pfd
     * @param backupCallBackAidlToClient 回调
     */
    private void getStreamContentWhenBackup(int moduleId,
                                            ParcelFileDescriptor destFileDescriptor,
                                            BackupCallBackAidlToClient backupCallBackAidlToClient) {
        SdkLog.i(TAG, moduleId, "getStreamContentWhenBackup start");

        // A null descriptor fails with -30010 and onBackup is never called.
        if (destFileDescriptor == null) {
            sendResultFail(backupCallBackAidlToClient, -30010,
                    "get stream content fail, file descriptor is null");
            return;
        }

        String failMsg = "";
        boolean isSuccess = false;
        // The descriptor is the write end for backup data; the stream and the descriptor are both
        // closed in the finally block.
        ParcelFileDescriptor.AutoCloseOutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(destFileDescriptor);
        byte[] buffer = new byte[BUFF_SIZE];

        try {
            for (; ; ) {
                // Each onBackup call fills the shared buffer and returns how many bytes to send: a
                // positive count is written, -1 marks completion and 0 marks failure.
                int backupLen = BackupSdkController.getInstance().getDataHandler().onBackup(moduleId, buffer);
                SdkLog.d(TAG, "getStreamContentWhenBackup len: " + backupLen);
                // A return of 0 stops the loop with isSuccess still false, giving -30013 even
                // though earlier chunks were already written.
                if (backupLen == 0) {
                    SdkLog.d(TAG, "getStreamContentWhenBackup len is 0, fail");
                    break;
                }

                // Only positive counts are written; e.g. returns of 40960, 1200, then -1 write
                // 42160 bytes and then succeed.
                if (backupLen != -1) {
                    out.write(buffer, 0, backupLen);
                }

                // backupLen为-1，表示备份完成
                if (backupLen == -1) {
                    isSuccess = true;
                    break;
                }
            }
            // Flush runs only when the loop ends without an exception; an IOException skips it and
            // its message is added to the -30013 reply.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            failMsg = e.getMessage();
        } finally {
            CloseUtil.close(out);
            CloseUtil.close(destFileDescriptor);
        }

        SdkLog.i(TAG, moduleId, "getStreamContentWhenBackup end");
        if (isSuccess) {
            sendResultSuccess(backupCallBackAidlToClient, new Bundle());
        } else {
            sendResultFail(backupCallBackAidlToClient, -30013,
                    "get stream content fail " + failMsg);
        }
    }

    /**
     * @param backupCallBackAidlToClient 回调
     */
    private void openParcelFd(Bundle bundle, final BackupCallBackAidlToClient backupCallBackAidlToClient) {
        SdkLog.i(TAG, "openParcelFd start");
        // The path comes straight from the request bundle under "attachmentAbsPath"; an empty or
        // missing path replies -30028.
        String attachmentPath = bundle.getString("attachmentAbsPath");
        if (TextUtils.isEmpty(attachmentPath)) {
            sendResultFail(backupCallBackAidlToClient, -30028, "file-path is null.");
            return;
        }

        Bundle bundleResult = new Bundle();
        try {
            // "bundleCode" is set to 0 here and again by sendResultSuccess, so the reply's code is
            // 0 either way.
            bundleResult.putInt("bundleCode", 0);
            // The file is opened read-only and its descriptor returned under
            // "bundleSourceFileDescriptor"; a missing or unopenable file throws
            // FileNotFoundException and replies -30029.
            bundleResult.putParcelable("bundleSourceFileDescriptor", ParcelFileDescriptor.open(new File(attachmentPath), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (FileNotFoundException e) {
            sendResultFail(backupCallBackAidlToClient, -30029, "open fd exception.");
            return;
        }
        SdkLog.i(TAG, "openParcelFd end");
        sendResultSuccess(backupCallBackAidlToClient, bundleResult);
    }

    /**
     * 发送失败回调
     *
     * @param backupCallBackAidlToClient 回调
     * @param code                       错误码
     * @param msg                        错误信息
     */
    private void sendResultFail(BackupCallBackAidlToClient backupCallBackAidlToClient, int code, String msg) {
        // A failure reply holds only the code and message; no payload keys from the handler are
        // included.
        Bundle bundle = new Bundle();
        bundle.putInt("bundleCode", code);
        bundle.putString("bundleMsg", msg);
        sendResult(backupCallBackAidlToClient, bundle);
    }

    /**
     * 发送成功回调
     *
     * @param backupCallBackAidlToClient 回调
     * @param bundle                     bundle
     */
    private void sendResultSuccess(BackupCallBackAidlToClient backupCallBackAidlToClient, Bundle bundle) {
        // Success replies reuse the caller's bundle and add code 0 and an empty message, so
        // payload keys put in by the handler stay in the reply.
        bundle.putInt("bundleCode", 0);
        bundle.putString("bundleMsg", "");
        sendResult(backupCallBackAidlToClient, bundle);
    }

    /**
     * The single place replies leave this class; if the client process is gone, onResult throws
     * RemoteException, which is printed and dropped, so the handler never learns of it.
     */
    private void sendResult(BackupCallBackAidlToClient backupCallBackAidlToClient, Bundle bundle) {
        try {
            // Called on whichever thread produced the result: the dispatch executor, or a thread
            // the data handler uses to invoke its callback.
            backupCallBackAidlToClient.onResult(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
