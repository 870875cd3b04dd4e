package app.anchor;

import barstyle.BarStyleFlags;

/**
 * Reads the flag of a view anchored under the top bar or over the bottom bar
 * (targetTopBarAnchorBottomViewFlag / targetBottomBarAnchorTopViewFlag, 0xffff when unset). The
 * low bits are the bar style of BarStyleFlags (divider, blur, background); bit 3 says the anchor
 * adds its height to the room the scrolling content keeps under the bars.
 */
public class AnchorFlags {

    /**
     * Value 8. 0xffff has every bit set, including this one, so isAnchorFlagSet is true for an
     * unset flag unless the caller handles 0xffff separately.
     */
    public static final int FLAG_PADDING = 1 << 3;

    /** The anchor takes over the bar's blur, so it is the view the scroll blur follows. */
    public static boolean isAnchorFlagEnabled(int flags) {
        return BarStyleFlags.hasBlurFlag(flags);
    }

    /** The anchor's height counts in the content padding under (or over) the bar. */
    public static boolean isAnchorFlagSet(int flags) {
        return (flags & FLAG_PADDING) != 0;
    }
}
