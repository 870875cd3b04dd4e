/*
 * Defines the binder contract for backup and restore together with both of its ends. Stub, on the
 * serving side, reads each incoming transaction, checks the interface token and calls the matching
 * method of its subclass. Proxy, on the calling side, writes the token and the arguments into a
 * Parcel, sends it and reads the answer. Both ends share DESCRIPTOR and the transaction codes, and
 * each method's arguments must be written and read in the same order. Boolean answers travel as an
 * int, 1 or 0, after the no-exception header.
 */
package com.vivo.easytransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Binder interface that an app's transfer service gives the clone app: queries and settings
 * (getInfo, setInfo), the data streams (getData, setData) and the backup and restore runs.
 */
public interface IEasyBackupRestore extends IInterface {

    /**
     * The progress callback crosses the process boundary as a binder and may be null; the serving
     * side then receives null.
     */
    boolean backup(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException;

    boolean backupAsync(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException;

    /**
     * encryptMode is carried after the callback and handed to the implementation unchanged; its
     * values are not interpreted here.
     */
    boolean backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callBack, int encryptMode) throws RemoteException;

    boolean restore(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException;

    boolean restoreAsync(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException;

    boolean restoreAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callBack, int encryptMode) throws RemoteException;

    /**
     * The only method with no answer: the caller still waits for the reply, but only to rethrow an
     * exception raised on the serving side.
     */
    void cancel() throws RemoteException;

    /**
     * The descriptor may be null; it is sent with a presence flag, and the observer follows it in
     * the same call.
     */
    boolean getData(ParcelFileDescriptor pFile, IEasyBackupRestoreObserver observer) throws RemoteException;

    boolean setData(ParcelFileDescriptor pFile, IEasyBackupRestoreObserver observer) throws RemoteException;

    String getInfo(int infoType) throws RemoteException;

    boolean setInfo(int infoType, String info) throws RemoteException;

    /**
     * Subclasses implement all eleven methods; the constructor registers the object under
     * DESCRIPTOR so that asInterface in the same process returns it directly.
     */
    abstract class Stub extends Binder implements IEasyBackupRestore {
        private static final String DESCRIPTOR = "com.vivo.easytransfer.IEasyBackupRestore";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in declaration order; the range
         * check in onTransact relies on backup being the lowest and setInfo the highest, and the
         * remote end must use the same numbering.
         */
        static final int TRANSACTION_backup = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_backupAsync = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_backupAsyncWithEncrypt = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_restore = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_restoreAsync = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_restoreAsyncWithEncrypt = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getData = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setData = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_setInfo = IBinder.FIRST_CALL_TRANSACTION + 10;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null; a binder living in this process yields the registered object itself, so
         * calls skip parceling; any other binder is wrapped in a Proxy.
         */
        public static IEasyBackupRestore asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEasyBackupRestore) {
                return (IEasyBackupRestore) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the interface query with the descriptor, before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the eleven go to Binder's own handling, which answers the system codes
            // and returns false for unknown ones.
            if (code < TRANSACTION_backup || code > TRANSACTION_setInfo) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws a SecurityException if the caller's token is not DESCRIPTOR, so no argument
            // is read from a parcel meant for another interface.
            data.enforceInterface(DESCRIPTOR);
            boolean result;
            switch (code) {
                case TRANSACTION_backup:
                    // A null binder from the caller becomes a null callback.
                    result = backup(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_backupAsync:
                    result = backupAsync(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_backupAsyncWithEncrypt:
                    // Reads the binder before the int, the order in which the proxy writes them.
                    result = backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    break;
                case TRANSACTION_restore:
                    result = restore(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_restoreAsync:
                    result = restoreAsync(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_restoreAsyncWithEncrypt:
                    result = restoreAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    break;
                // Returns early with only the no-exception header, since cancel has no result to
                // write.
                case TRANSACTION_cancel:
                    cancel();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getData:
                    // readTypedObject reads the presence flag first and gives null when the caller
                    // sent no descriptor.
                    result = getData(data.readTypedObject(ParcelFileDescriptor.CREATOR),
                            IEasyBackupRestoreObserver.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setData:
                    result = setData(data.readTypedObject(ParcelFileDescriptor.CREATOR),
                            IEasyBackupRestoreObserver.Stub.asInterface(data.readStrongBinder()));
                    break;
                // Writes the string in place of the boolean int and returns early.
                case TRANSACTION_getInfo: {
                    String info = getInfo(data.readInt());
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
                }
                // Only TRANSACTION_setInfo reaches here: the range check let through codes from
                // backup to setInfo, and every other one has its own case.
                default:
                    result = setInfo(data.readInt(), data.readString());
                    break;
            }
            // Shared tail for the boolean methods; for example a true from backup is written as 1,
            // which the proxy reads as non-zero and so as true.
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }

        /**
         * Client side handed out by asInterface for a binder in another process; every call blocks
         * until the remote end returns.
         */
        private static class Proxy implements IEasyBackupRestore {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * The caller owns the returned parcel; the boolean paths recycle it in callForBoolean,
             * the others in their own finally blocks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends the call and reads the boolean answer. */
            private boolean callForBoolean(int code, Parcel data) throws RemoteException {
                // Takes ownership of data: both parcels are recycled in finally even when transact
                // or readException throws, so callers must not use data afterwards.
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes this a two-way call, so a reply is available to read.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception that the serving side wrote into the reply, before any
                    // result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private boolean callWithCallBack(int code, IEasyBackupRestoreProgressCallBack callBack) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                return callForBoolean(code, data);
            }

            private boolean callWithStream(int code, ParcelFileDescriptor pFile, IEasyBackupRestoreObserver observer) throws RemoteException {
                Parcel data = start();
                // writeTypedObject writes a 0 for a null descriptor, or a 1 followed by the
                // descriptor; with flags 0 the caller's descriptor is not closed by the write.
                data.writeTypedObject(pFile, 0);
                data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                return callForBoolean(code, data);
            }

            @Override
            public boolean backup(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException {
                return callWithCallBack(TRANSACTION_backup, callBack);
            }

            @Override
            public boolean backupAsync(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException {
                return callWithCallBack(TRANSACTION_backupAsync, callBack);
            }

            @Override
            public boolean backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callBack, int encryptMode) throws RemoteException {
                // Built inline rather than through callWithCallBack because encryptMode must
                // follow the binder.
                Parcel data = start();
                data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                data.writeInt(encryptMode);
                return callForBoolean(TRANSACTION_backupAsyncWithEncrypt, data);
            }

            @Override
            public boolean restore(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException {
                return callWithCallBack(TRANSACTION_restore, callBack);
            }

            @Override
            public boolean restoreAsync(IEasyBackupRestoreProgressCallBack callBack) throws RemoteException {
                return callWithCallBack(TRANSACTION_restoreAsync, callBack);
            }

            @Override
            public boolean restoreAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callBack, int encryptMode) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callBack != null ? callBack.asBinder() : null);
                data.writeInt(encryptMode);
                return callForBoolean(TRANSACTION_restoreAsyncWithEncrypt, data);
            }

            @Override
            public void cancel() throws RemoteException {
                // Handles its own reply, since there is no result to read after the exception
                // check.
                Parcel data = start();
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(TRANSACTION_cancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getData(ParcelFileDescriptor pFile, IEasyBackupRestoreObserver observer) throws RemoteException {
                return callWithStream(TRANSACTION_getData, pFile, observer);
            }

            @Override
            public boolean setData(ParcelFileDescriptor pFile, IEasyBackupRestoreObserver observer) throws RemoteException {
                return callWithStream(TRANSACTION_setData, pFile, observer);
            }

            @Override
            public String getInfo(int infoType) throws RemoteException {
                Parcel data = start();
                Parcel reply = Parcel.obtain();
                try {
                    // The type goes after the token, as the Stub's readInt expects.
                    data.writeInt(infoType);
                    mRemote.transact(TRANSACTION_getInfo, data, reply, 0);
                    reply.readException();
                    // Returns the string the Stub wrote after the header, which may be null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setInfo(int infoType, String info) throws RemoteException {
                Parcel data = start();
                // Type before text, the order in which the Stub reads them.
                data.writeInt(infoType);
                data.writeString(info);
                return callForBoolean(TRANSACTION_setInfo, data);
            }
        }
    }
}
