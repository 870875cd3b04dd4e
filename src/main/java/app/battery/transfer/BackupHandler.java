/*
 * Contract for a backup channel: a stream for outgoing backup data, a stream to receive incoming
 * data, a restore step and an enabled check.
 */
package app.battery.transfer;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

public interface BackupHandler {
    OutputStream openOutputStream(Context context);
    InputStream openBackupStream(Context context);
    boolean restoreBackup(Context context);
    boolean isEnabled(Context context);
}
