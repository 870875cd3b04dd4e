/*
 * Reports whether a view's layout params are VCollapsingToolbarLayoutBase.LayoutParams with a
 * parallax multiplier of exactly 1. A null view or any other params type gives false.
 */
package widget.util;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayoutBase;

public abstract class CollapseLayoutUtils {
    
    public static boolean isCollapseModeLayout(View view) {
        if (view == null) {
            return false;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof VCollapsingToolbarLayoutBase.LayoutParams)) {
            return false;
        }
        VCollapsingToolbarLayoutBase.LayoutParams lp = (VCollapsingToolbarLayoutBase.LayoutParams) layoutParams;
        // This is an exact float comparison, so a multiplier of 0.999 returns false.
        return lp.getCollapseParallaxMultiplier() == 1;
    }
    
}
