package app.view.ancestor;

import android.view.View;

public interface ViewTreeHelper {
    /**
     * Delegates to the nested helper, which starts the parent walk at this view.
     */
    public static int getDepth(View view) {
        return ViewTreeUtils.getViewDepth(view);
    }

    abstract class ViewTreeUtils {
        // Walks up the parent chain until a non-View parent is reached; the result is the number of View ancestors.
        public static int getDepth(View view, View origin) {
            // Recursion depth grows with the number of View ancestors, so deep hierarchies use
            // proportional stack.
            if (view.getParent() instanceof View) {
                return 1 + getDepth((View) view.getParent(), origin);
            } else {
                return 0;
            }
        }

        public static int getViewDepth(View view) {
            return getDepth(view, view);
        }
    }
}
