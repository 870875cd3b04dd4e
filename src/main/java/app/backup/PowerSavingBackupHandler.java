/*
 * Captures the device's power-saving and charging settings into a BackupModel serialized as JSON
 * with Gson, and applies such a model on restore. Most switches are stored as 1 for on and -1 for
 * off, or as 4097 when the backing-up device lacks the feature. Restore checks feature support
 * again on the current device, and for most settings it acts only on the values it recognizes, so
 * 4097 leaves them unchanged. A few fields hold raw values instead: sleepModePad, autoOpenCharge,
 * openSpsPower and chargeLimit.
 */
package app.backup;

import android.content.Context;

import com.google.gson.Gson;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.restore.BackupModel;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerModeChangeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.ProductInfoUtils;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.SystemConfig;

public class PowerSavingBackupHandler extends AbsBackupHandler {

    public PowerSavingBackupHandler(Context context) {
        super(context);
    }

    @Override
    protected String buildBackupString() {
        BackupModel backupModel = new BackupModel();
        // The gamepad key state is recorded only when both features exist; otherwise 4097 is
        // stored and restore makes no change.
        if (PowerUtils.isMonsterModeSupported() && PowerUtils.isGamepadKeySupported()) {
            backupModel.setMonsterKey(PowerSavingUtils.isMonsterKeyStarted(mContext) ? 1 : -1);
        } else {
            backupModel.setMonsterKey(4097);
        }
        // Exactly one of the two sleep fields is written: tablets store the sleep mode type value
        // and other devices store 1/-1.
        if (DeviceTypeUtils.isTablet()) {
            backupModel.setSleepModePad(PowerSavingUtils.getSleepModeType(mContext));
        } else {
            backupModel.setSleepMode(PowerSavingUtils.isPowerSleepModeEnabled(mContext) ? 1 : -1);
        }
        if (PowerSavingUtils.isNightPearlSupported()) {
            backupModel.setScreenCharge(PowerSavingUtils.isScreenChargeIndicationOff(mContext) ? 1 : -1);
        } else {
            backupModel.setScreenCharge(4097);
        }
        if (BatteryChargeUtils.isChargeSwitchEnabled()) {
            backupModel.setOptimizeCharge(BatteryChargeUtils.isRalsaNoEnable(mContext) ? 1 : -1);
        } else {
            backupModel.setOptimizeCharge(4097);
        }
        if (PowerUtils.isAutoSaveModeSupported()) {
            // Stores the flags value itself rather than 1/-1; restore treats 10 to 90 as a battery
            // level and 0 as off.
            backupModel.setAutoOpenCharge(ApStateUtils.getPowerSaveFlags(mContext));
        } else {
            backupModel.setAutoOpenCharge(4097);
        }
        // Recorded without any support check; restore treats any value except -1 as on.
        backupModel.setAutoExitCharge(ApStateUtils.isAutoExitPower(mContext) ? 1 : -1);
        backupModel.setScreenTimeCharge(PowerModeChangeUtils.isScreenTimeChangeEnabled(mContext) ? 1 : -1);

        if (SystemConfig.MAX_FPS >= 90) {
            backupModel.setRefreshCharge(PowerModeChangeUtils.isScreenRateChangeEnabled(mContext) ? 1 : -1);
        } else {
            backupModel.setRefreshCharge(4097);
        }
        backupModel.setNightMode(PowerModeChangeUtils.isNightModeAvailable(mContext) ? 1 : -1);
        // On tablets or when policy 0 is forbidden, spsSupport is -1 and the four SPS values are
        // not written; restore applies them only when spsSupport is 1.
        if (DeviceTypeUtils.isTablet() || CommonUtils.isPolicyForbidden(mContext, 0)) {
            backupModel.setSpsSupport(-1);
        } else {
            backupModel.setOpenSps(BatteryChargeUtils.isLastPowerEnterSwitchEnabled(mContext));
            backupModel.setOpenSpsAuth(ApStateUtils.isSuperPermissionRemind(mContext));
            backupModel.setOpenSpsPower(BatteryChargeUtils.getLastSwitchValue(mContext));
            backupModel.setOpenSpsDisableNet(BatteryChargeUtils.isLastNetSwitchEnable(mContext));
        }

        if (ProductInfoUtils.isLastModeSupported()) {
            backupModel.setOpenLastPower(PowerUtils.isLastServiceModeOn(mContext));
        }
        int highSwitchSupport = 0;
        // Encodes three states: -1 when high-temperature stop is unsupported, 1 when enabled, 0
        // when disabled; for example, a supported but disabled switch gives 0, and restore skips
        // only -1.
        highSwitchSupport = PowerUtils.isHighTempStopChargeSupported() ? (BatteryChargeUtils.isRalsaNoTmpEnable(mContext) ? 1 : 0) : -1;
        backupModel.setHighTmpOpen(highSwitchSupport);
        // Battery protection is captured only on tablets with the Myanmar locale and a supported
        // version, the same condition restore checks.
        if (DeviceTypeUtils.isTablet() && CommonUtils.isMyanmarLocale(mContext) && BatteryChargeUtils.isPemVersionSupported(mContext)) {
            backupModel.setHealthPower(PowerSavingUtils.isBatteryProtectEnabled(mContext) ? 1 : -1);
        }
        if (BatteryChargeUtils.isChargeCapacityUpLimitSupported()) {
            // The raw upper charge value is stored; restore applies it only when it is at least
            // 80.
            backupModel.setChargeLimit(BatteryChargeUtils.getRalsaNoUpperValue(mContext));
        }
        // Smart charge is stored twice: optimizeCharge as 1/-1 and ralsaNo as 1/0; restore
        // writes both, and ralsaNo, applied last, wins.
        if (BatteryChargeUtils.isChargeSwitchEnabled()) {
            backupModel.setRalsaNo(BatteryChargeUtils.isRalsaNoEnable(mContext) ? 1 : 0);
        }
        String gsonStr = new Gson().toJson(backupModel);
        PowerSavingLog.debug("AbsBackupHandlerImpl", "setBackup String is " + gsonStr);
        return gsonStr;
    }

    @Override
    protected void applyRestoreString(String restoreString) {
        PowerSavingLog.debug("AbsBackupHandlerImpl", "setRestore String is " + restoreString);
        // Malformed JSON throws here, and onDataWriteAfterRestore catches the exception and
        // reports 0.
        BackupModel backupModel = new Gson().fromJson(restoreString, BackupModel.class);
        if (PowerUtils.isMonsterModeSupported() && PowerUtils.isGamepadKeySupported()) {
            int monsterKey = backupModel.getMonsterKey();
            if (monsterKey == 1) {
                PowerSavingUtils.setMonsterKeyStart(mContext, true);
            } else if (monsterKey == -1) {
                PowerSavingUtils.setMonsterKeyStart(mContext, false);
            }
        }
        // Applied on any device type, but only for 1 or -1.
        int sleepMode = backupModel.getSleepMode();
        if (sleepMode == 1) {
            PowerSavingUtils.setPowerSleepMode(mContext, true);
        } else if (sleepMode == -1) {
            PowerSavingUtils.setPowerSleepMode(mContext, false);
        }
        int sleepModePad;
        // On tablets, any stored type other than -1 is passed through unchanged.
        if (DeviceTypeUtils.isTablet() && (sleepModePad = backupModel.getSleepModePad()) != -1) {
            PowerSavingUtils.setSleepModeByType(mContext, sleepModePad);
        }

        if (PowerSavingUtils.isNightPearlSupported()) {
            int screenCharge = backupModel.getScreenCharge();
            if (screenCharge == 1) {
                PowerSavingUtils.setScreenChargeIndication(mContext, true);
            } else if (screenCharge == -1) {
                PowerSavingUtils.setScreenChargeIndication(mContext, false);
            }
        }

        if (BatteryChargeUtils.isChargeSwitchEnabled()) {
            int optimizeCharge = backupModel.getOptimizeCharge();
            // Maps 1 to setting 1 and -1 to setting 0; 4097 from an unsupported source device
            // changes nothing.
            if (optimizeCharge == 1) {
                BatteryChargeUtils.setRalsaNoSettings(mContext, 1);
            } else if (optimizeCharge == -1) {
                BatteryChargeUtils.setRalsaNoSettings(mContext, 0);
            }
        }

        if (PowerUtils.isAutoSaveModeSupported()) {
            int autoOpenCharge = backupModel.getAutoOpenCharge();
            // For example, 30 sets both the battery level and the flags to 30, 0 clears only the
            // flags, and values such as 5 or 4097 change nothing.
            if (autoOpenCharge >= 10 && autoOpenCharge <= 90) {
                PowerStateUtils.setBatteryLevel(mContext, autoOpenCharge);
                ApStateUtils.setPowerSaveFlags(mContext, autoOpenCharge);
            } else if (autoOpenCharge == 0) {
                ApStateUtils.setPowerSaveFlags(mContext, 0);
            }
        }

        int autoExitCharge = backupModel.getAutoExitCharge();
        // Unlike most fields, this one is always written: 1 and 4097 both turn it on, and only -1
        // turns it off.
        ApStateUtils.setAutoExitPower(mContext, autoExitCharge != -1);
        int screenTimeCharge = backupModel.getScreenTimeCharge();
        if (screenTimeCharge == 1) {
            PowerModeChangeUtils.setScreenTimeMode(mContext, true);
        } else if (screenTimeCharge == -1) {
            PowerModeChangeUtils.setScreenTimeMode(mContext, false);
        }
        if (SystemConfig.MAX_FPS >= 90) {
            int refreshCharge = backupModel.getRefreshCharge();
            if (refreshCharge == 1) {
                PowerModeChangeUtils.setScreenRateMode(mContext, true);
            } else if (refreshCharge == -1) {
                PowerModeChangeUtils.setScreenRateMode(mContext, false);
            }
        }

        // Uses the same device and policy condition as the backup side, so SPS values are never
        // applied where they could not have been captured.
        if (!DeviceTypeUtils.isTablet() && !CommonUtils.isPolicyForbidden(mContext, 0)) {
            int spsSupport = backupModel.getSpsSupport();
            if (spsSupport == 1) {
                if (backupModel.isOpenSpsAuth()) {
                    // The permission reminder is only ever set here, never cleared, so a false
                    // value keeps the current state.
                    ApStateUtils.setSuperPermissionRemind(mContext);
                }
                BatteryChargeUtils.setLastSwitchEnable(mContext, backupModel.isOpenSps());
                BatteryChargeUtils.setLastSwitchValue(mContext, backupModel.getOpenSpsPower());
                BatteryChargeUtils.setLastNetSwitchEnable(mContext, backupModel.isOpenSpsDisableNet());
            }
        }

        if (ProductInfoUtils.isLastModeSupported()) {
            // Written whenever the mode is supported, taking whatever isOpenLastPower returns from
            // the model.
            PowerUtils.saveLastServiceSwitch(mContext, backupModel.isOpenLastPower());
        }
        // Any value except 1, including -1, switches automatic night mode off.
        PowerModeChangeUtils.setAutoEnterNightMode(mContext, backupModel.getNightMode() == 1);
        if (DeviceTypeUtils.isTablet() && CommonUtils.isMyanmarLocale(mContext) && BatteryChargeUtils.isPemVersionSupported(mContext)) {
            int healthPower = backupModel.getHealthPower();
            // 0 leaves protection unchanged, 1 enables it, and any other nonzero value such as -1
            // disables it.
            if (healthPower != 0) {
                PowerSavingUtils.setBatteryProtect(mContext, healthPower == 1);
            }
        }
        if (PowerUtils.isHighTempStopChargeSupported() && backupModel.getHighTmpOpen() != -1) {
            BatteryChargeUtils.setRalsaNoTmpEnable(mContext, backupModel.getHighTmpOpen() == 1);
        }
        if (BatteryChargeUtils.isChargeCapacityUpLimitSupported()) {
            int chargeLimit = backupModel.getChargeLimit();
            // Limits below 80, such as 0 from a device without this feature, are ignored.
            if (chargeLimit >= 80) {
                BatteryChargeUtils.setChargeLimitValue(mContext, chargeLimit);
            }
        }
        if (BatteryChargeUtils.isChargeSwitchEnabled()) {
            int ralsaNo = backupModel.getRalsaNo();
            // A negative value is skipped; 0 writes 0 and any positive value writes 1, overriding
            // what optimizeCharge set above.
            if (ralsaNo >= 0) {
                BatteryChargeUtils.setRalsaNoSettings(mContext, ralsaNo != 0 ? 1 : 0);
            }
        }
    }
}
