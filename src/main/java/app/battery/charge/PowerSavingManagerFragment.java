/*
 * Builds and runs a power-saving settings screen: preferences are inflated from a resource, the
 * launch intent is read, and initPreferences loads each control's state from the
 * PreferenceProvider component and utility classes. It also removes the entries that the device,
 * the tablet form factor or a policy rules out. Toggles go through onPreferenceChange, which
 * writes the new state and reports statistics. Taps go through onPreferenceTreeClick, which opens
 * activities or the tablet sleep-mode list. The sleep-mode and last-power switches use a wait mode
 * whose onWait opens confirmation dialogs that settle the switch. Every later callback relies on
 * the preference fields that initPreferences fills in, so it must run first.
 */
package app.battery.charge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.cymerio.powersaving.LastServiceManagerActivity;
import com.cymerio.powersaving.activity.AppOptimizationActivity;
import com.cymerio.powersaving.appoptimize.ArtKeeperDexoptOptimizer;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.preference.LastPowerSeekPreference;
import com.cymerio.powersaving.preference.PowerSaveSeekPreference;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.NonCancelableDialog;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.FadeLinkMovementMethod;
import com.cymerio.powersaving.utils.PowerModeChangeUtils;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.ProductInfoUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.ApStateUtils;
import com.cymerio.powersaving.utils.ThemeColors;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.widget.components.switches.VMoveBoolButton;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerSaveActivityProvider;
import app.powersaving.PreferenceProvider;

import app.powersaving.report.StatisticsReporter;

import app.res2.ChartDrawableIds;
import app.res2.ResourceIds;
import app.res2.StyleIds;

/**
 * One change listener serves every toggle on the screen; onPreferenceChange tells them apart by
 * preference key.
 */
public class PowerSavingManagerFragment extends ParentPreferenceFragment implements Preference.OnPreferenceChangeListener {

    private static final String TAG = "PowerSavingManagerFragment";

    private static final String PREF_LAST_SERVICE_CATEGORY = "preference_last_service_title";

    private static final String PREF_CATEGORY_POWER_SAVING = "preference_power_saving_title";

    private static final String PREF_AUTO_OPEN_CHARGE = "preference_auto_open_charge";
    private static final String PREF_AUTO_EXIT_CHARGE = "preference_auto_exit_charge";
    private static final String PREF_SCREEN_TIME_CHARGE = "preference_screen_time_charge";
    private static final String PREF_SCREEN_REFRESH_84_CHARGE = "preference_screen_refresh_charge";
    private static final String PREF_NIGHT_MODE_CHARGE = "preference_night_mode_charge";
    private static final String PREFRENCE_SEEK_BAR = "preference_seek_bar";
    private static final String PREF_LAST_SERVICE_SCREEN = "preference_last_service_screen";

    /**
     * These keys are shared by removeEmptyOthersCategory, which checks whether any of them is
     * still on the screen, and by onPreferenceTreeClick.
     */
    protected static final String PREFRENCE_MONSTER_KEY_SWITCH = "prefrence_monster_key_switch";
    protected static final String PREFRENCE_SLEEP_MODE = "prefrence_sleep_mode";
    protected static final String PREFRENCE_SLEEP_MODE_SWITCH = "prefrence_sleep_mode_switch";

    /**
     * Tablets show this list entry in place of the plain sleep-mode switch; initPreferences
     * removes whichever of the two does not apply.
     */
    protected static final String PREFRENCE_SLEEP_MODE_SWITCH_PAD = "prefrence_sleep_mode_switch_pad";
    protected CheckBoxPreference monsterKeySwitch;
    protected CheckBoxPreference sleepModeSwitch;
    protected PreferenceScreen sleepModePadPref;

    private PreferenceCategory powerSavingCategory;
    private PreferenceCategory lastServiceCategory;
    private PowerSaveSeekPreference seekBarPreference;
    private CheckBoxPreference autoOpenChargePref;
    private CheckBoxPreference autoExitChargePref;
    private CheckBoxPreference screenTimeChargePref;
    private CheckBoxPreference screenRefreshPref;
    private CheckBoxPreference nightModePref;
    private PreferenceScreen lastServiceScreen;
    /**
     * Held so that a second onWait on the sleep-mode switch does not stack another reminder while
     * one is on screen.
     */
    private Dialog sleepModeDialog;
    /**
     * Read from the launch extra and 0 by default; only the value 2 makes onStart disable the
     * categories and onStop re-enable them.
     */
    private int highLightCategoryIndex;

    private PreferenceCategory lastPowerCategory;
    protected CheckBoxPreference lastPowerSwitch;
    private LastPowerSeekPreference lastPowerSeekBar;
    private Dialog powerTipsDialog;
    private Dialog lastPowerTipDialog;
    /**
     * Defaults to 3 when the extra is missing; only 2 makes setSleepModeResult hand a result back
     * to the calling activity.
     */
    private int enterPath;
    /**
     * Holds the source code from comeFromToSource (1, 2 or 3), which is forwarded as
     * "enter_source" when the last-service screen is opened.
     */
    private int comeFrom;

    /**
     * Looked up once when the fragment is constructed and shared by initialisation, change
     * handling and click handling; most call sites check it for null.
     */
    private final PreferenceProvider powerManager = ComponentLoader.getComponent(PreferenceProvider.class);

    /**
     * Assigned the same category object as othersCategory in initPreferences.
     */
    private PreferenceCategory othersGroup;
    private Dialog sleepModePadDialog;
    private PreferenceScreen appDeepOptimisePref;
    private PreferenceCategory othersCategory;
    /**
     * Index order is deep, light, default, which matches the mappings: index 0 is 257, index 1 is
     * 272 and index 2 is 256.
     */
    private String[] sleepModeNames;
    /**
     * Keeps the sleep mode switch in sync with the system setting.
     */
    private final ContentObserver sleepModeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The switch field is still null until initPreferences has run, so a change delivered
            // earlier is ignored.
            if (sleepModeSwitch != null) {
                final boolean status = PowerSavingUtils.isPowerSleepModeEnabled(context);
                PowerSavingLog.debug(TAG, "settings onChange, uri:" + uri + " status:" + status
                        + " switch:" + sleepModeSwitch.isChecked());
                // The switch is only updated when it differs from the stored state, so repeated
                // notifications with the same value change nothing.
                if (sleepModeSwitch.isChecked() != status) {
                    sleepModeSwitch.setChecked(status);
                }
            }
        }
    };

    /** Maps an option index of the pad dialog to the sleep mode type value. */
    private int sleepModeFromIndex(int index) {
        // For example, index 1 gives 272, while an index other than 0 or 1 falls through to 256.
        return index == 0 ? 257 :
                (index == 1 ? 272 :
                256);
    }

    /**
     * A switch on a null String would throw, so null is first replaced by the empty string. For
     * example, "globalsearch" gives 3, "battery_setting" gives 1, and null or any other value
     * gives 2.
     */
    private int comeFromToSource(String comeFrom) {
        if(comeFrom == null) {
            comeFrom = "";
        }
        switch (comeFrom) {
            case "globalsearch":
                return 3;
            case "battery_setting":
                return 1;
            default:
                return 2;
        }
    }

    /** Maps a sleep mode type value to the option index of the pad dialog. */
    private int sleepModeToIndex(int type) {
        // An unknown type falls back to 2, the same index as 256, so mapping index 0, 1 or 2
        // through sleepModeFromIndex and back yields the same index.
        if (type == 256) {
            return 2;
        } else if (type == 257) {
            return 0;
        } else if (type == 272) {
            return 1;
        }
        return 2;
    }

    /**
     * Needs sleepModeNames, which initPreferences builds. An index below 0 or past the end returns
     * the first name, for example 5 with three names gives names[0].
     */
    private String sleepModeName(int index) {
        String defaultName = sleepModeNames[0];
        return index < 0 || index >= sleepModeNames.length ? defaultName : sleepModeNames[index];
    }

    /**
     * Extras are read inside the try block. If anything throws, the fields not yet read keep
     * Java's default of 0 rather than the extras' defaults, and the error is logged.
     */
    private void readIntent() {
        try {
            IntentExtras params = new IntentExtras(getActivity().getIntent());
            comeFrom = comeFromToSource(params.getStringExtra("come_from"));
            enterPath = params.getIntExtra("enterPath", 3);
            highLightCategoryIndex = params.getIntExtra("high_light_last_power_preference_category", 0);
            if(params.getBooleanExtra("notification_last_power_enter", false)) {
                // Only a launch flagged as coming from the last-power notification reports this
                // statistics event.
                StatisticsReporter.reportTypeOnly("2");
            }
        } catch(Exception e) {
            PowerSavingLog.warn(TAG, "intent.getIntExtra:" + e.getMessage());
        }
        // Called outside the try block, so the preferences are still set up when reading the
        // intent fails.
        initPreferences();
    }

    /**
     * Only acts when the highlight index is 2. It disables every child of the power-saving
     * category except the one keyed "preference_power_saving_content", plus the others and
     * last-service categories.
     */
    private void disableHighlightedCategories() {
        if (highLightCategoryIndex == 2) {
            setPreferencesEnabled(false);
            othersGroup.setEnabled(false);
            lastServiceCategory.setEnabled(false);
        }
    }

    /**
     * Returns early while a tip dialog is already showing, so repeated waits do not stack dialogs.
     * Cancel and back both turn the switch off and store false. Confirm stores true, stamps the
     * time and re-adds the seek bar.
     */
    private void showLastPowerTipDialog() {
        if (lastPowerTipDialog != null && lastPowerTipDialog.isShowing()) {
            return;
        }
        NonCancelableDialog builder = new NonCancelableDialog(context, -2);
        builder.setTitle(ResourceIds.last_power_tip_title);
        CharSequence content = this.getText(ResourceIds.last_power_tip_content);
        builder.setCheckBoxText(getString(ResourceIds.last_power_tip_message));
        final PowerSaveActivityProvider powerInterface = ComponentLoader
                .getComponent(PowerSaveActivityProvider.class);
        PowerSavingLog.debug(TAG, "is powerInterface null " + (powerInterface == null));
        // The description becomes a tappable link only when the provider exists and reports the
        // item visible; otherwise the same text is built with no click handler.
        if (powerInterface != null && powerInterface.isItemVisible(context)) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PowerSavingLog.debug(TAG, "click,jumpToTips");
                    StatisticsReporter.reportTypeClickWith("A314|10050", "2", "0");
                    powerInterface.openSleepMode(context);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    // Drops the default link underline and paints the link text in the app theme
                    // colour.
                    textPaint.setUnderlineText(false);
                    textPaint.setColor(ThemeColors.getAppThemeColor());
                }
            };
            builder.setDescription(CommonUtils.buildLinkSpannable(clickableSpan, content, false));
            // A movement method on the description view is what lets the ClickableSpan receive
            // taps.
            builder.getDescriptionView().setMovementMethod(new FadeLinkMovementMethod());
        } else {
            builder.setDescription(CommonUtils.buildLinkSpannable(null, content, true));
        }
        builder.setNegativeButton(ResourceIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                StatisticsReporter.reportTypeClickWith("A314|10050", "2", "2");
                // Undoes the pending turn-on: the switch is unchecked, its loading state ends and
                // the stored flag is set to false.
                lastPowerSwitch.setChecked(false);
                lastPowerSwitch.endLoading();
                BatteryChargeUtils.setLastSwitchEnable(context, false);
            }
        });
        builder.setPositiveButton(ResourceIds.last_power_tip_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsReporter.reportTypeClickWith("A314|10050", "2", "1");
                StatisticsReporter.reportSwitchStatus("1", "last_power_enter_switch");
                BatteryChargeUtils.setLastSwitchEnable(context, true);
                // Stores the moment the feature was turned on as current milliseconds in the
                // secure settings table.
                Settings.Secure.putLong(getActivity().getContentResolver(), "last_power_enter_switch_time", System.currentTimeMillis());
                // Settles the switch's wait in the on state and re-adds the seek bar, which is
                // kept out of the category while the switch is off.
                lastPowerSwitch.stopWaiting(true, 1);
                lastPowerCategory.addPreference(lastPowerSeekBar);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StatisticsReporter.reportTypeClickWith("A314|10050", "2", "2");
                lastPowerSwitch.setChecked(false);
                lastPowerSwitch.endLoading();
                BatteryChargeUtils.setLastSwitchEnable(context, false);
            }
        });
        lastPowerTipDialog = builder.create();
        lastPowerTipDialog.show();
    }

    /**
     * Must run after the preference resource is inflated, since each findPreference here depends
     * on it. The order matters further down too: sleepModeNames is built before its first use, and
     * removeEmptyOthersCategory runs last.
     */
    private void initPreferences() {
        try {
            // Titles and summaries depend on battery-life-mode support. Any exception in this
            // block is logged and the rest of the setup still runs.
            powerSavingCategory = (PreferenceCategory) findPreference(PREF_CATEGORY_POWER_SAVING);
            int titleRes = PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.battery_life_mode_title : ResourceIds.power_saving_title;
            powerSavingCategory.setTitle(titleRes);

            Preference nightModePreference = powerSavingCategory.findPreference(PREF_NIGHT_MODE_CHARGE);
            int autoNightModeRes = PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.battery_life_night_mode_summary : ResourceIds.night_mode_summary;
            nightModePreference.setSummary(getString(autoNightModeRes));

            // This local variable shadows the field of the same name; the field itself is assigned
            // further down.
            Preference autoOpenChargePref = findPreference(PREF_AUTO_OPEN_CHARGE);
            int autoOpenChargeRes = PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.battery_life_auto_open_title : ResourceIds.auto_open_title;
            autoOpenChargePref.setTitle(autoOpenChargeRes);

            Preference autoExitChargePref = findPreference(PREF_AUTO_EXIT_CHARGE);
            int autoExitChargeRes = PowerUtils.isBatteryLifeModeSupported() ? ResourceIds.battery_life_auto_exit_title : ResourceIds.auto_exit_title;
            autoExitChargePref.setTitle(autoExitChargeRes);
            autoExitChargePref.setSummary(getString(ResourceIds.auto_exit_summary));
        } catch(Exception e) {
            PowerSavingLog.error(TAG, "setPreferenceState error " + e.getMessage());
        }

        if (powerManager != null) {
            powerManager.onFragmentCreated(this);
        }
        seekBarPreference = (PowerSaveSeekPreference) findPreference(PREFRENCE_SEEK_BAR);
        autoOpenChargePref = (CheckBoxPreference) findPreference(PREF_AUTO_OPEN_CHARGE);

        PreferenceScreen rootPreference = getPreferenceScreen();

        powerManager.onScreenInit(rootPreference);
        // The auto-open switch is shown as off when there is no provider.
        boolean checkAutoOpen = powerManager != null && powerManager.isCategoryChecked(context, powerSavingCategory);
        autoOpenChargePref.setChecked(checkAutoOpen);
        autoOpenChargePref.setOnPreferenceChangeListener(this);
        // Without auto save mode support, both the auto-open switch and its threshold seek bar are
        // removed.
        if (!PowerUtils.isAutoSaveModeSupported()) {
            removePreferenceFromCategory(autoOpenChargePref, powerSavingCategory);
            removePreferenceFromCategory(seekBarPreference, powerSavingCategory);
        }
        if (checkAutoOpen) {
            // The stored threshold is passed unchanged, as onPreferenceChange and the seek bar's
            // own bind do; keep the paths consistent when touching the seek bar's scale.
            seekBarPreference.setProgressValue(powerManager.getCategoryTitle(context));
        } else {
            // The seek bar stays out of the category while auto-open is off; onPreferenceChange
            // adds it back when the switch is turned on.
            removePreferenceFromCategory(seekBarPreference, powerSavingCategory);
        }
        autoExitChargePref = (CheckBoxPreference) findPreference(PREF_AUTO_EXIT_CHARGE);
        autoExitChargePref.setChecked(powerManager != null && powerManager.isCategoryVisible(context, powerSavingCategory));
        autoExitChargePref.setOnPreferenceChangeListener(this);
        screenTimeChargePref = (CheckBoxPreference) findPreference(PREF_SCREEN_TIME_CHARGE);
        screenTimeChargePref.setChecked(powerManager != null && powerManager.isPreferenceShown(context,powerSavingCategory));
        screenTimeChargePref.setOnPreferenceChangeListener(this);
        screenRefreshPref = (CheckBoxPreference) findPreference(PREF_SCREEN_REFRESH_84_CHARGE);
        screenRefreshPref.setOnPreferenceChangeListener(this);
        screenRefreshPref.setChecked(powerManager != null && powerManager.isCategoryEnabled(context, powerSavingCategory));
        nightModePref = ((CheckBoxPreference) findPreference(PREF_NIGHT_MODE_CHARGE));
        nightModePref.setOnPreferenceChangeListener(this);
        lastServiceCategory = (PreferenceCategory) findPreference(PREF_LAST_SERVICE_CATEGORY);
        lastServiceScreen = (PreferenceScreen) findPreference(PREF_LAST_SERVICE_SCREEN);
        // -1 marks that the provider gave no string resource, and then the summary is left as
        // inflated.
        int strRes = -1;
        if (powerManager != null) {
            strRes = powerManager.getCategoryValue(context);
        }
        if (strRes != -1) {
            lastServiceScreen.setSummary(getString(strRes));
        }
        if (!CommonUtils.isHighRefreshRateSupported()) {
            removePreferenceFromCategory(screenRefreshPref, powerSavingCategory);
        }
        if (!ProductInfoUtils.isLastModeSupported()) {
            // Removes the whole last-service category, not just its screen entry.
            getPreferenceScreen().removePreference(findPreference(PREF_LAST_SERVICE_CATEGORY));
        }
        // Both fields point to the same "others" category, so removals through either one affect
        // it.
        othersCategory = othersGroup = (PreferenceCategory) findPreference("preference_power_saving_others");
        monsterKeySwitch = (CheckBoxPreference) findPreference(PREFRENCE_MONSTER_KEY_SWITCH);
        // The game-key switch is kept only when both monster mode and gamepad keys are supported,
        // and only then is its checked state loaded.
        if (!PowerUtils.isMonsterModeSupported()) {
            removePreferenceFromCategory(monsterKeySwitch, othersCategory);
        } else if (!PowerUtils.isGamepadKeySupported()) {
            removePreferenceFromCategory(monsterKeySwitch, othersCategory);
        } else {
            monsterKeySwitch.setChecked(PowerSavingUtils.isMonsterKeyStarted(context));
        }
        sleepModeSwitch = (CheckBoxPreference) findPreference(PREFRENCE_SLEEP_MODE_SWITCH);
        sleepModeSwitch.setOnPreferenceChangeListener(this);
        sleepModePadPref = (PreferenceScreen) findPreference(PREFRENCE_SLEEP_MODE_SWITCH_PAD);
        // The reminder wait is armed only while sleep mode is off, so the first turn-on goes
        // through showSleepModeRemindDialog.
        if (!PowerSavingUtils.isPowerSleepModeEnabled(context)) {
            setupSleepModeRemind();
        }
        // When policy 1 is forbidden, sleep mode is switched off and both the switch and the
        // tablet list entry are disabled.
        if (CommonUtils.isPolicyForbidden(context, 1)) {
            PowerSavingUtils.setPowerSleepMode(context, false);
            sleepModeSwitch.setEnabled(false);
            sleepModePadPref.setEnabled(false);
        }
        // Built here, before sleepModeName is called just below and before
        // createSleepModePadDialog can use it for its choices.
        sleepModeNames = new String[] {getString(ResourceIds.sleep_mode_option_deep), getString(ResourceIds.sleep_mode_option_light), getString(ResourceIds.sleep_mode_option_default)} ;
        // Tablets keep the list entry, whose summary shows the current type's name; phones keep
        // the checkbox with the current on or off state.
        if (DeviceTypeUtils.isTablet()) {
            sleepModePadPref.setSummary(sleepModeName(sleepModeToIndex(PowerSavingUtils.getSleepModeType(context))));
            removePreferenceFromCategory(sleepModeSwitch, othersCategory);
        } else {
            sleepModeSwitch.setChecked(PowerSavingUtils.isPowerSleepModeEnabled(context));
            removePreferenceFromCategory(sleepModePadPref, othersCategory);
        }

        // Fills the range format with 10 and 90 for the auto-open summary.
        autoOpenChargePref.setSummary(String.format(getString(ResourceIds.range_summary_format),10,90));
        lastPowerCategory = (PreferenceCategory) findPreference("preference_last_power_title");
        lastPowerSwitch = (CheckBoxPreference) findPreference("preference_last_power_switch");
        lastPowerSwitch.setOnPreferenceChangeListener(this);
        // The same range format is filled with 1 and 5 for the last-power switch.
        lastPowerSwitch.setSummary(String.format(getString(ResourceIds.range_summary_format),1,5));
        boolean lastSwitch = BatteryChargeUtils.isLastPowerEnterSwitchEnabled(context);
        lastPowerSwitch.setChecked(lastSwitch);
        // With wait type 1, turning the switch on calls onWait instead of completing at once.
        lastPowerSwitch.setWaitType(1);
        lastPowerSwitch.setOnWaitListener(new VMoveBoolButton.OnWaitListener() {
            @Override
            public void onWait(VMoveBoolButton paramAnonymousVMoveBoolButton) {
                // If the super-permission reminder flag is already set, the tip dialog opens
                // directly. Otherwise the confirm dialog comes first, and its positive button sets
                // that flag before opening the tip dialog.
                if (ApStateUtils.isSuperPermissionRemind(context)) {
                    StatisticsReporter.reportTypeClickWith("A314|10050", "1", "-1");
                    showLastPowerTipDialog();
                } else {
                    StatisticsReporter.reportTypeClickWith("A314|10051", "1", "-1");
                    showLastPowerConfirmDialog();
                }
            }
        });
        lastPowerSeekBar = (LastPowerSeekPreference) findPreference("preference_last_power_seek_bar");
        // The seek bar appears only while the last-power switch is on.
        if(!lastSwitch) {
            lastPowerCategory.removePreference(lastPowerSeekBar);
        }
        appDeepOptimisePref = (PreferenceScreen) findPreference("app_deep_optimise");
        updateDeepOptimiseSummary(false);
        // When policy 0 is forbidden, the power-save flags are cleared and both the power-saving
        // and last-power categories are removed.
        if (CommonUtils.isPolicyForbidden(context, 0)) {
            ApStateUtils.setPowerSaveFlags(context, 0);
            getPreferenceScreen().removePreference(powerSavingCategory);
            getPreferenceScreen().removePreference(lastPowerCategory);
        }

        if (DeviceTypeUtils.isTablet()) {
            getPreferenceScreen().removePreference(lastPowerCategory);
        }
        // The provider may add its own preferences to the last-power and others categories, so it
        // runs before the empty check below.
        if (powerManager != null) {
            powerManager.addCategoryPreference(context, getPreferenceScreen(),lastPowerCategory,this);
            powerManager.initCategory(context, getPreferenceScreen(), othersCategory);
        }
        // Runs last, so it sees every removal and addition made above.
        removeEmptyOthersCategory();
    }

    /**
     * Returns early while a confirm dialog is showing. Negative and cancel both end the switch's
     * loading state and store false.
     */
    private void showLastPowerConfirmDialog() {
        if(powerTipsDialog != null && powerTipsDialog.isShowing()) {
            return;
        }

        NonCancelableDialog builder = new NonCancelableDialog(context, -2);
        builder.setIcon(ChartDrawableIds.last_power_dialog_icon);
        builder.setMessage(getString(ResourceIds.last_power_confirm_message));
        builder.setNegativeButton(ResourceIds.last_power_confirm_negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                StatisticsReporter.reportTypeClickWith("A314|10051", "2", "2");
                lastPowerSwitch.endLoading();
                BatteryChargeUtils.setLastSwitchEnable(context, false);
            }
        });
        builder.setPositiveButton(ResourceIds.last_power_confirm_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StatisticsReporter.reportTypeClickWith("A314|10051", "2", "1");
                // Setting the reminder flag makes later onWait calls skip this dialog and go
                // straight to the tip dialog, which opens next.
                ApStateUtils.setSuperPermissionRemind(context);
                showLastPowerTipDialog();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                lastPowerSwitch.endLoading();
                BatteryChargeUtils.setLastSwitchEnable(context, false);
            }
        });
        powerTipsDialog = builder.create();
        powerTipsDialog.show();
    }

    /**
     * The reminder flag is read from "systemValues" and defaults to true. While it is true,
     * turning the switch on waits and opens the reminder dialog, unless one is already showing.
     */
    private void setupSleepModeRemind() {
        final boolean sleepModeRemindEnabled = PowerStateUtils.getBoolean(context, "sleep_mode_remind", true,
                "systemValues");
        if (sleepModeRemindEnabled) {
            sleepModeSwitch.setWaitType(1);
            sleepModeSwitch.setOnWaitListener(new VMoveBoolButton.OnWaitListener() {
                @Override
                public void onWait(VMoveBoolButton button) {
                    if (sleepModeDialog != null && sleepModeDialog.isShowing()) {
                        return;
                    }
                    showSleepModeRemindDialog();
                }
            });
        }
    }

    /**
     * Mirrors disableHighlightedCategories and also acts only when the index is 2, so onStart and
     * onStop stay balanced.
     */
    private void enableHighlightedCategories() {
        if (highLightCategoryIndex == 2) {
            setPreferencesEnabled(true);
            othersGroup.setEnabled(true);
            lastServiceCategory.setEnabled(true);
        }
    }

    /**
     * Does nothing when the category is null. The "preference_power_saving_content" child is
     * skipped and keeps its current enabled state.
     */
    private void setPreferencesEnabled(boolean isEnabled) {
        if (powerSavingCategory != null) {
            int count = powerSavingCategory.getPreferenceCount();
            for (int i = 0; i < count; i++) {
                Preference pref = powerSavingCategory.getPreference(i);
                if (!"preference_power_saving_content".equals(pref.getKey())) {
                    pref.setEnabled(isEnabled);
                }
            }
        }
    }

    /**
     * Only a launch with enterPath 2 gets result code 4 with "result_code" set to true.
     */
    private void setSleepModeResult() {
        if (enterPath == 2) {
            Intent intent = new Intent();
            intent.putExtra("result_code", true);
            getActivity().setResult(4, intent);
        }
    }

    /**
     * Returns as soon as any of the six keys is found on the screen. The others category is
     * removed only when none of them is left, for example when every child was removed for the
     * device.
     */
    private void removeEmptyOthersCategory() {
        String[] keys = {
                PREFRENCE_MONSTER_KEY_SWITCH, PREFRENCE_SLEEP_MODE,
                PREFRENCE_SLEEP_MODE_SWITCH,PREFRENCE_SLEEP_MODE_SWITCH_PAD,
                "battery_save_sleep_mode",
                "app_deep_optimise"
        };
        for(String key : keys) {
            if(findPreference(key) != null) {
                return;
            }
        }
        getPreferenceScreen().removePreference(findPreference("preference_power_saving_others"));
    }

    /**
     * The initial selection is computed from the stored type once, when the dialog is created.
     * onPreferenceTreeClick reuses this instance on later taps.
     */
    private Dialog createSleepModePadDialog() {
        final NonCancelableDialog builder = new NonCancelableDialog(context, -4);
        builder.setTitle(getString(ResourceIds.sleep_mode_pad_dialog_title))
                .setSingleChoiceItems(sleepModeNames, sleepModeToIndex(PowerSavingUtils.getSleepModeType(context)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A failed dismiss is only logged, and the chosen type is still applied.
                    dialog.dismiss();
                } catch (Exception e) {
                    PowerSavingLog.debug(TAG, "createSleepModePadDialog: " + e.getMessage());
                }
                PowerSavingLog.debug(TAG, "createBatteryShowDialog click which:" + which);
                PowerSavingUtils.setSleepModeByType(context, sleepModeFromIndex(which));
                // The summary is built from the type read back after the write, so it shows what
                // was stored. For example, choosing index 1 writes 272 and, if that is stored,
                // shows the light option's name.
                sleepModePadPref.setSummary(sleepModeName(sleepModeToIndex(PowerSavingUtils.getSleepModeType(context))));
            }
        });
        builder.setNegativeButton(ResourceIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling instead of dismissing triggers the cancel listener below, which
                // reports the current sleep-mode status.
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){

            @Override
            public void onCancel(DialogInterface dialog) {
                StatisticsReporter.reportChoose(3, PowerSavingUtils.getSleepModeStatus(context));
            }
        });
        Dialog dialog = builder.create();
        // A tap outside the dialog also cancels it, so it reports through the same listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Negative and cancel leave the switch unchecked. Confirm clears the reminder flag, turns
     * sleep mode on, reports, sets the activity result and detaches the wait listener, so later
     * toggles apply directly.
     */
    private void showSleepModeRemindDialog() {
        final NonCancelableDialog builder = new NonCancelableDialog(context, -2);
        builder.setTitle(ResourceIds.sleep_mode_remind_title);
        builder.setMessage(ResourceIds.sleep_mode_remind_message);
        builder.setNegativeButton(ResourceIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                sleepModeSwitch.setChecked(false);
            }
        });
        builder.setPositiveButton(ResourceIds.sleep_mode_remind_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PowerStateUtils.putBoolean(context,"sleep_mode_remind",
                        false,"systemValues");
                PowerSavingUtils.setPowerSleepMode(context, true);
                StatisticsReporter.reportSwitchStatus("1", "S_mode_sw");
                setSleepModeResult();
                sleepModeSwitch.setOnWaitListener(null);
            }
        });
        sleepModeDialog = builder.create();
        sleepModeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sleepModeSwitch.setChecked(false);
            }
        });
        sleepModeDialog.show();
    }

    /**
     * Null-guarded so callers can pass preferences that were never found or were already removed.
     */
    protected void removePreferenceFromCategory(Preference pref, PreferenceCategory category) {
        if (category != null && pref != null) {
            category.removePreference(pref);
        }
    }

    /**
     * When on-demand dexopt is unsupported and the others category exists, the entry is removed
     * and nothing more is done. Otherwise the summary and subtitle follow the optimizer's running
     * status. Only OPTIMIZED_AUTO uses the auto subtitle, and any other status leaves the text
     * unchanged.
     */
    void updateDeepOptimiseSummary(boolean isResume) {
        if (appDeepOptimisePref == null) {
            return;
        }
        if (!BatteryChargeUtils.isOnDemandDexoptSupported()) {
            if (othersCategory != null) {
                othersCategory.removePreference(appDeepOptimisePref);
                return;
            }
        }
        final ArtKeeperDexoptOptimizer artKeeperDexoptOptimizer = ArtKeeperDexoptOptimizer.getInstance();
        switch (artKeeperDexoptOptimizer.getRunningStatus()) {
            case NOT_OPTIMIZED:
                appDeepOptimisePref.setSummary(ResourceIds.deep_optimise_not_optimized);
                appDeepOptimisePref.setSubtitle(getString(ResourceIds.deep_optimise_subtitle));
                break;
            case OPTIMIZING:
                appDeepOptimisePref.setSummary(ResourceIds.deep_optimise_optimizing);
                appDeepOptimisePref.setSubtitle(getString(ResourceIds.deep_optimise_subtitle));
                break;
            case OPTIMIZED_AUTO:
                appDeepOptimisePref.setSummary(ResourceIds.deep_optimise_optimized_auto);
                appDeepOptimisePref.setSubtitle(getString(ResourceIds.deep_optimise_auto_subtitle));
                break;
            case OPTIMIZED_MANUAL:
                appDeepOptimisePref.setSummary(ResourceIds.deep_optimise_optimized_manual);
                appDeepOptimisePref.setSubtitle(getString(ResourceIds.deep_optimise_subtitle));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (powerManager != null) {
            // The provider receives the current preference screen once the base class has finished
            // creating the fragment.
            powerManager.onScreenCreated(context,getPreferenceScreen());
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // Inflating the resource first is required, because readIntent ends in initPreferences,
        // which looks up the inflated preferences.
        setPreferencesFromResource(StyleIds.power_saving_manager_preferences, rootKey);
        readIntent();
    }

    /**
     * Every preference registered here is a checkbox, so newValue is cast to boolean. Returning
     * true means the change is always accepted and the box flips.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        boolean sideSlideOpen = (boolean) newValue;
        PowerSavingLog.debug(TAG, "onPreferenceChange key:" + key + " sideSlideOpen:" + sideSlideOpen);
        switch (key) {
            case PREF_AUTO_OPEN_CHARGE:
                if (powerManager != null) {
                    powerManager.setCategoryChecked(context, powerSavingCategory, sideSlideOpen);
                }
                if (sideSlideOpen) {
                    // If there is no provider, the seek bar starts at 10.
                    int value = 10;
                    if (powerManager != null) {
                        value = powerManager.getCategoryTitle(context);
                    }
                    seekBarPreference.setProgressValue(value);
                    // Re-adds the seek bar that was removed while auto-open was off.
                    powerSavingCategory.addPreference(seekBarPreference);
                } else {
                    removePreferenceFromCategory(seekBarPreference, powerSavingCategory);
                }
                break;
            case PREF_AUTO_EXIT_CHARGE:
                if (powerManager != null) {
                    powerManager.updateCategory(context, powerSavingCategory,sideSlideOpen);
                }
                break;
            case PREF_SCREEN_TIME_CHARGE:
                if (powerManager != null) {
                    powerManager.refreshPreference(context, powerSavingCategory,sideSlideOpen);
                }
                break;
            case PREF_SCREEN_REFRESH_84_CHARGE:
                if (powerManager != null) {
                    powerManager.setPreferenceEnabled(context,powerSavingCategory, sideSlideOpen);
                }
                break;
            case PREF_NIGHT_MODE_CHARGE:
                PowerModeChangeUtils.setAutoEnterNightMode(context, sideSlideOpen);
                StatisticsReporter.reportSwitchStatus(sideSlideOpen ? "1" :
                        "0", "TOD_mode_sw");
                break;
            case PREFRENCE_SLEEP_MODE_SWITCH:
                // Toggles from the stored system state rather than from newValue. Turning on sets
                // the activity result, and turning off re-arms the reminder wait, which only
                // applies while the remind flag is still true.
                final boolean status = PowerSavingUtils.isPowerSleepModeEnabled(context);
                PowerSavingUtils.setPowerSleepMode(context, !status);
                if (!status) {
                    setSleepModeResult();
                } else {
                    setupSleepModeRemind();
                }
                // The report uses the state before the toggle, so it sends "0" when sleep mode was
                // on and is now off.
                StatisticsReporter.reportSwitchStatus(status? "0" : "1",
                        "S_mode_sw");
                break;
            case "preference_last_power_switch":
                // Only turning the switch off is handled here; turning it on goes through onWait
                // and the last-power dialogs.
                if (!sideSlideOpen) {
                    StatisticsReporter.reportSwitchStatus("0", "last_power_enter_switch");
                    BatteryChargeUtils.setLastSwitchEnable(context, false);
                    lastPowerCategory.removePreference(lastPowerSeekBar);
                }
                break;
            case "preference_last_power_net_switch":
                StatisticsReporter.reportSwitchStatus(sideSlideOpen ? "1" : "0", "last_power_switch_close_net");
                BatteryChargeUtils.setLastNetSwitchEnable(context, sideSlideOpen);
                break;
        }
        return true;
    }

    /**
     * Clicks are routed by key, and the result of the superclass is always returned. The tablet
     * sleep-mode list is created lazily on the first tap, then reused and shown only when not
     * already showing.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        PowerSavingLog.debug(TAG, "onPreferenceTreeClick key:" + key);
        switch (key) {
            case PREFRENCE_SLEEP_MODE:
                PowerUtils.openSmartPowerSaving(context);
                break;
            case PREFRENCE_SLEEP_MODE_SWITCH_PAD:
                if (sleepModePadDialog == null) {
                    sleepModePadDialog = createSleepModePadDialog();
                }
                if (!sleepModePadDialog.isShowing()) {
                    sleepModePadDialog.show();
                }
                break;
            case PREF_LAST_SERVICE_SCREEN:
                StatisticsReporter.reportScreenClick();
                Intent intent = new Intent(context, LastServiceManagerActivity.class);
                // Forwards the source code from comeFromToSource, not the raw come_from string.
                intent.putExtra("enter_source", comeFrom);
                PowerSavingUtils.startActivitySafely(context, intent);
                break;
            case "battery_save_sleep_mode":
                if (powerManager != null) {
                    StatisticsReporter.reportScreenClickAlt();
                    powerManager.resetPreferences(context);
                }
                break;
            case "app_deep_optimise":
                Intent app = new Intent(context, AppOptimizationActivity.class);
                app.putExtra("source", 1);
                PowerSavingUtils.startActivitySafely(context, app);
                break;
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * On resume, the night-mode box, the last-service summary and the deep-optimise entry are
     * re-read, so changes made in other screens show up. This last-service summary replaces the
     * one set from the provider during initialisation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (nightModePref != null) {
            nightModePref.setChecked(PowerModeChangeUtils.isNightModeAvailable(getContext()));
        }
        boolean isOn = PowerUtils.isLastServiceModeOn(context);
        lastServiceScreen.setSummary(getString(isOn ? ResourceIds.last_service_on : ResourceIds.last_service_off));
        updateDeepOptimiseSummary(true);
    }

    /**
     * Disables the categories when highlighted and starts watching the system setting
     * "power_sleep_mode_enabled" without descendants. A failed registration is only logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        disableHighlightedCategories();
        try {
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor(
                    "power_sleep_mode_enabled"),
                    false, sleepModeObserver);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "power sleep mode register error !!!");
        }
    }

    /**
     * Re-enables the categories and stops the observer that onStart registered. A failed
     * unregistration is only logged.
     */
    @Override
    public void onStop() {
        super.onStop();
        enableHighlightedCategories();
        try {
            context.getContentResolver().unregisterContentObserver(sleepModeObserver);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "power sleep mode unregister error !!!");
        }
    }

}
