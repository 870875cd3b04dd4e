package exclusion;

import android.view.View;

import com.torviria.widget.toolbar.VToolbar;

/**
 * Tells which children of the collapsing toolbar layout stay out of the content fade
 * (VAppBarLayout.setContentLayoutTranslationAlpha): the toolbar keeps its own alpha.
 */
public abstract class ExcludedViewChecker {
    public static boolean isExcluded(View view) {
        // Subclasses of VToolbar are excluded too. Null is not excluded.
        return view instanceof VToolbar;
    }
}
