package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class Dimens {

    /**
     * Continues DimenResIds' run; each value must match its pinned id.
     */
    public static int rightButtonMarginStart = 2131107783;

    public static int rightButtonSmallTextSize = 2131107784;
}
