/*
 * Receives the app's restore answer for one module.
 */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.config.SubModuleRestoreConfig;

public interface RestoreConfigCallback {

    void onConfigFinish(SubModuleRestoreConfig restoreConfig);
}
