package widget;

/**
 * Process-wide switch of the bundled widget library, turned on by the application at start.
 */
public final class WidgetConfig {
    /**
     * Volatile, so a change from any thread is seen by every reader.
     */
    private static volatile boolean enabled;

    private WidgetConfig() {
    }

    public static void setEnabled(boolean enabled) {
        WidgetConfig.enabled = enabled;
    }
}
