/*
 * Device checks. One tests whether the product name contains one of a fixed set of codes, cached
 * after the first call. The other tests whether a last-mode property equals "1", read fresh each
 * time.
 */
package com.cymerio.powersaving.utils;

import android.os.FtBuild;

public abstract class ProductInfoUtils {
    private static Boolean cachedProductMatch;

    public static boolean isTargetProduct() {
        // A null product name caches false. Otherwise the match is a substring test, so any name
        // containing one of the four codes counts.
        if (cachedProductMatch == null) {
            String productName = FtBuild.getProductName();
            if (productName == null) {
                cachedProductMatch = Boolean.FALSE;
            } else {
                cachedProductMatch = productName.contains("PD2307") || productName.contains("PD2309") || productName.contains("PD2329") || productName.contains("PD2324");
            }
        }
        boolean result = cachedProductMatch.booleanValue();
        return result;
    }

    public static boolean isLastModeSupported() {
        try {
            String flag = ReflectSystemProperties.get("persist.vivo.last_mode_support", "0");
            PowerSavingLog.debug("SettingsUtilsLog", "last_mode_support value\uff1a " + flag);
            // Only the exact string "1" enables it; any exception returns false.
            return "1".equals(flag);
        } catch (Exception e) {
            PowerSavingLog.debugWithException("SettingsUtilsLog", "isSysSupportLastMode error!", e);
            return false;
        }
    }

}
