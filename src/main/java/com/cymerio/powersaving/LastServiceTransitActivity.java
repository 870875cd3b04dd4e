/*
 * Supplies search-index data for the last-service settings page. The activity itself adds nothing
 * to LastServiceManagerActivity. Its static provider adds one searchable XML resource that points
 * back to this activity. It also marks the page's search key as non-indexable on products where
 * ProductInfoUtils reports last mode as unsupported.
 */
package com.cymerio.powersaving;

import android.content.Context;

import app.res2.StyleIds;

import com.cymerio.powersaving.search.BaseSearchIndexProvider;
import com.cymerio.powersaving.search.Indexable;
import com.cymerio.powersaving.search.ResultPayload;
import com.cymerio.powersaving.search.VivoSearchIndexableResource;
import com.cymerio.powersaving.utils.ProductInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LastServiceTransitActivity extends LastServiceManagerActivity {

    public static final Indexable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER
            = new BaseSearchIndexProvider() {
        @Override
        public List getNonIndexableKeys(Context context) {
            // A set keeps the key from appearing twice. On supported products the returned list is
            // empty, so nothing is hidden.
            final Set<String> keys = new HashSet<String>();
            if (!ProductInfoUtils.isLastModeSupported()) {
                // 不支持时删除对应的索引
                keys.add("preference_last_service_search");
            }
            return new ArrayList<>(keys);
        }

        @Override
        public List getXmlResourcesToIndex(Context context, boolean enabled) {
            List<VivoSearchIndexableResource> indexables
                    = new ArrayList<VivoSearchIndexableResource>();

            VivoSearchIndexableResource sir = new VivoSearchIndexableResource(context);
            // One resource is always returned. A search hit opens it through the given intent
            // action, limited to this app's package.
            sir.xmlResId = StyleIds.lastServiceSearchable;
            sir.className = LastServiceTransitActivity.class.getName();
            sir.intentAction = "com.cymerio.powersaving.last.service.search.action";
            sir.intentTargetPackage = context.getPackageName();
            Map dynamicRawDatas = new HashMap();
            // The payload is built from a null first argument and three empty maps, so no dynamic
            // data is attached to the result.
            ResultPayload resultPayload = new ResultPayload(null, dynamicRawDatas,
                    new HashMap(), new HashMap());
            sir.resultPayload = resultPayload;
            indexables.add(sir);

            return indexables;
        }
    };

}
