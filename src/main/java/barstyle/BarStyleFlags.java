package barstyle;

/**
 * The style flags of a view anchored to a bar: bit 0 carries the bar's divider, bit 1 its blur and
 * bit 2 its background.
 */
public class BarStyleFlags {

    /**
     * Flags combine: FLAG_DIVIDER | FLAG_BACKGROUND is 5, and hasBlurFlag is false for it.
     */
    public static final int FLAG_DIVIDER = 1;
    public static final int FLAG_BLUR = 1 << 1;
    public static final int FLAG_BACKGROUND = 1 << 2;

    public static boolean hasDividerFlag(int flags) {
        return (flags & FLAG_DIVIDER) != 0;
    }

    public static boolean hasBlurFlag(int flags) {
        return (flags & FLAG_BLUR) != 0;
    }

    public static boolean hasBackgroundFlag(int flags) {
        return (flags & FLAG_BACKGROUND) != 0;
    }
}
