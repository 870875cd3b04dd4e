/*
 * Declares a settings screen that hosts RalsaNoFragment and a static search provider that tells
 * the settings search which entries of the smart charge settings XML may be indexed.
 * getNonIndexableKeys hides entries for features the device lacks. getXmlResourcesToIndex returns
 * either one indexable resource that points back to this activity or an empty list. The activity
 * itself only swaps the fragment into its container and sets the toolbar title, from inside the
 * parent's setup hooks.
 */
package com.cymerio.powersaving.Intelaie;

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
import com.cymerio.powersaving.utils.PowerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ralsano.RalsaNoFragment;

import app.res2.ResourceIds;
import app.res2.StyleIds;
import app.res2.ViewIds;

public class BatteryRalsaNoSettingsActivity extends FragmentParentActivity {
    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER =
            new BaseSearchIndexProvider() {

                @Override
                public List<String> getNonIndexableKeys(Context context) {
                    // A set, so a key is reported once even if several checks add it.
                    final HashSet<String> keys = new HashSet<>();

                    // Models whose name contains this string keep the temperature entry indexed
                    // whatever the support check says; all other models drop it when
                    // high-temperature charge stop is unsupported.
                    if (!PowerSavingUtils.getDeviceModel().contains("PD2171")) {
                        if (!PowerUtils.isHighTempStopChargeSupported()) {
                            keys.add("smart_charge_with_tmp");
                        }
                    }

                    // The prompt and its subtitle are hidden together, so neither shows in search
                    // on devices without the charge cap feature.
                    if(!BatteryChargeUtils.isChargeCapacityUpLimitSupported()) {
                        keys.add("smart_charge_limit_prompt");
                        keys.add("smart_charge_limit_prompt_subtitle");
                    }

                    return new ArrayList<>(keys);
                }

                @Override
                public List getXmlResourcesToIndex(Context context, boolean enabled) {
                    List<VivoSearchIndexableResource> sir = new ArrayList<>();

                    VivoSearchIndexableResource searchIndexableResource =
                            new VivoSearchIndexableResource(context);
                    searchIndexableResource.xmlResId = StyleIds.smart_charge_settings;
                    searchIndexableResource.className = BatteryRalsaNoSettingsActivity.class.getName();
                    // Search results open the screen through this action, aimed at the package of
                    // the context passed in.
                    searchIndexableResource.intentAction = "com.cymerio.powersaving.battery.samrt.charge.settings";
                    searchIndexableResource.intentTargetPackage = context.getPackageName();

                    //需要跳转的跳转的搜索项
                    HashMap<String, String> searchTitleToJump = new HashMap<>();
                    //需要跳转的普通开关
                    final HashMap<String, Intent> searchSwitchToJump = new HashMap<>();
                    // Both maps are empty, so the payload adds no extra jump targets or switches.
                    searchIndexableResource.resultPayload =
                            new ResultPayload(null, searchTitleToJump, searchSwitchToJump, null);
                    // Tablets get no indexed entries unless the Myanmar locale check passes; in
                    // that case they fall through and are indexed like phones.
                    if(CommonUtils.isTablet() && !CommonUtils.isMyanmarLocale(context)){
                        //平板不支持
                        return sir;
                    }
                    sir.add(searchIndexableResource);

                    PowerSavingLog.debug("BatteryRalsaNoSettingsActivity", "Indexable.SearchIndexProvider add sir!");
                    return sir;
                }
            };

    @Override
    protected void initFragment() {
        super.initFragment();
        // Stored in fragmentHost, a field inherited from FragmentParentActivity; replace removes
        // any fragment already in the container before adding this one.
        fragmentHost = new RalsaNoFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_container, fragmentHost)
                .commit();
    }

    @Override
    protected void initToolbarTitle() {
        super.initToolbarTitle();
        if (toolbar != null) {
            toolbar.setTitle(getString(ResourceIds.smart_charge_settings_title));
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

}
