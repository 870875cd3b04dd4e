/*
 * Forwards each ProgressCallBack event (count, size, start, finish) with unchanged arguments to
 * the owning EasyTransferBinder's remoteCallBack. The field is read when each event arrives, so
 * events are dropped while it is null. A RemoteException from the remote side is logged at debug
 * level with the event's arguments and not passed on to the caller.
 */
package com.vivo.easytransfer.binder;

import android.os.RemoteException;

import com.vivo.easytransfer.chunk.ProgressCallBack;

import vivo.util.VLog;

class EasyTransferBinder$1 implements ProgressCallBack {
  /**
   * Owning binder; only its remoteCallBack field is used, and it is looked up on every event
   * rather than captured at construction.
   */
  final EasyTransferBinder this$0;

  EasyTransferBinder$1(EasyTransferBinder binder) {
    this.this$0 = binder;
  }

  @Override
  public void onProgressCount(long totalCount, long currentCount) {
    if (this.this$0.remoteCallBack != null) {
      try {
        this.this$0.remoteCallBack.onProgressCount(totalCount, currentCount);
      } catch (RemoteException e) {
        VLog.d("EasyTransferBinder", "onProgressCount() called with: totalCount = [" + totalCount + "], currentCount = [" + currentCount + "]. ", e);
      }
    }
  }

  @Override
  public void onProgressSize(long totalSize, long currentSize) {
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
