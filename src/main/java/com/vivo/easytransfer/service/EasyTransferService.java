/*
 * Bound service base that hands every client the same EasyTransferBinder and sets the binder's
 * cancelled flag when clients unbind.
 */
package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.easytransfer.binder.EasyTransferBinder;

public abstract class EasyTransferService extends Service {
    private static final String TAG = "EasyTransferService ";
    private EasyTransferBinder mBinder = new EasyTransferBinder();

    public EasyTransferService() {
        // Field initialisers run before the constructor body, so mBinder already exists here and
        // gets its back-reference to this service.
        this.mBinder.setEasyTransferService(this);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return this.mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Flag the binder so running work stops once the client is gone
        this.mBinder.cancelled = true;
        return super.onUnbind(intent);
    }
}
