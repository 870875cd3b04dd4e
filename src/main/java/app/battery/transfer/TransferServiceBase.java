/*
 * Backup-and-restore endpoint built on the DataBackupRestore base. The peer exchanges
 * compatibility info through getInfo and setInfo, which store a per-direction transfer type in
 * preferences under transfer_reader and transfer_writer; onInit reads that type, asks the
 * subclass's createHandler for a BackupHandler and opens an input or output stream from it. onRead
 * and onWrite move bytes through those streams, onReadFinish, onWriteFinish and onClose close
 * them, and onBackup and onRestore report handler results through a ProgressCallBack. The context
 * is set only by onInit, so calls before it see null.
 */
package app.battery.transfer;

import android.content.Context;

import com.cymerio.powersaving.transfer.CompatResult;
import com.cymerio.powersaving.transfer.DeviceCompatInfo;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class TransferServiceBase extends DataBackupRestore {
    /**
     * createHandler runs here, from the field initializer, before any subclass constructor body,
     * so an implementation cannot rely on its own instance fields at that point; onInit and
     * onRestore replace this handler.
     */
    private BackupHandler transferHandler = createHandler(0);
    private Context context;

    /**
     * One onInit opens at most one of these: input for mode 4, output for mode 5.
     */
    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    @Override
    public String getInfo(int p1) {
        PowerSavingLog.debug("BatteryTransfer", "getInfo code is " + Integer.toHexString(p1));
        switch (p1) {
            // Codes 4096 and 8192 both answer with this device's info, built from
            // DeviceCompatInfo(false) plus the detected device type.
            case 4096: {
                DeviceCompatInfo deviceCompatInfo = new DeviceCompatInfo(false);
                deviceCompatInfo.deviceType = DeviceTypeUtils.getDeviceType();
                return deviceCompatInfo.toJson();
            }
            case 8192: {
                DeviceCompatInfo deviceCompatInfo = new DeviceCompatInfo(false);
                deviceCompatInfo.deviceType = DeviceTypeUtils.getDeviceType();
                return deviceCompatInfo.toJson();
            }
            case 16384: {
                // Resets both stored transfer types to 0 before reporting support, so values from
                // an earlier session do not carry over.
                PowerSavingLog.debug("BatteryTransfer", "init sp value");
                PowerStateUtils.putInt(context, "transfer_writer", 0, "TransferSettings");
                PowerStateUtils.putInt(context, "transfer_reader", 0, "TransferSettings");
                CompatResult compatResult = new CompatResult();
                compatResult.setSupport(1);
                return compatResult.toJson();
            }
            // These two codes get a fixed answer with support, code and data all set to 1.
            case 36864:
            case 40960: {
                CompatResult compatResult = new CompatResult();
                compatResult.setSupport(1);
                compatResult.setCode(1);
                compatResult.setData(1);
                return compatResult.toJson();
            }
        }
        return super.getInfo(p1);
    }

    @Override
    public boolean onBackup(ProgressCallBack progressBack) {
        PowerSavingLog.debug("BatteryTransfer", "onBackup()" + "  object is " + this);
        boolean result = false;
        // A null callback fails before onStartBackup, unlike onRestore, which treats the callback
        // as optional.
        if (progressBack == null) {
            return false;
        }
        progressBack.onStartBackup();
        // Without a prior onInit the context is null and the backup reports failure; onFinish gets
        // 0 on success and -1 otherwise.
        if (transferHandler != null && context != null) {
            result = transferHandler.isEnabled(context);
        }
        if (result) {
            progressBack.onFinish(0);
        } else {
            progressBack.onFinish(-1);
        }
        PowerSavingLog.info("BatteryTransfer", "onBackup() result : " + result);
        return result;
    }

    @Override
    public void onClose() {
        PowerSavingLog.info("BatteryTransfer", "onClose: started" + " object is " + this);
        // The base close runs first; then each stream is closed and cleared so a later onClose or
        // finish call skips it.
        super.onClose();
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (Exception e) {
            PowerSavingLog.debugWithException("BatteryTransfer", "onClose: ", e);
        }
    }

    @Override
    public boolean onInit(Context context, int mode) {
        // Stored before anything can fail, so later calls have a context even when onInit returns
        // false.
        this.context = context;
        PowerSavingLog.debug("BatteryTransfer", "onInit() called with: mode = [" + Integer.toHexString(mode) + "]" + " object is " + this);
        boolean isInitSuccess = true;
        try {
            int transferType;
            switch (mode) {
                // Mode 4 reads the type that setInfo stored for code 8192 and opens the handler's
                // backup stream for onRead.
                case 4:
                    transferType = PowerStateUtils.getInt(context, "transfer_reader", 0, "TransferSettings");
                    PowerSavingLog.debug("BatteryTransfer", "mTransferReaderType is " + transferType);
                    transferHandler = createHandler(transferType);
                    inputStream = transferHandler.openBackupStream(context);
                    break;
                case 5:
                    // Mode 5 reads the type stored for code 4096 and opens the output stream that
                    // onWrite feeds.
                    transferType = PowerStateUtils.getInt(context, "transfer_writer", 0, "TransferSettings");
                    PowerSavingLog.debug("BatteryTransfer", "mTransferWriterType is " + transferType);
                    transferHandler = createHandler(transferType);
                    outputStream = transferHandler.openOutputStream(context);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            switch (mode) {
                case 4:
                    PowerSavingLog.debugWithException("BatteryTransfer", "MODE_GET_DATA, onInit: ", e);
                    break;
                case 5:
                    PowerSavingLog.debugWithException("BatteryTransfer", "MODE_SET_DATA, onInit: ", e);
                    break;
                default:
                    break;
            }
            // Any exception from the preference read, createHandler or opening a stream makes init
            // fail; the mode only picks the log message.
            isInitSuccess = false;
        }
        return isInitSuccess;
    }

    @Override
    public int onRead(byte[] buffer) {
        PowerSavingLog.info("BatteryTransfer", "onRead: " + "start" + " object is " + this);
        // Returns -1 when nothing is open, the buffer is null or the read throws, the same value
        // InputStream.read returns at end of stream.
        if (inputStream == null || buffer == null) {
            return -1;
        }
        int readlength;
        try {
            readlength = inputStream.read(buffer);
        } catch (Exception e) {
            PowerSavingLog.debugWithException("BatteryTransfer", "onRead: ", e);
            return -1;
        }
        PowerSavingLog.debug("BatteryTransfer", "onRead: " + "length = " + readlength);
        return readlength;
    }

    @Override
    public void onReadFinish(int code) {
        PowerSavingLog.debug("BatteryTransfer", "onReadFinish() called with: code = [" + code + " object is " + this);
        // Only the input stream is closed here; the output stream is left for onWriteFinish or
        // onClose.
        super.onReadFinish(code);
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception e) {
            PowerSavingLog.error("BatteryTransfer", "onClose: " + e.getMessage());
        }
    }

    @Override
    public boolean onRestore(ProgressCallBack progressBack) {
        PowerSavingLog.debug("BatteryTransfer", "onRestore()" + "  object is " + this);
        if (context == null) {
            PowerSavingLog.debug("BatteryTransfer", "mContext is null");
            return false;
        }
        boolean result = false;
        // Builds a fresh handler from the stored writer type, replacing whatever onInit created.
        int transferType = PowerStateUtils.getInt(context, "transfer_writer", 0, "TransferSettings");
        PowerSavingLog.debug("BatteryTransfer", "mTransferWriterType is " + transferType);
        transferHandler = createHandler(transferType);
        // The callback is optional here; with null only the result is returned.
        if (null != progressBack) {
            progressBack.onStartBackup();
        }
        if (transferHandler != null) {
            result = transferHandler.restoreBackup(context);
        }
        if (null != progressBack) {
            if (result) {
                progressBack.onFinish(0);
            } else {
                progressBack.onFinish(-1);
            }
        }
        PowerSavingLog.info("BatteryTransfer", "onRestore() result : " + result);
        // Reset to 0 after every restore attempt, successful or not, so the next restore uses type
        // 0 unless setInfo stores a new one.
        PowerStateUtils.putInt(context, "transfer_writer", 0, "TransferSettings");
        return result;
    }

    @Override
    public void onWrite(byte[] bytes, int start, int length) {
        PowerSavingLog.debug("BatteryTransfer", "onWrite() called with: bytes = [" + bytes + "], off = [" + start + "], len = [" + length + "]" + " object is " + this);
        // Each chunk is written and flushed at once; a write failure is only logged, as the method
        // has no way to report it.
        if (null != outputStream) {
            try {
                outputStream.write(bytes, start, length);
                outputStream.flush();
            } catch (Exception e) {
                PowerSavingLog.debugWithException("BatteryTransfer", "onWrite: ", e);
            }
        }
    }

    @Override
    public void onWriteFinish(int code) {
        PowerSavingLog.debug("BatteryTransfer", "onWriteFinish() called with: code = [" + code + "]" + " object is " + this);
        super.onWriteFinish(code);
        try {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (Exception e) {
            PowerSavingLog.error("BatteryTransfer", "onClose: " + e.getMessage());
        }
        // Clears the reader type after writing; skipped when onInit never ran.
        if (context != null) {
            PowerStateUtils.putInt(context, "transfer_reader", 0, "TransferSettings");
        }
    }

    @Override
    public boolean setInfo(int p1, String p2) {
        PowerSavingLog.debug("BatteryTransfer", "setInfo code is " + Integer.toHexString(p1) + " p2 is " + p2);
        boolean result = false;
        switch (p1) {
            // From the peer's JSON, code 8192 sets transfer_reader and 4096 sets transfer_writer,
            // to -1 when its oversea flag is true and 0 otherwise; a parse failure returns false
            // without storing.
            case 8192:
                try {
                    DeviceCompatInfo deviceCompatInfo = new DeviceCompatInfo(p2);
                    int type = deviceCompatInfo.oversea ? -1 : 0;
                    PowerStateUtils.putInt(context, "transfer_reader", type, "TransferSettings");
                    result = true;
                } catch (Exception e) {
                    result = false;
                }
                break;
            case 4096:
                try {
                    DeviceCompatInfo deviceCompatInfo = new DeviceCompatInfo(p2);
                    int type = deviceCompatInfo.oversea ? -1 : 0;
                    PowerStateUtils.putInt(context, "transfer_writer", type, "TransferSettings");
                    result = true;
                } catch (Exception e) {
                    result = false;
                }
                break;
            default:
                return super.setInfo(p1, p2);
        }
        return result;
    }

    /**
     * Maps a stored transfer type to a handler; called during construction with 0, and again by
     * onInit and onRestore with the stored value.
     */
    protected abstract BackupHandler createHandler(int transferType);
}
