/*
 * Runnable for an encrypted restore: onInit runs with argument 3, then onRestore with
 * progressCallBackWithEncrypt and the captured type. A null dataBackupRestore, a false onInit or
 * an exception reports onFinish(-1) on that callback. The return after onRestore keeps that report
 * for the failure paths.
 */
package com.vivo.easytransfer.binder;

import vivo.util.VLog;

class EasyTransferBinder$6 implements Runnable {
  final EasyTransferBinder this$0;
  final int val$type;

  EasyTransferBinder$6(EasyTransferBinder binder, int type) {
    this.this$0 = binder;
    this.val$type = type;
  }

  @Override
  public void run() {
    try {
      if (this.this$0.dataBackupRestore != null) {
        if (this.this$0.dataBackupRestore.onInit(this.this$0.context.getApplicationContext(), 3)) {
          this.this$0.dataBackupRestore.onRestore(this.this$0.progressCallBackWithEncrypt, this.val$type);
          return;
        }
      }
      this.this$0.progressCallBackWithEncrypt.onFinish(-1);
    } catch (Exception e) {
      VLog.e("EasyTransferBinder", "error in restoreAsyncWithEncrypt ", e);
      this.this$0.progressCallBackWithEncrypt.onFinish(-1);
    }
  }
}
