/*
 * Binder glue for the callback through which the SDK returns one method's result bundle to the
 * cloud app. It mirrors BackupAidlToServer: Stub unpacks the bundle and calls onResult, Proxy
 * parcels a bundle and sends it, and asInterface chooses between the local Stub and a Proxy. When
 * the cloud app runs in another process, the SDK holds a Proxy over the binder it passed in.
 */
package com.evmerel.cloud.backupsdk.aidls;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the cloud app: the SDK sends the result of each method to it as a bundle
 * (bundleCode 0 for success, an error code and bundleMsg otherwise).
 */
public interface BackupCallBackAidlToClient extends IInterface {

    void onResult(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements BackupCallBackAidlToClient {
        private static final String DESCRIPTOR = "com.evmerel.cloud.backupsdk.aidls.BackupCallBackAidlToClient";
        /**
         * Same numeric code as the server interface; the DESCRIPTOR check keeps the two interfaces
         * apart.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BackupCallBackAidlToClient asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof BackupCallBackAidlToClient) {
                return (BackupCallBackAidlToClient) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                // Fails the call when the token is not this interface's DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                // A parcel written with a null bundle reads back as null, and onResult receives
                // that null.
                onResult(data.readTypedObject(Bundle.CREATOR));
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements BackupCallBackAidlToClient {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(bundle, 0);
                    // With flags 0 the calling thread waits until the remote onResult returns.
                    mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
