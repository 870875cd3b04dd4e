/*
 * Keeps an expanded flag and an id hint for a host view, and round-trips both through a Bundle
 * under the keys expanded and expandedComponentIdHint. Restoring an expanded state asks a
 * CoordinatorLayout parent to update the views that depend on the host.
 */
package expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableHelper {
    private boolean expanded = false;
    private final View hostView;
    private int expandedComponentIdHint = 0;

    /**
     * The Expandable passed in must also be a View, or this cast throws ClassCastException.
     */
    public ExpandableHelper(Expandable hostExpandable) {
        this.hostView = (View) hostExpandable;
    }

    private void notifyDependents() {
        ViewParent parent = this.hostView.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout)parent).dispatchDependentViewsChanged(this.hostView);
        }

    }

    public int getExpandedComponentIdHint() {
        return this.expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Missing keys restore false and 0; a null state throws NullPointerException.
     */
    public void onRestoreInstanceState(Bundle state) {
        this.expanded = state.getBoolean("expanded", false);
        this.expandedComponentIdHint = state.getInt("expandedComponentIdHint", 0);
        if (this.expanded) {
            this.notifyDependents();
        }
    }

    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putBoolean("expanded", this.expanded);
        state.putInt("expandedComponentIdHint", this.expandedComponentIdHint);
        return state;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
