/*
 * Receives the attachments a module lists for upload during backup.
 */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;

import java.util.List;

public interface BackupAttachmentInfoCallback {

    void onAttachmentFinish(List<AttachmentInfo> list);
}
