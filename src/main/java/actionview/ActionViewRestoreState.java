package actionview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Remembers where an action view sat before a container took it over for expanding (its parent,
 * its index there and its layout params), and puts it back there when cleared.
 */
public class ActionViewRestoreState {
    private View mParent;
    private View mActionView;
    private int mIndex = -1;
    private ViewGroup.LayoutParams mLayoutParams;

    /**
     * parent may be null (a menu group action view has no home parent); then clear only forgets.
     */
    public void save(View parent, View actionView) {
        mParent = parent;
        mActionView = actionView;
        mLayoutParams = actionView != null ? actionView.getLayoutParams() : null;
        mIndex = -1;
        // The index is kept only when the view really is a child of that parent; otherwise clear
        // has no slot to restore and only forgets.
        if (parent instanceof ViewGroup && actionView != null && actionView.getParent() == parent) {
            mIndex = ((ViewGroup) parent).indexOfChild(actionView);
        }
    }

    /**
     * Called after the container removed the action view: a view that had a home parent goes back
     * to its old index with its old layout params.
     */
    public void clear() {
        // A view that already has another parent is left where it is; it is put back only while it
        // is detached.
        if (mParent instanceof ViewGroup && mActionView != null && mActionView.getParent() == null && mIndex >= 0) {
            ViewGroup parent = (ViewGroup) mParent;
            // The parent may have lost children meanwhile: a saved index 5 with 3 children left
            // inserts at 3, the end.
            int index = Math.min(mIndex, parent.getChildCount());
            if (mLayoutParams != null) {
                parent.addView(mActionView, index, mLayoutParams);
            } else {
                parent.addView(mActionView, index);
            }
        }
        mParent = null;
        mActionView = null;
        mIndex = -1;
        mLayoutParams = null;
    }
}
