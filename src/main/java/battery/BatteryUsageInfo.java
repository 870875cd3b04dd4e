/*
 * Parses a comma-separated string of four tagged fields into cycle, soh, hardware time and usage
 * time. A field that is missing or rejected leaves its value at -1. The constructor splits the
 * input, runs the four parse methods in order against fixed positions, logs the outcome, and then
 * clears a usage time that is smaller than the hardware time. Each parse method wraps its work in
 * callOrDefault, so an exception such as reading past the end of a short array yields -1 instead
 * of escaping.
 */
package battery;

import android.text.TextUtils;

import com.cymerio.powersaving.utils.PowerSavingLog;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BatteryUsageInfo {

    private final static String TAG = "BatteryUsageInfo";

    private long hardwareTime = -1L;

    private long usageTime = -1L;

    private int soh = -1;

    private int cycle = -1;

    /**
     * Each pattern is searched for anywhere within its own piece, so the tags must appear in
     * positions 0 to 3 in this order: BC, BSOH, BMD, BFUD.
     */
    private final Pattern cyclePattern = Pattern.compile("BC:(\\d+)");

    private final Pattern sohPattern = Pattern.compile("BSOH:(\\d+)");

    private final Pattern hardwareTimePattern = Pattern.compile("BMD:(\\d+)");

    private final Pattern usageTimePattern = Pattern.compile("BFUD:(\\d+)");

    /**
     * 获取BatteryUsageInfo
     *
     * @param batteryUsageInfo 0.BC:133, 1.BSOH:100,2.BMD:20180326,3.BFUD:20180326
     */
    public BatteryUsageInfo(String batteryUsageInfo) {
        // A null or empty string skips everything, including the log, and leaves all four values
        // at -1.
        if(!TextUtils.isEmpty(batteryUsageInfo)) {
            String[] split = batteryUsageInfo.split(",");
            long currentTimeMillis = System.currentTimeMillis();

            // Exactly four pieces are required; three or five pieces leave every value at -1,
            // although the values are still logged.
            if (split != null && split.length == 4) {
                parseCycle(split);
                parseSoh(split);
                parseUsageTime(split, currentTimeMillis);
                parseHardwareTime(split, currentTimeMillis);
            } else {
                PowerSavingLog.error(TAG, " error is split.length " + (split == null ? 0 : split.length));
            }
            PowerSavingLog.debug(TAG, " cycle " + getCycle() + " soh " + getSoh() + " hardwareTime " + getHardwareTime()
                    + " usageTime " + getUsageTime());

            // A positive usage time smaller than the hardware time is dropped: usage 5 with
            // hardware 7 becomes -1, while a usage of 0 is kept.
            if (getUsageTime() > 0 && getUsageTime() < getHardwareTime()) {
                setUsageTime(-1L);
            }
        }
    }

    /**
     * Any exception from the callable, including an index past the end of split, is logged at
     * debug level and replaced by defaultValue. The caller casts the result back to its primitive
     * type, so the default must box to that same type, as -1 does for int and -1L does for long.
     */
    private Object callOrDefault(Callable callable, Object defaultValue){
        Object result;
        try {
            result = callable.call();
        } catch (Exception e) {
            PowerSavingLog.debug(TAG, " error is " + e.getMessage());
            result = defaultValue;
        }
        return result;
    }

    public int getCycle() {
        return cycle;
    }

    public long getHardwareTime() {
        return hardwareTime;
    }

    public int getSoh() {
        return soh;
    }

    public long getUsageTime() {
        return usageTime;
    }

    /**
     * For example, a first piece of BC:133 sets cycle to 133; digits that overflow an int leave
     * -1.
     */
    public void parseCycle(String[] split) {
        cycle = (int) callOrDefault(() -> {
            int value = -1;
            Matcher matcher = cyclePattern.matcher(split[0]);
            if (matcher.find()) {
                try {
                    value = Integer.parseInt(matcher.group(1));
                } catch (Exception e) {
                }
            }
            return value;
        }, -1);
    }

    /**
     * Accepts only a group of exactly eight digits, and keeps it only when it is not greater than
     * currentTimeMillis; a group of any other length gives -1.
     */
    public void parseHardwareTime(String[] split, long currentTimeMillis) {
        hardwareTime = (long) callOrDefault(() -> {
            long value = -1L;
            Matcher matcher = hardwareTimePattern.matcher(split[2]);
            String group = matcher.find() ? matcher.group(1) : null;
            if (group != null && group.length() == 8) {
                long parsedTime = -1;
                try {
                    parsedTime = Long.parseLong(group);
                } catch (Exception e) {
                    PowerSavingLog.error(TAG, " parseLong error " + e.getMessage());
                }
                PowerSavingLog.debug(TAG, " parseLong " + parsedTime + " current time is " + currentTimeMillis);
                value = parsedTime <= currentTimeMillis ? parsedTime : -1L;
            }
            return value;
        }, -1L);
    }

    public void parseSoh(String[] split) {
        soh = (int) callOrDefault(() -> {
            int value = -1;
            Matcher matcher = sohPattern.matcher(split[1]);
            if (matcher.find()) {
                try {
                    value = Integer.parseInt(matcher.group(1));
                } catch (Exception e) {
                    PowerSavingLog.debug(TAG, " parseInt exception: " + e.getMessage());
                }
            }
            return value;
        }, -1);
    }

    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

    /**
     * Reads the fourth piece. A digit string too long for a long fails to parse, which leaves
     * parsedTime at -1; since that string is not eight digits long, the result is -1.
     */
    public void parseUsageTime(String[] split, long currentTimeMillis) {
        usageTime = (long) callOrDefault(() -> {
            String group;
            long value = -1L;
            long parsedTime = -1L;
            Matcher matchers = usageTimePattern.matcher(split[3]);
            if (matchers.find()) {
                group = matchers.group(1);
            } else {
                group = null;
            }
            if (group != null) {
                try {
                    parsedTime = Long.parseLong(group);
                } catch (Exception e) {
                    PowerSavingLog.error(TAG, " parseLong error " + e.getMessage());
                }
            }

            // A value of zero is kept even when its length is not eight; a missing group leaves
            // parsedTime at -1, which then passes the comparison below.
            if (parsedTime != 0L && (group == null || group.length() != 8)) {
                value = -1L;
            } else {
                PowerSavingLog.debug(TAG, " parseLong " + group + " current time is " + currentTimeMillis);
                value = parsedTime <= currentTimeMillis ? parsedTime : -1L;
            }
            return value;
        }, -1L);
    }
}
