/*
 * Answers device-form and screen questions for the app. The device type string is fetched once
 * through reflection and cached as three Boolean flags, and the ROM version is parsed lazily and
 * cached. Several platform properties are read into static constants when the class is
 * initialized. Screen checks read the application context's current Configuration on every call,
 * so they follow rotation, folding and font changes, while isLargeScreen and isTargetDevice build
 * on the cached type flags. PowerSavingApplication.appContext has to be set before any screen
 * check runs.
 */
package com.cymerio.powersaving.utils;

import android.content.res.Configuration;
import android.os.FtBuild;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.FtDeviceInfo;

import com.cymerio.powersaving.PowerSavingApplication;

public abstract class DeviceTypeUtils {

    /**
     * Null means not yet looked up. initDeviceTypeFlags fills all three flags at once, so
     * whichever getter runs first does the lookup for the others.
     */
    private static Boolean isTablet;

    private static Boolean isFlip;

    private static Boolean isFoldable;

    public static String getDeviceType() {
        // Stays empty when the reflective call fails, so every type flag becomes false and that
        // answer is cached.
        String deviceType = "";
        try {
            deviceType = (String) ReflectUtils.invokeStaticNoArgMethod(FtDeviceInfo.class, "getDeviceType");
        } catch (Exception e) {
            PowerSavingLog.error("DeviceUtils", "err:" + e);
        }
        return deviceType;
    }

    private static float romVersion = -1f;

    public static float getRomVersion() {
        // A negative value means not yet parsed; after a failure it stays -1, so the next call
        // tries again.
        if (romVersion < 0.0f) {
            try {
                String displayName = SystemProperties.get("ro.vivo.rom.version", null);
                if (!TextUtils.isEmpty(displayName)) {
                    // The first four characters of the property are dropped before the rest is
                    // parsed as a number.
                    romVersion = Float.parseFloat(displayName.substring(4));
                } else {
                    romVersion = Float.parseFloat((String) ReflectUtils.invokeStaticNoArgMethod(FtBuild.class, "getOsVersion"));
                }
                PowerSavingLog.debug("DeviceUtils", "rom version is " + romVersion);
            } catch (Exception e) {
                PowerSavingLog.error("DeviceUtils", "Exception: " + e.getMessage());
            }
        }
        return romVersion;
    }

    /**
     * Computed once at class initialization, as are regionCode and isVfcsPlatform, so later
     * property changes are not seen.
     */
    public static final boolean isMtkSolution = detectMtkSolution();

    private static void initDeviceTypeFlags() {
        final String type = getDeviceType();
        isFlip = TextUtils.equals("flip", type);
        isTablet = TextUtils.equals("tablet", type);
        isFoldable = TextUtils.equals("foldable", type);
    }

    public static boolean isFlip() {
        if (isFlip == null) {
            initDeviceTypeFlags();
        }
        return isFlip;
    }

    public static boolean isNormalScreenLayout() {
        boolean result = false;
        try {
            // The mask keeps only the long-screen bits of screenLayout. The result is true only
            // when they equal SCREENLAYOUT_LONG_NO, so an undefined or long layout gives false.
            int screenLayout = PowerSavingApplication.appContext.getResources().getConfiguration().screenLayout & 0x00000030;
            result = screenLayout == Configuration.SCREENLAYOUT_LONG_NO;
        } catch (Exception e) {
            PowerSavingLog.error("DeviceUtils", "err:" + e.getMessage());
        }
        return result;
    }

    public static boolean isFoldable() {
        if (isFoldable == null) {
            initDeviceTypeFlags();
        }
        return isFoldable;
    }

    private static boolean detectMtkSolution() {
        String SOLUTION_MTK = "MTK";
        String CURRENT_SOLUTION = SystemProperties.get("ro.vivo.product.solution", "");
        if (SOLUTION_MTK.equals(CURRENT_SOLUTION)) {
            return true;
        }
        return false;
    }

    /**
     * Falls back to N when the property is absent.
     */
    public static final String regionCode = SystemProperties.get("ro.product.country.region", "N");

    public static boolean isTablet() {
        if (isTablet == null) {
            initDeviceTypeFlags();
        }
        return isTablet;
    }

    private static Configuration configuration() {
        return PowerSavingApplication.appContext.getResources().getConfiguration();
    }

    public static boolean isLandscape() {
        return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A foldable counts as unfolded while its smallest width is that of a large screen.
     */
    public static boolean isUnfolded() {
        // For example, a smallest width of 673dp counts as unfolded and 411dp does not; a device
        // that is not foldable is never unfolded.
        return isFoldable() && configuration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        return isTablet() || isUnfolded();
    }

    public static boolean isSmallScreen() {
        // Smallest width is measured on the shorter side in dp, so this answer does not change
        // with orientation.
        return configuration().smallestScreenWidthDp < 360;
    }

    /**
     * Narrow labels (fonts scaled up on a small screen) need the wide label layout of the charts.
     */
    public static boolean useWideLabelLayout() {
        return configuration().fontScale > 1.0f || isSmallScreen();
    }

    /**
     * Pads report the sleep-mode type instead of its on/off state.
     */
    public static boolean isTargetDevice() {
        return isTablet();
    }

    public static boolean isBatteryProtectSupported() {
        return SystemProperties.getBoolean("persist.vivo.battery.protect.support", false);
    }

    public static final boolean isVfcsPlatform = "VFCS".equals(SystemProperties.get("ro.vivo.product.platform", ""));
}
