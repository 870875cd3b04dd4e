/*
 * Applies power-saving mode changes chosen from a slider. scheduleJob stores the new mode under
 * the given key; its log calls this leaving power-saving mode. For modes other than 5 and 6 it
 * then runs restoreGameThermal with mode 1, while modes 5 and 6 set the saving type and report a
 * monster mode change instead. cancelJob logs entering power-saving mode: it notifies, records the
 * entry time, stores the mode, saves the current state as default, runs restoreGameThermal with
 * mode 2, enters low power mode and finally marks power save mode enabled. restoreGameThermal is
 * shared by both paths.
 */
package powersave.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import app.powersaving.JobProvider;
import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.NotificationUtils;
import com.cymerio.powersaving.utils.PowerModeChangeUtils;
import com.cymerio.powersaving.utils.PowerModeSwitcher;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.ApStateUtils;

public class SlideModeImpl implements JobProvider {
    // Mode 2 turns the power assistant flag on, any other mode turns it off.
    private static void restoreGameThermal(int mode, ContentResolver resolver, Context context) {
        // The saving type receives the caller's mode before the remap below, and the thermal
        // switch is set to 1 for every mode.
        ApStateUtils.setPowerSavingType(context, mode, 19, false);
        Settings.System.putInt(resolver, "vivo_gamethermal_switch", 1);
        if (mode == 2) {
            mode = 1;
        } else {
            mode = 0;
        }

        Settings.Secure.putInt(resolver, "bbk_power_assistant", mode);
    }

 

    @Override
    public void scheduleJob(int slideMode, String key, Context context, ContentResolver resolver) {
        if (slideMode == 2) {
            // Slide mode 2 saves from the other mode before the key is written.
            PowerModeSwitcher.saveFromOtherMode(context, false);
        }

        // Modes 5 and 6 skip restoreGameThermal, so the thermal switch and the assistant flag are
        // not written on that path. Any other mode, for example 3, writes switch 1 and assistant
        // 0.
        if (slideMode != 5 && slideMode != 6) {
            PowerSavingLog.info("SlideModeChangedImpl", "setting out of psm to normal, in settings");
            PowerStateUtils.putInt(context, key, slideMode, "systemValues");
            restoreGameThermal(1, resolver, context);
        } else {
            PowerStateUtils.putInt(context, key, slideMode, "systemValues");
            ApStateUtils.setPowerSavingType(context, 1, 19, false);
            PowerSavingUtils.reportMonsterModeChange(context, false, 1);
        }


    }

    @Override
    public void cancelJob(int slideMode, String key, ContentResolver resolver, Context context) {
        NotificationUtils.showEnterPowerNotificationIfEnabled(context);
        PowerSavingLog.info("SlideModeChangedImpl", "setting to psm, in setting");
        // Entry time in milliseconds since the epoch, kept in the pref_pem store.
        PowerStateUtils.putLong(context, "key_psm_enter_time", System.currentTimeMillis(), "pref_pem");
        PowerStateUtils.putInt(context, key, slideMode, "systemValues");
        // Saved before the thermal settings and low power mode are changed below, so it captures
        // the state from before this call's own writes to them.
        PowerModeSwitcher.saveCurrentAsDefault(context, false);
        restoreGameThermal(2, resolver, context);
        PowerModeSwitcher.enterLowPowerMode(PowerSavingApplication.appContext, -1, PowerModeChangeUtils.isNightModeAvailable(context));
        // Only mode 5 reports the change here; mode 6 reports nothing on this path, unlike in
        // scheduleJob.
        if (slideMode == 5) {
            PowerSavingUtils.reportMonsterModeChange(context, false, 1);
        }
        // Marked enabled last, after every setting above has been written.
        ApStateUtils.setPowerSaveModeEnabled(true);
    }

}
