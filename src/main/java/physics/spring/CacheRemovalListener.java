package physics.spring;

/**
 * Told when a cached load task has finished or was cancelled, so its cache can drop the entry.
 */
public interface CacheRemovalListener {
    /**
     * AnimationLoadTask always passes true for wasRemoved.
     */
    void onRemoved(Object key, AnimationLoadTask task, boolean wasRemoved);
}
