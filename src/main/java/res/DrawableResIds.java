package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class DrawableResIds {

    /**
     * arrowRom16 is a separate drawable from arrow, with its own pinned id.
     */
    public static int arrow = 2131173273;

    public static int arrowRom16 = 2131173274;

    public static int scrollbarThumb = 2131173275;
}
