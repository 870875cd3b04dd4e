/*
 * Declares one call that registers a listener object, taking a notifyNow flag and returning a
 * boolean.
 */
package hover.breakpoint;

public interface BreakPointRegistry {
    boolean addBreakPointChangeListener(Object listener, boolean notifyNow);
}
