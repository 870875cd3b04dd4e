package spring;

/**
 * Told each time a Spring has advanced.
 */
public interface SpringUpdateListener {
    /**
     * Called after each advance, with the spring that moved.
     */
    void onSpringUpdate(Spring spring);
}
