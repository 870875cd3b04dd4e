/*
 * Runnable for a plain backup: onInit with argument 2, then onBackup with progressCallBack and no
 * type. A null dataBackupRestore, a false onInit or an exception each report onFinish(-1) on
 * progressCallBack instead.
 */
package com.vivo.easytransfer.binder;

import vivo.util.VLog;

class EasyTransferBinder$5 implements Runnable {
  final EasyTransferBinder this$0;

  EasyTransferBinder$5(EasyTransferBinder binder) {
    this.this$0 = binder;
  }

  @Override
  public void run() {
    try {
      if (this.this$0.dataBackupRestore != null) {
        if (this.this$0.dataBackupRestore.onInit(this.this$0.context.getApplicationContext(), 2)) {
          this.this$0.dataBackupRestore.onBackup(this.this$0.progressCallBack);
          return;
        }
      }
      this.this$0.progressCallBack.onFinish(-1);
    } catch (Exception e) {
      VLog.e("EasyTransferBinder", "error in backupAsync thread ", e);
      this.this$0.progressCallBack.onFinish(-1);
    }
  }
}
