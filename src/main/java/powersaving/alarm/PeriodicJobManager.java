/*
 * Schedules one exact wake-up alarm that starts BasePowerModeChangeService with a command extra,
 * set for three days ahead with the hour moved to 9. scheduleNext builds the PendingIntent,
 * cancels any alarm already set with a matching intent, computes the next time and sets the alarm.
 * If no AlarmManager is available, it logs an error and sets nothing. The alarm fires once, so
 * scheduleNext must be called again for each later run.
 */
package powersaving.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cymerio.powersaving.BasePowerModeChangeService;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class PeriodicJobManager {

    /**
     * 259,200,000 ms fits in an int, and it is added to a long where it is used, so the sum cannot
     * overflow.
     */
    private static final int THREE_DAY_MILLIS = 3 * 24 * 60 * 60 * 1000;
    private static final int REQUEST_CODE = -1521404341;
    private final AlarmManager alarmManager;
    private final Context appContext;

    public PeriodicJobManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.alarmManager = context.getSystemService(AlarmManager.class);
    }

    private PendingIntent createServicePendingIntent() {
        Intent myIntent = new Intent(appContext, BasePowerModeChangeService.class);
        myIntent.putExtra("command", 1040);
        // The fixed request code and identical intent make every call build a matching
        // PendingIntent, so the cancel in scheduleNext removes the alarm set by an earlier call;
        // FLAG_CANCEL_CURRENT discards the old PendingIntent before creating the new one.
        return PendingIntent.getService(appContext.getApplicationContext(),REQUEST_CODE, myIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    void cancelAlarm(PendingIntent pendingIntent) {
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        } else {
            PowerSavingLog.error("PeriodicJobManager", "cannot cancel the alarm job");
        }
    }

    public void scheduleNext() {
        if (alarmManager == null) {
            PowerSavingLog.error("PeriodicJobManager", "cannot schedule next alarm job");
            return;
        }
        PowerSavingLog.debug("PeriodicJobManager", "refreshJobs send Alarm");
        PendingIntent pendingIntent = createServicePendingIntent();
        cancelAlarm(pendingIntent);
        long nextTime = nextRunTimeMillis();
        // RTC_WAKEUP uses wall-clock time and wakes the device, and this method also lets the
        // alarm fire while the device is idle.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
    }

    static long nextRunTimeMillis() {
        long current = System.currentTimeMillis();

        // Three days from now, with the hour of day set to 9.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current + THREE_DAY_MILLIS);
        // Only the hour changes, and minutes, seconds and milliseconds keep the current values, so
        // 14:25 on day D gives 09:25 on day D+3, about five hours short of three full days.
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String data = simpleDateFormat.format(new Date(calendar.getTimeInMillis()));
        PowerSavingLog.debug("PeriodicJobManager", "currentTimeMillis1 is " + current + " delat time is " + data);
        return calendar.getTimeInMillis();
    }

}
