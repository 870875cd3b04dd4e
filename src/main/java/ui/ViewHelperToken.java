package ui;

/**
 * Marker passed to the scroll-bar view helpers by the code that creates them; it carries no data.
 */
public final class ViewHelperToken {
    /**
     * Private constructor, so instances exist only where this class makes them.
     */
    private ViewHelperToken() {
    }
}
