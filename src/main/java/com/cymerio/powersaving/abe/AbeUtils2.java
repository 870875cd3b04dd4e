package com.cymerio.powersaving.abe;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.UserManager;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.PowerSavingLog;

/**
 * Static holder for shared helpers and the broadcast extra keys read by MaliceAppDao.notifyUpdate.
 */
public abstract class AbeUtils2 {
	public static DevicePolicyManager devicePolicyManager = null;
	public static UserManager userManager = null;
	public static String systemAppMaxPowerKey = "abe_systemapp_maxpower";
	public static String snsAppMaxPowerKey = "abe_snsapp_maxpower";
	public static String level1ScreenOnMaxPowerKey = "abe_leve1app_screenon_maxpower";
	public static String level1ScreenOffMaxPowerKey = "abe_leve1app_screenoff_maxpower";
	public static String level2ScreenOnMaxPowerKey = "abe_leve2app_screenon_maxpower";

	private static SharedPreferences preferences = null;

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Synchronized so only one SharedPreferences instance is cached. On failure it returns null
	 * and the next call tries again.
	 */
	public static synchronized SharedPreferences getPreferences() {
		try {
			if (preferences == null) {
				preferences = PowerSavingApplication.appContext
						.getSharedPreferences("appbehavior_info",
								Context.MODE_PRIVATE);
			}
		} catch (Exception ex) {
			PowerSavingLog.error("ABEUtils",
					"error to get SharedPreferences " + ex.getMessage());
		}
		return preferences;
	}

	/**
	 * Writes only when the stored flag differs from kill, which defaults to false. A null
	 * preferences object throws inside the try and the error is logged.
	 */
	public static void setAlipayKill(boolean kill) {
		SharedPreferences preference = null;
		try {
			preference = getPreferences();
			if (kill != preference.getBoolean("alipay_flag", false)) {
				preference.edit().putBoolean("alipay_flag", kill).apply();
			}
		} catch (Exception ex) {
			PowerSavingLog.error("ABEUtils", "setAlipayKill error: " + ex.getMessage());
		}
	}
}
