package app.widget.support;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class Colors {

    /**
     * Not final, so readers see this value at run time. It must match the pinned id.
     */
    public static int clearIconColor = 2131042221;
}
