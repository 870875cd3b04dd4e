package spring;

/**
 * A SpringUpdateListener that ignores the update; subclasses override what they need.
 */
public class SpringListenerAdapter implements SpringUpdateListener {
    /**
     * Left empty so a subclass overrides it only when it needs the update.
     */
    @Override
    public void onSpringUpdate(Spring spring) {
    }
}
