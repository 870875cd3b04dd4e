package app.widget.support;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class Ids {

    /**
     * Not final, so readers see this value at run time. It must match the pinned id.
     */
    public static int clearButton = 2131238818;
}
