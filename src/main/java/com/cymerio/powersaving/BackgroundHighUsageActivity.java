/*
 * Activity screen whose own behaviour is clearing the app list held by AbeUtils when it is
 * destroyed; the rest comes from ExcessivePowerManagerActivity. Its static
 * SEARCH_INDEX_DATA_PROVIDER lets settings search index one XML screen, opened through a custom
 * intent action in this app's package, with no preference keys hidden.
 */
package com.cymerio.powersaving;

import android.content.Context;
import android.content.Intent;

import com.cymerio.powersaving.abe.AbeUtils;
import com.cymerio.powersaving.activity.ExcessivePowerManagerActivity;
import com.cymerio.powersaving.search.BaseSearchIndexProvider;
import com.cymerio.powersaving.search.Indexable;
import com.cymerio.powersaving.search.ResultPayload;
import com.cymerio.powersaving.search.VivoSearchIndexableResource;
import com.cymerio.powersaving.utils.PowerSavingLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import res.XmlIds;

public class BackgroundHighUsageActivity extends ExcessivePowerManagerActivity {
    /**
     * Stateless provider read by the search indexer; it can be used without the activity ever
     * being created.
     */
    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER =
            new BaseSearchIndexProvider() {

                @Override
                public List getXmlResourcesToIndex(Context context, boolean enabled) {
                    final List<VivoSearchIndexableResource> result = new ArrayList<VivoSearchIndexableResource>();
                    VivoSearchIndexableResource indexableResource1 =
                            new VivoSearchIndexableResource(context);
                    indexableResource1.xmlResId = XmlIds.recommend_background_high_usage_settings;
                    indexableResource1.className = BackgroundHighUsageActivity.class.getName();
                    // Search results launch the screen through this action, resolved only inside
                    // this app's package (set on the next line).
                    indexableResource1.intentAction = "com.cymerio.powersaving.battery.high.power.jump";
                    indexableResource1.intentTargetPackage = context.getPackageName();
                    Map<String, String> classNameMap = new HashMap<String, String>();
                    Map<String, Intent> intentMap = new HashMap<String, Intent>();
                    // The payload carries empty class-name and intent maps, so no preference is
                    // redirected to another screen or intent.
                    indexableResource1.resultPayload =
                            new ResultPayload(null, classNameMap, intentMap, null);
                    result.add(indexableResource1);
                    return result;
                }

                @Override
                public List getNonIndexableKeys(Context context) {
                    // The set is left empty, so every key in the indexed XML stays searchable.
                    final Set<String> keys = new HashSet<>();

                    return new ArrayList<>(keys);
                }

        };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PowerSavingLog.debug("BackgroundHighUsageLog", "BackgroundHighUsageActivity onDestroy!!!");
        // Runs after super.onDestroy, so the list is cleared even if the parent's teardown used
        // it.
        AbeUtils.clearAppList();
    }
}
