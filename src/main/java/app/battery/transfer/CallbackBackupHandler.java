/*
 * Backs up and restores through a supplied BackupCallback, staging incoming data in a private app
 * file. openBackupStream asks the callback for the outgoing string and wraps it in an in-memory
 * stream. openOutputStream opens the staging file for writing, and restoreBackup later reads that
 * same file as UTF-8 and hands the text to the callback. Incoming data must therefore be fully
 * written and the stream closed before restoreBackup runs.
 */
package app.battery.transfer;

import android.content.Context;

import com.cymerio.powersaving.utils.PowerSavingLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class CallbackBackupHandler implements BackupHandler {
    private static final String FILE_NAME = "battery_transfer.json";
    private final BackupCallback listener;

    public CallbackBackupHandler(BackupCallback listener) {
        this.listener = listener;
    }

    @Override
    public OutputStream openOutputStream(Context context) {
        try {
            File transfer = new File(context.getFilesDir(), FILE_NAME);
            return Files.newOutputStream(transfer.toPath());
        } catch (Exception e) {
            PowerSavingLog.error("BatteryTransfer_OverAndDemTransfer", "getOutputStream error: " + e.getMessage());
            // Returns null when the file cannot be opened, so callers must check before writing.
            return null;
        }
    }

    @Override
    public InputStream openBackupStream(Context context) {
        // With no callback the returned stream is empty rather than null.
        String backupData = "";
        if (this.listener != null) {
            backupData = this.listener.buildBackupData(context);
        }

        PowerSavingLog.debug("BatteryTransfer_OverAndDemTransfer", "start backup " + backupData);
        return new ByteArrayInputStream(backupData.getBytes());
    }

    @Override
    public boolean restoreBackup(Context context) {
        try {
            Path path = new File(context.getFilesDir(), FILE_NAME).toPath();
            byte[] byteArray = Files.readAllBytes(path);
            String transferString = new String(byteArray, StandardCharsets.UTF_8);
            PowerSavingLog.debug("BatteryTransfer_OverAndDemTransfer", "startRestoreCover :" + transferString);
            if (this.listener != null)
                this.listener.restoreData(context, transferString);
        } catch (Exception e) {
            PowerSavingLog.error("BatteryTransfer_OverAndDemTransfer", "onWriteFinish error: " + e.getMessage());
        }
        // Reports success even when reading the file or restoring throws, and ignores the
        // callback's own result; failures only appear in the log.
        return true;
    }

    @Override
    public boolean isEnabled(Context context) {
        // 在所有情况下来看文件备份方式都是开放的
        return true;
    }
}
