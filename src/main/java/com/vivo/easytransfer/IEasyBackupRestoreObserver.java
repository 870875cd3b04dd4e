/*
 * Defines the watcher contract for a data stream together with both of its ends. Proxy, held by
 * the side doing the transfer, sends progress and the end code. Stub, subclassed by the watcher,
 * decodes those calls and invokes onProgress or onFinish. Neither method returns a value; each
 * call still waits for the reply, which carries only the exception header.
 */
package com.vivo.easytransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the clone app that watches a getData or setData stream: bytes moved so far,
 * then the end code (0 done, -1 failed, -2 cancelled, -3 caller refused).
 */
public interface IEasyBackupRestoreObserver extends IInterface {

    void onProgress(long bytes) throws RemoteException;

    void onFinish(int code) throws RemoteException;

    /**
     * Subclasses implement onProgress and onFinish; the constructor registers the object under
     * DESCRIPTOR for asInterface.
     */
    abstract class Stub extends Binder implements IEasyBackupRestoreObserver {
        private static final String DESCRIPTOR = "com.vivo.easytransfer.IEasyBackupRestoreObserver";
        /**
         * Must match the codes the remote end uses: onProgress first, onFinish next.
         */
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a binder in this process gives the object itself, and any other binder
         * is wrapped in a Proxy.
         */
        public static IEasyBackupRestoreObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEasyBackupRestoreObserver) {
                return (IEasyBackupRestoreObserver) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgress:
                    // Each call checks the token before reading its single argument; a mismatch
                    // throws SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    onProgress(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinish:
                    data.enforceInterface(DESCRIPTOR);
                    onFinish(data.readInt());
                    reply.writeNoException();
                    return true;
                // Unknown codes fall back to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEasyBackupRestoreObserver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onProgress(long bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(bytes);
                    // Flags 0: the sender blocks until the watcher's onProgress returns, so a slow
                    // onProgress holds up the caller.
                    mRemote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFinish(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The end code is passed unchanged; the Stub side reads it back as one int.
                    data.writeInt(code);
                    mRemote.transact(TRANSACTION_onFinish, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
