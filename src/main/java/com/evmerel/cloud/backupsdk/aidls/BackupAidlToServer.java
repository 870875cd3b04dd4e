/*
 * Binder glue for the single call the cloud app makes into the SDK: a bundle naming the method
 * plus a callback binder for the answer. Stub is the receiving side: onTransact unpacks the bundle
 * and then the callback, in the same order Proxy writes them, and calls dispatchByMethodName.
 * asInterface returns the local Stub when both sides share a process and a Proxy over the raw
 * binder otherwise.
 */
package com.evmerel.cloud.backupsdk.aidls;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that the SDK's service gives the cloud app: one call that names the method in
 * the bundle (bundleMethodName) and the callback that gets its result.
 */
public interface BackupAidlToServer extends IInterface {

    void dispatchByMethodName(Bundle bundle, BackupCallBackAidlToClient callback) throws RemoteException;

    abstract class Stub extends Binder implements BackupAidlToServer {
        private static final String DESCRIPTOR = "com.evmerel.cloud.backupsdk.aidls.BackupAidlToServer";
        /**
         * The only transaction code of this interface; Proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_dispatchByMethodName = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BackupAidlToServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local object means the same process, so calls go straight to it with no
            // parcelling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof BackupAidlToServer) {
                return (BackupAidlToServer) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_dispatchByMethodName) {
                // Rejects a parcel whose interface token is not DESCRIPTOR, the token Proxy writes
                // first.
                data.enforceInterface(DESCRIPTOR);
                Bundle bundle = data.readTypedObject(Bundle.CREATOR);
                // A null binder gives a null callback, matching Proxy writing null for a null
                // callback.
                BackupCallBackAidlToClient callback = BackupCallBackAidlToClient.Stub.asInterface(data.readStrongBinder());
                dispatchByMethodName(bundle, callback);
                // Tells the caller's reply.readException that no exception occurred.
                reply.writeNoException();
                return true;
            }
            // Answers the framework's query for this interface's descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements BackupAidlToServer {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void dispatchByMethodName(Bundle bundle, BackupCallBackAidlToClient callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(bundle, 0);
                    // Written after the bundle; onTransact reads the two in this same order.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes the call synchronous: the caller waits until the remote
                    // onTransact returns.
                    mRemote.transact(TRANSACTION_dispatchByMethodName, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
