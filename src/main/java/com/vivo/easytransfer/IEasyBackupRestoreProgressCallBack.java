/*
 * Defines the callback contract for a backup or restore run together with both of its ends. Proxy,
 * held by the side doing the run, reports progress and the end code and hands over each file to
 * encrypt or decrypt. Stub, subclassed by the receiver, decodes those calls and answers them.
 * Three of the four methods return a boolean, sent as 1 or 0 after the exception header, while
 * onProgress sends only the header. Every call waits for the reply.
 */
package com.vivo.easytransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the clone app that follows a backup or restore run by the module, and that
 * encrypts or decrypts files for the encrypt-aware runs.
 */
public interface IEasyBackupRestoreProgressCallBack extends IInterface {

    /**
     * progress and total are sent as two longs in that order; no relation between them is checked
     * here.
     */
    void onProgress(long progress, long total) throws RemoteException;

    /**
     * The receiver's answer comes back as a boolean.
     */
    boolean onFinish(int code) throws RemoteException;

    /**
     * Each encrypt call passes a path and a type and blocks until the receiver reports whether it
     * succeeded.
     */
    boolean onBackupWithEncrypt(String outPath, int encryptType) throws RemoteException;

    boolean onRestoreWithEncrypt(String inputPath, int encryptType) throws RemoteException;

    /**
     * Subclasses implement all four methods; the constructor registers the object for same-process
     * lookup through asInterface.
     */
    abstract class Stub extends Binder implements IEasyBackupRestoreProgressCallBack {
        private static final String DESCRIPTOR = "com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack";
        /**
         * Codes 0 to 3 past FIRST_CALL_TRANSACTION in declaration order; both ends must agree on
         * them.
         */
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onBackupWithEncrypt = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onRestoreWithEncrypt = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a local object is returned as itself, and any other binder is wrapped
         * in a Proxy.
         */
        public static IEasyBackupRestoreProgressCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEasyBackupRestoreProgressCallBack) {
                return (IEasyBackupRestoreProgressCallBack) iin;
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
                    // The token check throws SecurityException on a mismatch before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readLong is progress
                    // and the second is total, matching the proxy's write order.
                    onProgress(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinish: {
                    data.enforceInterface(DESCRIPTOR);
                    // The answer is written as 1 or 0 after the header; the proxy reads non-zero
                    // as true.
                    boolean result = onFinish(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onBackupWithEncrypt: {
                    data.enforceInterface(DESCRIPTOR);
                    // Path then type, as callWithPath writes them; a null path arrives as null.
                    boolean result = onBackupWithEncrypt(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onRestoreWithEncrypt: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = onRestoreWithEncrypt(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Unknown codes fall back to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a receiver in another process.
         */
        private static class Proxy implements IEasyBackupRestoreProgressCallBack {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onProgress(long progress, long total) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(progress);
                    data.writeLong(total);
                    mRemote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onFinish(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    mRemote.transact(TRANSACTION_onFinish, data, reply, 0);
                    reply.readException();
                    // Reads the boolean only after readException, which rethrows an error raised
                    // by the receiver.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean onBackupWithEncrypt(String outPath, int encryptType) throws RemoteException {
                return callWithPath(TRANSACTION_onBackupWithEncrypt, outPath, encryptType);
            }

            @Override
            public boolean onRestoreWithEncrypt(String inputPath, int encryptType) throws RemoteException {
                return callWithPath(TRANSACTION_onRestoreWithEncrypt, inputPath, encryptType);
            }

            /**
             * Shared by both encrypt calls, which differ only in the code; both parcels are
             * recycled in finally even when the call throws.
             */
            private boolean callWithPath(int code, String path, int encryptType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    data.writeInt(encryptType);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
