/*
 * Runnable that calls the owner's dataBackupRestore.onInit with the application context and
 * argument 6, and calls cancel only when onInit returns true. Exceptions are printed, not
 * rethrown, and no result is reported back.
 */
package com.vivo.easytransfer.binder;

class EasyTransferBinder$3
    implements Runnable {
  final EasyTransferBinder this$0;

  EasyTransferBinder$3(EasyTransferBinder binder) {
    this.this$0 = binder;
  }

  @Override
  public void run() {
    try {
      if (this.this$0.dataBackupRestore != null) {
        if (this.this$0.dataBackupRestore.onInit(this.this$0.context.getApplicationContext(), 6)) {
          this.this$0.dataBackupRestore.cancel();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
