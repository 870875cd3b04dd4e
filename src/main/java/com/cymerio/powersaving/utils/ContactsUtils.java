/*
 * Answers two contacts power questions and picks a status string from them. Each answer is cached
 * in a static Boolean once it is known. getPowerStatusStringRes checks isMicroPowerEnabled first,
 * then SOS last-mode support, and otherwise falls back to a default resource.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.powersaving.ComponentLoader;
import app.powersaving.PreferenceProvider;
import app.res2.ResourceIds;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;

public abstract class ContactsUtils {
    /**
     * Result of isContactsPowerVersionOne; stays null until a call with a non-null context.
     */
    private static Boolean microPowerCache = null;
    /**
     * Result of isMicroPowerEnabled, taken from the PreferenceProvider on the first call that
     * finds one.
     */
    private static Boolean contactsVersionCache = null;

    public static boolean isMicroPowerEnabled(Context context) {
        if (contactsVersionCache == null) {
            PreferenceProvider provider = ComponentLoader.getComponent(PreferenceProvider.class);
            // A missing component returns false without caching, so a later call can still find
            // the provider.
            if (provider == null) {
                return false;
            }
            contactsVersionCache = provider.isPreferenceEnabled(context);
        }
        return contactsVersionCache;
    }

    public static boolean isContactsPowerVersionOne(Context context) {
        // A null context returns false and leaves the cache empty.
        if (context == null) {
            PowerSavingLog.debug("ContactsUtils", "context is null!!!");
        } else {
            try {
                if (microPowerCache == null) {
                    // A missing meta-data bundle throws a NullPointerException, which is caught and
                    // caches false.
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.android.contacts", PackageManager.GET_META_DATA);
                    int powerVersion = appInfo.metaData.getInt("com.vivo.dialer.micro.power.version", 0);
                    boolean enabled = false;
                    // Only meta-data version 1 enables it; 0, the default when the key is absent,
                    // and any other number give false.
                    if (powerVersion == 1) {
                        enabled = true;
                    }
                    microPowerCache = Boolean.valueOf(enabled);
                }
            } catch (Exception e) {
                PowerSavingLog.error("ContactsUtils", "Exception : " + e.getMessage());
                microPowerCache = false;
            }
            return microPowerCache.booleanValue();
        }
        return false;
    }


    public static int getPowerStatusStringRes(Context context) {
        try {
            if (ContactsUtils.isMicroPowerEnabled(context)) {
                return ResourceIds.microPowerStatus;
            }
            if (PowerSavingUtils.isSosLastModeSupported(context)) {
                return ResourceIds.lastModeStatus;
            }
            return ResourceIds.defaultPowerStatus;
        } catch (Exception e) {
            PowerSavingLog.error("ContactsUtils", "Exception : " + e.getMessage());
            return -1;
        }
    }
}
