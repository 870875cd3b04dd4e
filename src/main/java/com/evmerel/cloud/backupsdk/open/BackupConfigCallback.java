/*
 * Receives the list of module configs that the app offers for backup.
 */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleBackupConfig;

import java.util.List;

public interface BackupConfigCallback {

    void onConfigFinish(List<SubModuleBackupConfig> configList);
}
