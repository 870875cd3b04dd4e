/*
 * Static power-management helpers: feature probes backed by system properties, FtFeature flags and
 * secure settings, launchers for power-saving screens and services, number formatting, and
 * battery-statistics handling. readBatteryStats pulls a parcelled snapshot from the stats service
 * through readFully. mergeDuplicatePackages folds repeated app entries into the first one before
 * callers sort with the two comparators. Several probes cache their first answer in static Boolean
 * fields.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.FtFeature;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;
import app.res2.ResourceIds;
import batterystats.compat.BatteryStatsImplHolder;
import batterystats.compat.BatteryStatsServiceHolder;
import batterystats.compat.CompatTarget;
import com.cymerio.powersaving.activity.ExcessivePowerManagerActivity;
import com.cymerio.powersaving.fuelgauge.BatterySipperItem;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class PowerUtils {

    /**
     * Public table read by other code; its order is not ascending, because the final entry is
     * smaller than the one before it.
     */
    public static final int[] samplingIntervals = {
            15000, 30000,
            60000, 120000,
            300000, 600000,
            1800000,
            1728000000, 900000
    };

    /**
     * Lazily filled caches: null means not yet probed, and once set the value is kept for the life
     * of the process.
     */
    private static Boolean sBatteryLifeModeSupported = null;
    private static Boolean sMonsterModeSupported = null;
    private static Boolean sBoostModeSupported = null;
    private static Boolean sSdr2HdrSalSupported = null;

    public static boolean isLastServiceModeOn(Context context) {
        // A missing setting defaults to 1, so a device that never saved the switch reports it as
        // on; any non-zero value counts as on.
        return Settings.Secure.getInt(context.getContentResolver(), "vivo_last_service_mode_on", 1) != 0;
    }

    public static void openSmartPowerSaving(Context context) {
        Intent intent = new Intent("pem.pattern.ui.intent.action.SMART_POWER_SAVING");
        intent.setPackage("com.vivo.pem");
        try {
            // Failures, such as no activity handling the action, are logged and swallowed, so the
            // caller is not told.
            context.startActivity(intent);
        } catch (Exception e) {
            PowerSavingLog.error("UtilsPower", "Exception: " + e.getMessage());
        }
    }

    // 按数值大小选择小数位数
    public static String formatPowerValue(double value) {
        // Decimal places shrink as the magnitude grows, keeping about three significant digits:
        // 0.0042 gives "0.00420", 42.5 gives "42.5", and 250.4 gives "250". Negative values pass
        // the first test and get six decimals. String.format uses the default locale, so the
        // separator can be a comma.
        if (value == 0.0) {
            return "0.0";
        }
        if (value < 0.001) {
            return String.format("%.6f", Double.valueOf(value));
        }
        if (value < 0.01) {
            return String.format("%.5f", Double.valueOf(value));
        }
        if (value < 0.1) {
            return String.format("%.4f", Double.valueOf(value));
        }
        if (value < 1.0) {
            return String.format("%.3f", Double.valueOf(value));
        }
        if (value < 10.0) {
            return String.format("%.2f", Double.valueOf(value));
        }
        if (value < 100.0) {
            return String.format("%.1f", Double.valueOf(value));
        }
        return String.format("%.0f", Double.valueOf(value));
    }

    public static void saveLastServiceSwitch(Context context, boolean isOn) {
        PowerSavingLog.debug("UtilsPower", "putLastServiceSwitchStatus isOn: " + isOn);
        if (isOn) {
            Settings.Secure.putInt(context.getContentResolver(), "vivo_last_service_mode_on", 1);
        } else {
            Settings.Secure.putInt(context.getContentResolver(), "vivo_last_service_mode_on", 0);
        }
    }

    /**
     * Reads until a read returns 0 or less, growing the buffer when available() promises more than
     * fits. With avail 100, a first read of 60 leaves room for 40; if available() then reports 70,
     * the array grows to 60+70 = 130, with the 60 bytes already read copied over. A stream that
     * ends early leaves a zero-filled tail.
     */
    public static byte[] readFully(FileInputStream stream, int avail) throws IOException {
        int pos = 0;
        byte[] data = new byte[avail];
        while (true) {
            int amt = stream.read(data, pos, data.length - pos);
            if (amt <= 0) {
                return data;
            }
            pos += amt;
            avail = stream.available();
            if (avail > data.length - pos) {
                byte[] newData = new byte[pos + avail];
                System.arraycopy(data, 0, newData, 0, pos);
                data = newData;
            }
        }
    }

    public static BatteryStatsImplHolder readBatteryStats(BatteryStatsServiceHolder statsService) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = statsService.openStatisticsStream();
        } catch (Exception e) {
            PowerSavingLog.debugWithException("UtilsPower", "getStatisticsStream Exception:", e);
        }
        BatteryStatsImplHolder stats = null;
        if (pfd != null) {
            int size;
            ParcelFileDescriptor.AutoCloseInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
            try {
                // The descriptor is sized through MemoryFile.getSize reached by reflection, and
                // that size seeds readFully's first buffer.
                Integer tmp = (Integer) CompatTarget.of("android.os.MemoryFile").invokeStaticMethod("getSize", new Class[]{FileDescriptor.class}, new Object[]{pfd.getFileDescriptor()});
                size = tmp.intValue();
                byte[] data = readFully(stream, size);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(data, 0, data.length);
                // unmarshall leaves the read position at the end of the data, so it is rewound
                // before fromParcel reads from it.
                parcel.setDataPosition(0);
                stats = BatteryStatsImplHolder.BatteryStatsImplFactory.fromParcel(parcel);
                parcel.recycle();
            } catch (Exception e) {
                PowerSavingLog.debugWithError("UtilsPower", "Unable to read statistics stream", e);
            } finally {
                // Both the stream and the descriptor are closed whatever happened. Any failure
                // above leaves stats null, which is what callers receive.
                PowerSavingUtils.closeQuietly(stream);
                PowerSavingUtils.closeQuietly(pfd);
            }
        }
        return stats;
    }

    public static void mergeDuplicatePackages(List<BatterySipperItem> sipperItems, Context context) {
        if (sipperItems == null || sipperItems.isEmpty()) {
            PowerSavingLog.verbose("UtilsPower", "empty tmplist");
            return;
        }
        List<String> doublePackages = new ArrayList<>();
        for (int i = 0; i < sipperItems.size(); i++) {
            BatterySipperItem item = sipperItems.get(i);
            // A uid whose decimal form begins with 999 marks an entry to merge; the same name is
            // collected more than once if several such uids share it.
            if (item != null && !TextUtils.isEmpty(item.packageName) && String.valueOf(item.uid).startsWith("999")) {
                PowerSavingLog.debug("UtilsPower", "sipper uid: " + item.uid + "; sipper package name: " + item.packageName + "; value:" + item.totalPower);
                doublePackages.add(item.packageName);
            }
        }
        for (String packageName : doublePackages) {
            BatterySipperItem firstInstanceSipper = null;
            // The first matching entry in list order becomes the target, whatever its uid. For [A
            // uid 10123, A uid 99910123], the second entry is accumulated into the first and its
            // totalPower and mainPower are zeroed. Entries stay in the list, so sizes and indexes
            // do not change.
            for (int i = 0; i < sipperItems.size(); i++) {
                BatterySipperItem sipper = sipperItems.get(i);
                if (sipper != null && TextUtils.equals(packageName, sipper.packageName)) {
                    PowerSavingLog.debug("UtilsPower", "double instance package, sipper uid: " + sipper.uid);
                    if (firstInstanceSipper == null) {
                        firstInstanceSipper = sipper;
                    } else {
                        PowerSavingLog.debug("UtilsPower", "aggregate double instance power: " + sipper.totalPower);
                        firstInstanceSipper.accumulate(sipper);
                        sipper.totalPower = 0.0d;
                        sipper.mainPower = 0.0d;
                    }
                }
            }
        }
    }

    /**
     * Casts both arguments to BatterySipperItem, so other element types throw ClassCastException.
     * Swapping the arguments to Double.compare sorts by consumedPower from highest to lowest.
     */
    public static class SipperEnergyComparator implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareEnergy((BatterySipperItem) lhs, (BatterySipperItem) rhs);
        }

        public int compareEnergy(BatterySipperItem lhs, BatterySipperItem rhs) {
            return Double.compare(rhs.consumedPower, lhs.consumedPower);
        }
    }

    /**
     * Follows the same pattern as SipperEnergyComparator, ordering by percent from highest to
     * lowest.
     */
    public static class SipperDurationComparator implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareDuration((BatterySipperItem) lhs, (BatterySipperItem) rhs);
        }

        public int compareDuration(BatterySipperItem lhs, BatterySipperItem rhs) {
            return Double.compare(rhs.percent, lhs.percent);
        }
    }

    /**
     * Unlike the other launchers here, startService is not wrapped, so any exception it throws
     * reaches the caller.
     */
    public static void startSuperPowerSaveService(Context context) {
        Intent intent = new Intent("intent.action.SUPER_POWER_SAVE_SERVICE");
        intent.putExtra("service_action", "start");
        intent.putExtra("source", context.getPackageName());
        intent.setPackage("com.evmerel.SuperPowerSave");
        context.startService(intent);
    }

    // get sdr2hdr is supported
    private static boolean isSdr2HdrSalSupported() {
        if (sSdr2HdrSalSupported == null) {
            // Only the exact string "true" enables it; the attribute defaults to "false" when
            // absent.
            String isSupportSal = FtFeature.getFeatureAttribute(
                    "vivo.software.video.sdr2hdr", "vision_salMap", "false");
            PowerSavingLog.info("UtilsPower", "isSupportSdr2HdrSal:" + isSupportSal);
            sSdr2HdrSalSupported = "true".equals(isSupportSal);
        }
        return sSdr2HdrSalSupported;
    }

    public static int getPowerModeTitleRes() {
        int titleResId = (PowerUtils.isSdr2HdrSalSupported()) ? ResourceIds.powerModeTitleSdr2Hdr : ResourceIds.powerModeTitle;
        return titleResId;
    }

    public static void openExcessivePowerManager(Context context) {
        try {
            Intent intent = new Intent(context, ExcessivePowerManagerActivity.class);
            intent.putExtra("source_pkg_name", "com.cymerio.powersaving");
            context.startActivity(intent);
        } catch (Exception e) {
            PowerSavingLog.error("UtilsPower", "Exception: " + e.toString());
        }
    }

    /**
     * Reads bit 8 of the system property: set means auto save mode is supported.
     */
    public static boolean isAutoSaveModeSupported() {
        int SUPPORT_AUTO_SAVE_MODE = 8;
        boolean supportAutoSaveMode = false;
        String flagStr = "persist.sys.pem.pattern.enable";
        int flag = ReflectSystemProperties.getInt(flagStr, 0);
        // The mask is the value 8 (binary 1000). Flag 12 (1100) gives 8 > 0, so true; flag 7
        // (0111) gives 0, so false. A missing property reads as 0 and gives false.
        supportAutoSaveMode = ((flag & SUPPORT_AUTO_SAVE_MODE) > 0);
        PowerSavingLog.debug("UtilsPower", "supportAutoSaveMode, flag is:" + flag + " enabled:" + supportAutoSaveMode);
        return supportAutoSaveMode;
    }

    public static boolean isBatteryLifeModeSupported() {
        if (sBatteryLifeModeSupported == null) {
            sBatteryLifeModeSupported = FtFeature.isFeatureSupport("vivo.software.batterylifemode");
        }
        return sBatteryLifeModeSupported;
    }

    public static boolean isBoostModeSupported() {
        if (sBoostModeSupported == null) {
            // True when the device model contains either of two listed substrings or the feature
            // flag is set; the result is cached after the first call.
            sBoostModeSupported = PowerSavingUtils.getDeviceModel().contains("PD2162") || PowerSavingUtils.getDeviceModel().contains("PD2163")
                    || FtFeature.isFeatureSupport("vivo.software.boostmode");
        }
        return sBoostModeSupported;
    }

    public static boolean isMonsterModeSupported() {
        if (sMonsterModeSupported == null) {
            sMonsterModeSupported = FtFeature.isFeatureSupport("vivo.software.monstermode");
        }
        return sMonsterModeSupported;
    }

    public static boolean isBoostEnabled() {
        // Delegates to the loaded PowerSaveActivityProvider; when none is returned, it logs and
        // reports false.
        PowerSaveActivityProvider provider = ComponentLoader.getComponent(PowerSaveActivityProvider.class);
        if (provider != null) {
            return provider.isBoost();
        } else {
            PowerSavingLog.debug("UtilsPower", "powerInterface is null!!!");
        }
        return false;
    }

    public static boolean isGamepadKeySupported() {
        int gamePadKeyEnable = ReflectSystemProperties.getInt("persist.vivo.support.gamepadkey", 0);
        // Only the exact value 1 counts; an absent property reads as 0.
        return gamePadKeyEnable == 1;
    }

    public static boolean isHighTempStopChargeSupported() {
        // Not cached, unlike the other FtFeature probes, so each call queries again.
        return FtFeature.isFeatureSupport("vivo.software.hightempstopcharge");
    }

    /**
     * The super power saving service publishes its state in sys.super_power_save; a device
     * without the service leaves the property unset.
     */
    public static boolean isSuperPowerSaveSupported() {
        // Any value the property holds, including "off", counts as supported; the result is false
        // only when the lookup falls back to the default.
        return !"".equals(ReflectSystemProperties.get("sys.super_power_save", ""));
    }

    /**
     * Super power saving entered because the battery ran low while discharging.
     */
    public static boolean isDischargeMode() {
        // An unset property reads as "off"; only the exact value "discharge" returns true.
        return "discharge".equals(ReflectSystemProperties.get("sys.super_power_save", "off"));
    }

    /**
     * ROMs before 14 have the older night mode, whose tip reads differently.
     */
    public static boolean isLegacyVersion() {
        // A version such as 13.5 compares below 14.0f and counts as legacy; 14.0 itself does not.
        return DeviceTypeUtils.getRomVersion() < 14.0f;
    }
}
