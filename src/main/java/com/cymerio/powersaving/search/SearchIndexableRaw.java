package com.cymerio.powersaving.search;

import android.content.Context;
import android.provider.SearchIndexableData;

/**
 * One searchable entry given as plain data rather than a preference XML: its title and the title
 * of the screen it belongs to, beside the key and intent fields of SearchIndexableData.
 */
public class SearchIndexableRaw extends SearchIndexableData {
    /**
     * queryRawData copies these fields into the raw columns one by one. A field left null reaches
     * the cursor as null.
     */
    public String title;
    public String summaryOn;
    public String summaryOff;
    public String entries;
    public String keywords;
    public String screenTitle;

    public SearchIndexableRaw(Context context) {
        super(context);
    }
}
