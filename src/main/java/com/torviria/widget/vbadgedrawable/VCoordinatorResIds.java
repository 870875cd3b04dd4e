package com.torviria.widget.vbadgedrawable;

import android.content.Context;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VThemeIconUtils;

import res.BadgeColors;

/**
 * Badge colours taken from the phone's system theme.
 */
final class VCoordinatorResIds {
    private VCoordinatorResIds() {
    }

    /**
     * When the phone has a system colour theme, the badge takes the theme's primary colour as its
     * background (index 0) and keeps its text colour (index 1); otherwise null, and the badge's own
     * colours apply. A badge read from its own XML (resId set) keeps its colours.
     */
    static int[] getThemeColors(Context context, float density, int resId) {
        // Returns null when the badge has a resource id or the system colour mode is below 1. The
        // caller then keeps the badge's own colours.
        if (resId != 0 || VThemeIconUtils.getSystemColorMode() < 1) {
            return null;
        }
        return new int[]{VThemeIconUtils.getSystemPrimaryColor(), ColorUtils.getColor(context, BadgeColors.badgeText)};
    }
}
