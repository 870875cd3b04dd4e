/*
 * Supplies empty defaults for every search index query, so a subclass overrides only the data it
 * actually provides.
 */
package com.cymerio.powersaving.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseSearchIndexProvider implements Indexable.SearchIndexProvider {
    private static final String TAG = "BaseSearchIndex";

    public BaseSearchIndexProvider() {
    }

    @Override
    public List<SearchIndexableSite> getSiteMapToIndex(Context context) {
        // An immutable shared empty list, so callers must not add to it.
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<VivoSearchIndexableResource> getXmlResourcesToIndex(Context context, boolean enabled) {
        return null;
    }

    @Override
    public List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean enabled) {
        return null;
    }

    @Override
    public List<String> getNonIndexableKeys(Context context) {
        // A fresh mutable list on each call, so an overriding method can take super's result and
        // append its own keys.
        List<String> keys = new ArrayList<>();
        return keys;
    }

}
