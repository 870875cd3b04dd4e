package badge;

import com.cymerio.powersaving.R;

/**
 * View tag keys under which an anchor view keeps its badge, one per placement, and the badge that
 * listens to the anchor's layout.
 */
public final class BadgeTagIds {
    /**
     * A separate key per placement lets one anchor hold a badge at each placement at once. A
     * second badge at the same placement replaces the tag under that key.
     */
    public static final int TOP_END = R.id.nav_badge_tag_top_end;
    public static final int TOP_START = R.id.nav_badge_tag_top_start;
    public static final int CENTER_END = R.id.nav_badge_tag_center_end;
    public static final int CENTER_START = R.id.nav_badge_tag_center_start;
    public static final int BOTTOM_END = R.id.nav_badge_tag_bottom_end;
    public static final int BOTTOM_START = R.id.nav_badge_tag_bottom_start;
    public static final int DEFAULT = R.id.nav_badge_tag_default;
    public static final int LAYOUT_LISTENER = R.id.nav_badge_tag_layout_listener;

    private BadgeTagIds() {
    }
}
