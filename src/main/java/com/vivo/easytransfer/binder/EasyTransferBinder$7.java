/*
 * Runnable for a plain restore: onInit with argument 3, then onRestore with progressCallBack and
 * no type. A null dataBackupRestore, a false onInit or any exception reports onFinish(-1) on
 * progressCallBack instead.
 */
package com.vivo.easytransfer.binder;

import vivo.util.VLog;

class EasyTransferBinder$7 implements Runnable {
  final EasyTransferBinder this$0;

  EasyTransferBinder$7(EasyTransferBinder binder) {
    this.this$0 = binder;
  }

  @Override
  public void run() {
    try {
      if (this.this$0.dataBackupRestore != null) {
        if (this.this$0.dataBackupRestore.onInit(this.this$0.context.getApplicationContext(), 3)) {
          this.this$0.dataBackupRestore.onRestore(this.this$0.progressCallBack);
          return;
        }
      }
      this.this$0.progressCallBack.onFinish(-1);
    } catch (Exception e) {
      VLog.e("EasyTransferBinder", "error in restoreAsync ", e);
      this.this$0.progressCallBack.onFinish(-1);
    }
  }
}
