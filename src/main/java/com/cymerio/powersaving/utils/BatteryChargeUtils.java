/*
 * Static helpers for charging features that read and write values in a few places: device
 * properties (mostly capability flags), system and secure settings that hold user choices, and
 * extras of a battery-change Intent. Most boolean getters log the stored integer and compare it
 * with 1, so any other value reads as off. Setters and getters are paired through shared keys. For
 * example, setChargeLimitValue writes the upper value that getRalsaNoUpperValue reads back and
 * getChargeLimitDescription formats. Only isWirelessPositionSupported keeps state in this class;
 * every other getter reads its source fresh on each call.
 */
package com.cymerio.powersaving.utils;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.FtFeature;

import app.res2.ResourceIds;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.torviria.core.utils.FontScaleUtils;

public abstract class BatteryChargeUtils {
   /**
    * Cache of the wireless_position_support secure setting. It is null until
    * isWirelessPositionSupported first runs, then fixed and never reset in this class, so later
    * changes to that setting are not seen.
    */
   private static Boolean wirelessPositionSupport = null;

   /**
    * Returns n when the extra is absent or the read throws. A null intent throws
    * NullPointerException inside the try and also yields n, so the Intent-based checks below fall
    * back to 0 instead of failing.
    */
   private static int getIntExtraOrDefault(Intent intent, String s, int n) {
      try {
         return intent.getIntExtra(s, n);
      } catch (Exception ex) {
         return n;
      }
   }

   /**
    * Returns the integer stored by setLastSwitchValue, or 1 when nothing was stored.
    */
   public static int getLastSwitchValue(Context ctx) {
      final int int1 = ApStateUtils.getSecureInt(ctx, "last_power_enter_switch_value", 1);
      PowerSavingLog.debug("BatteryChargeUtils", "getLastSwitchValue value:" + int1);
      return int1;
   }

   /**
    * Clamps the maximum charging power property to 120: 150 returns 120, 65 returns 65, and an
    * unset property returns 0. isSupportFastCharge and isSupportUltrafastCharge200 read the same
    * property unclamped, so their 200 threshold can be reached there but never through this
    * method.
    */
   public static int getMaxChargingPower() {
      int int1 = ReflectSystemProperties.getInt("persist.vivo.charging_power_max", 0);
      if (int1 >= 120) {
         PowerSavingLog.debug("BatteryChargeUtils", "isSupportUltrafastCharge value:" + int1 + " more than MAX_POWER");
         return 120;
      }
      return int1;
   }

   /**
    * Threshold in whole degrees Celsius that isOverTemperature compares against; 42 when the
    * property is unset.
    */
   public static int getReverseChargeTempThreshold() {
      return ReflectSystemProperties.getInt("persist.chg.reverse_tx.batt_therm_thr", 42);
   }

   /**
    * Charge upper limit written by setChargeLimitValue, read from secure settings with 100 as the
    * default when unset.
    */
   public static int getRalsaNoUpperValue(Context ctx) {
      final int int1 = Settings.Secure.getInt(ctx.getContentResolver(), "smart_charge_upper_value", 100);
      PowerSavingLog.debug("BatteryChargeUtils", "getLastSwitchValue value:" + int1);
      return int1;
   }

   /**
    * Raw battery health support level. isSupportBatteryHealthType treats 1 and 2 as supported, and
    * 0 (unset) as not.
    */
   public static int getSupportBatteryHealth() {
      final int int1 = ReflectSystemProperties.getInt("persist.vivo.battery_health_support", 0);
      PowerSavingLog.debug("BatteryChargeUtils", "getSupportBatteryHealth value:" + int1);
      return int1;
   }

   /**
    * Returns the curve property as stored, 0 when unset, with no mapping applied.
    */
   public static int getBatteryHealthCurve(){
       final int int1 = ReflectSystemProperties.getInt("persist.vivo.battery_health_curve", 0);
       PowerSavingLog.debug("BatteryChargeUtils", "getBatteryHealthCurve value:" + int1);
       return int1;
   }

   /**
    * The limit value is the stored upper value (100 when unset), shown in both formatted
    * descriptions.
    */
   public static String getChargeLimitDescription(Context context) {
      int limitValue = getRalsaNoUpperValue(context);
      String s = null;
      final boolean highTempStopChargeSupport = PowerUtils.isHighTempStopChargeSupported();
      final boolean chargeCapacityUpLimitSupport = isChargeCapacityUpLimitSupported();
      final boolean chargeSwitchEnabled = isChargeSwitchEnabled();
      // Cases run from most to least specific, and each formatted case needs the charge switch on,
      // so a disabled switch always lands in the default text. Example: high-temperature stop
      // unsupported, capacity limit supported, switch on, stored limit 80 gives the capacity
      // description formatted with 80.
      if (highTempStopChargeSupport && chargeCapacityUpLimitSupport && chargeSwitchEnabled) {
         s = context.getString(ResourceIds.chargeLimitAllDescription, limitValue);
      } else if (chargeCapacityUpLimitSupport && chargeSwitchEnabled) {
         s = context.getString(ResourceIds.chargeLimitCapacityDescription, limitValue);
      } else if (chargeSwitchEnabled && highTempStopChargeSupport) {
         s = context.getString(ResourceIds.chargeLimitHighTempDescription);
      } else {
         s = context.getString(ResourceIds.chargeLimitDefaultDescription);
      }

      return s;
   }

    /**
     * Both properties must equal 1; if either is unset (0), the capacity upper limit is
     * unsupported.
     */
    public static boolean isChargeCapacityUpLimitSupported() {
        return android.os.SystemProperties.getInt("persist.vivo.charge_capacity_up_limit_support", 0) == 1 && android.os.SystemProperties.getInt("persist.vivo.battery_charge_limit", 0) == 1;
    }

   public static boolean isAllBypassChargeSupported(Context context) {
       // A null context skips the secure-setting check and counts as shown, so only the property
       // decides. With a context, fuelsummary_settings_charge_director_show must also be 1.
       boolean exist = context == null || Settings.Secure.getInt(context.getContentResolver(), "fuelsummary_settings_charge_director_show", 0) == 1;
       return android.os.SystemProperties.getInt("persist.vivo.all_bypass_charge_support", 0) == 1 && exist;
   }

   /**
    * Reads the secure flag that setBatteryChargeDirector writes; unset means off.
    */
   public static boolean isBatteryChargeDirectorEnabled(Context ctx) {
       boolean contains = Settings.Secure.getInt(ctx.getContentResolver(), "settings_battery_charge_director", 0) == 1;
       return contains;
   }

   public static boolean isPemVersionSupported(Context ctx) {
      // True when the checked package's version code is at least 70000.
      return PowerSavingUtils.getPackageVersionCode(ctx, "com.vivo.pem") >= 70000L;
   }

   public static boolean isChargeSwitchEnabled() {
      // The ai_charge_support property wins when it is 0 or more. Only when it is unset (default
      // -1) or negative does disable_charge_support decide. Example: ai 0 and disable 1 give 0, so
      // off; ai unset and disable 1 give 1, so on.
      int int1 = ReflectSystemProperties.getInt("persist.vivo.ai_charge_support", -1);
      if (int1 < 0) {
         int1 = ReflectSystemProperties.getInt("persist.vivo.disable_charge_support", 0);
      }
      final StringBuilder sb = new StringBuilder("isChargeSwitch value:");
      sb.append(int1);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      return int1 == 1;
   }

   public static boolean isDefaultChargeAcceleration(Context context) {
      // System setting written by setDefaultChargeAcceleration; only 1 counts as on.
      final int systemInt = ApStateUtils.getSystemInt(context, "default_charge_acceleration", 0);
      PowerSavingLog.debug("BatteryChargeUtils", "isDefaultChargeAcceleration value:" + systemInt);
      return systemInt == 1;
   }

    public static boolean isDexoptCompleted() {
        String value = ReflectSystemProperties.get("persist.vivo.apps_dexopt_completed", "0");
        // Dexopt counts as done for the values "1" and "2"; anything else, including the "0"
        // default, does not.
        return "1".equals(value) || "2".equals(value);
    }

    public static boolean isOnDemandDexoptSupported() {
        boolean onDemandSupport = SystemProperties.getBoolean("persist.vivo.on_demand_dexopt.support", false);
        // All three must hold: the named service is registered, the on-demand property is true,
        // and DexoptUtils does not report dexopt as disabled.
        return ServiceManager.getService("vivo_art_keeper_service") != null && onDemandSupport && !DexoptUtils.isDexoptDisabled();
    }

    public static boolean isFastChargeEnabled(Context context) {
        // Reading has side effects on this branch. When fast_charge_switch is 1, its value is
        // carried into balance charge: setBalanceChargeSettings(true) also sets the equalizing
        // property to 0. fast_charge_switch is then reset, so the next call falls through to
        // balance_charge_switch, which is now 1.
        if (FontScaleUtils.isVos()) {
            int fastChargeValue = ApStateUtils.getSystemInt(context, "fast_charge_switch", 0); // KEY_FAST_CHARGE
            if (fastChargeValue == 1) {
                BatteryChargeUtils.setBalanceChargeSettings(context, true);
                // Clearing the old key makes the carry-over happen once; without it every read
                // would rewrite the balance settings again.
                ApStateUtils.putSystemInt(context, "fast_charge_switch", 0);
                PowerSavingLog.debug("BatteryChargeUtils", "KEY_FAST_CHARGE is true");
                return true;
            }
        }

        // Otherwise only balance_charge_switch decides, and an unset key reads as 0, off.
        int balanceValue = ApStateUtils.getSystemInt(context, "balance_charge_switch", 0);
        PowerSavingLog.debug("BatteryChargeUtils", "isUltrafastChargeEnable value:" + balanceValue);
        return balanceValue == 1;
    }

   public static boolean isLastNetSwitchEnable(Context ctx) {
      // Reads the key written by setLastNetSwitchEnable; unset counts as enabled because the
      // default is 1.
      final int secureInt = ApStateUtils.getSecureInt(ctx, "last_power_switch_close_net", 1);
      PowerSavingLog.debug("BatteryChargeUtils", "isLastPowerSwitchEnable value:" + secureInt);
      return secureInt == 1;
   }

    public static boolean isLastPowerEnterSwitchEnabled(Context context) {
        // Reads the key written by setLastSwitchEnable; unset counts as disabled.
        final int secureInt = ApStateUtils.getSecureInt(context, "last_power_enter_switch", 0);
        PowerSavingLog.debug("BatteryChargeUtils", "isLastPowerSwitchEnable value:" + secureInt);
        return secureInt == 1;
    }

   public static boolean isLowBattery(Intent intent) {
      // Compares the raw level extra with 20 without dividing by the scale extra, so the rule
      // holds only for a 0–100 level. A missing level reads as 0 and counts as low.
      return BatteryChargeUtils.getIntExtraOrDefault(intent, "level", 0) <= 20;
   }

   public static boolean isPluggedWirelessly(Intent intent) {
      // A missing extra reads as 0 and is not wireless.
      return BatteryChargeUtils.getIntExtraOrDefault(intent, "plugged", 0) == BatteryManager.BATTERY_PLUGGED_WIRELESS;
   }

   public static boolean isOverTemperature(Intent intent) {
      // The temperature extra is in tenths of a degree Celsius, and integer division truncates it
      // to whole degrees before the strict comparison. With the default threshold 42: 435 becomes
      // 43, over; 429 becomes 42, not over. A missing extra reads as 0.
      final int n = getIntExtraOrDefault(intent, "temperature", 0) / 10;
      final int reverseChargeTempThreshold = getReverseChargeTempThreshold();
      return n > reverseChargeTempThreshold;
   }

   public static boolean isProfessionModeSupported() {
      return FtFeature.isFeatureSupport("vivo.software.professionmode");
   }

   public static boolean isReverseChargeRemindEnabled(Context context) {
       // Defaults to 1, so the reminder stays on until setReverseChargeRemind stores 0.
       final int systemInt = ApStateUtils.getSystemInt(context, "reverse_charge_remind_ps", 1);
       return systemInt == 1;
   }

   public static boolean isReverseWirelessChargeEnabled(Context ctx) {
      // Reads only the system setting. The system property that setReverseWirelessCharge also sets
      // is not consulted here.
      return ApStateUtils.getSystemInt(ctx, "KEY_REVERSE_WIRELESS_CHARGE", 0) == 1;
   }

    public static boolean isShowChargeModeSwitch(Context context) {
        // A stored setting wins. When unset, the default follows hardware: 1 when the maximum
        // charging power property is at least 200, else 0. The default is computed on every call,
        // before the lookup.
        final int systemInt = ApStateUtils.getSystemInt(context, "vivo_keyguard_show_charge_mode_switch", (isSupportUltrafastCharge200()) ? 1 : 0);
        PowerSavingLog.debug("BatteryChargeUtils", "isShowChargeModeSwitch value:" + systemInt);
        return systemInt == 1;
    }

   /**
    * Fixed default for isRalsaNoEnable, so that switch reads as on until a 0 is stored.
    */
   public static boolean isRalsaNoDefaultEnabled() {
      return true;
   }

   public static boolean isRalsaNoEnable(Context context) {
       // Reads optimize_charge_switch, written by setRalsaNoSettings; an unset key gives 1 and
       // returns true.
       final int systemInt = ApStateUtils.getSystemInt(context, "optimize_charge_switch", isRalsaNoDefaultEnabled() ? 1 : 0);
       PowerSavingLog.debug("BatteryChargeUtils", "isRalsaNoEnable value:" + systemInt);
       return systemInt == 1;
   }

   public static boolean isRalsaNoTmpEnable(Context context) {
      // Secure high-temperature switch written by setRalsaNoTmpEnable; unset counts as on.
      final int secureInt = ApStateUtils.getSecureInt(context, "smart_charge_high_tmp_switch", 1);
      PowerSavingLog.debug("BatteryChargeUtils", "isRalsaNoTmpEnable value:" + secureInt);
      return secureInt == 1;
   }

   public static boolean isSupportFastCharge() {
      final int int1 = ReflectSystemProperties.getInt("persist.vivo.charging_power_max", 0);
      PowerSavingLog.debug("BatteryChargeUtils", "isSupportUltrafastCharge value:" + int1);
      // Unclamped property compared with 20: 18 gives false, 20 gives true, and unset (0) gives
      // false.
      return int1 >= 20;
   }

   public static boolean isSupportUltrafastCharge200() {
      final int int1 = ReflectSystemProperties.getInt("persist.vivo.charging_power_max", 0);
      PowerSavingLog.debug("BatteryChargeUtils", "isSupportUltrafastCharge value:" + int1);
      // Same property compared with 200; this also picks the unset default in
      // isShowChargeModeSwitch.
      return int1 >= 200;
   }

   public static boolean isSupportBatteryHealthType()
   {
       final int tempBatteryHealthCurve = BatteryChargeUtils.getSupportBatteryHealth();
       PowerSavingLog.debug("BatteryChargeUtils", "isSupportBatteryHealth type : " + tempBatteryHealthCurve);
       // Accepts support levels 1 and 2; 0 and any other value count as unsupported.
       return tempBatteryHealthCurve == 1 || tempBatteryHealthCurve == 2;
   }

   public static boolean isSupportWirelessCharge() {
      // Read fresh on every call, unlike the cached position flag it is combined with below.
      return ReflectSystemProperties.getBoolean("persist.vivo.wireless_charge_support", false);
   }

   /**
    * After the first call the position part comes from the static cache, while
    * isSupportWirelessCharge is re-read each time; both must be true. On the first call the secure
    * setting is read once and stored, with 1 meaning supported.
    */
   public static boolean isWirelessPositionSupported(Context ctx) {
      Boolean wirelessPositionSupport = BatteryChargeUtils.wirelessPositionSupport;
      if (wirelessPositionSupport != null) {
         return wirelessPositionSupport && isSupportWirelessCharge();
      }
      // Starts true and is cleared for any value other than 1, including the unset default 0.
      boolean wirelessPositionSupport2 = true;
      if (Settings.Secure.getInt(ctx.getContentResolver(), "wireless_position_support", 0) != 1) {
         wirelessPositionSupport2 = false;
      }
      BatteryChargeUtils.wirelessPositionSupport = wirelessPositionSupport2;
      return wirelessPositionSupport2 && isSupportWirelessCharge();
   }

   public static void setBatteryChargeDirector(Context ctx, boolean b) {
      // Writes the flag that isBatteryChargeDirectorEnabled reads back.
      Settings.Secure.putInt(ctx.getContentResolver(), "settings_battery_charge_director", b ? 1 : 0);
   }

   public static void setChargeLimitPageState(Context context, int n) {
      // Unlike the other setters, this one checks for a null context and returns after logging,
      // without writing.
      if (context == null) {
         PowerSavingLog.debug("BatteryChargeUtils", "setChargeLimitPageState null context return");
         return;
      }
      final StringBuilder sb = new StringBuilder("setChargeLimitPageState value:");
      sb.append(n);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      Settings.Secure.putInt(context.getContentResolver(), "smart_charge_page_state", n);
   }

   public static void setChargeLimitValue(Context context, int n) {
      final StringBuilder sb = new StringBuilder("setChargeLimitValue value:");
      sb.append(n);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      // Stores n without a range check as the upper value that getRalsaNoUpperValue and
      // getChargeLimitDescription read.
      Settings.Secure.putInt(context.getContentResolver(), "smart_charge_upper_value", n);
   }

   public static void setDefaultChargeAcceleration(Context context, int n) {
      final StringBuilder sb = new StringBuilder("setDefaultChargeAcceleration value:");
      sb.append(n);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      // Writes the value that isDefaultChargeAcceleration compares with 1.
      ApStateUtils.putSystemInt(context, "default_charge_acceleration", n);
   }

   public static void setLastNetSwitchEnable(Context context, boolean b) {
      final StringBuilder sb = new StringBuilder("setLastNetSwitchEnable value:");
      sb.append(b);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      ApStateUtils.putSecureInt(context, "last_power_switch_close_net", b ? 1 : 0);
   }

   public static void setLastSwitchEnable(Context context, boolean b) {
      final StringBuilder sb = new StringBuilder("setLastSwitchValue value:");
      sb.append(b);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      // Writes the boolean flag read by isLastPowerEnterSwitchEnabled; the separate integer lives
      // under last_power_enter_switch_value.
      ApStateUtils.putSecureInt(context, "last_power_enter_switch", b ? 1 : 0);
   }

   public static void setLastSwitchValue(Context context, int n) {
      final StringBuilder sb = new StringBuilder("setLastSwitchValue value:");
      sb.append(n);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      // Writes the integer that getLastSwitchValue returns.
      ApStateUtils.putSecureInt(context, "last_power_enter_switch_value", n);
   }

   public static void setReverseChargeRemind(Context context, boolean b) {
      ApStateUtils.putSystemInt(context, "reverse_charge_remind_ps", b ? 1 : 0);
   }

   public static void setReverseWirelessCharge(Context context, boolean b) {
      final StringBuilder sb = new StringBuilder("setReverseWirelessCharge value:");
      sb.append(b);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      // Sets the system property first, then mirrors the choice in the system setting that
      // isReverseWirelessChargeEnabled reads, so the getter reflects the last call.
      ReflectSystemProperties.set("sys.vivo.enable_reverse_wireless_charge", b ? "1" : "0");
      ApStateUtils.putSystemInt(context, "KEY_REVERSE_WIRELESS_CHARGE", b ? 1 : 0);
   }

   public static void setShowChargeModeSwitch(Context context, int n) {
      final StringBuilder sb = new StringBuilder("setShowChargeModeSwitch value:");
      sb.append(n);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      // A stored value overrides the hardware-derived default in isShowChargeModeSwitch.
      ApStateUtils.putSystemInt(context, "vivo_keyguard_show_charge_mode_switch", n);
   }

   public static void setRalsaNoSettings(Context context, int n) {
      final StringBuilder sb = new StringBuilder("setRalsaNoSettings value:");
      sb.append(n);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      // isRalsaNoEnable treats only a stored 1 as on.
      ApStateUtils.putSystemInt(context, "optimize_charge_switch", n);
   }

   public static void setRalsaNoTmpEnable(Context context, boolean b) {
      final StringBuilder sb = new StringBuilder("setRalsaNoTmpEnable value:");
      sb.append(b);
      PowerSavingLog.debug("BatteryChargeUtils", sb.toString());
      // Writes the flag that isRalsaNoTmpEnable reads.
      ApStateUtils.putSecureInt(context, "smart_charge_high_tmp_switch", b ? 1 : 0);
   }

   public static void setBalanceChargeSettings(Context context, boolean open) {
       final StringBuilder logBuilder = new StringBuilder("setBalanceChargeSettings open:");
       logBuilder.append(open);
       PowerSavingLog.debug("BatteryChargeUtils", logBuilder.toString());
       // Equalizing charge is switched off while balance charge is on
       String equalizingValue = Integer.toString(open ? 0 : 1);
       // The two values move in opposite directions. open=true stores property "0" and switch 1;
       // open=false stores property "1" and switch 0. isFastChargeEnabled reads the switch back.
       ReflectSystemProperties.set("persist.vivo.enable_equalizing_charge", equalizingValue);
       ApStateUtils.putSystemInt(context, "balance_charge_switch", open ? 1 : 0);
   }
}
