/*
 * Computes how long the device has run since the battery was last full or last reached a charge
 * limit, from longs stored as parcel data in six files. requestUpdate runs loadFromFiles as a
 * background task, which rereads the files unless the last reread happened within the past minute
 * of uptime, stores the smaller span in lastResultTime along with the limit flag and level, and
 * posts the value to the caller's Handler under the key last_full_time. getLimitLevel and
 * isLimited return what the latest reread stored, and resetTimer makes the next request reread.
 */
package ui.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.AtomicFile;

import com.cymerio.powersaving.utils.PowerSavingLog;

import power.stats.TaskExecutor;

import java.io.File;
import java.io.IOException;

public class BatteryFullTimeTracker {
    /**
     * Lazily created; the constructor is private, so getInstance is the only way to obtain an
     * instance.
     */
    static private volatile BatteryFullTimeTracker sInstance;

    private final String lastFullTimePath = "/data/system/vivo_battery_stats/lastbatteryfulltime.bin";
    private final String bootUpTimePath = "/data/system/vivo_battery_stats/lastbootuptime.bin";
    private final String totalUsedBeforeFullPath = "/data/system/vivo_battery_stats/totalusedtimebeforebatteryfull.bin";
    private final String limitLevelPath = "/data/system/vivo_battery_stats/lastbatterylimitlevel.bin";
    private final String limitTimePath = "/data/system/vivo_battery_stats/lastbatterylimittime.bin";
    private final String totalUsedBeforeLimitPath = "/data/system/vivo_battery_stats/totalusedtimebeforebatterylimit.bin";

    private AtomicFile totalUsedBeforeFullFile;
    private AtomicFile lastFullTimeFile;
    private AtomicFile bootUpTimeFile;
    private AtomicFile limitLevelFile;
    private AtomicFile limitTimeFile;
    private AtomicFile totalUsedBeforeLimitFile;

    static public BatteryFullTimeTracker getInstance() {
        if (sInstance == null) {
            sInstance = new BatteryFullTimeTracker();
        }
        return sInstance;
    }

    private BatteryFullTimeTracker() {
        lastResetTime = 0;
        // -1 marks that no span has been computed; the limit branch treats any negative value as
        // having no full-charge result.
        lastResultTime = -1;
        limitLevel = 0;
        limited = false;
    }

    private void loadFromFiles(final Handler handler) {
        TaskExecutor.executeBackground(new Runnable() {
            @Override
            public void run() {
                long nowTime = SystemClock.elapsedRealtime();
                // Rereads while uptime is under a minute or when more than 60000 ms have passed
                // since the last reread; otherwise the cached lastResultTime is posted unchanged.
                // A reread at 100000 skips requests until 160001.
                if (nowTime < 60000 || nowTime - lastResetTime > 60000) {
                    // The stamp is set before reading, so a failed read still holds off rereads
                    // for the next minute.
                    lastResetTime = nowTime;
                    // Cleared first so that -1 is posted when neither complete file group exists.
                    lastResultTime = -1;
                    limited = false;

                    // AtomicFile wrappers are created on the first reread and reused afterwards.
                    if (totalUsedBeforeFullFile == null) {
                        totalUsedBeforeFullFile = new AtomicFile(new File(totalUsedBeforeFullPath));
                    }
                    if (lastFullTimeFile == null) {
                        lastFullTimeFile = new AtomicFile(new File(lastFullTimePath));
                    }
                    if (bootUpTimeFile == null) {
                        bootUpTimeFile = new AtomicFile(new File(bootUpTimePath));
                    }
                    if (limitLevelFile == null) {
                        limitLevelFile = new AtomicFile(new File(limitLevelPath));
                    }
                    if (limitTimeFile == null) {
                        limitTimeFile = new AtomicFile(new File(limitTimePath));
                    }
                    if (totalUsedBeforeLimitFile == null) {
                        totalUsedBeforeLimitFile = new AtomicFile(new File(totalUsedBeforeLimitPath));
                    }
                    long time = 0;

                    Parcel totalUsedParcel = Parcel.obtain();
                    Parcel lastFullTimeParcel =  Parcel.obtain();
                    Parcel bootUpTimeParcel =  Parcel.obtain();
                    Parcel limitLevelParcel =  Parcel.obtain();
                    Parcel limitTimeParcel =  Parcel.obtain();
                    Parcel totalUsedLimitParcel =  Parcel.obtain();

                    boolean isTotalTimeExists = totalUsedBeforeFullFile.getBaseFile().exists();
                    boolean isLastFullTimeExists = lastFullTimeFile.getBaseFile().exists();
                    boolean isBootUpTimeExists = bootUpTimeFile.getBaseFile().exists();
                    boolean isLimitLevelExists = limitLevelFile.getBaseFile().exists();
                    boolean isLimitTimeExists = limitTimeFile.getBaseFile().exists();
                    boolean isLimitTotalTimeExists = totalUsedBeforeLimitFile.getBaseFile().exists();
                    PowerSavingLog.info("LastFullTimeHelper",
                            "mTotalTimeFile: " + isTotalTimeExists +
                                    " mLastFullTimeFile: " + isLastFullTimeExists +
                                    " mBootUpTimeFile: " + isBootUpTimeExists +
                                    "isLimitLevelExists: " + isLimitLevelExists +
                                    " isLimitTimeExists: " + isLimitTimeExists +
                                    " isLimitTotalTimeExists: " + isLimitTotalTimeExists);

                    try {
                        // Each group is read only when every file it needs exists; the boot-time
                        // file is shared by both groups.
                        if (isLastFullTimeExists && isBootUpTimeExists
                                && isTotalTimeExists) {
                            time = readTimeFile(lastFullTimeParcel, lastFullTimeFile);
                            long bootUptime = readTimeFile(bootUpTimeParcel, bootUpTimeFile);
                            long totalTime = readTimeFile(totalUsedParcel, totalUsedBeforeFullFile);
                            // The span is now minus the later of the boot and full stamps, plus
                            // time used before that point; now 500000, boot 0, full 200000 and
                            // total 1000000 give 1300000.
                            lastResultTime = nowTime - Math.max(bootUptime, time) + totalTime;
                            limited = false;

                            PowerSavingLog.debug("LastFullTimeHelper",
                                    "LastFullTimeHelper nowTime: " + nowTime +
                                            " totalusedtimebeforebatteryfull: " + totalTime +
                                            " lastFullTime: " + time +
                                            " bootUpTime: " + bootUptime);
                        }
                        if (isLimitLevelExists
                                && isLimitTimeExists
                                && isLimitTotalTimeExists
                                && isBootUpTimeExists) {

                            limitLevel = readTimeFile(limitLevelParcel, limitLevelFile);
                            long bootUptime = readTimeFile(bootUpTimeParcel, bootUpTimeFile);
                            
                            long limitTime = readTimeFile(limitTimeParcel, limitTimeFile);
                            long limitTotalTime = readTimeFile(totalUsedLimitParcel, totalUsedBeforeLimitFile);

                            // Same formula as the full-charge span, applied to the limit stamp and
                            // its own used-time total.
                            long tempLimitTime = nowTime - Math.max(bootUptime, limitTime) + limitTotalTime;
                            
                            // With no full-charge result, the limit span is used and marked as
                            // limited.
                            if (lastResultTime < 0) {
                                lastResultTime = tempLimitTime;
                                limited = true;
                            } else {
                                // Otherwise the shorter span is kept, and limited is true only
                                // when the limit span is strictly shorter; equal spans keep the
                                // full-charge figure.
                                limited = tempLimitTime < lastResultTime;
                                lastResultTime = Math.min(lastResultTime, tempLimitTime);
                            }

                            PowerSavingLog.debug("LastFullTimeHelper",
                                    "LastFullTimeHelper nowTime: " + nowTime +
                                            " bootUpTime: " + bootUptime +
                                            " limitLevel: " + limitLevel +
                                            " limitTime: " + limitTime +
                                            " limitTotalTime: " + limitTotalTime);
                        }
                    } catch(Exception e) {
                        // Read or parse errors are logged and swallowed; values stored before the
                        // failure, such as a span from the first group, are kept and still posted.
                        PowerSavingLog.error("LastFullTimeHelper",
                                "getLastFullTimeFromBin error: " + e);
                    } finally {
                        // Parcels go back to the pool on every path, including after an error.
                        totalUsedParcel.recycle();
                        lastFullTimeParcel.recycle();
                        bootUpTimeParcel.recycle();
                        limitLevelParcel.recycle();
                        limitTimeParcel.recycle();
                        totalUsedLimitParcel.recycle();
                    }
                }

                PowerSavingLog.debug("LastFullTimeHelper", "mLastResultTime: " + lastResultTime);
                // Sent even when the reread was skipped, carrying the cached value.
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putLong("last_full_time", lastResultTime);
                msg.what = 1011;
                msg.setData(bundle);
                // The handler receives the message on its own thread, after the fields above were
                // written on the background thread.
                handler.sendMessage(msg);
            }
        });
    }

    private long readTimeFile(Parcel parcel, AtomicFile file) throws IOException {
        byte[] data;
        data = file.readFully();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the position at the end of the data, so it must be rewound before
        // readLong returns the first long.
        parcel.setDataPosition(0);
        return parcel.readLong();
    }

    /**
     * Uptime stamp of the last reread; 0 lets the next request reread at once.
     */
    private long lastResetTime;
    private long lastResultTime;
    /**
     * Level from the limit-level file; keeps its previous value when that group is not read.
     */
    private long limitLevel;
    private boolean limited;

    public void resetTimer() {
        // Clearing the stamp makes the next requestUpdate pass the one-minute check.
        lastResetTime = 0;
    }

    public void requestUpdate(Handler handler) {
        loadFromFiles(handler);
    }

    public long getLimitLevel() {
        return limitLevel;
    }

    public boolean isLimited() {
        return limited;
    }
}
