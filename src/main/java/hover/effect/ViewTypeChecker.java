/*
 * Recognises specific toolbar and title bar widgets by comparing runtime class names as strings,
 * after an instanceof check on a base Android type. Because of this, those widget classes are not
 * needed at compile time. Every check returns false for a null view, since null fails instanceof.
 */
package hover.effect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public abstract class ViewTypeChecker {
    /**
     * Matches either of two names on the view's own class or its direct superclass only, so a
     * subclass two or more levels down is not recognised.
     */
    public static boolean isBbkTitleView(View view) {
        if (view instanceof ViewGroup) {
            String className = view.getClass().getName();
            String superClass = null;
            if (view.getClass().getSuperclass() != null) {
                superClass = view.getClass().getSuperclass().getName();
            }

            return "com.vivo.common.BbkTitleView".equals(className)
                    || "com.vivo.vivotitleview.BbkTitleView".equals(className)
                    || "com.vivo.common.BbkTitleView".equals(superClass)
                    || "com.vivo.vivotitleview.BbkTitleView".equals(superClass);
        } else {
            return false;
        }
    }

    public static boolean isAppCompatImageButton(View view) {
        if (view instanceof ImageButton) {
            // An exact name match, so a subclass of that button does not qualify.
            return "androidx.appcompat.widget.AppCompatImageButton".equals(view.getClass().getName());
        } else {
            return false;
        }
    }

    public static boolean isActionMenuViewInternal(View view) {
        if (view instanceof ViewGroup) {
            return "androidx.appcompat.widget.ActionMenuViewInternal".equals(view.getClass().getName());
        } else {
            return false;
        }
    }

    public static boolean isVActionMenuViewLayout(View view) {
        if (view instanceof ViewGroup) {
            return "com.torviria.widget.sidenavigation.menu.VActionMenuViewLayout".equals(view.getClass().getName());
        } else {
            return false;
        }
    }

    public static boolean isVActionMenuViewInternalWidget(View view) {
        if (view instanceof ViewGroup) {
            return "androidx.appcompat.widget.VActionMenuViewInternal".equals(view.getClass().getName());
        } else {
            return false;
        }
    }

    public static boolean isVivoToolbar(View view) {
        if (view instanceof ViewGroup) {
            // With debug on, this logs the name of every ViewGroup checked; updateHoverTargets
            // calls it once for each map key on every pass.
            HoverLog.debug("name = " + view.getClass().getName());
            return "com.vivo.widget.title.widget.VivoToolbar".equals(view.getClass().getName());
        } else {
            return false;
        }
    }

    public static boolean isVToolbar(View view) {
        if (view instanceof ViewGroup) {
            return "com.torviria.widget.sidenavigation.widget.VToolbar".equals(view.getClass().getName());
        } else {
            return false;
        }
    }

    public static boolean isVToolbarInternal(View view) {
        if (view instanceof ViewGroup) {
            return "androidx.appcompat.widget.VToolbarInternal".equals(view.getClass().getName());
        } else {
            return false;
        }
    }
}
