/*
 * Binder contract for asking a service for dexopt packages and an estimated time, telling it about
 * a foreground state, and starting a dexopt job that reports back through a callback. Clients call
 * asInterface and get either the in-process Stub or a proxy. The proxy writes the descriptor token
 * and arguments into a Parcel, transacts, and reads the reply. The Stub's onTransact checks the
 * token, calls the matching abstract method and writes the result. Writes on one side must mirror
 * reads on the other, and booleans travel as 0 or 1 ints.
 */
package vivo.app.artkeeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IVivoArtKeeperManager extends IInterface {
    String DESCRIPTOR = "vivo.app.artkeeper.IVivoArtKeeperManager";

    public static abstract class Stub extends Binder implements IVivoArtKeeperManager {
        /**
         * These codes identify each method on the wire, so proxy and Stub must use the same
         * numbers; all four sit from FIRST_CALL_TRANSACTION (1) upward.
         */
        static final int TRANSACTION_getDexoptEstimatedTimeInMinutes = 4;
        static final int TRANSACTION_getDexoptPackages = 1;
        static final int TRANSACTION_notifyDexoptForegroundStatus = 3;
        static final int TRANSACTION_startDexoptJob = 2;

        private static class ArtKeeperManagerProxy implements IVivoArtKeeperManager {
            /**
             * Binder of the remote Stub. Each call goes through it with flags 0, so it blocks
             * until the reply arrives.
             */
            private IBinder remoteBinder;

            ArtKeeperManagerProxy(IBinder binder) {
                this.remoteBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            @Override
            public int getDexoptEstimatedTimeInMinutes() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVivoArtKeeperManager.DESCRIPTOR);
                    remoteBinder.transact(TRANSACTION_getDexoptEstimatedTimeInMinutes, data, reply, 0);
                    // readException reads the status header the Stub wrote and rethrows a remote
                    // exception recorded there before any result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws, so neither may be used after the method returns.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List getDexoptPackages() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVivoArtKeeperManager.DESCRIPTOR);
                    remoteBinder.transact(TRANSACTION_getDexoptPackages, data, reply, 0);
                    reply.readException();
                    // Reads the list the Stub wrote with writeStringList; a null list on the Stub
                    // side comes back as null.
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean notifyDexoptForegroundStatus(boolean foreground) throws RemoteException {
                int foregroundValue = 1;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVivoArtKeeperManager.DESCRIPTOR);
                    // false is sent as 0 and true as 1, which matches the Stub's nonzero test.
                    if (!foreground) {
                        foregroundValue = 0;
                    }
                    data.writeInt(foregroundValue);
                    remoteBinder.transact(TRANSACTION_notifyDexoptForegroundStatus, data, reply, 0);
                    reply.readException();
                    // The foreground parameter is reused for the service's answer, so the method
                    // returns the reply, not the argument.
                    if (reply.readInt() != 0) {
                        foreground = true;
                    } else {
                        foreground = false;
                    }
                    return foreground;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean startDexoptJob(IVivoDexoptStatusCallback callback) throws RemoteException {
                boolean started = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVivoArtKeeperManager.DESCRIPTOR);
                    // The callback crosses as a binder object so the service can call it later. On
                    // the Stub side it becomes a proxy, or null if null was written.
                    data.writeStrongInterface(callback);
                    remoteBinder.transact(TRANSACTION_startDexoptJob, data, reply, 0);
                    reply.readException();
                    // Only an explicit 0 means the job did not start; any other int counts as
                    // started.
                    if (reply.readInt() == 0) {
                        started = false;
                    }
                    return started;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, and
            // asInterface relies on that.
            attachInterface(this, IVivoArtKeeperManager.DESCRIPTOR);
        }

        public static IVivoArtKeeperManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(IVivoArtKeeperManager.DESCRIPTOR);
            // In the same process the local Stub is returned and calls skip parceling. A remote
            // binder, or one whose local interface is of another type, is wrapped in a new proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVivoArtKeeperManager)) ? new ArtKeeperManagerProxy(binder) : (IVivoArtKeeperManager) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean foreground = false;
            switch (code) {
                case TRANSACTION_getDexoptPackages:
                    data.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    List dexoptPackages = getDexoptPackages();
                    reply.writeNoException();
                    reply.writeStringList(dexoptPackages);
                    return true;
                case TRANSACTION_startDexoptJob:
                    data.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    // readStrongBinder followed by asInterface turns the caller's callback binder
                    // back into an IVivoDexoptStatusCallback, which is a proxy when the callback
                    // lives in another process.
                    boolean startDexoptJob = startDexoptJob(IVivoDexoptStatusCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(startDexoptJob ? 1 : 0);
                    return true;
                case TRANSACTION_notifyDexoptForegroundStatus:
                    data.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        foreground = true;
                    }
                    boolean notifyDexoptForegroundStatus = notifyDexoptForegroundStatus(foreground);
                    reply.writeNoException();
                    if (!notifyDexoptForegroundStatus) {
                        // flags is reused here to carry the boolean reply as 0 or 1.
                        flags = 0;
                    } else {
                        flags = 1;
                    }
                    reply.writeInt(flags);
                    return true;
                case TRANSACTION_getDexoptEstimatedTimeInMinutes:
                    data.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    // code holds the transaction code, but here it is reused for the returned
                    // minutes.
                    code = getDexoptEstimatedTimeInMinutes();
                    reply.writeNoException();
                    reply.writeInt(code);
                    return true;
                // It answers with the descriptor and needs no token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(IVivoArtKeeperManager.DESCRIPTOR);
                    return true;
                default:
                    // Codes in the user range are still checked against the interface token
                    if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                        data.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    }
                    // Binder handles its own system codes here and returns false for an unknown
                    // transaction.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    int getDexoptEstimatedTimeInMinutes() throws RemoteException;

    List<String> getDexoptPackages() throws RemoteException;

    boolean notifyDexoptForegroundStatus(boolean foreground) throws RemoteException;

    boolean startDexoptJob(IVivoDexoptStatusCallback callback) throws RemoteException;
}
