/*
 * Builds and drives the battery health and charging settings screen. Preferences are inflated from
 * XML, and each entry is either removed or filled in according to device support checks in
 * BatteryChargeUtils, DeviceTypeUtils and PowerSavingUtils. Switch changes come back through
 * onPreferenceChange and are written to the matching setting; taps on entry rows open other
 * activities or bump a secure setting. While the fragment lives, observers on secure settings and
 * a battery broadcast receiver keep summaries, the reverse charge switch and the health card in
 * step with the system; they are registered in onCreate and removed in onDestroy. Subclasses add
 * their own entries through the onInitPreferences hook.
 */
package app.battery.charge;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.cymerio.powersaving.Intelaie.BatteryRalsaNoSettingsActivity;
import com.cymerio.powersaving.PowerDirectorManagerActivity;
import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.preference.BatteryPreferenceCapacity;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.PowerModeDialogs;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.FadeLinkMovementMethod;
import com.cymerio.powersaving.utils.IntentExtras;
import com.cymerio.powersaving.utils.NonCancelableDialog;
import com.cymerio.powersaving.utils.NotificationUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.SystemConfig;
import com.cymerio.powersaving.utils.ThemeColors;
import com.cymerio.powersaving.utils.WeakHolder;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.dialog.VDialog;

import app.battery.BatteryCapacityCalculator;
import app.powersaving.ComponentLoader;
import app.powersaving.SettingsProvider;
import app.powersaving.report.StatisticsReporter;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.StyleIds;
import app.res2.ViewIds;
import power.stats.TaskExecutor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseBatteryHealthAndChargeFragment extends ParentPreferenceFragment implements Preference.OnPreferenceChangeListener {

    private static final String TAG = "BaseBatteryHealthAndChargeFragment";

    /**
     * Both support flags are read once per instance, and registerObservers and unregisterObservers
     * test the same final values, so every observer that was registered is also the one that gets
     * unregistered.
     */
    private final boolean IS_POWER_DIRECTOR_SUPPORT = BatteryChargeUtils.isAllBypassChargeSupported(PowerSavingApplication.appContext);
    private final boolean IS_SMART_CHARGE_UPSTANDDOWN_SUPPORT = BatteryChargeUtils.isChargeSwitchEnabled();
    protected PreferenceCategory normalChargeGroup;
    protected PreferenceCategory fastChargeGroup;
    protected CheckBoxPreference balanceChargePref;
    protected CheckBoxPreference ultraFastChargePref;
    protected PreferenceScreen healthCycleScreen;
    protected PreferenceScreen hardwareDayScreen;
    protected PreferenceScreen batteryUsageScreen;
    private CheckBoxPreference reverseChargePref;
    private CheckBoxPreference displayChargeModePref;
    private CheckBoxPreference batteryProtectPref;
    private CheckBoxPreference screenChargePref;
    private PreferenceScreen optimizeChargeScreen;
    private PreferenceScreen powerDirectorScreen;
    private VDialog reverseChargeDialog;
    private VDialog padDialog;
    private LottieAnimationView revertAnimationView;

    /**
     * Lottie asset loaded into the reverse charge prompt's animation view; it is looped until the
     * dialog is dismissed or the fragment pauses.
     */
    private final String REVERT_LOTTIE = "revert_charge_animator.json";

    /**
     * The handler is bound to the main looper, so onChange runs on the UI thread and can update
     * the summary directly; it re-reads the director state instead of trusting the Uri.
     */
    private final ContentObserver powerDirectorObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (powerDirectorScreen != null) {
                powerDirectorScreen.setSummary(BatteryChargeUtils.isBatteryChargeDirectorEnabled(context) ? ResourceIds.fuelgauge_battery_opened : ResourceIds.fuelgauge_battery_closed);
            }
        }
    };

    /**
     * The summary is set twice on purpose: the generic limit description first, then replaced by
     * the upper-value text when an upper capacity limit is supported, the same rule
     * initPreferences uses.
     */
    private final ContentObserver ralsaNoObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (optimizeChargeScreen != null) {
                optimizeChargeScreen.setSummary(BatteryChargeUtils.getChargeLimitDescription(context));
                if (BatteryChargeUtils.isChargeCapacityUpLimitSupported()) {
                    optimizeChargeScreen.setSummary(getString(ResourceIds.smart_charge_up_value_summary, BatteryChargeUtils.getRalsaNoUpperValue(context)));
                }
            }
        }
    };

    /**
     * Only reacts while the fragment is attached to an activity, and any exception from the
     * refresh is logged rather than allowed to reach the observer's handler.
     */
    private final ContentObserver healthObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            try {
                PowerSavingLog.debug(TAG, "mHealthObserver update !");
                if (getActivity() != null && isAdded()) {
                    updateBatteryHealth();
                }
            } catch (Exception e) {
                PowerSavingLog.error(TAG, "mHealthObserver update error " + e.getMessage());
            }
        }
    };

    /**
     * Only ACTION_BATTERY_CHANGED intents are passed on, and only when the intent is non-null, so
     * refreshReverseChargeStatus always gets a battery status intent.
     */
    private final BroadcastReceiver batteryStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                refreshReverseChargeStatus(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取界面主容器上下文
        context = getActivity();
        // Needs the context field set just above, because every registration goes through it.
        registerObservers();
    }

    // 注册监听
    private void registerObservers() {
        if (BatteryChargeUtils.isSupportWirelessCharge()) {
            // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last battery
            // intent and the reverse charge switch can be set right away without waiting for the
            // next broadcast.
            Intent intent = context.registerReceiver(batteryStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), SystemConfig.getReceiverExportedFlag());
            // refreshReverseChargeStatus writes to reverseChargePref, so the preferences must
            // already have been created when this runs.
            refreshReverseChargeStatus(intent);
        }

        final ContentResolver resolver = context.getContentResolver();
        if (IS_POWER_DIRECTOR_SUPPORT) {
            resolver.registerContentObserver(Settings.Secure.getUriFor("settings_battery_charge_director"), false, powerDirectorObserver);
        }

        if (IS_SMART_CHARGE_UPSTANDDOWN_SUPPORT) {
            resolver.registerContentObserver(Settings.Secure.getUriFor("smart_charge_upper_value"), false, ralsaNoObserver);
        }

        if (BatteryChargeUtils.isSupportBatteryHealthType()) {
            // The health observer is only added when the capacity calculator reports its stored
            // settings as empty and valid; otherwise health is read once when the screen is built.
            if (BatteryCapacityCalculator.isSettingsEmptyAndValid(context)) {
                resolver.registerContentObserver(Settings.Secure.getUriFor("battery_health_value_older_save"), false, healthObserver);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        setPreferencesFromResource(StyleIds.battery_health_and_charge_preferences, rootKey);
        // initPreferences looks entries up by key, so it has to run after the XML has been
        // inflated.
        initPreferences();
    }

    private void initPreferences() {
        // 初始化获取各个分组层
        normalChargeGroup = (PreferenceCategory) findPreference("preference_charge_normal_group");
        fastChargeGroup = (PreferenceCategory) findPreference("preference_charge_fast_group");
        // 处理启动参数及电池健康度显示
        initFromIntentParams();
        // 移除顶部标题
        removePreference("preference_charge_title");
        // 省电保护: 聚焦到保护过度充电功能
        batteryProtectPref = (CheckBoxPreference) findPreference("preference_battery_protect");
        // The fragment is the change listener for every switch it keeps; onPreferenceChange tells
        // them apart by key.
        batteryProtectPref.setOnPreferenceChangeListener(this);
        // With a wait type set, the switch calls the OnWaitListener below, which opens the confirm
        // dialog.
        batteryProtectPref.setWaitType(1);
        batteryProtectPref.setOnWaitListener(new VMoveBoolButton.OnWaitListener() {
            @Override
            public void onWait(VMoveBoolButton vMoveBoolButton) {
                // The dialog is built once and reused; a second tap while it is open does nothing
                // apart from the debug log.
                if (padDialog != null) {
                    PowerSavingLog.debug(TAG, "pad dialog is not null");
                    if (!padDialog.isShowing()) {
                        StatisticsReporter.reportTypeAndClick("1", "-1");
                        padDialog.show();
                    }
                } else {
                    StatisticsReporter.reportTypeAndClick("1", "-1");
                    PowerSavingLog.debug(TAG, "pad dialog is null");
                    // The first time, the confirm dialog is built and handed the switch's loading
                    // button.
                    padDialog = PowerModeDialogs.showConfirmDialog(null, getContext(), (batteryProtectPref.getSwitchLoadingButton()));
                    padDialog.show();
                }
            }
        });
        // The protection switch stays only when all three checks pass: device support, the locale
        // check and a supported protection version; otherwise it is taken out of the normal charge
        // group.
        if (DeviceTypeUtils.isBatteryProtectSupported()
                && CommonUtils.isMyanmarLocale(getContext())
                && BatteryChargeUtils.isPemVersionSupported(context)) {
            batteryProtectPref.setChecked(PowerSavingUtils.isBatteryProtectEnabled(getContext()));
        } else {
            normalChargeGroup.removePreference(batteryProtectPref);
        }
        // 触控充电样式跳转功能
        PreferenceCategory chargeInfoCategory = (PreferenceCategory) findPreference("preference_charge_info");
        screenChargePref = (CheckBoxPreference) findPreference("preference_screen_charge");
        screenChargePref.setOnPreferenceChangeListener(this);
        if (PowerSavingUtils.isNightPearlSupported()) {
            // The checked state shows whether screen charge indication is off, and
            // onPreferenceChange writes the new checked value back through
            // setScreenChargeIndication.
            screenChargePref.setChecked(PowerSavingUtils.isScreenChargeIndicationOff(context));
        } else {
            chargeInfoCategory.removePreference(screenChargePref);
        }
        // 智能充电板块处理
        PreferenceCategory optimizeChargeCategory = (PreferenceCategory) findPreference("preference_optimize_charge_info");
        optimizeChargeScreen = (PreferenceScreen) findPreference("preference_optimize_charge");
        if (!IS_SMART_CHARGE_UPSTANDDOWN_SUPPORT) {
            optimizeChargeCategory.removePreference(optimizeChargeScreen);
        } else {
            // Same two-step summary as ralsaNoObserver: the upper-value text replaces the generic
            // description when an upper limit is supported.
            optimizeChargeScreen.setSummary(BatteryChargeUtils.getChargeLimitDescription(context));
            if (BatteryChargeUtils.isChargeCapacityUpLimitSupported()) {
                optimizeChargeScreen.setSummary(getString(ResourceIds.smart_charge_up_value_summary, BatteryChargeUtils.getRalsaNoUpperValue(context)));
            }
        }
        // 均衡模式设置
        balanceChargePref = (CheckBoxPreference) findPreference("preference_balance_charge");
        if (balanceChargePref != null) {
            // The balance switch is optional in the XML and, like the ultra-fast switch, shows the
            // fast charge enabled state.
            balanceChargePref.setChecked(BatteryChargeUtils.isFastChargeEnabled(context));
            balanceChargePref.setOnPreferenceChangeListener(this);
        }
        // 超快速充电
        ultraFastChargePref = (CheckBoxPreference) findPreference("preference_ultrafast_charge");
        ultraFastChargePref.setOnPreferenceChangeListener(this);
        // Ultra-fast charge and charge mode display are both gated on fast charge support; without
        // it, both are removed from the fast charge group.
        if (BatteryChargeUtils.isSupportFastCharge()) {
            ultraFastChargePref.setChecked(BatteryChargeUtils.isFastChargeEnabled(context));
        } else {
            fastChargeGroup.removePreference(ultraFastChargePref);
        }
        // 充电样式设置
        displayChargeModePref = (CheckBoxPreference) findPreference("preference_display_charge_mode");
        displayChargeModePref.setOnPreferenceChangeListener(this);
        if (BatteryChargeUtils.isSupportFastCharge()) {
            displayChargeModePref.setChecked(BatteryChargeUtils.isShowChargeModeSwitch(context));
            int subTitleRes;
            // Tablets get their own tip string; both strings take the maximum charging power as
            // their argument.
            boolean isPad = DeviceTypeUtils.isTablet();
            if (isPad) {
                subTitleRes = ResourceIds.iqoo_charge_tips12_pad;
            } else {
                subTitleRes = ResourceIds.iqoo_charge_tips12;
            }
            // The power is formatted as a plain integer, so a maximum of 120 is inserted into the
            // summary as "120".
            String subtitle = getString(subTitleRes,
                    String.format("%d", BatteryChargeUtils.getMaxChargingPower()));
            displayChargeModePref.setSummary(subtitle);
        } else {
            fastChargeGroup.removePreference(displayChargeModePref);
        }
        // 隔空充电设置
        reverseChargePref = (CheckBoxPreference) findPreference("preference_reverse_charge");
        reverseChargePref.setOnPreferenceChangeListener(this);
        // Only the visibility is decided here; the enabled and checked state of this switch comes
        // from refreshReverseChargeStatus, driven by battery broadcasts.
        if (!BatteryChargeUtils.isSupportWirelessCharge()) {
            normalChargeGroup.removePreference(reverseChargePref);
        }
        // 无线充电位置检测
        Preference wpCheckPref = findPreference("preference_wireless_position");
        if (wpCheckPref != null) {
            // The wireless position entry is optional in the XML and is removed when the device
            // does not support it.
            if (!BatteryChargeUtils.isWirelessPositionSupported(context)) {
                normalChargeGroup.removePreference(wpCheckPref);
            }
        }
        // 电池功率导向设置
        powerDirectorScreen = (PreferenceScreen) findPreference("preference_power_director");
        // When the director is supported, its summary shows opened or closed and is kept current
        // by powerDirectorObserver; otherwise both its title and its entry are removed.
        if (IS_POWER_DIRECTOR_SUPPORT) {
            if (powerDirectorScreen != null) {
                powerDirectorScreen.setSummary(BatteryChargeUtils.isBatteryChargeDirectorEnabled(context) ? ResourceIds.fuelgauge_battery_opened : ResourceIds.fuelgauge_battery_closed);
            }
        } else {
            removePreference("preference_power_director_title");
            removePreference("preference_power_director");
        }
        PreferenceCategory batteryInfoCategory = (PreferenceCategory) findPreference("preference_battery_info");
        // These three screens are only looked up here and are left for subclasses to fill in; any
        // of them is null if its key is absent from the XML.
        healthCycleScreen = (PreferenceScreen) findPreference("vanilla_battery_health_cycle");
        hardwareDayScreen = (PreferenceScreen) findPreference("vanilla_battery_hardware_day");
        batteryUsageScreen = (PreferenceScreen) findPreference("vanilla_battery_usage_day");
        // 预留方法：用于子类重写初始化其它功能显示
        onInitPreferences();
    }

    /**
     * 实际初始化界面便准备方法
     */
    protected void onInitPreferences() {
        // 各个子类rewrite方法
    }

    // 解析启动参数并更新电池健康度显示
    private void initFromIntentParams() {
        try {
            IntentExtras extras = new IntentExtras(getActivity().getIntent());
            int from = extras.getIntExtra("from", 0);
            // A launch with from equal to 1 highlights the optimize charge entry, but only if no
            // highlight key was set already.
            if (TextUtils.isEmpty(highlightKey) && 1 == from) {
                highlightKey = "preference_optimize_charge";
            }
            // A keep soc value of 1 or 2 reports one of two statistics events with the current
            // battery level; 0 and any other value report nothing.
            int keepSoc = extras.getIntExtra("com.cymerio.powersaving.pad.keep.soc", 0);
            if (keepSoc != 0) {
                if (keepSoc == 1) {
                    StatisticsReporter.reportTypeClickPower("2", "1", String.valueOf(CommonUtils.getBatteryLevel(getActivity())));
                } else if (keepSoc == 2) {
                    StatisticsReporter.reportTypeClickPowerStats("2", "1", String.valueOf(CommonUtils.getBatteryLevel(getActivity())));
                }
            }
        } catch (Exception e) {
            PowerSavingLog.warn(TAG, "updateBatteryHealthPreference can not find from params");
        }
        // Kept in its own try so that a failure while reading the launch intent above does not
        // stop the health card from being set up.
        try {
            if (BatteryChargeUtils.isSupportBatteryHealthType()) {
                updateBatteryHealth();
            } else {
                // Without health support, -1 is reported as the health value and both the health
                // card and the charge title are removed.
                StatisticsReporter.reportHealthValue("-1");
                removePreference("preference_battery_health_key");
                removePreference("preference_charge_title");
            }
        } catch (Exception e) {
            PowerSavingLog.warn(TAG, "preference_power_saving_others can not find");
        }
    }

    private void unregisterObservers() {
        try {
            if (BatteryChargeUtils.isSupportWirelessCharge()) {
                context.unregisterReceiver(batteryStatusReceiver);
            }
            final ContentResolver resolver = context.getContentResolver();
            if (IS_POWER_DIRECTOR_SUPPORT) {
                resolver.unregisterContentObserver(powerDirectorObserver);
            }
            if (IS_SMART_CHARGE_UPSTANDDOWN_SUPPORT) {
                resolver.unregisterContentObserver(ralsaNoObserver);
            }
            resolver.unregisterContentObserver(healthObserver);
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "unregisterBatteryReceiver error:" + e);
        }
    }

    private void updateBatteryHealth() {
        // Returns early if the health card is not in the screen, for example after it was removed
        // for an out-of-range value.
        BatteryPreferenceCapacity pref = (BatteryPreferenceCapacity) findPreference("preference_battery_health_key");
        if (pref == null) {
            return;
        }
        // The weak holder lets the background read finish without keeping the preference alive if
        // the screen goes away in the meantime.
        WeakHolder<BatteryPreferenceCapacity> prefHolder = new WeakHolder<>(pref);
        TaskExecutor.executeBackground(() -> {
            // 后台读取健康度百分比
            int percent = BatteryCapacityCalculator.getAieCapacity();
            TaskExecutor.postToMain(() -> {
                // The value is reported before the isAdded check, so it is sent even when the
                // fragment has been detached and the card is not updated.
                StatisticsReporter.reportHealthValue(String.valueOf(percent));
                if (!isAdded()) {
                    return;
                }
                BatteryPreferenceCapacity bh = prefHolder.get();
                if (bh != null) {
                    SettingsProvider provider = ComponentLoader.getComponent(SettingsProvider.class);
                    // Valid readings of 0 to 100 are split by two thresholds. With a high
                    // threshold of 80 and a low one of 60, a reading of 85 shows the percentage
                    // with the factory text, 70 shows the percentage with the provider's
                    // description, and 50 shows the lower-than text formatted with 60.
                    if (percent >= 0 && percent <= 100) {
                        if (percent >= BatteryCapacityCalculator.getHighThreshold(context)) {
                            bh.setHealthText(CommonUtils.formatPercentLocalized(percent));
                            bh.setCapacityDesc(getString(ResourceIds.battery_health_current_equals_factory_ability));
                        } else if (percent >= BatteryCapacityCalculator.getLowThreshold(context)) {
                            bh.setHealthText(CommonUtils.formatPercentLocalized(percent));
                            if (provider != null) {
                                bh.setCapacityDesc(provider.getSettingValue(context, percent));
                            }
                        } else {
                            String text = String.format(Locale.getDefault(), getString(ResourceIds.battery_health_current_lower_than_factory_ability),
                                    CommonUtils.formatPercentLocalized(BatteryCapacityCalculator.getLowThreshold(context)));
                            bh.setHealthText(text);
                            if (provider != null) {
                                bh.setCapacityDesc(provider.getSettingValue(context, percent));
                            }
                        }
                        bh.setActionButton(null, null);
                        addHealthClickSpan(bh, percent);
                    } else if (percent == -3) {
                        bh.setHealthText(getString(ResourceIds.battery_health_status_beio0));
                        bh.setCapacityDesc(getString(ResourceIds.battery_health_status_beio1));
                        bh.setActionButton(null, null);
                        addHealthClickSpan(bh, percent);
                    } else if (percent == -2) {
                        bh.setHealthText(getString(ResourceIds.battery_health_status_beio0));
                        bh.setCapacityDesc(getString(ResourceIds.battery_health_status_beio2));
                        bh.setActionButton(null, null);
                    } else {
                        // Any other value removes the card; setCapacityValue below is still called
                        // on the detached preference.
                        removePreference(bh);
                    }
                    bh.setCapacityValue(percent);
                }
            });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PowerSavingLog.debug(TAG, "onResume ");
        // Restarts the looping prompt animation only while its dialog is still on screen, pairing
        // with the cancel in onPause.
        if (reverseChargeDialog != null && reverseChargeDialog.isShowing() && revertAnimationView != null) {
            // 查看界面进入前台重启动画播放功能
            revertAnimationView.playAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PowerSavingLog.debug(TAG, "onPause ");
        // Stopping the animation in onPause keeps it from running while the screen is not in the
        // foreground.
        if (revertAnimationView != null) {
            // 停止动画播放
            revertAnimationView.cancelAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with registerObservers in onCreate, so observers live for the
        // whole fragment lifetime and not only while it is resumed.
        unregisterObservers();
    }

    // 添加健康度链接点击事件
    private void addHealthClickSpan(BatteryPreferenceCapacity bh, final int percent) {
        // context can be null after the fragment is detached; without it, no link is added.
        if (context == null) {
            return;
        }
        // A link is added only when the settings provider component is present and reports support
        // for this context.
        SettingsProvider settingsProvider = ComponentLoader.getComponent(SettingsProvider.class);
        if (settingsProvider != null) {
            if (settingsProvider.isSettingsSupported(context)) {
                // The link text depends on the same high threshold used for the health text, so
                // the factory tip appears only for readings at or above it.
                CharSequence text = getHealthText(context, percent);
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        PowerSavingLog.debug(TAG, "ClickableSpan");
                        try {
                            StatisticsReporter.reportIconClick("2");
                            SettingsProvider settingsProvider = ComponentLoader.getComponent(SettingsProvider.class);
                            if (settingsProvider != null) {
                                // Tapping the link hands the percentage captured when the card was
                                // filled to the settings provider; a failure is logged and does
                                // not affect the click.
                                settingsProvider.saveSettings(context, percent);
                            }
                        } catch (Exception e) {
                            PowerSavingLog.warn(TAG, "Click View service outlets Exception!");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the default underline and uses the app theme colour, so the link
                        // looks like themed text and not a standard hyperlink.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(ThemeColors.getAppThemeColor());
                    }
                };
                bh.setLinkText(text, clickSpan);
                // The icon is hidden once a link is set.
                bh.setIconVisible(false);
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        final String key = preference.getKey();
        Intent intent;
        switch (key) {
            // Three keys are handled here; every click, handled or not, is still passed to the
            // superclass, whose result is returned.
            case "preference_power_director":
                intent = new Intent(context, PowerDirectorManagerActivity.class);
                intent.putExtra("source", 1);
                PowerSavingUtils.startActivitySafely(context, intent);
                break;
            case "preference_optimize_charge":
                intent = new Intent(context, BatteryRalsaNoSettingsActivity.class);
                PowerSavingUtils.startActivityWithMainViewExtra(context, intent);
                break;
            case "preference_wireless_position":
                PowerSavingLog.debug(TAG, "PREFERENCE_WIRELESS_POSITION click");
                // Bumps a counter kept between 0 and 99, so each click writes a new value: an
                // unset value reads as 1 and becomes 2, and 99 wraps to 0.
                int startTime = android.provider.Settings.Secure.getInt(context.getContentResolver(), "fuelsummary_wireless_position_notify", 1);
                android.provider.Settings.Secure.putInt(context.getContentResolver(), "fuelsummary_wireless_position_notify", (startTime + 1) % 100);
                break;
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        // Every preference with this listener is a checkbox, so newValue is a Boolean; status is
        // the same value as 1 or 0 for settings that take an int.
        boolean checked = (boolean) newValue;
        int status = checked ? 1 : 0;
        switch (key) {
            case "preference_balance_charge":
            case "preference_ultrafast_charge":
                boolean isFastChargeSupport = BatteryChargeUtils.isSupportFastCharge();
                // 设置普充加速快充生效
                if (isFastChargeSupport && status == 1 && !BatteryChargeUtils.isDefaultChargeAcceleration(context.getApplicationContext())) {
                    BatteryChargeUtils.setDefaultChargeAcceleration(context.getApplicationContext(), 1);
                }
                BatteryChargeUtils.setBalanceChargeSettings(context, checked);
                // The statistics event name depends on fast charge support, so the shared branch
                // reports which of the two modes was switched.
                StatisticsReporter.reportSwitchStatus(checked ? "1" : "0", isFastChargeSupport ? "SAC_mode_sw" : "HC_mode_sw");
                break;
            case "preference_display_charge_mode":
                BatteryChargeUtils.setShowChargeModeSwitch(context, status);
                break;
            case "preference_battery_protect":
                // Only turning protection off is stored here; turning it on goes through the wait
                // listener and its confirm dialog.
                if (status == 0) {
                    PowerSavingUtils.setBatteryProtect(context, false);
                }
                break;
            case "preference_screen_charge":
                PowerSavingUtils.setScreenChargeIndication(context, checked);
                Map<String, String> valueMap = new HashMap<>();
                valueMap.put("status", checked ? "1" : "0");
                valueMap.put("time", String.valueOf(System.currentTimeMillis()));
                StatisticsReporter.reportSwitchStatus(checked ? "1" : "0", "TC_mode_sw");
                break;
            case "preference_reverse_charge":
                // The setting is written first; turning it on also cancels notification 2103 and
                // shows the prompt while reminders are still enabled.
                BatteryChargeUtils.setReverseWirelessCharge(context, checked);
                if (checked) {
                    NotificationUtils.cancelNotification(context, 2103);
                    if (BatteryChargeUtils.isReverseChargeRemindEnabled(context)) {
                        showReverseChargePrompt(context);
                    }
                }
                StatisticsReporter.reportSwitchStatus(checked ? "1" : "0", "WRC_mode_sw");
                break;
        }
        // Always true, so each switch keeps the value the user chose.
        return true;
    }

    // 刷新电量变化的反充开关状态
    private void refreshReverseChargeStatus(Intent intent) {
        PowerSavingLog.debug(TAG, "refreshReverseChargeStatus, level:" + PowerSavingUtils.getIntExtraSafe(intent, BatteryManager.EXTRA_LEVEL, 0)
                + " temp:" + PowerSavingUtils.getIntExtraSafe(intent, BatteryManager.EXTRA_TEMPERATURE, 0)
                + " plugged:" + PowerSavingUtils.getIntExtraSafe(intent, BatteryManager.EXTRA_PLUGGED, 0)
                + " excep:" + PowerSavingUtils.getIntExtraSafe(intent, "reverse_charge_exception", 0)
                + " reverse:" + PowerSavingUtils.getIntExtraSafe(intent, "reverse_charge_status", 0));
        // Checks are tried in order of low battery, then over temperature, then wireless charging
        // in progress; the first match disables and unchecks the switch with its own tip, so a hot
        // phone with a low battery shows only the low battery tip.
        if (BatteryChargeUtils.isLowBattery(intent)) {
            reverseChargePref.setEnabled(false);
            reverseChargePref.setChecked(false);
            reverseChargePref.setSummary(getString(ResourceIds.iqoo_reverse_charge_tips8));
        } else if (BatteryChargeUtils.isOverTemperature(intent)) {
            reverseChargePref.setEnabled(false);
            reverseChargePref.setChecked(false);
            reverseChargePref.setSummary(getString(ResourceIds.iqoo_reverse_charge_tips7));
        } else if (BatteryChargeUtils.isPluggedWirelessly(intent)) {
            reverseChargePref.setEnabled(false);
            reverseChargePref.setChecked(false);
            reverseChargePref.setSummary(getString(ResourceIds.iqoo_reverse_charge_tips9));
        } else {
            // With no blocking condition, the switch is enabled again and shows the stored reverse
            // charge setting.
            reverseChargePref.setEnabled(true);
            reverseChargePref.setChecked(BatteryChargeUtils.isReverseWirelessChargeEnabled(context));
            reverseChargePref.setSummary(getString(ResourceIds.iqoo_reverse_charge_tips5));
        }
    }

    /**
     * Takes either a Preference or a key and removes it from the root screen; a key with no
     * matching preference, or an object of any other type, is ignored.
     */
    protected void removePreference(Object object) {
        if (object instanceof Preference) {
            getPreferenceScreen().removePreference((Preference) object);
        } else if (object instanceof String) {
            final Preference preference = findPreference((String) object);
            if (preference != null) {
                getPreferenceScreen().removePreference(preference);
            }
        }
    }

    // 获取健康度提示链接文案
    private CharSequence getHealthText(Context context, final int percent) {
        // Readings at or above the high threshold get the factory tip text; all others, including
        // -3, get the general tip.
        if (percent >= BatteryCapacityCalculator.getHighThreshold(context)) {
            return context.getText(ResourceIds.battery_health_tip4_factory);
        }
        return context.getText(ResourceIds.battery_health_tip4);
    }

    public void showReverseChargePrompt(final Context context) {
        // Only one prompt exists at a time, so while one is open another call does nothing; the
        // dismiss listener clears the field so the next call builds a new one.
        if (reverseChargeDialog == null) {
            final com.torviria.widget.dialog.VDialogBuilder builder = new NonCancelableDialog(context, -2);
            builder.setTitle(ResourceIds.iqoo_reverse_charge_tips3);
            // 反充提示动画
            final View view = LayoutInflater.from(context).inflate(LayoutIds.reverse_charge_prompt_view, null);
            revertAnimationView = view.findViewById(ViewIds.reverse_charge_animation);
            revertAnimationView.setAnimation(REVERT_LOTTIE);
            // The animation loops without end, so it is cancelled on pause and dismiss and
            // restarted in onResume while the dialog is still showing.
            revertAnimationView.setRepeatCount(LottieDrawable.INFINITE);
            revertAnimationView.playAnimation();
            builder.setTopView(view);

            builder.setMessage(ResourceIds.iqoo_reverse_charge_tips4);
            builder.getMessageView().setMovementMethod(new FadeLinkMovementMethod());
            builder.setCheckBoxText(ResourceIds.iqoo_reverse_charge_tips6);
            builder.setPositiveButton(ResourceIds.background_clean_tips4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CheckBox checkBox = builder.getCheckBox();
                    // Ticking the checkbox before pressing the positive button turns reminders
                    // off, so later enables of reverse charge skip this prompt.
                    if (checkBox.isChecked()) {
                        BatteryChargeUtils.setReverseChargeRemind(context, false);
                    }
                }
            });
            reverseChargeDialog = builder.create();
            // Dismissing drops the animation view and the dialog, so onResume and onPause stop
            // touching them and a later call can build a fresh prompt.
            reverseChargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PowerSavingLog.debug(TAG, "reverseChargePrompt dialog dismiss !! ");
                    if (revertAnimationView != null) {
                        revertAnimationView.cancelAnimation();
                        revertAnimationView = null;
                        reverseChargeDialog = null;
                    }
                }
            });
            reverseChargeDialog.show();
        }
    }

}
