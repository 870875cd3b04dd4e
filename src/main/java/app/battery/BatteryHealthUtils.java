/*
 * Reads single-line battery values from sysfs nodes: cycle count, state of health from two
 * separate nodes, a battery info string, whether a battery is present, and whether a newer health
 * scheme is supported. A static initializer fixes the info and present node paths once at class
 * load. On the flagged platform it picks between two candidate locations. The presence answer is
 * kept in a static field after the node has been read or found missing, so later calls skip the
 * file. Every reader catches Exception, logs it and returns a sentinel such as -2, -1,
 * Integer.MIN_VALUE, null or false. closeQuietly is the shared cleanup after reads.
 */
package app.battery;

import android.text.TextUtils;

import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.DeviceTypeUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public abstract class BatteryHealthUtils {

    /**
     * Resolved once in the static block and read only through getBatteryInfoValue.
     */
    protected static final String batteryInfoPath;
    private static final String batteryPresentPath;
    /**
     * Null means the node has not been read yet; once set, isBatteryPresent answers from this
     * field without touching the file.
     */
    private static Boolean cachedBatteryPresent;

    static {
        // On the flagged platform the node sits under one of two device paths; the first is used
        // only if it exists and is readable, otherwise the second is taken without being checked.
        if (DeviceTypeUtils.isVfcsPlatform) {
            batteryInfoPath =
                chooseExistingPath(
                    "/sys/devices/platform/soc/soc:vfcs_bat_encryptor/power_supply/bat_encryptor/battery_info",
                    "/sys/devices/platform/vfcs_bat_encryptor/power_supply/bat_encryptor/battery_info");
            batteryPresentPath =
                chooseExistingPath(
                    "/sys/devices/platform/soc/soc:vfcs_bat_encryptor/power_supply/bat_encryptor/present",
                    "/sys/devices/platform/vfcs_bat_encryptor/power_supply/bat_encryptor/present");
        } else {
            // Elsewhere the power_supply class paths are used unchecked, so a missing node shows
            // up later as a read failure or a false presence answer.
            batteryInfoPath = "/sys/class/power_supply/bat_encryptor/battery_info";
            batteryPresentPath = "/sys/class/power_supply/bat_encryptor/present";
        }
        cachedBatteryPresent = null;
    }

    /**
     * Null is a no-op, and an IOException from close is logged at debug level and swallowed, so
     * callers can run this from finally or catch blocks without a nested try.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            PowerSavingLog.debugWithError("BatteryHealthUtils", "close fail ", e);
        }
    }

    /**
     * Parses the first line of the fuel-summary cycle node. An unopenable file, an empty file
     * (readLine gives null and parseInt throws) or non-numeric text all yield -2, while any parsed
     * integer, including a negative one, is returned unchanged.
     */
    public static int getBatteryCycleCount() {
        int cycleCount = -2;
        try {
            String line =
                new BufferedReader(new FileReader("/sys/class/fuelsummary/cycle")).readLine();
            cycleCount = Integer.parseInt(line);
        } catch (Exception e) {
            PowerSavingLog.error(
                "BatteryHealthUtils",
                "getBatteryCycleChargeCount error." + e.getMessage());
        }
        return cycleCount;
    }

    /**
     * Maps the CMS health node to three outcomes. A value from 1 to 100 is returned, 0 or -1
     * becomes -2, and anything else falls through to Integer.MIN_VALUE: out-of-range numbers,
     * text, or a null from a failed read, since parseInt(null) throws. For example "87" gives 87,
     * "0" gives -2 and "101" gives MIN_VALUE.
     */
    public static int getBatterySohFromCms() {
        String nodeValue = readNodeValue("/sys/class/cms_class/ui_soh");
        try {
            PowerSavingLog.debug("BatteryHealthUtils",
                "getBatteryHealthVersion4_0 nodeValue " + nodeValue);
            int soh = Integer.parseInt(nodeValue);
            if (soh == 0 || soh == -1) {
                return -2;
            }
            if (soh > 0 && soh <= 100) {
                return soh;
            }
        } catch (Exception e) {
            PowerSavingLog.error("BatteryHealthUtils",
                "supportBatteryHealthVersion4_0 parse node value failed "
                    + e.getMessage());
        }
        return Integer.MIN_VALUE;
    }

    public static String getBatteryInfoValue() {
        return readNodeValue(batteryInfoPath);
    }

    /**
     * Returns the node's first line, "" for an empty file or empty line, and null when opening or
     * reading throws. The finally block closes the reader on every path; reader is still null if
     * the FileReader constructor threw, which closeQuietly accepts.
     */
    public static String readNodeValue(String path) {
        BufferedReader reader = null;
        try {
            String value;
            try {
                reader = new BufferedReader(new FileReader(path));
                String line = reader.readLine();
                PowerSavingLog.debug("BatteryHealthUtils", "getBatteryNodeValue " + line);
                // readLine gives null at end of file; turning that into "" lets callers tell an
                // empty node apart from a failed read, which returns null.
                if (TextUtils.isEmpty(line)) {
                    line = "";
                }
                value = line;
            } catch (Exception e) {
                PowerSavingLog.error("BatteryHealthUtils",
                    "getBatteryNodeValue error."
                        + e.getMessage());
                return null;
            }
            return value;
        } finally {
            closeQuietly(reader);
        }
    }

    /**
     * Same flow as getBatteryCycleCount but on the fuel-summary soh node, with -1 rather than -2
     * as the failure value, so each caller has to know which sentinel its method uses.
     */
    public static int getBatterySohValue() {
        int healthValue = -1;
        try {
            String line =
                new BufferedReader(new FileReader("/sys/class/fuelsummary/soh")).readLine();
            healthValue = Integer.parseInt(line);
        } catch (Exception e) {
            PowerSavingLog.error(
                "BatteryHealthUtils",
                "getBatterySOHValue error." + e.getMessage());
        }
        return healthValue;
    }

    /**
     * The secondary path is returned without any check, so when neither node exists the caller
     * still gets the secondary string.
     */
    private static String chooseExistingPath(String path, String secondaryPath) {
        File file = new File(path);
        return (!file.exists() || !file.canRead()) ? secondaryPath : path;
    }

    /**
     * The node counts as present only when it exists, is readable and its first line is exactly
     * "1"; "0", " 1" or an empty file give false. Both the read result and the missing-node case
     * are cached. An Exception during the read returns false without caching, so the next call
     * tries again; any other Throwable is rethrown after the reader is closed.
     */
    public static boolean isBatteryPresent() {
        File file = new File(batteryPresentPath);
        if (cachedBatteryPresent != null) {
            return cachedBatteryPresent.booleanValue();
        }
        BufferedReader reader = null;
        try {
            try {
                boolean ifReader = file.canRead();
                boolean ifExists = file.exists();
                PowerSavingLog.debug("BatteryHealthUtils",
                    "isBatteryInfoFileExist canRead " + ifReader
                        + " exists " + ifExists);
                if (ifExists && ifReader) {
                    reader = new BufferedReader(new FileReader(batteryPresentPath));
                    String content = reader.readLine();
                    PowerSavingLog
                        .debug("BatteryHealthUtils", "isBatteryInfoFileExist readLine " + content);
                    boolean isPresent = "1".equals(content);
                    cachedBatteryPresent = isPresent;
                    closeQuietly(reader);
                    return isPresent;
                }
                cachedBatteryPresent = Boolean.FALSE;
                closeQuietly(null);
                return false;
            } catch (Exception e) {
                PowerSavingLog.error("BatteryHealthUtils",
                    "isBatteryInfoFileExist error."
                        + e.getMessage());
                closeQuietly(reader);
                return false;
            }
        } catch (Throwable error) {
            closeQuietly(reader);
            throw error;
        }
    }

    /**
     * True only when the soh_ver_transition node exists, is readable and its first line is exactly
     * "2" or "3". Any other content, a missing node or an Exception gives false. Nothing is
     * cached, so every call reads the file again.
     */
    public static boolean isBatteryHealth4_0Supported() {
        BufferedReader reader = null;
        boolean result;
        try {
            final File file =
                new File(
                    "/sys/class/cms_class/soh_ver_transition");
            result = false;
            boolean ifReader = file.canRead();
            boolean ifExists = file.exists();
            PowerSavingLog.debug("BatteryHealthUtils",
                "isBatteryHealth_4_0FileExist canRead " + ifReader
                    + " exists " + ifExists);
            if (!ifExists || !ifReader) {
                PowerSavingLog.debug("BatteryHealthUtils",
                    "sFileHealthSupport_4_0 set false");
                closeQuietly(reader);
                return false;
            }
            reader =
                new BufferedReader(
                    new FileReader(
                        "/sys/class/cms_class/soh_ver_transition"));
            String content = reader.readLine();
            PowerSavingLog.debug("BatteryHealthUtils",
                "isSupportBatteryHealth_4_0File readLine " + content);
            // The empty then-branch leaves result false, and only "2" or "3" reach the else
            // branch.
            if (!"2".equals(content) && !"3".equals(content)) {
            } else {
                result = true;
            }
            closeQuietly(reader);
            return result;
        } catch (Exception e) {
            PowerSavingLog.error("BatteryHealthUtils",
                "isSupportBatteryHealth_4_0File error."
                    + e.getMessage());
            closeQuietly(reader);
            return false;
        } catch (Throwable error) {
            closeQuietly(reader);
            throw error;
        }
    }

}
