package com.torviria.widget.navigation;

import com.cymerio.powersaving.R;

/**
 * Theme colour of the bottom navigation.
 */
public final class NavigationColors {
    /**
     * This is a colour resource id, not a colour value, so it must be resolved through Resources
     * before drawing.
     */
    public static final int themeColor = R.color.nav_theme_color;

    private NavigationColors() {
    }
}
