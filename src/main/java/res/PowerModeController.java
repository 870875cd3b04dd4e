package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class PowerModeController {

    /**
     * Continues DrawableResIds' id run, one above scrollbarThumb, and must stay distinct from it.
     */
    public static int markImportant = 2131173276;
}
