package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class BadgeColors {

    /**
     * Both values must equal the ids pinned under these names.
     */
    public static int badgeBackground = 2131042225;

    public static int badgeText = 2131042226;
}
