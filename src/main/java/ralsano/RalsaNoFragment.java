/*
 * Builds a settings screen of charging preferences from an XML resource and keeps its rows in step
 * with device support and stored settings. onCreatePreferences sets the context, inflates the
 * layout and calls initPreferences, which first removes rows the device cannot use and fills the
 * rest from BatteryChargeUtils, then reads launch extras from the activity intent. Checkbox
 * changes arrive in onPreferenceChange, which stores them and, for the optimize row, sends a
 * statistics event. The limit seekbar's callback enables or disables the other rows, and lifecycle
 * callbacks report the page state to BatteryChargeUtils as Lifecycle.Event ordinals.
 */
package ralsano;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.battery.charge.ParentPreferenceFragment;

import app.res2.ResourceIds;
import app.res2.StyleIds;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.preference.CustomerTextPreference;
import com.cymerio.powersaving.preference.SeekbarIndicatorPreference;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.SystemConfig;

import app.powersaving.report.StatisticsReporter;

import java.util.HashMap;

public class RalsaNoFragment extends ParentPreferenceFragment implements Preference.OnPreferenceChangeListener {
    /**
     * Each key must match one in the XML inflated in onCreatePreferences; the two checkbox keys
     * also serve as case labels in onPreferenceChange.
     */
    private static final String BATTERY_RALSANO_GROUP = "battery_smart_charge_group";
    private static final String CHARGE_LIMIT_CHARGE_SKILL_KEY = "smart_charge_limit_charge_skill";
    private static final String CHARGE_LIMIT_PREFERENCE_DISABLE_INFO = "smart_charge_limit_disable_info_preference";
    private static final String CHARGE_LIMIT_PREFERENCE_SEEKBAR = "smart_charge_limit_prompt";
    private static final String CHARGE_LIMIT_PREFERENCE_SUBTITLE = "smart_charge_limit_prompt_subtitle";
    private static final String KEY_SMART_CHARGE_OPTIMIZE = "preference_optimize_charge";
    private static final String KEY_SMART_CHARGE_WITH_TMP = "smart_charge_with_tmp";
    private static final String TAG = "RalsaNoFragment";
    private CheckBoxPreference chargeWithTmpPref;
    private Preference disableInfoPref;
    /**
     * Launch flags read from the activity intent; they stay 0 when the extras are absent and feed
     * the type code built for reportChargeEvent.
     */
    private int highTempStopCharge = 0;
    private SeekbarIndicatorPreference limitSeekbarPref;
    private int mainViewJumpIn = 0;
    private CheckBoxPreference optimizeChargePref;
    private PreferenceCategory ralsaNoGroup;

    /**
     * Reads launch extras into the two flag fields and sends click statistics. Any exception,
     * including one from a null activity, is caught and logged, so on failure the flags may keep
     * their 0 defaults.
     */
    private void loadFragmentArgs() {
        try {
            IntentExtras intentExtras = new IntentExtras(getActivity().getIntent());
            this.highTempStopCharge = intentExtras.getIntExtra("high_temp_stop_charge", 0);
            this.mainViewJumpIn = intentExtras.getIntExtra("main_view_jump_in", 0);
            PowerSavingLog.debug(TAG, "initGlobalValue mHighTempStopCharge is " + this.highTempStopCharge + ", mMainViewJumpIn is " + this.mainViewJumpIn);
            // charge_limit is checked first, so when both extras are true only its event is sent.
            if (intentExtras.getBooleanExtra("charge_limit", false)) {
                StatisticsReporter.reportTypeClickWithId("2", "2", "A314|10088");
            } else if (intentExtras.getBooleanExtra("charge_limit_invalid", false)) {
                StatisticsReporter.reportTypeClickWithId("2", "1", "A314|10087");
            }
            if (intentExtras.getIntExtra("high_temp_stop_charge", 0) == 1) {
                StatisticsReporter.reportBatteryStatus(intentExtras, this.context);
            }
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "Exception: " + e.toString());
        }
    }

    /**
     * Foldable wins over tablet when both checks are true; otherwise the default summary string is
     * used.
     */
    private String getChargeModeTitle() {
        if (DeviceTypeUtils.isFoldable()) {
            return getString(ResourceIds.chargeSkillSummaryFoldable);
        }
        if (DeviceTypeUtils.isTablet()) {
            return getString(ResourceIds.chargeSkillSummaryTablet);
        }
        return getString(ResourceIds.chargeSkillSummary);
    }

    /**
     * The jump-in flag takes precedence: (1, 1) gives "1", (0, 1) gives "2", and any other pair
     * gives "0".
     */
    private static String getChargeTypeValue(int mainViewJumpIn, int highTempStopCharge) {
        return mainViewJumpIn == 1 ? "1" : (highTempStopCharge == 1 ? "2" : "0");
    }

    /**
     * True when any one of three checks passes; together they cover the checks initPreferenceViews
     * uses to keep the optimize and temperature rows.
     */
    public static boolean isRalsaNoSupported(Context context) {
        return BatteryChargeUtils.isChargeSwitchEnabled() || PowerSavingUtils.getDeviceModel().contains("PD2171") || PowerUtils.isHighTempStopChargeSupported();
    }

    /**
     * The flag fields are read after the views are built; they are used only later, when a
     * checkbox changes.
     */
    private void initPreferences() {
        initPreferenceViews();
        loadFragmentArgs();
    }

    private void bindLimitSeekbar(final SeekbarIndicatorPreference seekbarIndicatorPreference, final Preference preference) {
        // Each new seekbar value runs onLimitValueChanged against the given preference, and the
        // subtitle row is linked to the seekbar.
        seekbarIndicatorPreference.setValueCallback(value -> onLimitValueChanged(preference, (Integer) value), true);
        seekbarIndicatorPreference.bindTwoTextPreference(findPreference(CHARGE_LIMIT_PREFERENCE_SUBTITLE));
    }

    // Charge options are only enabled while the limit is at 100.
    private void onLimitValueChanged(Preference preference, Integer num) {
        // A null value counts as below full, so 80 or null give false and only 100 gives true.
        boolean limitAtFull = num != null && num.intValue() == 100;
        preference.setEnabled(limitAtFull);
        setDisableInfoVisible(limitAtFull);
        CheckBoxPreference checkBoxPreference = this.chargeWithTmpPref;
        if (checkBoxPreference != null) {
            checkBoxPreference.setEnabled(limitAtFull);
        }
    }

    /**
     * Throws if the optimize or temperature key is missing or not a CheckBoxPreference, since both
     * are cast and used without a null check.
     */
    private void initPreferenceViews() {
        this.ralsaNoGroup = (PreferenceCategory) findPreference(BATTERY_RALSANO_GROUP);
        CheckBoxPreference optimizeCheckBox = (CheckBoxPreference) findPreference(KEY_SMART_CHARGE_OPTIMIZE);
        this.optimizeChargePref = optimizeCheckBox;
        optimizeCheckBox.setOnPreferenceChangeListener(this);
        if (!BatteryChargeUtils.isChargeSwitchEnabled()) {
            // The field still holds the removed row, and the seekbar callback can still toggle its
            // enabled state.
            this.ralsaNoGroup.removePreference(this.optimizeChargePref);
        } else {
            boolean isRalsaNoEnable = BatteryChargeUtils.isRalsaNoEnable(this.context);
            this.optimizeChargePref.setChecked(isRalsaNoEnable);
            this.optimizeChargePref.setTitle(PowerSavingApplication.isFeatureEnabled() ? ResourceIds.optimizeChargeTitleFeature : ResourceIds.optimizeChargeTitle);
            this.optimizeChargePref.setSummary(getString(PowerSavingApplication.isFeatureEnabled() ? ResourceIds.optimizeChargeSummaryFeature : ResourceIds.optimizeChargeSummary));
        }
        CheckBoxPreference chargeWithTmpCheckBox = (CheckBoxPreference) findPreference(KEY_SMART_CHARGE_WITH_TMP);
        this.chargeWithTmpPref = chargeWithTmpCheckBox;
        chargeWithTmpCheckBox.setOnPreferenceChangeListener(this);
        // The temperature row stays only when the model string contains the listed code or
        // high-temperature stop charging is supported.
        if (!PowerSavingUtils.getDeviceModel().contains("PD2171") && !PowerUtils.isHighTempStopChargeSupported()) {
            this.ralsaNoGroup.removePreference(this.chargeWithTmpPref);
        } else {
            this.chargeWithTmpPref.setChecked(BatteryChargeUtils.isRalsaNoTmpEnable(this.context));
            this.chargeWithTmpPref.setTitle(PowerSavingApplication.isFeatureEnabled() ? ResourceIds.chargeWithTmpTitleFeature : ResourceIds.chargeWithTmpTitle);
            this.chargeWithTmpPref.setSummary(getString(PowerSavingApplication.isFeatureEnabled() ? ResourceIds.chargeWithTmpSummaryFeature : ResourceIds.chargeWithTmpSummary));
        }
        Preference seekbarPref = findPreference(CHARGE_LIMIT_PREFERENCE_SEEKBAR);
        Preference subtitlePref = findPreference(CHARGE_LIMIT_PREFERENCE_SUBTITLE);
        this.disableInfoPref = findPreference(CHARGE_LIMIT_PREFERENCE_DISABLE_INFO);
        // A disable info row of another type is still tracked and can be added or removed by
        // setDisableInfoVisible.
        if (this.disableInfoPref instanceof CustomerTextPreference) {
            CustomerTextPreference myTextPreference = (CustomerTextPreference) this.disableInfoPref;
            myTextPreference.setSubtitleEnabled(true);
            myTextPreference.setTexts("", getString(ResourceIds.chargeLimitDisableInfo));
        }
        // Without capacity limit support, limitSeekbarPref stays null and no limit callback is
        // bound, so the disable info row keeps its inflated state.
        if (!BatteryChargeUtils.isChargeCapacityUpLimitSupported()) {
            if (seekbarPref != null) {
                getPreferenceScreen().removePreference(seekbarPref);
            }
            if (subtitlePref != null) {
                getPreferenceScreen().removePreference(subtitlePref);
            }
        } else if (seekbarPref instanceof SeekbarIndicatorPreference) {
            this.limitSeekbarPref = (SeekbarIndicatorPreference) seekbarPref;
            bindLimitSeekbar(this.limitSeekbarPref, this.optimizeChargePref);
        }
        Preference chargeSkillPref = findPreference(CHARGE_LIMIT_CHARGE_SKILL_KEY);
        if (chargeSkillPref != null) {
            updateChargeSkillTitle(chargeSkillPref);
        }
    }

    /**
     * Stores the choice before reporting it. The event carries the choice, the type code, the
     * battery temperature and the battery level, all as strings.
     */
    public static void reportChargeEvent(Context context, int choice, int mainViewJumpIn, int highTempStopCharge) {
        BatteryChargeUtils.setRalsaNoSettings(context, choice);
        HashMap hashMap = new HashMap();
        hashMap.put("choose", String.valueOf(choice));
        hashMap.put("type", getChargeTypeValue(mainViewJumpIn, highTempStopCharge));
        // Registering a null receiver for the sticky BATTERY_CHANGED broadcast returns its last
        // intent without registering anything.
        IntentExtras intentExtras = new IntentExtras(context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"), SystemConfig.getReceiverExportedFlag()));
        // BatteryManager reports the temperature in tenths of a degree Celsius; -1 marks a missing
        // value.
        hashMap.put("tbat", String.valueOf(intentExtras.getIntExtra("temperature", -1)));
        hashMap.put("power", "" + CommonUtils.getBatteryLevel(context));
        StatisticsReporter.send("A314|10073", hashMap);
    }

    /**
     * Removes the row when visible is true and adds it back when false, so the row shows only
     * while the limit is below 100.
     */
    private void setDisableInfoVisible(boolean visible) {
        if (this.disableInfoPref == null) {
            return;
        }
        if (visible) {
            getPreferenceScreen().removePreference(this.disableInfoPref);
        } else {
            getPreferenceScreen().addPreference(this.disableInfoPref);
        }
    }

    private void updateChargeSkillTitle(Preference preference) {
        if (preference instanceof CustomerTextPreference) {
            ((CustomerTextPreference) preference).setTexts(getString(ResourceIds.chargeSkillTitle), getChargeModeTitle());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate and onResume report after super, onPause and onDestroy before it.
        BatteryChargeUtils.setChargeLimitPageState(getActivity(), Lifecycle.Event.ON_CREATE.ordinal());
    }

    @Override // app.battery.charge.ParentPreferenceFragment
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // Must be set before initPreferences, which passes this context to BatteryChargeUtils.
        this.context = getActivity();
        setPreferencesFromResource(StyleIds.ralsaNoPreferences, rootKey);
        initPreferences();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        BatteryChargeUtils.setChargeLimitPageState(getActivity(), Lifecycle.Event.ON_DESTROY.ordinal());
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        BatteryChargeUtils.setChargeLimitPageState(getActivity(), Lifecycle.Event.ON_PAUSE.ordinal());
        super.onPause();
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // Both listened rows are checkboxes, so the new value is a Boolean; any other value type
        // would throw here.
        boolean checked = ((Boolean) newValue).booleanValue();
        switch (key) {
            case KEY_SMART_CHARGE_OPTIMIZE:
                // reportChargeEvent also stores the choice, as 1 or 0.
                reportChargeEvent(this.context, checked ? 1 : 0, this.mainViewJumpIn, this.highTempStopCharge);
                break;
            case KEY_SMART_CHARGE_WITH_TMP:
                BatteryChargeUtils.setRalsaNoTmpEnable(this.context, checked);
                break;
        }
        // Returning true lets the checkbox keep its new state for every key.
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        BatteryChargeUtils.setChargeLimitPageState(getActivity(), Lifecycle.Event.ON_RESUME.ordinal());
    }
}
