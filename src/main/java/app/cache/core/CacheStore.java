package app.cache.core;

/**
 * Backing store of a cache delegate; MapCacheStore keeps its entries in one process-wide map.
 */
public interface CacheStore {
}
