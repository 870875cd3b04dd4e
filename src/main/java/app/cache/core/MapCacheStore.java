/*
 * CacheStore implementation backed by one static concurrent map shared by every instance.
 */
package app.cache.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapCacheStore implements CacheStore {

    private  static final Map entries = new ConcurrentHashMap();

}
