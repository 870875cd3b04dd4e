/*
 * Captures the device's power-saving and charging settings into a TransferBeans object serialized
 * with Gson, and applies such a string back. Both directions run similar feature-support and
 * device-type checks, so most fields are only written and read where the feature exists; switches
 * are encoded as 1 for on and 0 for off. Restore routes switches through invokeBooleanCallback so
 * that only an explicit 0 or 1 changes a setting, and some numeric fields are range-checked before
 * being applied. Both the builder and the restorer catch and log every exception instead of
 * throwing.
 */
package app.battery.transfer;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.transfer.TransferBeans;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerModeChangeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.ProductInfoUtils;
import com.cymerio.powersaving.utils.ReflectSystemProperties;
import com.cymerio.powersaving.utils.ApStateUtils;

/**
 * @Desc: 关于省电tf提取的共有逻辑
 */
public abstract class CommonTransferUtils {
    private static final String TAG = "BatteryTransfer_CommonTransferUtils";

    /**
     * 封装一下调用回调的方法
     * 内部保存了0 false 1 true
     */
    public static void invokeBooleanCallback(int sendBack, Consumer<Boolean> callback) {
        // Any other value, such as -1, calls nothing, so that setting keeps its current state.
        if (sendBack == 0)
            callback.accept(false);
        if (sendBack == 1)
            callback.accept(true);
    }

    /**
     * 构建备份的字符串
     * 只备份存在的数据信息
     */
    public static String buildTransferString(Context context) {
        // Only the fields set inside the checks below are filled; the rest keep whatever defaults
        // TransferBeans gives them.
        TransferBeans transferBeans = new TransferBeans();
        try {
            if (!DeviceTypeUtils.isTablet())
                transferBeans.setSleepModeEnable(PowerSavingUtils.isPowerSleepModeEnabled(context) ? 1 : 0);
            if (PowerUtils.isAutoSaveModeSupported()) {
                transferBeans.setAutoSaveOpen(ApStateUtils.getPowerSaveFlags(context));
                transferBeans.setAutoSaveStashLevel(PowerStateUtils.getBatteryLevel(context));
                transferBeans.setAutoSaveExit(ApStateUtils.isAutoExitPower(context) ? 1 : 0);
                transferBeans.setChangeScreenTime(PowerModeChangeUtils.isScreenTimeChangeEnabled(context) ? 1 : 0);
                // The refresh-rate switch is saved only when this system property, read with a
                // default of 60, is at least 90; with the property unset, 60 < 90 and the field is
                // skipped.
                if (ReflectSystemProperties.getInt("persist.vivo.phone.fps_max", 60) >= 90)
                    transferBeans.setChangeScreenRate(PowerModeChangeUtils.isScreenRateChangeEnabled(context) ? 1 : 0);
                transferBeans.setAutoEnterNightMode(PowerModeChangeUtils.isNightModeAvailable(context) ? 1 : 0);
            }
            // These four fields are skipped on tablets and whenever the policy check returns true.
            if (!DeviceTypeUtils.isTablet() && !CommonUtils.isPolicyForbidden(context, 0)) {
                transferBeans.setAutoOpenSps(BatteryChargeUtils.isLastPowerEnterSwitchEnabled(context) ? 1 : 0);
                transferBeans.setAutoOpenSpsAuth(ApStateUtils.isSuperPermissionRemind(context) ? 1 : 0);
                transferBeans.setAutoOpenSpsLevel(BatteryChargeUtils.getLastSwitchValue(context));
                transferBeans.setLastServiceOpen(PowerUtils.isLastServiceModeOn(context) ? 1 : 0);
            }
            if (PowerUtils.isHighTempStopChargeSupported()) {
                transferBeans.setHighTempStopCharge(BatteryChargeUtils.isRalsaNoTmpEnable(context) ? 1 : 0);
            }
            if (BatteryChargeUtils.isChargeCapacityUpLimitSupported()) {
                transferBeans.setChargeLimitValue(BatteryChargeUtils.getRalsaNoUpperValue(context));
            }
            if (BatteryChargeUtils.isChargeSwitchEnabled()) {
                transferBeans.setRalsaNoEnabled(BatteryChargeUtils.isRalsaNoEnable(context) ? 1 : 0);
            }
            if (PowerSavingUtils.isNightPearlSupported()) {
                transferBeans.setSupportNightpearl(PowerSavingUtils.isScreenChargeIndicationOff(context) ? 1 : 0);
            }
        } catch (Exception e) {
            // An exception stops filling at that step, but the partly filled bean is still
            // serialized and returned below.
            PowerSavingLog.debug(CommonTransferUtils.TAG, "getTransferString e " + e.toString());
        }
        return new Gson().toJson(transferBeans);
    }

    /**
     * 恢复备份字符串，只判断存在的字段
     */
    public static void restoreTransferString(Context context, String transferString) {
        try {
            // A parse failure or any later exception jumps to the catch below, so nothing after
            // that step is applied, while settings already written stay written.
            TransferBeans transferBeans = new Gson().fromJson(transferString, TransferBeans.class);
            ContentResolver contentResolver = context.getContentResolver();
            if (!DeviceTypeUtils.isTablet())
                invokeBooleanCallback(transferBeans.getSleepModeEnable(), b -> PowerSavingUtils.setPowerSleepMode(context, b));
            if (PowerUtils.isAutoSaveModeSupported()) {
                int openMode = transferBeans.getAutoSaveOpen();
                int level = transferBeans.getAutoSaveStashLevel();
                // A negative flag skips both the flag and the battery level.
                if (openMode >= 0) {
                    ApStateUtils.setPowerSaveFlags(context, openMode);
                    // The level written is the positive flag itself or, when the flag is 0, the
                    // saved level, raised to at least 10 in both cases and mirrored into the
                    // global setting: flag 0 with level 5 stores 10, flag 0 with level 30 stores
                    // 30, and flag 15 stores 15.
                    if (openMode > 0) {
                        PowerStateUtils.setBatteryLevel(context, Math.max(openMode, 10));
                        Settings.Global.putInt(contentResolver, "key_battery_saver_schedule_value", Math.max(openMode, 10));
                    } else {
                        PowerStateUtils.setBatteryLevel(context, Math.max(level, 10));
                        Settings.Global.putInt(contentResolver, "key_battery_saver_schedule_value", Math.max(level, 10));
                    }
                }
                invokeBooleanCallback(transferBeans.getAutoSaveExit(), b -> ApStateUtils.setAutoExitPower(context, b));
                invokeBooleanCallback(transferBeans.getChangeScreenTime(), b -> PowerModeChangeUtils.setScreenTimeMode(context, b));
                // Uses the same property check as buildTransferString, so the refresh-rate field
                // is applied only on devices where it would have been saved.
                if (ReflectSystemProperties.getInt("persist.vivo.phone.fps_max", 60) >= 90)
                    invokeBooleanCallback(transferBeans.getChangeScreenRate(), b -> PowerModeChangeUtils.setScreenRateMode(context, b));
                invokeBooleanCallback(transferBeans.getAutoEnterNightMode(), b -> PowerModeChangeUtils.setAutoEnterNightMode(context, b));
            }
            if (!DeviceTypeUtils.isTablet() && !CommonUtils.isPolicyForbidden(context, 0)) {
                invokeBooleanCallback(transferBeans.getAutoOpenSps(), b -> BatteryChargeUtils.setLastSwitchEnable(context, b));
                // Only a stored 1 sets the reminder; any other value leaves it as it is.
                if (transferBeans.getAutoOpenSpsAuth() == 1)
                    ApStateUtils.setSuperPermissionRemind(context);
                int lastSwitchValue = transferBeans.getAutoOpenSpsLevel();
                // Zero or negative levels are ignored, keeping the current value.
                if (lastSwitchValue > 0)
                    BatteryChargeUtils.setLastSwitchValue(context, lastSwitchValue);
            }
            // This switch is gated on product support for the mode, not on the tablet and policy
            // checks that surround it when it is saved.
            if (ProductInfoUtils.isLastModeSupported()) {
                invokeBooleanCallback(transferBeans.getLastServiceOpen(), b -> PowerUtils.saveLastServiceSwitch(context, b));
            }
            if (PowerUtils.isHighTempStopChargeSupported()) {
                invokeBooleanCallback(transferBeans.getHighTempStopCharge(), b -> BatteryChargeUtils.setRalsaNoTmpEnable(context, b));
            }
            int chargeValue = transferBeans.getChargeLimitValue();
            // Limits below 80 are not applied: 85 is written, while 70 or 0 leaves the current
            // limit.
            if (BatteryChargeUtils.isChargeCapacityUpLimitSupported() && chargeValue >= 80) {
                BatteryChargeUtils.setChargeLimitValue(context, chargeValue);
            }
            if (BatteryChargeUtils.isChargeSwitchEnabled()) {
                // Turns the restored boolean back into the 1 or 0 that this setter takes.
                invokeBooleanCallback(transferBeans.getRalsaNoEnabled(), b -> BatteryChargeUtils.setRalsaNoSettings(context, b ? 1 : 0));
            }
            if (PowerSavingUtils.isNightPearlSupported()) {
                invokeBooleanCallback(transferBeans.getSupportNightpearl(), b -> PowerSavingUtils.setScreenChargeIndication(context, b));
            }
        } catch (Exception e) {
            PowerSavingLog.debug(CommonTransferUtils.TAG, "getTransferString e " + e.getMessage());
        }
    }
}
