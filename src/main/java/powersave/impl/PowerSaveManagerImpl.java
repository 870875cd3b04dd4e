/*
 * Backs the battery-saver preference screen. Each key-gated method first checks with
 * findPreference that its key is present, then reads or writes the matching setting and usually
 * reports the new switch state. The keys cover auto exit, auto open, screen time, last power net
 * switch and screen refresh; a category lacking the key makes the method return false or do
 * nothing. The auto-open threshold lives in two stores, a saved battery level in PowerStateUtils
 * and the power-save flags in ApStateUtils, which setCategoryValue and setCategoryChecked write
 * together. Notification, summary and icon choices depend on battery-life mode support, SOS last
 * mode support and the target product check.
 */
package powersave.impl;

import android.app.Notification;
import android.content.Context;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import app.powersaving.PreferenceProvider;
import app.res2.ResourceIds;
import app.powersaving.report.StatisticsReporter;
import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.ContactsUtils;
import com.cymerio.powersaving.utils.NfcUtils;
import com.cymerio.powersaving.utils.PowerModeChangeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.ProductInfoUtils;
import com.cymerio.powersaving.utils.ApStateUtils;

public class PowerSaveManagerImpl implements PreferenceProvider {
    /**
     * Keys tested with findPreference to decide which setting a category owns.
     */
    private static final String CATEGORY_AES_KEY = "preference_auto_exit_charge";
    private static final String CATEGORY_AOO_KEY = "preference_auto_open_charge";
    private static final String CATEGORY_LAC_KEY = "preference_screen_time_charge";
    private static final String CATEGORY_LPN_KEY = "preference_last_power_net_switch";
    private static final String CATEGORY_RSR_KEY = "preference_screen_refresh_charge";
    private static final String TAG = "PowerSaveManagerImpl";

    @Override
    public boolean isCategoryEnabled(Context context, PreferenceCategory category) {
        // A missing refresh-rate preference is logged and read as off.
        if (category.findPreference(CATEGORY_RSR_KEY) == null) {
            PowerSavingLog.debug(TAG, "isRateChecked: preference is null!!!");
            return false;
        } else {
            return PowerModeChangeUtils.isScreenRateChangeEnabled(context);
        }
    }

    @Override
    public void addCategoryPreference(Context context, PreferenceScreen screen, PreferenceCategory category, Preference.OnPreferenceChangeListener listener) {
        // Looked up on the whole screen, not on the category. The instanceof test also rejects a
        // null result, so a screen without a checkbox under this key is left alone.
        Preference preference = screen.findPreference(CATEGORY_LPN_KEY);
        if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference checkBox = (CheckBoxPreference)preference;
            checkBox.setOnPreferenceChangeListener(listener);
            // The title string's format argument is filled with the fixed number 5.
            checkBox.setTitle(String.format(context.getString(ResourceIds.battery_save_last_modes_net_switch_title), 5));
            checkBox.setChecked(BatteryChargeUtils.isLastNetSwitchEnable(context));
        }

    }

    @Override
    public void setCategoryValue(Context context, int level) {
        // Writes the same level to both stores; for example, level 20 stores 20 as the battery
        // level and as the power-save flags.
        PowerStateUtils.setBatteryLevel(context, level);
        ApStateUtils.setPowerSaveFlags(context, level);
    }

    @Override
    public int getCategoryValue(Context context) {
        return ContactsUtils.getPowerStatusStringRes(context);
    }

    @Override
    public int getCategoryTitle(Context context) {
        // Returns the battery level saved by setCategoryValue or setCategoryChecked.
        return PowerStateUtils.getBatteryLevel(context);
    }

    @Override
    public void buildNotification(Context context, Notification.Builder builder, int level) {
        int titleRes;
        // With battery-life mode supported, the rank boost strings are used and the level is
        // formatted as a bare number. Otherwise the battery mode strings are used with a percent
        // sign appended, so level 15 is formatted as "15%".
        if (PowerUtils.isBatteryLifeModeSupported()) {
            titleRes = StringRes.titleRankBoost;
        } else {
            titleRes = StringRes.titleBatteryMode;
        }

        builder.setContentTitle(context.getString(titleRes));
        String format;
        if (PowerUtils.isBatteryLifeModeSupported()) {
            format = context.getString(StringRes.summaryRankBoost);
            Object[] args = new Object[]{level};
            builder.setContentText(String.format(format, args));
        } else {
            format = context.getString(StringRes.summaryBatteryMode);
            StringBuilder percent = new StringBuilder();
            percent.append(level);
            percent.append("%");
            Object[] args = new Object[]{percent.toString()};
            builder.setContentText(String.format(format, args));
        }
    }

    @Override
    public int getSummaryRes(boolean isOn) {
        // Returns 0 only when off and SOS last mode is supported; every other case, including any
        // call with isOn true, returns 8.
        boolean sosLastMode = PowerSavingUtils.isSosLastModeSupported(PowerSavingApplication.appContext);
        if (!isOn && sosLastMode){
            return 0;
        }
        return 8;
    }

    @Override
    public String getSummaryText(boolean isOn) {
        boolean targetProduct = ProductInfoUtils.isTargetProduct();
        boolean sosLastMode = PowerSavingUtils.isSosLastModeSupported(PowerSavingApplication.appContext);
        // When on, the save-mode title is returned. When off with SOS last mode supported, the
        // standby tip is formatted with 3 on the target product and with 4 elsewhere. When off
        // without that support, the disabled label is returned.
        if (isOn) {
            return PowerSavingApplication.appContext.getString(StringRes.titleSaveMode);
        } else if (sosLastMode) {
            if (targetProduct) {
                return String.format(PowerSavingApplication.appContext.getString(ResourceIds.standby_power_saving_tip), new Object[]{Integer.valueOf(3)});
            } else {
                return String.format(PowerSavingApplication.appContext.getString(ResourceIds.standby_power_saving_tip), 4);
            }
        } else {
            return PowerSavingApplication.appContext.getString(StringRes.labelDisabled);
        }
        
    }

    @Override
    public void updateCategory(Context context, PreferenceCategory category, boolean enabled) {
        // Only a category holding the auto-exit key stores the switch state and reports it as "1"
        // or "0" under AES_value.
        if (category.findPreference(CATEGORY_AES_KEY) != null) {
            ApStateUtils.setAutoExitPower(context, enabled);
            StatisticsReporter.reportSwitchStatus(enabled ? "1" : "0", "AES_value");
        }

    }

    @Override
    public boolean isCategoryVisible(Context context, PreferenceCategory category) {
        // False when the auto-exit key is absent; otherwise the stored auto-exit state.
        return category.findPreference(CATEGORY_AES_KEY) != null ? ApStateUtils.isAutoExitPower(context) : false;
    }

    @Override
    public void initCategory(Context context, PreferenceScreen screen, PreferenceCategory category) {
        // Removes the sleep-mode preference when present; a second call finds nothing and leaves
        // the category as it is.
        Preference preference = category.findPreference("battery_save_sleep_mode");
        if (preference != null) {
            category.removePreference(preference);
        }
    }

    @Override
    public boolean isCategoryChecked(Context context, PreferenceCategory category) {
        boolean checked = false;
        boolean autoOpen;
        if (category.findPreference(CATEGORY_AOO_KEY) != null) {
            int autoBattery = ApStateUtils.getPowerSaveFlags(context);
            StringBuilder message = new StringBuilder();
            message.append("isAutoOpenBatteryModeChecked autoBattery = ");
            message.append(autoBattery);
            PowerSavingLog.debug(TAG, message.toString());
            // Checked when the flags hold 1 or more; for example, 0 after the switch was turned
            // off reads as unchecked, and 20 reads as checked.
            if (autoBattery >= 1) {
                autoOpen = true;
            } else {
                autoOpen = false;
            }

            checked = autoOpen;
        }

        return checked;
    }

    @Override
    public void setCategoryChecked(Context context, PreferenceCategory category, boolean enabled) {
        if (category.findPreference(CATEGORY_AOO_KEY) != null) {
            int progress = PowerStateUtils.getBatteryLevel(context);
            StringBuilder message = new StringBuilder();
            message.append("get progress:");
            message.append(progress);
            PowerSavingLog.debug(TAG, message.toString());
            // Turning on copies the saved battery level into the flags, so isCategoryChecked
            // reports checked whenever that level is positive. Turning off writes 0 to the flags
            // and raises the saved level to at least 10; for example, a saved 5 becomes 10, while
            // 30 stays 30.
            ApStateUtils.setPowerSaveFlags(context, enabled ? progress : 0);
            if (!enabled) {
                PowerStateUtils.setBatteryLevel(context, Math.max(progress, 10));
            }

            StatisticsReporter.reportSwitchStatus(enabled ? "1" : "0", "AOO_value");
        }

    }

    @Override
    public int getIconRes(boolean isOn) {
        // On gives the on icon. Off gives the dim icon on the target product and the off icon
        // elsewhere; the SOS branch and the final branch choose the same way.
        boolean targetProduct = ProductInfoUtils.isTargetProduct();
        boolean sosLastMode = PowerSavingUtils.isSosLastModeSupported(PowerSavingApplication.appContext); 
        if (isOn) {
            return IconRes.iconOn;
        }else if (sosLastMode) {
            if (targetProduct) {
                return IconRes.iconDim;
            } else {
                return IconRes.iconOff;
            }
        } else {
            return targetProduct ? IconRes.iconDim : IconRes.iconOff;
        }
    }

    @Override
    public boolean isPreferenceEnabled(Context context) {
        return ContactsUtils.isContactsPowerVersionOne(context);
    }

    @Override
    public void setPreferenceEnabled(Context context, PreferenceCategory category, boolean enabled) {
        // Only with the refresh-rate key present: stores the mode, reports "1" or "0" under
        // RSR_mode_sw and logs the new value.
        if (category.findPreference(CATEGORY_RSR_KEY) != null) {
            PowerModeChangeUtils.setScreenRateMode(context, enabled);
            StatisticsReporter.reportSwitchStatus(enabled ? "1" : "0", "RSR_mode_sw");
            StringBuilder message = new StringBuilder();
            message.append("updateRatePreference: ");
            message.append(enabled);
            PowerSavingLog.debug(TAG, message.toString());
        }

    }

    @Override
    public void refreshPreference(Context context, PreferenceCategory category, boolean enabled) {
        // Only with the screen-time key present: stores the mode, reports "1" or "0" under
        // LAC_mode_sw and logs the new value.
        if (category.findPreference(CATEGORY_LAC_KEY) != null) {
            PowerModeChangeUtils.setScreenTimeMode(context, enabled);
            StatisticsReporter.reportSwitchStatus(enabled ? "1" : "0", "LAC_mode_sw");
            StringBuilder message = new StringBuilder();
            message.append("updateScreenOutPreference: ");
            message.append(enabled);
            PowerSavingLog.debug(TAG, message.toString());
        }

    }

    @Override
    public void resetPreferences(Context context) {
    }

    @Override
    public boolean isPreferenceShown(Context context, PreferenceCategory category) {
        // A missing screen-time preference is logged and read as off.
        if (category.findPreference(CATEGORY_LAC_KEY) == null) {
            PowerSavingLog.debug(TAG, "isScreenOutChecked: preference is null!!!");
            return false;
        } else {
            return PowerModeChangeUtils.isScreenTimeChangeEnabled(context);
        }
    }

    @Override
    public boolean hasPreferences(Context context) {
        return NfcUtils.isSupportNfcPolling(context);
    }
}
