/*
 * Adapts ProgressCallBackWithEncrypt to the binder's remoteCallBack: onProgressEncryptNot is sent
 * as onProgressCount, and onProgressEncryptOnly as onProgressSize. onStart and onFinish pass
 * through unchanged. A null remoteCallBack drops the event, and a RemoteException is logged, not
 * rethrown.
 */
package com.vivo.easytransfer.binder;

import android.os.RemoteException;

import com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt;

import vivo.util.VLog;

class EasyTransferBinder$2 implements ProgressCallBackWithEncrypt {
  final EasyTransferBinder this$0;

  EasyTransferBinder$2(EasyTransferBinder binder) {
    this.this$0 = binder;
  }

  /**
   * Forwarded as remoteCallBack.onProgressCount, so the log message names that remote method
   * rather than this one.
   */
  @Override
  public void onProgressEncryptNot(long totalCount, long currentCount) {
    if (this.this$0.remoteCallBack != null) {
      try {
        this.this$0.remoteCallBack.onProgressCount(totalCount, currentCount);
      } catch (RemoteException e) {
        VLog.d("EasyTransferBinder", "onProgressCount() called with: totalCount = [" + totalCount + "], currentCount = [" + currentCount + "]. ", e);
      }
    }
  }

  @Override
  public void onProgressEncryptOnly(long totalSize, long currentSize) {
    if (this.this$0.remoteCallBack != null) {
      try {
        this.this$0.remoteCallBack.onProgressSize(totalSize, currentSize);
      } catch (RemoteException e) {
        VLog.d("EasyTransferBinder", "onProgressSize() called with: totalSize = [" + totalSize + "], currentSize = [" + currentSize + "]. ", e);
      }
    }
  }

  @Override
  public void onFinish(int code) {
    if (this.this$0.remoteCallBack != null) {
      try {
        this.this$0.remoteCallBack.onFinish(code);
      } catch (RemoteException e) {
        VLog.d("EasyTransferBinder", "onFinish() called with: code = [" + code + "]. ", e);
      }
    }
  }

  @Override
  public void onStart(int code) {
    if (this.this$0.remoteCallBack != null) {
      try {
        this.this$0.remoteCallBack.onStart(code);
      } catch (RemoteException e) {
        VLog.d("EasyTransferBinder", "progressCallBack onStart() called with: code = [" + code + "]. ", e);
      }
    }
  }
}
