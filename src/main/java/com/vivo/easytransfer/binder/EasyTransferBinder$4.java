/*
 * Runnable for an encrypted backup: onInit runs with argument 2, and on success onBackup starts
 * with progressCallBackWithEncrypt and the captured type. A null dataBackupRestore, a false onInit
 * or any exception instead ends in onFinish(-1) on that same callback.
 */
package com.vivo.easytransfer.binder;

import vivo.util.VLog;

class EasyTransferBinder$4 implements Runnable {
  final EasyTransferBinder this$0;
  /**
   * Captured at construction and handed to onBackup unchanged.
   */
  final int val$type;

  EasyTransferBinder$4(EasyTransferBinder binder, int type) {
    this.this$0 = binder;
    this.val$type = type;
  }

  @Override
  public void run() {
    try {
      if (this.this$0.dataBackupRestore != null) {
        if (this.this$0.dataBackupRestore.onInit(this.this$0.context.getApplicationContext(), 2)) {
          VLog.d("EasyTransferBinder", "dataBackupRestore.onBackup");
          this.this$0.dataBackupRestore.onBackup(this.this$0.progressCallBackWithEncrypt, this.val$type);
          // Returning here limits the onFinish(-1) below to the failure paths.
          return;
        }
      }
      this.this$0.progressCallBackWithEncrypt.onFinish(-1);
    } catch (Exception e) {
      VLog.e("EasyTransferBinder", "error in backupAsyncWithEncrypt thread ", e);
      this.this$0.progressCallBackWithEncrypt.onFinish(-1);
    }
  }
}
