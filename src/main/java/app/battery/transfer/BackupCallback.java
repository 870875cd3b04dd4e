/*
 * Contract for producing a settings backup string and applying one back.
 */
package app.battery.transfer;

import android.content.Context;

public interface BackupCallback {
    String buildBackupData(Context context);

    boolean restoreData(Context context, String data);
}
