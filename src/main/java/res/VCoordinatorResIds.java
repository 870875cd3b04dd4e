/*
 * Keeps eight resource ids, from 2131042229 to 2131042236, as static ints that are not final, so
 * each read takes the current value at run time.
 */
package res;

/**
 * Resource ids read by the library code (pinned in values/public_core.xml).
 */
public abstract class VCoordinatorResIds {

    public static int arrowColor = 2131042229;

    public static int itemPressedColor = 2131042230;

    public static int popupBackgroundColor = 2131042231;

    public static int scrollbarThumbColor = 2131042232;

    public static int secondaryTextColor = 2131042233;

    public static int shadowColor = 2131042234;

    public static int textColor = 2131042235;

    public static int tickColor = 2131042236;
}
