/*
 * Backs up and restores settings in the org.json key format built by PowerTransferUtils. Incoming
 * data is staged in a private app file whose name differs from the one CallbackBackupHandler uses,
 * so the two handlers do not overwrite each other's data. openOutputStream opens that file for
 * writing, and restoreBackup reads the same file back, so the data must be written and the stream
 * closed before restoring.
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

public class FileBackupHandler implements BackupHandler {
    private static final String FILE_NAME = "battery_transfer2.json";

    @Override
    public OutputStream openOutputStream(Context context) {
        try {
            File files = new File(context.getFilesDir(), FILE_NAME);
            return Files.newOutputStream(files.toPath());
        } catch (Exception e) {
            PowerSavingLog.error("BatteryTransfer_BatteryTransferImpl", "getOutputStream error: " + e.getMessage());
            // Null signals that the file could not be opened.
            return null;
        }
    }

    @Override
    public InputStream openBackupStream(Context context) {
        String transferJson = PowerTransferUtils.buildTransferJson(context);
        PowerSavingLog.debug("BatteryTransfer_BatteryTransferImpl", "backup info :" + transferJson);
        return new ByteArrayInputStream(transferJson.getBytes());
    }

    @Override
    public boolean restoreBackup(Context context) {
        try {
            Path path = new File(context.getFilesDir(), FILE_NAME).toPath();
            byte[] byteArray = Files.readAllBytes(path);
            String transferString = new String(byteArray, StandardCharsets.UTF_8);
            PowerSavingLog.debug("BatteryTransfer_BatteryTransferImpl", "start recover:" + transferString);
            PowerTransferUtils.restoreTransferSettings(context, transferString);
        } catch (Exception e) {
            PowerSavingLog.error("BatteryTransfer_BatteryTransferImpl", "onWriteFinish error: " + e.getMessage());
        }
        // True is returned even when the file is missing or restoring throws; the error is only
        // logged.
        return true;
    }

    @Override
    public boolean isEnabled(Context context) {
        // 在所有情况下来看文件备份方式都是开放的
        return true;
    }
}
