/*
 * Static helpers that NavBarResolver inherits: a light-bar test and the indicator width for a
 * responsive grid layout.
 */
package com.torviria.widget.navigation;

import android.content.Context;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VPadUtils;

import app.responsive.GridLayout;

public abstract class NavBarUtils {
    public static boolean isLightBottomBar(VBottomNavigationView bottomNavigationView) {
        // False for a null bar, for a bar not following system color, or when the global theme
        // applies; otherwise the theme-enabled flag decides.
        return (bottomNavigationView == null || !bottomNavigationView.followSystemColor || VPadUtils.isApplyGlobalTheme(bottomNavigationView.getContext())) ? false : FontScaleUtils.isThemeEnabled(bottomNavigationView.getContext());
    }

    /**
     * Mode 2 and unknown modes give 0, and mode 4 gives the margins in px. Mode 8 adds the margins
     * and space in px to the item width, which is used unconverted. Example: density 2, margins
     * 16, space 8 and width 100 give 32+100+16=148.
     */
    public static int computeIndicatorWidth(Context context, GridLayout layout) {
        int mode = layout.getLayout();
        if (mode == 2) {
            return 0;
        }
        if (mode == 4) {
            return VDensityUtils.dpToPx(context, layout.getMargins());
        }
        if (mode != 8) {
            return 0;
        }
        return VDensityUtils.dpToPx(context, layout.getMargins()) + layout.getItemWidth() + VDensityUtils.dpToPx(context, layout.getSpace());
    }
}
