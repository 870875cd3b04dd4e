package vivo.app.artkeeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback from the service to the client. Both calls are one-way, so the caller does not wait, no
 * reply is read, and exceptions from the receiver are not seen.
 */
public interface IVivoDexoptStatusCallback extends IInterface {
    String DESCRIPTOR = "vivo.app.artkeeper.IVivoDexoptStatusCallback";

    public static abstract class Stub extends Binder implements IVivoDexoptStatusCallback {
        static final int TRANSACTION_onAllDexoptDone = 2;
        static final int TRANSACTION_onStart = 1;

        private static class DexoptStatusCallbackProxy implements IVivoDexoptStatusCallback {
            private IBinder remoteBinder;

            DexoptStatusCallbackProxy(IBinder iBinder) {
                this.remoteBinder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            @Override
            public void onAllDexoptDone() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVivoDexoptStatusCallback.DESCRIPTOR);
                    // Flag 1 is FLAG_ONEWAY, so the reply parcel is null.
                    remoteBinder.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void onStart(int i, int i2, String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(IVivoDexoptStatusCallback.DESCRIPTOR);
                    // The order must match the stub: int, int, then the string.
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    obtain.writeString(str);
                    remoteBinder.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, IVivoDexoptStatusCallback.DESCRIPTOR);
        }

        public static IVivoDexoptStatusCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(IVivoDexoptStatusCallback.DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVivoDexoptStatusCallback)) ? new DexoptStatusCallbackProxy(iBinder) : (IVivoDexoptStatusCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface(IVivoDexoptStatusCallback.DESCRIPTOR);
                    // The arguments are read in the order they were written. Java evaluates
                    // arguments left to right, so the first int goes to the first parameter.
                    onStart(parcel.readInt(), parcel.readInt(), parcel.readString());
                    return true;
                case TRANSACTION_onAllDexoptDone /*2*/:
                    parcel.enforceInterface(IVivoDexoptStatusCallback.DESCRIPTOR);
                    onAllDexoptDone();
                    return true;
                // This code is IBinder.INTERFACE_TRANSACTION. It answers with the descriptor and
                // needs no token.
                case 1598968902:
                    parcel2.writeString(IVivoDexoptStatusCallback.DESCRIPTOR);
                    return true;
                default:
                    // Codes in the user range are still checked against the interface token
                    if (i >= 1 && i <= 16777215) {
                        parcel.enforceInterface(IVivoDexoptStatusCallback.DESCRIPTOR);
                    }
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    void onAllDexoptDone() throws RemoteException;

    void onStart(int i, int i2, String str) throws RemoteException;
}
