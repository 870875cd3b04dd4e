/*
 * An Android SearchIndexableResource that also carries a ResultPayload, which ResultPayloadUtils
 * can turn into bytes.
 */
package com.cymerio.powersaving.search;

import android.content.Context;
import android.provider.SearchIndexableResource;

/**
 * 带有结果载荷的{@link android.provider.SearchIndexableResource}
 */
public class VivoSearchIndexableResource extends SearchIndexableResource {

    public ResultPayload resultPayload;

    public VivoSearchIndexableResource(Context context) {
        super(context);
    }
}
