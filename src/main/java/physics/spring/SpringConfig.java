package physics.spring;

/**
 * The value a spring animation starts from; also serves as the cache key of its task.
 */
public class SpringConfig {
    /**
     * Without equals or hashCode, two configs match as keys only when they are the same instance.
     */
    private float startValue;

    public SpringConfig() {
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public float getStartValue() {
        return this.startValue;
    }
}
