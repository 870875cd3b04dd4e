/*
 * Holds the set of page classes that search indexing should cover.
 */
package com.cymerio.powersaving.search;

import java.util.Collection;

/**
 * 要索引的资源集合
 */
public interface SearchIndexableResources {

    void addIndex(Class clazz);

    Collection<Class> getProviderValues();

}
