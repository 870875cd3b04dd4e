package vivo.app.artkeeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface to the ART keeper service. The transaction codes and argument order must match
 * on the proxy and on the stub.
 */
public interface IVivoArtKeeperManager extends IInterface {
    String DESCRIPTOR = "vivo.app.artkeeper.IVivoArtKeeperManager";

    public static abstract class Stub extends Binder implements IVivoArtKeeperManager {
        static final int TRANSACTION_getDexoptEstimatedTimeInMinutes = 4;
        static final int TRANSACTION_getDexoptPackages = 1;
        static final int TRANSACTION_notifyDexoptForegroundStatus = 3;
        static final int TRANSACTION_startDexoptJob = 2;

        private static class ArtKeeperManagerProxy implements IVivoArtKeeperManager {
            private IBinder remoteBinder;

            ArtKeeperManagerProxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            @Override
            public int getDexoptEstimatedTimeInMinutes() throws RemoteException {
                // Every call writes the interface token first, and the stub's enforceInterface
                // checks it. The reply parcel holds the status, which readException rethrows, and
                // then the result. Both parcels are returned to the pool in finally.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVivoArtKeeperManager.DESCRIPTOR);
                    remoteBinder.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                    int readInt = obtain2.readInt();
                    return readInt;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public List getDexoptPackages() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVivoArtKeeperManager.DESCRIPTOR);
                    remoteBinder.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    // If the service wrote a null list, this returns null.
                    List createStringArrayList = obtain2.createStringArrayList();
                    return createStringArrayList;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean notifyDexoptForegroundStatus(boolean z) throws RemoteException {
                int i = 1;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVivoArtKeeperManager.DESCRIPTOR);
                    if (!z) {
                        i = 0;
                    }
                    // Booleans cross as an int, with zero meaning false and anything else true.
                    obtain.writeInt(i);
                    remoteBinder.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean startDexoptJob(IVivoDexoptStatusCallback iVivoDexoptStatusCallback) throws RemoteException {
                boolean z = true;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVivoArtKeeperManager.DESCRIPTOR);
                    // The callback is sent as a strong binder, and the service rebuilds it with
                    // asInterface. Null gives null on the other side.
                    obtain.writeStrongInterface(iVivoDexoptStatusCallback);
                    remoteBinder.transact(TRANSACTION_startDexoptJob, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, IVivoArtKeeperManager.DESCRIPTOR);
        }

        /**
         * Inside the same process the local object is returned directly. Otherwise calls go
         * through a proxy that marshals each one.
         */
        public static IVivoArtKeeperManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IVivoArtKeeperManager.DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVivoArtKeeperManager)) ? new ArtKeeperManagerProxy(iBinder) : (IVivoArtKeeperManager) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            boolean z = false;
            switch (i) {
                case 1:
                    parcel.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    List dexoptPackages = getDexoptPackages();
                    parcel2.writeNoException();
                    parcel2.writeStringList(dexoptPackages);
                    return true;
                case TRANSACTION_startDexoptJob /*2*/:
                    parcel.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    boolean startDexoptJob = startDexoptJob(IVivoDexoptStatusCallback.Stub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    parcel2.writeInt(startDexoptJob ? 1 : 0);
                    return true;
                case TRANSACTION_notifyDexoptForegroundStatus /*3*/:
                    parcel.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    if (parcel.readInt() != 0) {
                        z = true;
                    }
                    boolean notifyDexoptForegroundStatus = notifyDexoptForegroundStatus(z);
                    parcel2.writeNoException();
                    if (!notifyDexoptForegroundStatus) {
                        // i2 holds the flags, but here it is reused to carry the boolean reply as
                        // 0 or 1.
                        i2 = 0;
                    } else {
                        i2 = 1;
                    }
                    parcel2.writeInt(i2);
                    return true;
                case TRANSACTION_getDexoptEstimatedTimeInMinutes /*4*/:
                    parcel.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    // i holds the transaction code, but here it is reused for the returned
                    // minutes.
                    i = getDexoptEstimatedTimeInMinutes();
                    parcel2.writeNoException();
                    parcel2.writeInt(i);
                    return true;
                // This code is IBinder.INTERFACE_TRANSACTION. It answers with the descriptor and
                // needs no token.
                case 1598968902:
                    parcel2.writeString(IVivoArtKeeperManager.DESCRIPTOR);
                    return true;
                default:
                    // Codes in the user range are still checked against the interface token
                    if (i >= 1 && i <= 16777215) {
                        parcel.enforceInterface(IVivoArtKeeperManager.DESCRIPTOR);
                    }
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    int getDexoptEstimatedTimeInMinutes() throws RemoteException;

    List<String> getDexoptPackages() throws RemoteException;

    boolean notifyDexoptForegroundStatus(boolean z) throws RemoteException;

    boolean startDexoptJob(IVivoDexoptStatusCallback iVivoDexoptStatusCallback) throws RemoteException;
}
