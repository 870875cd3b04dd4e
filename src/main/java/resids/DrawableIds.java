/*
 * Holds drawable resource ids as static ints, resolved through a Context.
 */
package resids;

public abstract class DrawableIds {
    public static int drawableBgDefault = 2131231501;
    public static int drawableBgMid = 2131231502;
    public static int drawableBgHigh = 2131231503;
}
