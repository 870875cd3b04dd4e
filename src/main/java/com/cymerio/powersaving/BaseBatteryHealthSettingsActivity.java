/*
 * Base activity for the battery health and charging settings screen, plus a search-index provider
 * that decides which of its preferences settings search may show. hasHealthFeatures combines five
 * device capability checks, and initToolbarTitle picks a locale-dependent title. The provider's
 * getXmlResourcesToIndex returns at most one resource, whose XML and presence depend on locale and
 * tablet checks. getNonIndexableKeys collects preference keys to hide by testing each feature's
 * support, and lets an optional PowerIndexProvider component add its own keys.
 */
package com.cymerio.powersaving;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cymerio.powersaving.activity.FragmentParentActivity;
import com.cymerio.powersaving.fuelgauge.PowerSavingUtils;
import com.cymerio.powersaving.search.BaseSearchIndexProvider;
import com.cymerio.powersaving.search.Indexable;
import com.cymerio.powersaving.search.ResultPayload;
import com.cymerio.powersaving.search.VivoSearchIndexableResource;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.powersaving.PowerIndexProvider;
import app.powersaving.ComponentLoader;

import res.StringIds;
import res.XmlIds;

public class BaseBatteryHealthSettingsActivity extends FragmentParentActivity {

    /**
     * True as soon as any one of the five checks passes; the || chain short-circuits, so later
     * checks are skipped once one returns true.
     */
    public static boolean hasHealthFeatures() {
        return PowerSavingUtils.isNightPearlSupported()
            || BatteryChargeUtils.isChargeSwitchEnabled()
            || BatteryChargeUtils.isSupportFastCharge()
            || BatteryChargeUtils.isSupportWirelessCharge()
            || BatteryChargeUtils.isSupportBatteryHealthType();
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        PowerSavingLog.debug("BatteryHealthSettingsActivity", "initFragment!!!");
    }

    @Override
    protected void initToolbarTitle() {
        super.initToolbarTitle();
        if (toolbar != null) {
            // The Myanmar-locale variant uses a charge-specific title string; every other locale
            // gets the generic health settings title.
            if (CommonUtils.isMyanmarLocale(this)) {
                toolbar.setTitle(getString(StringIds.battery_charge_title_mm));
            } else {
                toolbar.setTitle(getString(StringIds.battery_health_settings_title));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER =
            new BaseSearchIndexProvider() {

                // Looked up once when the provider is created; the component can be absent, so it
                // is null-checked before each use.
                private final PowerIndexProvider chargeHelper =
                        ComponentLoader.getComponent(PowerIndexProvider.class);

                @Override
                public List getXmlResourcesToIndex(Context context, boolean enabled) {
                    final List<VivoSearchIndexableResource> result = new ArrayList<VivoSearchIndexableResource>();
                    VivoSearchIndexableResource indexableResource1 =
                            new VivoSearchIndexableResource(context);
                    // Example: Myanmar locale indexes power_health_settings2, any other locale
                    // indexes power_health_settings_boostup2.
                    indexableResource1.xmlResId =
                            CommonUtils.isMyanmarLocale(context)
                                    ? XmlIds.power_health_settings2 : XmlIds.power_health_settings_boostup2;
                    indexableResource1.className = BaseBatteryHealthSettingsActivity.class.getName();
                    indexableResource1.intentAction = "com.cymerio.powersaving.battery.health.jump.upslide";
                    indexableResource1.intentTargetPackage = context.getPackageName();
                    Map<String, String> classNameMap = new HashMap<String, String>();
                    Map<String, Intent> intentMap = new HashMap<String, Intent>();
                    Map<String, Integer> valueMap = new HashMap<String, Integer>();
                    // A tablet outside the Myanmar locale returns an empty list, so nothing from
                    // this screen is indexed; the check comes before the payload is built.
                    if (CommonUtils.isTablet() && !CommonUtils.isMyanmarLocale(context)) {
                        return result;
                    }
                    // Payload keys are the owning class name with the preference key appended, so
                    // a search hit on preference_optimize_charge opens the listed activity instead
                    // of this one, with value 1 stored under the same key.
                    classNameMap.put(indexableResource1.className + "preference_optimize_charge",
                            "com.cymerio.powersaving.Intelaie.BatteryRalsaNoSettingsActivity");
                    valueMap.put(indexableResource1.className + "preference_optimize_charge", 1);

                    indexableResource1.resultPayload = new ResultPayload(null, classNameMap, intentMap, valueMap);
                    result.add(indexableResource1);
                    PowerSavingLog.debug("BatteryHealthSettingsActivity", "Indexable.SearchIndexProvider add sir!");
                    return result;
                }

                @Override
                public List getNonIndexableKeys(Context context) {
                    // Each unsupported feature adds its preference key; the set removes duplicates
                    // before the list is returned.
                    final HashSet<String> keys = new HashSet<>();
                    if (!PowerSavingUtils.isNightPearlSupported()) {
                        keys.add("preference_screen_charge");
                    }

                    if (!BatteryChargeUtils.isChargeSwitchEnabled()) {
                        keys.add("preference_optimize_charge");
                    }

                    if (!BatteryChargeUtils.isWirelessPositionSupported(context)) {
                        keys.add("preference_wireless_position");
                    }

                    // The optional component may add further keys to the same set; when it is
                    // missing, its preferences are left as they are.
                    if (chargeHelper != null) {
                        chargeHelper.balanceChargeNoIndex(keys);
                    }

                    if (!BatteryChargeUtils.isSupportFastCharge()) {
                        keys.add("preference_display_charge_mode");
                    }

                    if (!BatteryChargeUtils.isSupportWirelessCharge()) {
                        keys.add("preference_reverse_charge");
                    }
                    if (!BatteryChargeUtils.isSupportBatteryHealthType()) {
                        keys.add("preference_battery_health_key");
                    }

                    if (!BatteryChargeUtils.isAllBypassChargeSupported(context)) {
                        keys.add("preference_power_director");
                    }

                    // Battery protect stays searchable only when all three hold: tablet, Myanmar
                    // locale and a supported PEM version. Example: on a phone the first test
                    // fails, so the key is hidden.
                    if (!(CommonUtils.isTablet() && CommonUtils.isMyanmarLocale(PowerSavingApplication.appContext)
                            && BatteryChargeUtils.isPemVersionSupported(context))) {
                        keys.add("preference_battery_protect");
                        PowerSavingLog.debug("BatteryHealthSettingsActivity", "hide PREFERENCE_BATTERY_PROTECT succeed");
                    }
                    // These three keys are added on every call, so they never appear in search
                    // results.
                    keys.add("vanilla_battery_health_cycle");
                    keys.add("vanilla_battery_hardware_day");
                    keys.add("vanilla_battery_usage_day");
                    return new ArrayList<>(keys);
                }

            };
}
