package com.torviria.widget.navigation;

import com.cymerio.powersaving.R;

/**
 * Default icon size of the navigation items.
 */
public final class NavigationDimenResIds {
    /**
     * This is a dimension resource id, not a size in pixels, so it must be resolved through
     * Resources first.
     */
    public static final int itemIconSize = R.dimen.nav_item_icon_size;

    private NavigationDimenResIds() {
    }
}
