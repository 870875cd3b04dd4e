/*
 * Sets one property of a view and keeps the rest. Each padding setter rereads the sides it leaves
 * alone, and the layout width is written back through setLayoutParams so the new width takes part
 * in the next layout.
 */
package com.torviria.core.utils;

import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

/** Setters of views: hand pointer, layout width, paddings, checked state and a new layout pass. */
public class ViewSetterUtils {

    public static void setHandPointer(View view) {
        // Only this setter skips a null view; the others dereference it at once.
        if (view != null) {
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_HAND));
        }
    }

    public static void setLayoutWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no layout params yet, for example one not added to a parent, is left
        // unchanged.
        if (lp != null) {
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    public static void setHorizontalPaddingRelative(View view, int padding) {
        // Start and end get the same value, so the result is the same in both layout directions.
        view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    public static void setVerticalPadding(View view, int top, int bottom) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
    }

    public static void setChecked(View view, boolean checked) {
        // Views that are not Checkable are ignored without error.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    public static void requestLayoutOrInvalidate(View view, boolean layout) {
        // A size change needs requestLayout; invalidate only redraws with the current bounds.
        if (layout) {
            view.requestLayout();
        } else {
            view.invalidate();
        }
    }
}
