package app.widget.support;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class Strings {

    /**
     * Not final, so readers see this value at run time. It must match the pinned id.
     */
    public static int clearButtonDescription = 2131697552;
}
