/*
 * Writes warning logs that name the device types or regions set in a bit mask, as a braced,
 * comma-separated list. Each entry is prefixed with the caller's package name and followed by four
 * caller frames.
 */
package vivo.restrictedusage;

import android.os.Debug;

import java.lang.reflect.Method;

import vivo.util.VLog;

public class RestrictedUsageLogUtils {
    public static final String TAG = "$SHARED_LINE$$ONLY-SUPPORT$";

    /**
     * Reads the package name through reflection on ActivityThread; any failure prints the stack
     * trace and returns an empty string.
     */
    private static String getPackageName() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentPackageName = activityThread.getDeclaredMethod("currentPackageName");
            return (String) currentPackageName.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void logDeviceType(int deviceTypeFlag) {
        // isOther stays true until a name is added, so commas fall only between names; for example
        // PHONE_BAR|PAD (0x900) gives {BAR_PHONE,PAD}, and a mask with none of the four bits gives
        // {}.
        boolean isOther = true;
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        if ((deviceTypeFlag & DeviceType.PHONE_BAR) != 0) {
            builder.append("BAR_PHONE");
            isOther = false;
        }
        if ((deviceTypeFlag & DeviceType.PHONE_FLIP) != 0) {
            if (!isOther) {
                builder.append(",");
            }
            builder.append("FLIP_PHONE");
            isOther = false;
        }
        if ((deviceTypeFlag & DeviceType.PHONE_FOLD) != 0) {
            if (!isOther) {
                builder.append(",");
            }
            builder.append("FOLD_PHONE");
            isOther = false;
        }
        if ((deviceTypeFlag & DeviceType.PAD) != 0) {
            if (!isOther) {
                builder.append(",");
            }
            builder.append("PAD");
        }
        builder.append("}");
        VLog.w(RestrictedUsageLogUtils.TAG, getPackageName() + ": " + builder + "\n" +  Debug.getCallers(4));
    }

    /**
     * Uses the same bit values as RestrictedUsage.supportRegions; for example 5 gives
     * {DOMESTIC,GDPR_OVERSEAS}.
     */
    public static void logRestrictedUsage(int regions) {
        boolean isOther = true;
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        if ((regions & 1) != 0) {
            builder.append("DOMESTIC");
            isOther = false;
        }
        if ((regions & 2) != 0) {
            if (!isOther) builder.append(",");
            builder.append("GENERAL_OVERSEAS");
            isOther = false;
        }
        if ((regions & 4) != 0) {
            if (!isOther) builder.append(",");
            // This is the last name, so isOther needs no update.
            builder.append("GDPR_OVERSEAS");
        }
        builder.append("}");
        VLog.w(RestrictedUsageLogUtils.TAG, getPackageName() + ": " + builder + "\n" +  Debug.getCallers(4));
    }
}
