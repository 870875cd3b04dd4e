// Stand-in for the system tethering service (the network stack's "tethering" binder), which
// Robolectric does not run. ConnectivityManager.startTethering/stopTethering reach it through
// TetheringManager; it keeps which tethering types are on and answers each request. Register it
// with ShadowServiceManager.addBinderService("tethering", ITetheringConnector.class, service).
package com.android.networkstack.tethering;

import android.net.IIntResultListener;
import android.net.ITetheringConnector;
import android.net.ITetheringEventCallback;
import android.net.TetheringManager;
import android.net.TetheringRequestParcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import java.util.HashSet;
import java.util.Set;

public class TetheringService extends ITetheringConnector.Stub {
    private final Set<Integer> activeTypes = new HashSet<>();

    public synchronized boolean isTethering(int type) {
        return activeTypes.contains(type);
    }

    @Override
    public synchronized void startTethering(TetheringRequestParcel request, String callerPkg, String callingAttributionTag,
            IIntResultListener listener) throws RemoteException {
        // Unlike the platform service, which checks the caller's permission and can fail, this
        // stub only records the type and reports TETHER_ERROR_NO_ERROR every time.
        activeTypes.add(request.tetheringType);
        listener.onResult(TetheringManager.TETHER_ERROR_NO_ERROR);
    }

    @Override
    public synchronized void stopTethering(int type, String callerPkg, String callingAttributionTag,
            IIntResultListener listener) throws RemoteException {
        activeTypes.remove(type);
        listener.onResult(TetheringManager.TETHER_ERROR_NO_ERROR);
    }

    // TetheringManager registers its own event callback; nothing in the app listens to the events.
    @Override
    public void registerTetheringEventCallback(ITetheringEventCallback callback, String callerPkg) {
    }

    @Override
    public void unregisterTetheringEventCallback(ITetheringEventCallback callback, String callerPkg) {
    }

    // Not called by the app.
    @Override
    public void tether(String iface, String callerPkg, String callingAttributionTag, IIntResultListener listener) {
        // Where the platform service would act, this stub throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void untether(String iface, String callerPkg, String callingAttributionTag, IIntResultListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUsbTethering(boolean enable, String callerPkg, String callingAttributionTag, IIntResultListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestLatestTetheringEntitlementResult(int type, ResultReceiver receiver, boolean showEntitlementUi,
            String callerPkg, String callingAttributionTag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isTetheringSupported(String callerPkg, String callingAttributionTag, IIntResultListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopAllTethering(String callerPkg, String callingAttributionTag, IIntResultListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPreferTestNetworks(boolean prefer, IIntResultListener listener) {
        throw new UnsupportedOperationException();
    }
}
