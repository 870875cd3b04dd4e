/*
 * Receives the attachments a module asks to download during restore.
 */
package com.evmerel.cloud.backupsdk.open;

import com.evmerel.cloud.backupsdk.commondatabean.data.AttachmentInfo;

import java.util.List;

public interface RestoreAttachmentInfoCallback {

    void onAttachmentInfoFinish(List<AttachmentInfo> attachmentInfoList);
}
