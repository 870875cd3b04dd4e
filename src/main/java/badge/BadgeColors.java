package badge;

import com.cymerio.powersaving.R;

/**
 * Badge styles (vbadge* colour attributes) chosen by the badge type that BadgeUtils is given.
 */
public final class BadgeColors {
    /**
     * These are style ids, not colours. Each style supplies the vbadge* colour attributes.
     */
    public static final int STYLE_TYPE_0 = R.style.nav_badge_style_type_0;
    public static final int STYLE_TYPE_1 = R.style.nav_badge_style_type_1;
    public static final int STYLE_TYPE_10 = R.style.nav_badge_style_type_10;
    public static final int STYLE_TYPE_11 = R.style.nav_badge_style_type_11;
    public static final int STYLE_DEFAULT = R.style.nav_badge_style_default;

    private BadgeColors() {
    }
}
