/*
 * Defines a Binder interface with one call, invokeCommand, which sends a command string to another
 * process and returns the string it replies with. Stub.asInterface turns an IBinder into this
 * interface, and its Proxy packs each call into Parcels and sends it with transact.
 */
package app.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoNfcAdapter extends IInterface {

    public abstract class Stub extends Binder implements IVivoNfcAdapter
    {
        /**
         * Returns null for a null binder. If queryLocalInterface finds an object implementing this
         * interface in the same process, it returns that object. Otherwise it returns a Proxy that
         * forwards calls over the binder.
         */
        public static IVivoNfcAdapter asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface("com.vivo.nfc.IVivoNfcAdapter");
            if(iinterface != null && (iinterface instanceof IVivoNfcAdapter))
                return (IVivoNfcAdapter)iinterface;
            else
                return new Stub.Proxy(ibinder);
        }

        private static class Proxy
                implements IVivoNfcAdapter
        {

            public IBinder asBinder()
            {
                return remote;
            }

            public String invokeCommand(String command)
                    throws RemoteException
            {
                // Both Parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                String result;
                try
                {
                    parcel.writeInterfaceToken("com.vivo.nfc.IVivoNfcAdapter");
                    parcel.writeString(command);
                    // Flag 0 makes this a two-way call that waits for the reply. readException
                    // rethrows any exception the remote side wrote, before the string is read.
                    remote.transact(41, parcel, parcel1, 0);
                    parcel1.readException();
                    result = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return result;
            }

            private IBinder remote;

            Proxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }

    }

    public abstract String invokeCommand(String s)
            throws RemoteException;
}
