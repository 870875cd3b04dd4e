package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class StringResIds {

    /**
     * Both values must keep their pinned ids, since the library reads these strings through them.
     */
    public static int accessibilityClickAction = 2131697553;

    public static int accessibilityRoleDescription = 2131697554;
}
