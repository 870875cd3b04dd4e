/*
 * Sets the system arrow pointer icon on a single target view, driven by a list read through
 * ListUtils. The default interface method forwards its arguments unchanged to a static helper in a
 * nested class.
 */
package app.view.pointer;

import android.view.PointerIcon;
import android.view.View;

import com.torviria.core.utils.ListUtils;

import java.util.List;

public interface PointerIconHelper {
    public default void applyPointerIcons(List views, List methoderrs, List list, View view) {
        PointerIconUtils.applyPointerIcons(views, methoderrs, list, view);
    }

    abstract class PointerIconUtils {
        // Sets the arrow pointer icon on the given view once for every non-null entry in views.
        public static void applyPointerIcons(List views, List methoderrs, List list, View view) {
            // The size is read through ListUtils on every pass, and the icon always goes on the
            // passed view, not on the entry.
            for (int i = 0; i < ListUtils.size(views); i++) {
                View entry = (View) ListUtils.get(views, i);
                if (entry != null) {
                    // The view must be non-null whenever any entry is non-null, because its
                    // context is used to look up the icon.
                    view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
                }
            }
        }
    }
}
