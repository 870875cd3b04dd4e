/*
 * Runs a spring animation for one key: the setters store spring, threshold, velocity and listeners
 * on the engine's fields and return the task for chaining, start() reloads a SpringConfig key's
 * start value when idle, and finish() reports the key so its cache can drop the entry.
 */
package physics.spring;

/**
 * A spring animation handed out by animation.cache.AnimationCache for one key. It starts from
 * the key's start value (a SpringConfig) and tells the cache when it is done.
 */
public class AnimationLoadTask extends AnimationEngine {
    private final Object key;
    private final CacheRemovalListener removalListener;

    public AnimationLoadTask(Object key, CacheRemovalListener removalListener) {
        this.key = key;
        this.removalListener = removalListener;
        if (key instanceof SpringConfig) {
            this.value = ((SpringConfig) key).getStartValue();
        }
    }

    /**
     * tag is not used; each call overwrites all three spring values.
     */
    public AnimationLoadTask setSpring(Object tag, float finalPosition, float response, float bounce) {
        this.finalPosition = finalPosition;
        this.response = response;
        this.bounce = bounce;
        return this;
    }

    public AnimationLoadTask setThreshold(Object tag, float threshold) {
        this.threshold = threshold;
        return this;
    }

    public AnimationLoadTask setStartVelocity(float velocity) {
        this.velocity = velocity;
        return this;
    }

    /**
     * Keeps a single listener, so a second call replaces the first.
     */
    public AnimationLoadTask addUpdateListener(Object tag, AnimationUpdateListener listener) {
        this.updateListener = listener;
        return this;
    }

    public AnimationLoadTask addEndListener(Object tag, AnimationEndListener listener) {
        this.endListener = listener;
        return this;
    }

    @Override
    public void start() {
        // Reloading only while idle keeps a restart mid-run from snapping back to the start value.
        if (this.key instanceof SpringConfig && !this.isRunning()) {
            this.value = ((SpringConfig) this.key).getStartValue();
        }
        super.start();
    }

    @Override
    protected void finish(boolean completed) {
        super.finish(completed);
        if (this.removalListener != null) {
            // Passes true whether the run completed or was cancelled.
            this.removalListener.onRemoved(this.key, this, true);
        }
    }
}
