/*
 * Process-wide singleton that keeps up to 20 LottieComposition objects keyed by string and evicts
 * the least recently used. A null key is ignored by put and returns null from get.
 */
package animation.model;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public class CompositionCache {
    private static final CompositionCache cache = new CompositionCache();
    private final LruCache lruCache = new LruCache(20);

    CompositionCache() {
    }

    public static CompositionCache getInstance() {
        return cache;
    }

    public LottieComposition get(String cacheKey) {
        if (cacheKey == null) {
            return null;
        }
        // Returns null when the key is absent or has been evicted.
        return (LottieComposition) this.lruCache.get(cacheKey);
    }

    public void put(String cacheKey, LottieComposition lottieComposition) {
        if (cacheKey == null) {
            return;
        }
        this.lruCache.put(cacheKey, lottieComposition);
    }
}
