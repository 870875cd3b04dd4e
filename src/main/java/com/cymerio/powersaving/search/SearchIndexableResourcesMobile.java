/*
 * Builds, once in its constructor, the set of settings page classes to index for search. It adds
 * fixed pages plus those allowed by policy, battery health features, RalsaNo support and an
 * optional sleep-mode class from the registered PowerIndexProvider. Because mProviders is a
 * HashSet, a class added twice is stored once, and getProviderValues has no fixed order.
 */
package com.cymerio.powersaving.search;

import android.content.Context;

import app.powersaving.ComponentLoader;
import app.powersaving.PowerIndexProvider;

import com.cymerio.powersaving.BackgroundHighUsageActivity;
import com.cymerio.powersaving.BaseBatteryHealthSettingsActivity;
import com.cymerio.powersaving.Intelaie.BatteryRalsaNoSettingsActivity;
import com.cymerio.powersaving.LastServiceTransitActivity;
import com.cymerio.powersaving.UpSlidePowerManagerActivity;
import com.cymerio.powersaving.fuelgauge.BasePowerRankActivity;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import ralsano.RalsaNoFragment;

/**
 * 要索引的资源实现类
 */
public class SearchIndexableResourcesMobile implements SearchIndexableResources {
    private static final String TAG = "SearchIndexableResourcesMobile";
    private final Set<Class> mProviders = new HashSet<>();
    /**
     * Field initializers run before the constructor body, so this lookup is done before the
     * constructor reads it, and the constructor allows for it being null.
     */
    final PowerIndexProvider searchInterface = ComponentLoader.getComponent(PowerIndexProvider.class);

    public SearchIndexableResourcesMobile(Context context) {
        addIndex(BasePowerRankActivity.class);
        addIndex(BackgroundHighUsageActivity.class);
        // The up-slide page is left out of search when CommonUtils reports policy 0 as forbidden.
        if (!CommonUtils.isPolicyForbidden(context, 0)) {
            addIndex(UpSlidePowerManagerActivity.class);
        }

        if (BaseBatteryHealthSettingsActivity.hasHealthFeatures()) {
            addIndex(BaseBatteryHealthSettingsActivity.class);
        }

        addIndex(LastServiceTransitActivity.class);

        if (RalsaNoFragment.isRalsaNoSupported(context)) {
            addIndex(BatteryRalsaNoSettingsActivity.class);
        }
        PowerSavingLog.debug(TAG, "searchInterface" + searchInterface);
        if (null != searchInterface) {
            Class<?> searchClass = searchInterface.getSleepModeDetailClass(context);
            if (null != searchClass) {
                addIndex(searchClass);
            }
        }

        PowerSavingLog.debug(TAG, "addIndex size:" + mProviders.size());
    }

    @Override
    public void addIndex(Class clazz) {
        mProviders.add(clazz);
    }

    @Override
    public Collection<Class> getProviderValues() {
        // Returns the live set itself, so later addIndex calls show through to anyone holding it.
        return mProviders;
    }

}
