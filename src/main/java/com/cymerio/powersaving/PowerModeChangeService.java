/*
 * Switches the power save type among normal (1), low power (2), monster (5) and performance (6).
 * Each setter reads the current type into previousMode and does nothing if that already equals its
 * target. It saves or restores settings when leaving or entering low power, then writes the new
 * type through ApStateUtils. setPerformanceMode either switches at once with a broadcast, or shows
 * an exit dialog. That dialog's DelayedModeSwitchListener later calls setMonsterMode or
 * applyPerformanceMode without broadcasting.
 */
package com.cymerio.powersaving;

import android.provider.Settings;

import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.NotificationUtils;
import com.cymerio.powersaving.utils.PowerModeSwitcher;
import com.cymerio.powersaving.utils.PowerSavingLog;

import vivo.restrictedusage.annotation.RestrictedUsage;

@RestrictedUsage(supportRegions = 1)
public class PowerModeChangeService extends BasePowerModeChangeService {
    /**
     * Overwritten at the start of every setter, so it only holds meaning within the call that last
     * set it.
     */
    private int previousMode;

    /**
     * Leaving low power (2) first calls saveFromOtherMode, flagged true only for source 23.
     * Entering monster mode is reported together with the inherited powerMode value.
     */
    final void setMonsterMode(int source, boolean shouldNotify) {
        previousMode = ApStateUtils.getPowerSaveType(this);
        PowerSavingLog.debug("PowerModeChangeServiceLog", "setMonsterMode, preType: " + previousMode);
        if (previousMode != 5) {
            if (previousMode == 2) {
                PowerModeSwitcher.saveFromOtherMode(PowerModeChangeService.this, source == 23);
            }
            ApStateUtils.setPowerSavingType(PowerModeChangeService.this, 5, source, false);
            PowerSavingUtils.reportMonsterModeChange(PowerModeChangeService.this, true,
                    powerMode);
            if (shouldNotify) {
                sendPowerModeChangedBroadcast();
            }
        }
    }

    /**
     * Same steps as setMonsterMode, but the target is type 6 and no monster-mode report is made.
     */
    final void applyPerformanceMode(int source, boolean shouldNotify) {
        previousMode = ApStateUtils.getPowerSaveType(this);
        PowerSavingLog.debug("PowerModeChangeServiceLog", "setPerformanceMode, preType: " + previousMode);
        if (previousMode != 6) {
            if (previousMode == 2) {
                PowerModeSwitcher.saveFromOtherMode(PowerModeChangeService.this, source == 23);
            }
            ApStateUtils.setPowerSavingType(PowerModeChangeService.this, 6, source, false);
            if (shouldNotify) {
                sendPowerModeChangedBroadcast();
            }
        }
    }

    @Override
    protected void setLowPowerMode(boolean shouldHidePowerScene, int source, boolean isSystemSetLowMode) {
        previousMode = ApStateUtils.getPowerSaveType(this);
        PowerSavingLog.debug("PowerModeChangeServiceLog", "setLowPowerMode, preType: " + previousMode);
        // From any other type, the current state is saved as the default, and leaving monster mode
        // is reported with target 2. Then the type, the game thermal switch and the power
        // assistant setting (both 1) are written before enterLowPowerMode runs. Unlike the other
        // two setters, this path always broadcasts.
        if (previousMode != 2) {
            PowerModeSwitcher.saveCurrentAsDefault(PowerModeChangeService.this,
                    source == 23);
            if (previousMode == 5) {
                PowerSavingUtils.reportMonsterModeChange(PowerModeChangeService.this, false,
                        2);
            }
            ApStateUtils.setPowerSavingType(PowerModeChangeService.this,
                    2, source, isSystemSetLowMode);
            Settings.System.putInt(PowerModeChangeService.this.getContentResolver(), "vivo_gamethermal_switch", 1);
            Settings.Secure.putInt(PowerModeChangeService.this.getContentResolver(), "bbk_power_assistant", 1);
            PowerModeSwitcher.enterLowPowerMode(getApplicationContext(), source, shouldHidePowerScene);
            ApStateUtils.setPowerSaveModeEnabled(true);
            sendPowerModeChangedBroadcast();
        }
    }

    @Override
    protected void setNormalMode(int source) {
        previousMode = ApStateUtils.getPowerSaveType(this);
        PowerSavingLog.debug("PowerModeChangeServiceLog", "setNormalMode, preType: " + previousMode);
        if (previousMode != 1) {
            if (previousMode == 2) {
                PowerModeSwitcher.saveFromOtherMode(PowerModeChangeService.this, source == 23);
            }
            // Leaving monster or performance mode only rewrites the type. From any other type,
            // including 2, the game thermal switch is set to 1 and the power assistant setting to
            // 0 as well.
            if (previousMode == 5
                    || previousMode == 6) {
                ApStateUtils.setPowerSavingType(PowerModeChangeService.this,
                        1, source, false);
                if (previousMode == 5) {
                    PowerSavingUtils.reportMonsterModeChange(PowerModeChangeService.this, false,
                            powerMode);
                }
            } else {
                Settings.System.putInt(PowerModeChangeService.this.getContentResolver(), "vivo_gamethermal_switch", 1);
                Settings.Secure.putInt(PowerModeChangeService.this.getContentResolver(), "bbk_power_assistant", 0);
                ApStateUtils.setPowerSavingType(PowerModeChangeService.this,
                        1, source, false);
            }
            sendPowerModeChangedBroadcast();
        }
        // This runs even when the mode is already normal, so notification 2101 is cleared on every
        // call.
        NotificationUtils.cancelNotification(PowerModeChangeService.this, 2101);
    }

    @Override
    protected void setPerformanceMode(int source, boolean showMonsterMode) {
        // Both settings default to 0 when missing. For example, performance_remind 0, not in game
        // mode and source 5 shows the exit dialog. Source 23 or 19, or either setting being
        // nonzero, switches at once.
        int performanceRemind = Settings.Secure.getInt(PowerModeChangeService.this.getContentResolver(),
                "performance_remind", 0);
        //游戏模式下切换性能模式不再弹框提示
        int gameModeRemind = Settings.System.getInt(PowerModeChangeService.this.getContentResolver(),
                "is_game_mode", 0);
        PowerSavingLog.debug("PowerModeChangeServiceLog", "performanceRemind is " + performanceRemind + " gameModeRemind is " + gameModeRemind + " SOURCE_FROM_GAME23");
        if (performanceRemind != 0 || source == 23 || gameModeRemind != 0 || source == 19) {
            if (showMonsterMode) {
                setMonsterMode(source, true);
            } else {
                applyPerformanceMode(source, true);
            }
        } else {
            // Only source 24 collapses the system control panels before the dialog is shown.
            if (source == 24) {
                PowerSavingLog.debug("PowerModeChangeServiceLog", "collapseSystemControllerPanels from IqooPowerSaving");
                ApStateUtils.collapseSystemControllerPanels(PowerModeChangeService.this);
            }
            // On this path the switch happens only after a dialog click, 350 ms later, and with no
            // mode-changed broadcast.
            showExitDialog(new DelayedModeSwitchListener(this, showMonsterMode, source));
        }

    }
}
