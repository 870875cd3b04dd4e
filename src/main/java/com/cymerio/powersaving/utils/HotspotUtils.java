/*
 * Switches Wi-Fi tethering on and off through ConnectivityManager and watches tethered clients
 * through a TetheringManager callback. Opening tethering copies the saved Wi-Fi state held by
 * ApStateUtils into the Settings.Global key "wifi_saved_state"; closing copies that key back into
 * ApStateUtils and resets it to 0. registerTetheringCallback and unregisterTetheringCallback share
 * the two static fields, and setApStatus always unregisters, so any status write ends client
 * watching. The client callback writes the AP status flag into Settings.Secure, which getApStatus
 * reads.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TetheredClient;
import android.net.TetheringManager;
import android.os.Handler;
import android.os.HandlerExecutor;
import android.provider.Settings;

import batterystats.compat.CompatTarget;

import java.util.Collection;

public abstract class HotspotUtils {
    /**
     * Set together by registerTetheringCallback and cleared together by
     * unregisterTetheringCallback; a null manager makes unregistering a no-op.
     */
    private static TetheringManager tetheringManager;
    private static TetheringEventListener eventCallback;

    private static final class StartTetheringCallback
            extends ConnectivityManager.OnStartTetheringCallback {
        @Override
        public void onTetheringFailed() {
            StartTetheringCallback.this.handleResult();
        }

        @Override
        public void onTetheringStarted() {
            StartTetheringCallback.this.handleResult();
        }

        private void handleResult() {
        }
    }

    /**
     * Once registered, the first client report decides the outcome: any clients records status 0,
     * none turns the AP off and records status 1, and both paths unregister through setApStatus.
     */
    private static final class TetheringEventListener
            implements TetheringManager.TetheringEventCallback {
        private final Context context;

        private TetheringEventListener(Context context) {
            this.context = context;
        }

        public void onClientsChanged(Collection<TetheredClient> collection) {
            try {
                // A null collection throws here, is logged, and falls through to the no-client
                // path.
                int activeDevices = collection.size();
                PowerSavingLog.debug("APUtilsLog", "onClientsChanged: " + activeDevices);

                if (activeDevices > 0) {
                    PowerSavingLog.debug("APUtilsLog", "onClient!!!");
                    setApStatus(context, 0);
                    return;
                }

            } catch (Exception e) {
                PowerSavingLog.error("APUtilsLog", "onClientsChanged exception: " + e);
            }

            ApStateUtils.setApEnabled(context, false);
            setApStatus(context, 1);
            PowerSavingLog.debug("APUtilsLog", "onClientsChanged: no client!!!");
        }
    }

    /**
     * Returns 1 when the key is missing or reading it throws.
     */
    private static int getSavedWifiState(Context context) {
        try {
            int wifiState = Settings.Global.getInt(context.getContentResolver(), "wifi_saved_state", 1);
            return wifiState;
        } catch (Exception e) {
            PowerSavingLog.error("APUtilsLog", "Exception: " + e.toString());
            return 1;
        }
    }

    /**
     * An unset key counts as enabled because the default is 1; a null context gives false.
     */
    public static boolean getApStatus(Context ctx) {
        if (ctx == null) {
            PowerSavingLog.debug("APUtilsLog", "getAPStatus context is null!!!");
            return false;
        }

        int apStatus = Settings.Secure.getInt(ctx.getContentResolver(), "power_save_ap_status", 1);

        return apStatus == 1;
    }

    /**
     * Unregisters the tethering callback even when the context is null and nothing is written.
     */
    public static void setApStatus(Context ctx, int status) {
        if (ctx == null) {
            PowerSavingLog.debug("APUtilsLog", "setAPStatus context is null!!!");
        } else {
            Settings.Secure.putInt(ctx.getContentResolver(), "power_save_ap_status", status);
        }
        unregisterTetheringCallback();
    }

    public static void setTetheringEnabled(Context context, boolean isOpen) {
        if (context == null) {
            PowerSavingLog.debug("APUtilsLog", "context is null!");
            return;
        } else {
            PowerSavingLog.debug("APUtilsLog", "set ap opened in 8.0, isopen: " + isOpen);

            // TETHERING_WIFI is read by reflection through CompatTarget, and stopTethering below
            // is invoked the same way.
            CompatTarget Compat = CompatTarget.of("android.net.ConnectivityManager");
            int _mTETHERING_WIFI = Compat.getStaticInt("TETHERING_WIFI");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (isOpen) {
                cm.startTethering(_mTETHERING_WIFI, true, new StartTetheringCallback(), null);

                int saveState = ApStateUtils.getWifiSaveState(context);
                PowerSavingLog.debug("APUtilsLog", "APUtils 8.0 saveState = " + saveState);
                saveWifiState(context, saveState);
            } else {
                // The global value must be read before saveWifiState writes 0 below, or
                // ApStateUtils would always receive 0.
                int currentState = getSavedWifiState(context);
                PowerSavingLog.debug("APUtilsLog", "APUtils 8.0  getSystemWifiSaveState currentState = " + currentState);
                ApStateUtils.setWifiSaveState(context, currentState);

                saveWifiState(context, 0);
                Compat.invokeMethod(cm, "stopTethering", new Class[]{int.class}, new Object[]{_mTETHERING_WIFI});
            }
        }
    }

    /**
     * Same flow as setTetheringEnabled, but exchanges the saved state through the ApStateUtils
     * variants that also take the ssid.
     */
    public static void setTetheringEnabledForSsid(Context context, String ssid, boolean isOpen) {
        if (context == null) {
            PowerSavingLog.debug("APUtilsLog", "context is null!");
            return;
        } else {
            PowerSavingLog.debug("APUtilsLog", "set ap opened in 8.0, isopen: " + isOpen);

            CompatTarget Compat = CompatTarget.of("android.net.ConnectivityManager");
            int _mTETHERING_WIFI = Compat.getStaticInt("TETHERING_WIFI");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (isOpen) {
                cm.startTethering(_mTETHERING_WIFI, true, new StartTetheringCallback(), null);

                int saveState = ApStateUtils.getWifiSaveStateWithSuffix(context, ssid);
                PowerSavingLog.debug("APUtilsLog", "APUtils 8.0 saveState = " + saveState);
                saveWifiState(context, saveState);
            } else {
                int currentState = getSavedWifiState(context);
                PowerSavingLog.debug("APUtilsLog", "APUtils 8.0  getSystemWifiSaveState currentState = " + currentState);
                ApStateUtils.setWifiSaveStateWithSuffix(context, currentState, ssid);

                saveWifiState(context, 0);
                Compat.invokeMethod(cm, "stopTethering", new Class[]{int.class}, new Object[]{_mTETHERING_WIFI});
            }
        }
    }

    private static void saveWifiState(Context context, int state) {
        try {
            Settings.Global.putInt(context.getContentResolver(), "wifi_saved_state", state);
        } catch (Exception e) {
            PowerSavingLog.error("APUtilsLog", "Exception: " + e.toString());
        }
    }

    /**
     * Stores the listener and manager before registering so unregisterTetheringCallback can find
     * them; if the service lookup returns null the listener is stored but never registered.
     */
    public static void registerTetheringCallback(Context context) {
        try {
            TetheringEventListener callback = new TetheringEventListener(context);
            eventCallback = callback;
            TetheringManager init = (TetheringManager) context.getApplicationContext().getSystemService(Context.TETHERING_SERVICE);
            tetheringManager = init;

            if (init != null) {
                // new Handler() binds to the calling thread's Looper, so events arrive on that
                // thread; on a thread without a Looper it throws, which is caught and logged.
                init.registerTetheringEventCallback(new HandlerExecutor(new Handler()), eventCallback);
            }

        } catch (Exception e) {
            PowerSavingLog.error("APUtilsLog", "getApState: " + e.toString());
        }
    }

    public static void unregisterTetheringCallback() {
        TetheringManager local = tetheringManager;
        if (local == null) {
            return;
        } else {
            try {
                local.unregisterTetheringEventCallback(eventCallback);

            } catch (Exception e) {
                PowerSavingLog.error("APUtilsLog", "unregisterTethering: " + e.getMessage());
            }

            // Both fields are cleared even when unregistering threw.
            tetheringManager = null;
            eventCallback = null;
        }
    }
}
