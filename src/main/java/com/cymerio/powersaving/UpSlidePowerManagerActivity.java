/*
 * Hosts the power saving manager screen and supplies the settings search with its entries. The
 * static provider offers three raw entries: the main battery page, the low-power mode, and the
 * performance or health mode. It also gives a list of preference keys to hide and one XML resource
 * whose payload maps entries to jump targets or seek bar values. A PowerIndexProvider component,
 * loaded once with the provider, may add hidden keys and payload entries when it is available. The
 * activity swaps in PowerSavingManagerFragment, sets the toolbar title and, when opened from a
 * notification, cancels that notification.
 */
package com.cymerio.powersaving;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.battery.charge.PowerSavingManagerFragment;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerIndexProvider;

import com.cymerio.powersaving.activity.FragmentParentActivity;
import com.cymerio.powersaving.search.BaseSearchIndexProvider;
import com.cymerio.powersaving.search.Indexable;
import com.cymerio.powersaving.search.ResultPayload;
import com.cymerio.powersaving.search.SearchIndexableRaw;
import com.cymerio.powersaving.search.VivoSearchIndexableResource;
import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.ProductInfoUtils;
import com.torviria.core.utils.FontScaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.res2.ResourceIds;
import app.res2.StyleIds;
import app.res2.ViewIds;

public class UpSlidePowerManagerActivity extends FragmentParentActivity {

    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER = new BaseSearchIndexProvider() {

        // May be null; every use below checks for null first.
        final PowerIndexProvider powerSaveProvider =
            ComponentLoader.getComponent(PowerIndexProvider.class);

        // All three entries open the same jump action in this package. Only their keys and titles
        // differ, and the titles switch to battery-life wording when battery life mode is
        // supported.
        @Override
        public List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean enabled) {
            //电池管理首页的title
            SearchIndexableRaw batteryTitle = new SearchIndexableRaw(context);
            batteryTitle.key = "preference_power_saving_title";
            batteryTitle.title = (PowerUtils.isBatteryLifeModeSupported() ?
                    context.getString(ResourceIds.battery_mode_entrance_title_for_battery_life) :
                    context.getString(ResourceIds.battery_mode_entrance_title));
            batteryTitle.screenTitle = context.getString(ResourceIds.vivo_power_saving_setting);
            batteryTitle.intentAction = "com.cymerio.powersaving.battery.settings.jump";
            batteryTitle.intentTargetPackage = "com.cymerio.powersaving";

            //低电耗模式入口
            SearchIndexableRaw saveTitle = new SearchIndexableRaw(context);
            saveTitle.key = "preference_auto_open_charge";
            saveTitle.title = (PowerUtils.isBatteryLifeModeSupported() ?
                    context.getString(ResourceIds.save_mode_for_battery_life) :
                    context.getString(ResourceIds.save_mode_for_uselist));
            saveTitle.screenTitle = context.getString(ResourceIds.vivo_power_saving_setting);
            saveTitle.intentAction = "com.cymerio.powersaving.battery.settings.jump";
            saveTitle.intentTargetPackage = "com.cymerio.powersaving";

            //高性能模式入口
            SearchIndexableRaw performanceTitle = new SearchIndexableRaw(context);
            performanceTitle.key = "preference_auto_exit_charge";
            // When FontScaleUtils.isVos() is true this entry is indexed under the battery health title instead of
            // a performance mode title.
            if(FontScaleUtils.isVos()){
                performanceTitle.title = context.getString(ResourceIds.battery_health_mode);
            }else {
                performanceTitle.title = (PowerUtils.isBatteryLifeModeSupported() ?
                        context.getString(ResourceIds.performance_mode_for_battery_life) :
                        context.getString(ResourceIds.save_performance_mode_for_uselist));
            }
            performanceTitle.screenTitle = context.getString(ResourceIds.vivo_power_saving_setting);
            performanceTitle.intentAction = "com.cymerio.powersaving.battery.settings.jump";
            performanceTitle.intentTargetPackage = "com.cymerio.powersaving";

            return Arrays.asList(new SearchIndexableRaw[]{batteryTitle, saveTitle, performanceTitle});
        }

        @Override
        public List<String> getNonIndexableKeys(Context context) {
            final HashSet<String> keys = new HashSet<>();

            // Every key added here is left out of search, so each check hides an entry whose
            // feature is missing.
            if (!PowerUtils.isAutoSaveModeSupported()) {
                keys.add("preference_auto_open_charge");
            }
            // Net effect: the monster key switch is indexed only when both monster mode and the
            // gamepad key are supported.
            if(!PowerUtils.isMonsterModeSupported()){
                keys.add("prefrence_monster_key_switch");
            }else {
                if(!PowerUtils.isGamepadKeySupported()){
                    keys.add("prefrence_monster_key_switch");
                }
            }
            // Sleep mode is always hidden. Of its two switch variants, tablets hide the phone one
            // and other devices hide the pad one, so each device keeps exactly one.
            keys.add("prefrence_sleep_mode");
            if (CommonUtils.isTablet()) {
                keys.add("prefrence_sleep_mode_switch");
            } else {
                keys.add("prefrence_sleep_mode_switch_pad");
            }
            // The seek bar is hidden on every device.
            keys.add("preference_last_power_seek_bar");
            if (!ProductInfoUtils.isLastModeSupported()) {
                keys.add("preference_last_service_title");
                keys.add("preference_last_service_screen");
            }
            if (CommonUtils.isTablet()) {//平板上不显示设备状态显示栏
                keys.add("preference_last_power_switch");
                keys.add("preference_last_power_net_switch");
            }
            //不支持按需执行功能时隐藏入口
            if (!BatteryChargeUtils.isOnDemandDexoptSupported()) {
                keys.add("app_deep_optimise");
            }
            if (!CommonUtils.isHighRefreshRateSupported()) {
                keys.add("preference_screen_refresh_charge");
            }
            //one power
            if(powerSaveProvider != null){
                powerSaveProvider.powerSaveNoIndex(context, keys);
            }
            // Added last and on every device, after the component has had its turn; this is also
            // the key given to the raw batteryTitle entry above.
            keys.add("preference_power_saving_title");
            return new ArrayList<>(keys);
        }

        @Override
        public List getXmlResourcesToIndex(Context context, boolean enabled) {
            List<VivoSearchIndexableResource> sir = new ArrayList<>();

            VivoSearchIndexableResource searchIndexableResource =
                    new VivoSearchIndexableResource(context);
            searchIndexableResource.xmlResId = StyleIds.power_saving_settings;
            searchIndexableResource.className = UpSlidePowerManagerActivity.class.getName();
            searchIndexableResource.intentAction = "com.cymerio.powersaving.battery.settings.jump";
            searchIndexableResource.intentTargetPackage = context.getPackageName();

            //需要跳转的跳转的搜索项
            HashMap<String, String> searchTitleToJump = new HashMap<>();
            //需要跳转的普通开关
            HashMap<String, Intent> searchSwitchToJump = new HashMap<>();
            //需要跳转的滑动条
            HashMap<String, Integer> searchSeekBar = new HashMap<>();
            //后台息屏优化入口
            searchTitleToJump.put(searchIndexableResource.className + "preference_last_service_screen",
                "com.cymerio.powersaving.LastServiceTransitActivity");

            //one power
            if(powerSaveProvider != null){
                // Called before the tablet-specific puts below, so those later puts win for any
                // key the component also sets.
                powerSaveProvider.powerSaveXmlResourcesToIndex(searchTitleToJump, searchSeekBar,
                    searchIndexableResource.className);
            }

            // Payload keys are the class name with the preference key appended and no separator,
            // so com.cymerio.powersaving.UpSlidePowerManagerActivity plus
            // preference_last_power_switch becomes one string. Tablets map their three hidden
            // items to 0; other devices map only the pad sleep switch to 0.
            if (CommonUtils.isTablet()) {
                //该项平板不显示
                searchSeekBar.put(searchIndexableResource.className + "preference_last_power_switch", 0);
                searchSeekBar.put(searchIndexableResource.className + "preference_last_power_net_switch", 0);
                searchSeekBar.put(searchIndexableResource.className + "prefrence_sleep_mode_switch", 0);
            } else {
                searchSeekBar.put(searchIndexableResource.className + "prefrence_sleep_mode_switch_pad", 0);
            }
            // The screen-off background service entry gets 1 on every device, the only value other
            // than 0 set here; it is also mapped to its transit activity in searchTitleToJump.
            searchSeekBar.put(searchIndexableResource.className + "preference_last_service_screen", 1);
            // searchSwitchToJump stays empty, so the payload carries only title jumps and seek bar
            // values.
            searchIndexableResource.resultPayload =
                    new ResultPayload(null, searchTitleToJump, searchSwitchToJump, searchSeekBar);
            sir.add(searchIndexableResource);
            PowerSavingLog
                    .debug("UpSlidePowerManagerActivity", "Indexable.SearchIndexProvider add sir!");
            return sir;
        }

    };

    @Override
    protected void initFragment() {
        super.initFragment();
        // Stored in the inherited fragmentHost field; replace removes any fragment already in the
        // container.
        fragmentHost = new PowerSavingManagerFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.fragment_container, fragmentHost)
                .commit();
    }

    @Override
    protected void initToolbarTitle() {
        super.initToolbarTitle();
        if (toolbar != null) {
            toolbar.setTitle(getString(ResourceIds.vivo_power_saving_setting));
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // -1 marks a launch without the extra; any other value, 0 included, is cancelled as a
        // notification id.
        int notificationId = getIntent().getIntExtra("NOTIFICATION_ID", -1);
        PowerSavingLog.debug("UpSlidePowerManagerActivity", "onCreate notificationId:" + notificationId);
        if (notificationId != -1) {
            NotificationManager manager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // getSystemService can return null, in which case the cancel is skipped instead of
            // crashing.
            if (manager != null) {
                manager.cancel(notificationId);
            }
        }
    }

}
