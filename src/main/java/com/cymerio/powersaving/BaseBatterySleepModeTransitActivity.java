/*
 * Activity plus a search-index provider for the sleep mode settings. The provider indexes one XML
 * screen, but records another activity's class name and a custom action in this package as the
 * target, so search results open that sleep mode activity. Its payload maps are empty and no keys
 * are hidden.
 */
package com.cymerio.powersaving;

import android.content.Context;
import android.content.Intent;

import com.cymerio.powersaving.activity.FragmentParentActivity;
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

public class BaseBatterySleepModeTransitActivity extends FragmentParentActivity {

    /**
     * Static provider read by the search indexer without creating the activity.
     */
    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER =
            new BaseSearchIndexProvider() {

                @Override
                public List getXmlResourcesToIndex(Context context, boolean enabled) {
                    final List<VivoSearchIndexableResource> result = new ArrayList<VivoSearchIndexableResource>();
                    VivoSearchIndexableResource indexableResource1 =
                            new VivoSearchIndexableResource(context);
                    indexableResource1.xmlResId = XmlIds.sleep_mode_settings_adapter2;
                    // The class name belongs to the sleep mode activity, not to this class, so
                    // result metadata points at that screen.
                    indexableResource1.className = "com.cymerio.powersaving.activity.BatterySleepModeActivity";
                    indexableResource1.intentAction = "com.cymerio.powersaving.sleep.mode.jump.upslide";
                    indexableResource1.intentTargetPackage = context.getPackageName();
                    Map<String, String> classNameMap = new HashMap<String, String>();
                    Map<String, Intent> intentMap = new HashMap<String, Intent>();
                    Map<String, Integer> valueMap = new HashMap<String, Integer>();
                    // All three maps stay empty, so no single preference is sent to another class
                    // or intent and no values are attached.
                    indexableResource1.resultPayload = new ResultPayload(null, classNameMap, intentMap, valueMap);
                    result.add(indexableResource1);
                    PowerSavingLog.debug("BaseBatterySleepModeTransitActivity", "Indexable.SearchIndexProvider add sir!");
                    return result;
                }

                @Override
                public List getNonIndexableKeys(Context context) {
                    // Empty set: every key in sleep_mode_settings_adapter2 stays searchable.
                    final Set<String> keys = new HashSet<>();
                    return new ArrayList<>(keys);
                }

            };
}
