/*
 * Serves a cross-process backup and restore interface by driving a module class that is named in
 * the hosting service's meta-data, after the calling package's name and signing-certificate digest
 * pass a check. Each binder call, apart from getInfo with -1, first runs initModule. initModule
 * checks the caller and puts a fresh module instance into the shared dataBackupRestore field. The
 * operation then calls onInit with a numeric mode and drives that instance. backup and restore run
 * either on the binder thread or on a new thread, and they report through two callback adapters
 * that forward to the shared remoteCallBack field. getData and setData stream the module's bytes
 * through a file descriptor as length-prefixed chunks. Outcomes are reported as codes: -3 when
 * initModule fails, -1 on failure, -2 when cancelled and 0 on success.
 */
package com.vivo.easytransfer.binder;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.easytransfer.IEasyBackupRestore;
import com.vivo.easytransfer.IEasyBackupRestoreObserver;
import com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt;
import com.vivo.easytransfer.service.EasyTransferService;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import vivo.util.VLog;

public class EasyTransferBinder extends IEasyBackupRestore.Stub{

    private static final String logTag = "EasyTransferBinder";
    /**
     * Host service; it must be set through setEasyTransferService before any binder call, since
     * initModule and every onInit call dereference it.
     */
    EasyTransferService service;
    private boolean serviceReady = false;
    /**
     * Module instance created by the latest initModule call. getData and setData close it and set
     * the field back to null when they finish, while the threaded operations work on a local copy
     * instead.
     */
    DataBackupRestore dataBackupRestore = null;
    /**
     * Result of the latest initModule call; each entry point overwrites it before relying on it.
     */
    private boolean moduleReady = false;
    /**
     * Checked by the getData and setData loops before each chunk; when it is set, they stop and
     * finish with -2.
     */
    public boolean cancelled = false;
    /**
     * Callback that both adapters forward to. Each backup or restore call replaces it, and the
     * adapters read it at every call, so they reach whichever callback was set last.
     */
    IEasyBackupRestoreProgressCallBack remoteCallBack;
    /**
     * Meta-data key on the host service whose string value is the fully qualified module class
     * name that initModule loads.
     */
    private static final String metaDataKey="easyshare_transfer_key";
    /**
     * Largest chunk payload, 4*10*1024 = 40960 bytes. getData reads into a buffer of this size,
     * and setData rejects any length header above it.
     */
    private final int bufferSize = 4*10*1024;

    /**
     * Adapter for the plain backup and restore paths. It logs, then forwards onProgress and
     * onFinish to remoteCallBack when one is set, and only logs a RemoteException.
     */
    ProgressCallBack progressCallBack = new ProgressCallBack() {
        @Override
        public void onStartBackup() {
            VLog.d(logTag, "onStartBackup: ");
        }

        @Override
        public boolean onFinish(int code) {
            if (code == 0) {
                VLog.d(logTag, "ProgressCallBack onFinish() for backup");
            }
            try {
                if (remoteCallBack != null) {
                    remoteCallBack.onFinish(code);
                }
            } catch (RemoteException e) {
                VLog.e(logTag, "error in callback.onFinish(code); ", e);
            }
            // Always tells the module the finish was handled, whether or not the remote call went
            // through.
            return true;
        }

        @Override
        public void onProgress(long progress, long total) {
            VLog.d(logTag, "onProgress: " + moduleReady);
            try {
                if (remoteCallBack != null) {
                    remoteCallBack.onProgress(progress, total);
                }
            } catch (RemoteException e) {
                VLog.e(logTag, "error in callback.onProgress(progress, total); ", e);
            }
        }
    };

    /**
     * Adapter for the encrypted paths. It passes the remote side's boolean answers back to the
     * module and returns false when a remote call throws.
     */
    ProgressCallBackWithEncrypt encryptProgressCallBack = new ProgressCallBackWithEncrypt() {
        @Override
        public boolean onFinish(int code) {
            try {
               return remoteCallBack.onFinish(code);
            } catch (RemoteException e) {
                VLog.e(logTag, "error in callback.onFinish", e);
            }
            return false;
        }

        @Override
        public boolean onStartBackup() {
            // Lets the module start without asking the remote side.
            return true;
        }

        @Override
        public void onProgress(long progress, long total) {
            try {
                remoteCallBack.onProgress(progress, total);
            } catch (RemoteException e) {
                VLog.e(logTag, "error in callback.progress", e);
            }
        }

        @Override
        public boolean onRestoreWithEncrypt(String inputPath, int encryptType) {
            try {
                return remoteCallBack.onRestoreWithEncrypt(inputPath, encryptType);
            } catch (RemoteException e) {
                VLog.e(logTag, "error in callback.onRestoreWithEncrypt inputPath: ", e);
            }
            return false;
        }

        @Override
        public boolean onBackupWithEncrypt(String outPath, int encryptType) {
            try {
                return remoteCallBack.onBackupWithEncrypt(outPath, encryptType);
            } catch (RemoteException e) {
                VLog.e(logTag, "error in callback.onBackupWithEncrypt outPath: ", e);
            }
            return false;
        }

    };

    /**
     * Loops because InputStream.read may return fewer bytes than asked; it fills bytes[0..size)
     * and returns size. For example, size 4 with reads of 3 and then 1 returns 4 after two passes.
     * The EOFException it throws is turned into a -1 finish by setData.
     */
    private int readFully(int size, InputStream inputStream, byte[] bytes) throws IOException {
        int alreadyRead = 0;
        while (alreadyRead < size) {
            int realRead = inputStream.read(bytes, alreadyRead, size - alreadyRead);
            // stream ended before the expected number of bytes arrived
            if (realRead == -1) {
                throw new EOFException();
            }
            alreadyRead += realRead;
        }
        return alreadyRead;
    }

    /**
     * Synchronous backup that runs the module on the binder thread and returns its onBackup
     * result. A failed caller check reports -3 straight to callBack, because remoteCallBack has
     * not been replaced yet. A false onInit or any exception reports -1 through progressCallBack.
     */
    @Override
    public boolean backup(IEasyBackupRestoreProgressCallBack callBack) {
        VLog.d(logTag, "backup: ");
        moduleReady = initModule();
        if(!moduleReady){
            if(callBack != null){
                try {
                    callBack.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(logTag, "error in backup callback.onFinish(-3); ", e);
                }
            }
            return false;
        }
        // Set only after the caller check passes, so a rejected caller leaves the previous
        // callback in place.
        remoteCallBack = callBack;
        try{
            if(dataBackupRestore != null && dataBackupRestore.onInit(service.getApplicationContext(), 2)) {
                return dataBackupRestore.onBackup(progressCallBack);
            }
            progressCallBack.onFinish(-1);

        }catch (Exception e){
            VLog.e(logTag, "error in backup ",e);
            progressCallBack.onFinish(-1);
        }
        return false;
    }

    /**
     * Same steps as backup, but the module work moves to a new thread. The return value only says
     * that the thread was started; the outcome reaches the caller through the callback alone.
     */
    @Override
    public boolean backupAsync(final IEasyBackupRestoreProgressCallBack callBack) {
        VLog.d(logTag, "backupAsync: ");
        moduleReady = initModule();
        if (!moduleReady) {
            if (callBack != null) {
                try {
                    callBack.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(logTag, "error in backupAsync callback.onFinish(-3); ", e);
                }
            }
            return false;
        }
        remoteCallBack = callBack;
        // Local copy, so the thread keeps the instance this call created even if a later call
        // replaces the field.
        final DataBackupRestore module = dataBackupRestore;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (module != null) {
                        if (module.onInit(service.getApplicationContext(), 2)){
                            // The result of onBackup is not returned to anyone here; only the
                            // callbacks carry the outcome.
                            module.onBackup(progressCallBack);
                            return;
                        }
                        progressCallBack.onFinish(-1);
                        return;
                    } 
                    progressCallBack.onFinish(-1);
        
                } catch (Exception e) {
                    VLog.e(logTag, "error in backupAsync ", e);
                    progressCallBack.onFinish(-1);
        
                }
            }
        }).start();
        return true;
    }

    /**
     * Threaded backup that passes encryptMode through to the module and uses
     * encryptProgressCallBack, so the module can hand the encryption step to the remote side.
     */
    @Override
    public boolean backupAsyncWithEncrypt(final IEasyBackupRestoreProgressCallBack callBack,
            final int encryptMode) {
        VLog.d(logTag, "backupAsyncWithEncrypt: ");
        moduleReady = initModule();
        if (!moduleReady) {
            if (callBack != null) {
                try {
                    callBack.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(logTag, "error in backupAsyncWithEncrypt callback.onFinish(-3) ", e);
                }
            }
            return false;
        }
        remoteCallBack = callBack;
        final DataBackupRestore module = dataBackupRestore;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (module != null) {
                        if (module.onInit(service.getApplicationContext(),
                                2)) {
                            module.onBackup(encryptProgressCallBack, encryptMode);
                            return;
                        }
                        encryptProgressCallBack.onFinish(-1);
                        return;
                    }
                    encryptProgressCallBack.onFinish(-1);
                } catch (Exception e) {
                    VLog.e(logTag, "error in backupAsyncWithEncrypt ", e);
                    encryptProgressCallBack.onFinish(-1);

                }
            }
        }).start();

        return true;
    }

    /**
     * Runs the caller check and builds a separate module instance, then delivers cancel on a new
     * thread with onInit mode 0. Nothing is returned, and failures are only logged.
     */
    @Override
    public void cancel() {
        VLog.i(logTag, "cancel: called");
        try {
            // Keeps the instance that a running getData or setData may be using, because
            // initModule overwrites the field.
            DataBackupRestore running = dataBackupRestore;
            moduleReady = initModule();
            final DataBackupRestore module = dataBackupRestore;
            // Puts that instance back, so a running transfer still closes its own module, and the
            // fresh instance is used only by the thread below.
            dataBackupRestore = running;
            if (!moduleReady) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (module != null) {
                            if (module.onInit(service.getApplicationContext(),
                                    0)) {
                                module.cancel();
                                VLog.d(logTag, "onCancel called success");
                                return;
                            }
                            VLog.e(logTag, "onCancel called error,onInit return false");
                            return;
                        }
                        VLog.e(logTag, "onCancel error, dataBackupRestore is null");
                    } catch (Exception e) {
                        VLog.e(logTag, "cancel error!", e);
                    }
                }
            }).start();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the module's data to the descriptor. Each onRead result n is written as a 4-byte
     * big-endian length followed by n bytes; for example, n = 300 gives 00 00 01 2C and then 300
     * bytes. The observer sees the running byte total after every chunk and then one onFinish
     * code.
     */
    @Override
    public boolean getData(ParcelFileDescriptor pFile,
                           IEasyBackupRestoreObserver observer) {
        VLog.d(logTag, "getData: ");
        moduleReady = initModule();
        if(!moduleReady) {
            if(observer != null) {
                try {
                    observer.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(logTag, "error in getData observer.onFinish(-3), ", e);
                }
            }
            return false;
        }
        // Closing this stream also closes pFile.
        OutputStream outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(
                pFile);
        boolean ret = false;
        long curLen = 0L;
        int readLen=0;
        try {
            if(dataBackupRestore != null && dataBackupRestore.onInit(service.getApplicationContext(), 4)) {
                byte[] buffer = new byte[bufferSize];
                // cancelled is tested before each read, and an onRead result of -1 ends the data.
                while (!cancelled && (readLen = dataBackupRestore.onRead(buffer)) != -1) {
                    outputStream.write(intToBytes(readLen), 0, 4);
                    outputStream.write(buffer, 0, readLen);
                    curLen += readLen;
                    observer.onProgress(curLen);
                }
                //发送方读完数据后写入一校验位,消息长度为0,作为发送方读完数据的结束标识
                outputStream.write(intToBytes(0), 0, 4);
                // Both outcomes count as handled and return true; the module and the observer
                // learn which one it was through -2 or 0.
                if(cancelled){
                    ret = true;
                    dataBackupRestore.onReadFinish(-2);
                    observer.onFinish(-2);
                } else {
                    ret = true;
                    dataBackupRestore.onReadFinish(0);
                    observer.onFinish(0);
                }
            }else {
                ret = false;
                try {
                    observer.onFinish(-1);
                } catch (RemoteException e){
                    VLog.e(logTag, "error in getData observer.onFinish(-1) ", e);

                }
            }

        } catch (Exception e) {
            VLog.e(logTag, "error in getData ", e);
            try {
                ret = false;
                // Clearing the field after onClose stops the finally block from closing the module
                // a second time.
                dataBackupRestore.onReadFinish(-1);
                dataBackupRestore.onClose();
                dataBackupRestore = null;
                if(observer != null) {
                    observer.onFinish(-1);
                }
            }catch (Exception ex) {
                VLog.e(logTag, "error in getData onReadFinish(-1) ", e);

            }
        } finally {
            try {
                // Releases the module after every outcome, so the next call relies on initModule
                // to build a new one.
                if (dataBackupRestore != null) {
                    dataBackupRestore.onClose();
                    dataBackupRestore = null;
                }
                outputStream.flush();
                outputStream.close();
                pFile.close();
            } catch (Exception e) {
                VLog.e(logTag, "error near getData() dataBackupRestore.onClose ", e);

            }
        }
        return ret;
    }

    /**
     * Returns the module's info for infoType, or null when the caller check, onInit or the module
     * call fails. infoType -1 answers a fixed string without checking the caller or loading a
     * module.
     */
    @Override
    public String getInfo(int infoType) {
        VLog.i(logTag, "getInfo: called");
        String info = null;
        if (infoType == -1) {
            return "1.2.3.1";
        }
        try{
            moduleReady = initModule();
            // dataBackupRestore is non-null whenever moduleReady is true, because initModule sets
            // both together.
            if (moduleReady &&  dataBackupRestore.onInit(service.getApplicationContext(), 0)) {
                VLog.i(logTag, "getInfo: initSuccess");
                info = dataBackupRestore.getInfo(infoType);
            }

        }catch (Exception e){
            VLog.e(logTag, "getInfo error ", e);
        }
        return info;
    }

    /**
     * Synchronous restore, with the same structure as backup but using onInit mode 3 and
     * onRestore.
     */
    @Override
    public boolean restore(IEasyBackupRestoreProgressCallBack callBack) {
        VLog.d(logTag, "restore: ");
        moduleReady = initModule();
        if (!moduleReady) {
            if (callBack != null) {
                try {
                    callBack.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(logTag, "error in restore -3 ", e);
                }
            }
            return false;
        }
        remoteCallBack = callBack;
        try {
            if (dataBackupRestore != null && dataBackupRestore.onInit(service.getApplicationContext(), 3)) {
                return dataBackupRestore.onRestore(progressCallBack);
            }
            progressCallBack.onFinish(-1);
        } catch (Exception e) {
            VLog.e(logTag, "error in restore ", e);
            progressCallBack.onFinish(-1);
        }
        return false;
    }

    /**
     * Threaded form of restore; it returns true once the thread starts, and the outcome arrives
     * only through the callbacks.
     */
    @Override
    public boolean restoreAsync(final IEasyBackupRestoreProgressCallBack callBack) {
        VLog.d(logTag, "restoreAsync: ");
        moduleReady = initModule();
        if (!moduleReady) {
            if (callBack != null) {
                try {
                    callBack.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(logTag, "error in restoreAsync -3 ", e);
                }
            }
            return false;
        }
        remoteCallBack = callBack;
        final DataBackupRestore module = dataBackupRestore;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (module != null) {
                        if (module.onInit(service.getApplicationContext(), 3)) {
                            module.onRestore(progressCallBack);
                            return;
                        }
                        progressCallBack.onFinish(-1);
                        return;
                    }
                    progressCallBack.onFinish(-1);
                } catch (Exception e) {
                    VLog.e(logTag, "error in restoreAsync ", e);
                    progressCallBack.onFinish(-1);
                }

            }
        }).start();
        return true;
    }

    /**
     * Threaded restore that passes encryptMode to the module and reports through
     * encryptProgressCallBack.
     */
    @Override
    public boolean restoreAsyncWithEncrypt(
            final IEasyBackupRestoreProgressCallBack callBack,
            final int encryptMode) {
        VLog.d(logTag, "restoreAsyncWithEncrypt: ");
        moduleReady = initModule();
        if (!moduleReady) {
            if (callBack != null) {
                try {
                    callBack.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(logTag, "error in restoreAsyncWithEncrypt -3 ", e);
                }
            }
            return false;
        }
        remoteCallBack = callBack;
        final DataBackupRestore module = dataBackupRestore;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (module != null) {
                        if (module.onInit(service.getApplicationContext(),
                                3)) {
                            module.onRestore(encryptProgressCallBack, encryptMode);
                            return;
                        }
                        encryptProgressCallBack.onFinish(-1);
                        return;
                    }
                    encryptProgressCallBack.onFinish(-1);
                } catch (Exception e) {
                    VLog.e(logTag, "error in restoreAsyncWithEncrypt ", e);
                    encryptProgressCallBack.onFinish(-1);

                }
            }
        }).start();
        return true;
    }

    /**
     * Reads the chunk stream that getData produces from the descriptor and feeds each payload to
     * onWrite until a zero-length header arrives. The observer sees the running byte total after
     * each chunk and then one onFinish code.
     */
    @Override
    public boolean setData(ParcelFileDescriptor pFile,
                           IEasyBackupRestoreObserver observer) {
        VLog.d(logTag, "setData: ");
        moduleReady = initModule();
        if(!moduleReady) {
            if(observer != null) {
                try {
                    observer.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(logTag, "error in setData observer.onFinish(-3) ", e);
                }
            }
            return false;
        }

        InputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(
                pFile);
        boolean ret = false;

        try {
            if (dataBackupRestore != null && dataBackupRestore.onInit(service.getApplicationContext(), 5)) {
                long curLen = 0L;
                int readLen=0;
                // Reused for every 4-byte length header.
                byte[] buffer = new byte[4];
                while (!cancelled){
                    readFully(4, inputStream, buffer);
                    int len = bytesToInt(buffer);
                    // Checked before the payload array is allocated. This rejects negative
                    // lengths, which come from a first header byte of 0x80 or above, and anything
                    // over bufferSize, such as 40961.
                    if (len < 0 || len > bufferSize) {
                        throw new IOException("invalid chunk length: " + len);
                    }
                    // A zero length is the end marker that getData writes. A stream that closes
                    // without it makes readFully throw, and the transfer finishes with -1.
                    if (len != 0) {
                        byte[] data = new byte[len];
                        int readBufferLength = readFully(len, inputStream, data);
                        dataBackupRestore.onWrite(data, 0, readBufferLength);
                        readLen = readBufferLength;
                        curLen += readLen;
                        observer.onProgress(curLen);
                    } else break;
                }

                if(cancelled){
                    ret = true;
                    dataBackupRestore.onWriteFinish(-2);
                    observer.onFinish(-2);
                } else {
                    ret = true;
                    dataBackupRestore.onWriteFinish(0);
                    observer.onFinish(0);
                }
            }else{
                ret = false;
                try {
                    observer.onFinish(-1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            VLog.e(logTag, "error in setData ", e);
            try {
                ret = false;
                // Clearing the field here keeps the finally block from calling onClose again.
                dataBackupRestore.onWriteFinish(-1);
                dataBackupRestore.onClose();
                dataBackupRestore = null;
                if (observer != null) {
                    observer.onFinish(-1);
                }
            } catch (Exception ex) {
                VLog.e(logTag, "error in setData dataBackupRestore.onWriteFinish(-1) ", e);
            }
        } finally {
            try {
                if (dataBackupRestore != null) {
                    dataBackupRestore.onClose();
                    dataBackupRestore = null;
                }
                inputStream.close();
            } catch (Exception e) {
                VLog.e(logTag, "error in setData dataBackupRestore.onClose() ", e);
            }
        }
        return ret;
    }

    /**
     * Big-endian decode of the first four bytes. Masking with 0xff stops negative bytes from
     * sign-extending, so 00 00 01 2C gives 300, and 0xFF in the last byte adds 255 rather than -1.
     */
    private int bytesToInt(byte[] buffer) {
        int value = (0xff & buffer[0]) << 24
                | (0xff & buffer[1]) << 16
                | (0xff & buffer[2]) << 8
                | (0xff & buffer[3]);
        return value;
    }

    /**
     * Passes infoType and info to the module after onInit mode 1 and returns its answer. It
     * returns false when the caller check, onInit or the module call fails.
     */
    @Override
    public boolean setInfo(int infoType, String info) {
        VLog.i(logTag, "setInfo: called");
        moduleReady = initModule();
        boolean ret = false;
        if(moduleReady) {
            try {
                if(dataBackupRestore.onInit(service.getApplicationContext(), 1)) {
                    VLog.i(logTag, "setInfo: initSuccess");
                    ret = dataBackupRestore.setInfo(infoType, info);
                }

            } catch (Exception e) {
                VLog.e(logTag, "setInfo error ", e);
            }
        }
        return ret;
    }

    /**
     * Must run before any binder call; a null service leaves serviceReady unchanged.
     */
    public void setEasyTransferService(EasyTransferService service) {
        this.service = service;
        if (service != null) {
            this.serviceReady = true;
        }
    }

    /**
     * Identifies the binder caller and checks its package through PackageSignatureChecker. It then
     * loads the class named in the service's meta-data and stores a new instance in
     * dataBackupRestore. It returns true only when an instance was made; the four caught
     * exceptions return false, and other exceptions propagate to the caller.
     */
    private boolean initModule() {
        VLog.i(logTag, "initModule: start");
        boolean rslt = false;
        try {
            // The calling uid is only meaningful on the incoming binder thread, which is why the
            // threaded operations run this method before starting their threads.
            int uid = Binder.getCallingUid();
            PackageManager pm = service.getPackageManager();
            String pkgName = pm.getNameForUid(uid);
            // When getNameForUid gives no name, the first package that shares the uid is used. If
            // there is none, pkgName stays empty and the caller check fails.
            if(TextUtils.isEmpty(pkgName)) {
                String pkgNames[] = pm.getPackagesForUid(uid);
                if(pkgNames != null && pkgNames.length > 0) {
                    pkgName = pkgNames[0];
                }
            }
            String sign = PackageSignatureChecker.getSignatureHash(pkgName, service.getApplicationContext());
            VLog.d(logTag, "pkgname: " + pkgName + ", sign: "+ sign);
            boolean permissionCheck = PackageSignatureChecker.isTrustedCaller(pkgName, sign);
            if (permissionCheck) {
                VLog.d(logTag, "initModule: permissionCheck OK");
                // Reads the meta-data of this service's own component, so the module class is
                // chosen by the host's manifest, not by the caller.
                ComponentName componentName = new ComponentName(service.getBaseContext(),service.getClass());
                ServiceInfo serviceInfo = pm.getServiceInfo(componentName, PackageManager.GET_META_DATA);
                String className = null;
                if(serviceInfo != null && serviceInfo.metaData != null) {
                    className = serviceInfo.metaData.getString(metaDataKey);
                }
                VLog.d(logTag, "className " + className);
                if (className != null) {
                    // newInstance needs an accessible no-argument constructor, and the cast throws
                    // ClassCastException if the class is not a DataBackupRestore.
                    Class<?> calss = Class.forName(className);
                    dataBackupRestore = (DataBackupRestore) calss.newInstance();
                    rslt = true;
                }
            } else {
                VLog.w(logTag, "initModule: permissionCheck failed.");
            }
        } catch (PackageManager.NameNotFoundException e) {
                VLog.e(logTag, "NameNotFoundException", e);
                return false;
        } catch (ClassNotFoundException e) {
                VLog.e(logTag, "ClassNotFoundException", e);
                return false;
        } catch (IllegalAccessException e) {
            VLog.e(logTag, "IllegalAccessException", e);
            return false;
        } catch (InstantiationException e) {
            VLog.e(logTag, "InstantiationException", e);
            return false;
        }
        VLog.i(logTag, "initModule() return " + rslt + ",dataBackupRestore=" + dataBackupRestore);
        VLog.i(logTag, "initModule: end");
        return rslt;
    }

    /**
     * Inverse of bytesToInt, most significant byte first: 300 gives 00 00 01 2C, and 0 gives the
     * four-zero end marker.
     */
    private byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) ((n >> 24) & 0xff);
        b[1] = (byte) ((n >> 16) & 0xff);
        b[2] = (byte) ((n >> 8) & 0xff);
        b[3] = (byte) (n & 0xff);
        return b;

    }

}
