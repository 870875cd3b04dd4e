/*
 * Keeps one AnimationLoadTask per key in a static ConcurrentHashMap shared by the whole process.
 * acquire returns the task already stored for a key or creates, stores and returns a new one wired
 * to the shared removal listener. release cancels and drops a key's task. The listener removes a
 * key only while its task is still stored, so callbacks for tasks that were already released
 * change nothing.
 */
package animation.cache;

import com.airbnb.lottie.i_2;

import java.util.concurrent.ConcurrentHashMap;

import physics.spring.AnimationLoadTask;
import physics.spring.CacheRemovalListener;
import delegate.DefaultAnimationDelegate;
import anim.util.ReferenceKeeper;

public abstract class AnimationCache {
    /**
     * ConcurrentHashMap.contains tests values, not keys, so the entry for key is removed only
     * while task is still stored somewhere in the map; wasRemoved is not read.
     */
    private static final CacheRemovalListener removalListener = new CacheRemovalListener() {
        @Override
        public void onRemoved(Object key, AnimationLoadTask task, boolean wasRemoved) {
            if (AnimationCache.compositionMap != null && AnimationCache.compositionMap.contains(task)) {
                AnimationCache.compositionMap.remove(key);
            }
        }
    };
    private static final DefaultAnimationDelegate defaultDelegate = new DefaultAnimationDelegate() {
    };
    private static final ConcurrentHashMap<Object, AnimationLoadTask> compositionMap = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Object, Object> loaderMap = new ConcurrentHashMap<>();

    public static void release(Object key) {
        i_2.a(loaderMap.get(key));
        ConcurrentHashMap<Object, AnimationLoadTask> concurrentHashMap = compositionMap;
        AnimationLoadTask animationLoadTask = concurrentHashMap.get(key);
        // A key with no stored task is a no-op here; cancelling before removing means the task is
        // stopped before the map forgets it.
        if (animationLoadTask != null) {
            animationLoadTask.cancel();
            concurrentHashMap.remove(key);
        }
    }

    public static AnimationLoadTask acquire(Object key) {
        ConcurrentHashMap<Object, AnimationLoadTask> compositionMap = AnimationCache.compositionMap;
        AnimationLoadTask composition = compositionMap.get(key);
        if (composition == null) {
            AnimationLoadTask composition2 = new AnimationLoadTask(key, removalListener);
            compositionMap.put(key, composition2);
            composition = composition2;
        }
        // Runs on every acquire, whether the task was found or newly created.
        ReferenceKeeper.setContextFromObject(key);
        return composition;
    }
}
