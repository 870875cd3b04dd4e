/*
 * Receives the data summary a module reports for backup.
 */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.DataSummaryInfo;

public interface BackupDataSummaryCallback {

    void onDataSummaryFinish(DataSummaryInfo dataSummaryInfo);
}
