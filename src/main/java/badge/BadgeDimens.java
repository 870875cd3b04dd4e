package badge;

import com.cymerio.powersaving.R;

/**
 * Offsets of a badge from its anchor's corner.
 */
public final class BadgeDimens {
    /**
     * Resource ids, not pixel values. Read them through Resources to get the offsets.
     */
    public static final int HORIZONTAL_OFFSET = R.dimen.nav_badge_horizontal_offset;
    public static final int VERTICAL_OFFSET = R.dimen.nav_badge_vertical_offset;

    private BadgeDimens() {
    }
}
