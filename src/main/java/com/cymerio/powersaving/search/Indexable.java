package com.cymerio.powersaving.search;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 搜索索引接口
 */
public interface Indexable {

    /**
     * Implemented per page to supply search entries; XML, raw and non-indexable methods are kept
     * from shrinking.
     */
    interface SearchIndexProvider {

        /**
         * @return 返回要索引的资源
         */
        @Keep
        List<VivoSearchIndexableResource> getXmlResourcesToIndex(Context context, boolean enabled);

        /**
         * This provides a set of site map to get over clicks in Settings search results.
         *
         * @param context The current application context
         * @return A list containing the complete site map
         */
        List<SearchIndexableSite> getSiteMapToIndex(Context context);

        /**
         * @param context   上下文
         * @return 返回作为原始数据要索引的集合
         */
        @Keep
        List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean enabled);

        /**
         * @return 返回不可索引的key
         */
        @Keep
        List<String> getNonIndexableKeys(Context context);

    }

}
