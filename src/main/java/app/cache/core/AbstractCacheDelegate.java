/*
 * Base class that keeps a CacheStore for subclasses to delegate to.
 */
package app.cache.core;

public abstract class AbstractCacheDelegate {

    protected CacheStore delegate;

    protected AbstractCacheDelegate(CacheStore store) {
        delegate = store;
    }

}
