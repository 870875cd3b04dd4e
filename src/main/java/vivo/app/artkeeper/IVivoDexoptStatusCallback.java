/*
 * Binder contract for one-way progress reports. A caller sends onStart with a current count, a
 * total and a package name, and sends onAllDexoptDone at the end, through a proxy that does not
 * wait. The receiving Stub decodes each call and runs the matching method. Because both calls are
 * one-way, no result or remote exception ever comes back to the sender.
 */
package vivo.app.artkeeper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoDexoptStatusCallback extends IInterface {
    String DESCRIPTOR = "vivo.app.artkeeper.IVivoDexoptStatusCallback";

    public static abstract class Stub extends Binder implements IVivoDexoptStatusCallback {
        /**
         * These codes must equal the ones the Stub switches on: onStart is 1 and onAllDexoptDone
         * is 2.
         */
        static final int TRANSACTION_onAllDexoptDone = 2;
        static final int TRANSACTION_onStart = 1;

        private static class DexoptStatusCallbackProxy implements IVivoDexoptStatusCallback {
            private IBinder remoteBinder;

            DexoptStatusCallbackProxy(IBinder binder) {
                this.remoteBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            @Override
            public void onAllDexoptDone() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVivoDexoptStatusCallback.DESCRIPTOR);
                    // The call is one-way, so the reply parcel is null.
                    remoteBinder.transact(TRANSACTION_onAllDexoptDone, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Only the request parcel is obtained, since a one-way call has no reply to
                    // recycle.
                    data.recycle();
                }
            }

            @Override
            public void onStart(int current, int total, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVivoDexoptStatusCallback.DESCRIPTOR);
                    // The write order current, total, packageName must match the Stub's reads, so
                    // onStart(3, 10, "pkg") arrives as 3, 10, "pkg".
                    data.writeInt(current);
                    data.writeInt(total);
                    data.writeString(packageName);
                    // With FLAG_ONEWAY, transact returns without waiting, so onStart may run on
                    // the receiver after this method has returned.
                    remoteBinder.transact(TRANSACTION_onStart, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, IVivoDexoptStatusCallback.DESCRIPTOR);
        }

        public static IVivoDexoptStatusCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(IVivoDexoptStatusCallback.DESCRIPTOR);
            // A callback in the same process is called directly; otherwise a proxy wraps the
            // binder.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVivoDexoptStatusCallback)) ? new DexoptStatusCallbackProxy(binder) : (IVivoDexoptStatusCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onStart:
                    data.enforceInterface(IVivoDexoptStatusCallback.DESCRIPTOR);
                    // Java evaluates arguments left to right, so the two readInt calls yield
                    // current and then total, in the proxy's write order.
                    onStart(data.readInt(), data.readInt(), data.readString());
                    // Nothing is written to reply, because callers send these calls one-way.
                    return true;
                case TRANSACTION_onAllDexoptDone:
                    data.enforceInterface(IVivoDexoptStatusCallback.DESCRIPTOR);
                    onAllDexoptDone();
                    return true;
                // It answers with the descriptor and needs no token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(IVivoDexoptStatusCallback.DESCRIPTOR);
                    return true;
                default:
                    // Codes in the user range are still checked against the interface token
                    if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                        data.enforceInterface(IVivoDexoptStatusCallback.DESCRIPTOR);
                    }
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onAllDexoptDone() throws RemoteException;

    void onStart(int current, int total, String packageName) throws RemoteException;
}
