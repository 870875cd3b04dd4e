package com.torviria.widget.navigation;

import com.cymerio.powersaving.R;

/**
 * Dimension ids of the bottom navigation's item badges.
 */
public final class NavigationDimens {
    /**
     * These are resource ids, not pixel sizes: one radius applies when the badge shows text, the
     * other when it does not.
     */
    public static final int badgeRadiusWithText = R.dimen.nav_badge_radius_with_text;
    public static final int badgeRadiusWithoutText = R.dimen.nav_badge_radius_without_text;

    private NavigationDimens() {
    }
}
