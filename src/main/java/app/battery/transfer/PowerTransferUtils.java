/*
 * Builds and applies a JSON backup of power-saving and charging settings using org.json, in the
 * format FileBackupHandler sends and reads back. buildTransferJson stores each setting under a
 * fixed key, choosing which keys to write by device type and feature support.
 * restoreTransferSettings mostly checks that a key is present before applying it, so a backup from
 * a device lacking a feature leaves that setting alone. The two lenient getters turn missing or
 * mistyped values into false or 0 instead of throwing, which matters for keys read without a
 * presence check.
 */
package app.battery.transfer;

import android.content.Context;

import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

abstract class PowerTransferUtils extends CommonTransferUtils {

    /**
     * Returns false when the key is missing or its value cannot be read as a boolean, and logs the
     * cause.
     */
    public static boolean getJsonBoolean(JSONObject jsonObject, String key) {
        boolean value = false;
        try {
            value = jsonObject.getBoolean(key);
        } catch (JSONException e) {
            PowerSavingLog.debug("PowerTransferUtils", "getJSONBool e " + e.toString());
        }
        return value;
    }

    /**
     * Returns 0 when the key is missing or its value cannot be read as an int.
     */
    public static int getJsonInt(JSONObject jsonObject, String key) {
        int value = 0;
        try {
            value = jsonObject.getInt(key);
        } catch (JSONException e) {
            PowerSavingLog.debug("PowerTransferUtils", "getJSONInt e " + e.toString());
        }
        return value;
    }

    public static String buildTransferJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Tablets save an integer sleep-mode type under a separate key and phones a boolean,
            // so restore can tell the two apart by key.
            if (DeviceTypeUtils.isTablet()) {
                jsonObject.put("sleep_mode_Pad", PowerSavingUtils.getSleepModeType(context));
            } else {
                jsonObject.put("sleep_mode", PowerSavingUtils.isPowerSleepModeEnabled(context));
            }
            if (PowerUtils.isAutoSaveModeSupported()) {
                jsonObject.put("auto_power_saver", ApStateUtils.getPowerSaveFlags(context));
                jsonObject.put("auto_power_lever", PowerStateUtils.getBatteryLevel(context));
            }
            // These switches are saved on every device, but restore applies them only inside the
            // auto-save block, and only when auto_power_saver is present.
            jsonObject.put("auto_exit_power", ApStateUtils.isAutoExitPower(context));
            jsonObject.put("change_screen_time", PowerModeChangeUtils.isScreenTimeChangeEnabled(context));
            if (ReflectSystemProperties.getInt("persist.vivo.phone.fps_max",60) >= 90)
                jsonObject.put("change_refresh_rate", PowerModeChangeUtils.isScreenRateChangeEnabled(context));
            jsonObject.put("auto_night_mode", PowerModeChangeUtils.isNightModeAvailable(context));
            // Skipped on tablets and whenever the policy check returns true.
            if (!DeviceTypeUtils.isTablet() && !CommonUtils.isPolicyForbidden(context, 0)) {
                jsonObject.put("auto_open_sps", BatteryChargeUtils.isLastPowerEnterSwitchEnabled(context));
                jsonObject.put("auto_open_sps_auth", ApStateUtils.isSuperPermissionRemind(context));
                jsonObject.put("auto_open_sps_power", BatteryChargeUtils.getLastSwitchValue(context));
                jsonObject.put("auto_open_sps_disable_net", BatteryChargeUtils.isLastNetSwitchEnable(context));
            }
            if (ProductInfoUtils.isLastModeSupported())
                jsonObject.put("auto_open_sps_last_power", PowerUtils.isLastServiceModeOn(context));
            if (PowerUtils.isHighTempStopChargeSupported())
                jsonObject.put("battery_high_temp_support", BatteryChargeUtils.isRalsaNoTmpEnable(context) ? 1 : 0);
            if (BatteryChargeUtils.isChargeCapacityUpLimitSupported())
                jsonObject.put("charge_limit_value", BatteryChargeUtils.getRalsaNoUpperValue(context));
            if (BatteryChargeUtils.isChargeSwitchEnabled())
                jsonObject.put("optimize_charge", BatteryChargeUtils.isRalsaNoEnable(context));
            if (PowerSavingUtils.isNightPearlSupported())
                jsonObject.put("screen_charge", PowerSavingUtils.isScreenChargeIndicationOff(context));
            if (PowerUtils.isMonsterModeSupported())
                if (PowerUtils.isGamepadKeySupported())
                    jsonObject.put("quick_monster", PowerSavingUtils.isMonsterKeyStarted(context));
        } catch (Exception e) {
            PowerSavingLog.debug("PowerTransferUtils", "getTransferString e " + e.toString());
        }
        // Reached even after a failure, so the keys put before the failing step are still
        // returned; with nothing put, the result is an empty object.
        String transferString = jsonObject.toString();
        PowerSavingLog.debug("PowerTransferUtils", "getTransferString is " + transferString);
        return transferString;
    }

    public static void restoreTransferSettings(Context context, String transferString) {
        PowerSavingLog.debug("PowerTransferUtils", "restoreTransferSettings " + transferString);
        try {
            // Invalid JSON throws here and nothing is restored; a later failure stops at that step
            // while earlier settings stay applied.
            JSONObject jsonObject = new JSONObject(transferString);
            if (jsonObject.has("sleep_mode"))
                PowerSavingUtils.setPowerSleepMode(context, getJsonBoolean(jsonObject, "sleep_mode"));
            if (jsonObject.has("sleep_mode_Pad")) {
                int sleepMode = getJsonInt(jsonObject, "sleep_mode_Pad");
                // Only these three tablet sleep-mode values are applied; any other stored number,
                // including the 0 returned for an unreadable value, is ignored.
                if (sleepMode == 256 || sleepMode == 272 || sleepMode == 257)
                    PowerSavingUtils.setSleepModeByType(context, sleepMode);
            }
            // Each feature-gated key is applied only when the device supports the feature and the
            // key exists.
            if (PowerSavingUtils.isNightPearlSupported() && jsonObject.has("screen_charge"))
                PowerSavingUtils.setScreenChargeIndication(context, getJsonBoolean(jsonObject, "screen_charge"));
            if (PowerUtils.isMonsterModeSupported()) {
                if (PowerUtils.isGamepadKeySupported() && jsonObject.has("quick_monster"))
                    PowerSavingUtils.setMonsterKeyStart(context, getJsonBoolean(jsonObject, "quick_monster"));
            }
            if (BatteryChargeUtils.isChargeSwitchEnabled() && jsonObject.has("optimize_charge"))
                BatteryChargeUtils.setRalsaNoSettings(context, getJsonBoolean(jsonObject, "optimize_charge") ? 1 : 0);
            if (PowerUtils.isAutoSaveModeSupported()) {
                // This key's presence gates the whole group, and the keys inside are read without
                // their own checks: a missing auto_power_lever is written as level 0 and a missing
                // switch as false.
                if (jsonObject.has("auto_power_saver")) {
                    ApStateUtils.setPowerSaveFlags(context, getJsonInt(jsonObject, "auto_power_saver"));
                    PowerStateUtils.setBatteryLevel(context, getJsonInt(jsonObject, "auto_power_lever"));
                    ApStateUtils.setAutoExitPower(context, getJsonBoolean(jsonObject, "auto_exit_power"));
                    PowerModeChangeUtils.setScreenTimeMode(context, getJsonBoolean(jsonObject, "change_screen_time"));
                    // The refresh-rate switch also needs the system property, read with a default
                    // of 60, to be at least 90 and its own key to be present.
                    if (ReflectSystemProperties.getInt("persist.vivo.phone.fps_max",60) >= 90 && jsonObject.has("change_refresh_rate"))
                        PowerModeChangeUtils.setScreenRateMode(context, getJsonBoolean(jsonObject, "change_refresh_rate"));
                    PowerModeChangeUtils.setAutoEnterNightMode(context, getJsonBoolean(jsonObject, "auto_night_mode"));
                }
            }
            // The keys from here down are applied whenever present, without the tablet, policy or
            // product-support checks used when building.
            if (jsonObject.has("auto_open_sps"))
                BatteryChargeUtils.setLastSwitchEnable(context, getJsonBoolean(jsonObject, "auto_open_sps"));
            // A true value sets the reminder; false or a missing key changes nothing.
            if (jsonObject.has("auto_open_sps_auth") && getJsonBoolean(jsonObject, "auto_open_sps_auth"))
                ApStateUtils.setSuperPermissionRemind(context);
            // Any stored int is written as it is, with no range check here.
            if (jsonObject.has("auto_open_sps_power"))
                BatteryChargeUtils.setLastSwitchValue(context, getJsonInt(jsonObject, "auto_open_sps_power"));
            if (jsonObject.has("auto_open_sps_disable_net")) {

                if (getJsonBoolean(jsonObject, "auto_open_sps_disable_net")) {
                    BatteryChargeUtils.setLastNetSwitchEnable(context, true);
                } else {
                    BatteryChargeUtils.setLastNetSwitchEnable(context, false);
                }
            }
            if (jsonObject.has("auto_open_sps_last_power"))
                PowerUtils.saveLastServiceSwitch(context, getJsonBoolean(jsonObject, "auto_open_sps_last_power"));
            if (PowerUtils.isHighTempStopChargeSupported())         {
                if (jsonObject.has("battery_high_temp_support"))
                    BatteryChargeUtils.setRalsaNoTmpEnable(context, getJsonInt(jsonObject, "battery_high_temp_support") != 1 ? false : true);
            }
            if (BatteryChargeUtils.isChargeCapacityUpLimitSupported() && jsonObject.has("charge_limit_value"))
                BatteryChargeUtils.setChargeLimitValue(context, getJsonInt(jsonObject, "charge_limit_value"));
        } catch (Exception e) {
            PowerSavingLog.debug("PowerTransferUtils", "restoreTransferSettings e " + e.toString());
        }
    }
}
