package androidx.appcompat.widget.view.menu;

import android.view.View;

import androidx.appcompat.widget.view.VMenuItemImpl;

import java.util.List;

/**
 * A container that can show an expanded action view: either the action view of one menu item or
 * the action view of the whole menu group. Views it takes away while an action view is shown are
 * kept in the hidden list and come back when the action view is removed.
 */
public interface IActionViewContainer {
    void loadMenuItemExpandedActionView(VMenuItemImpl menuItemImpl);

    void loadMenuGroupExpandedActionView(View menuGroupView);

    void removeMenuItemExpandedActionView(VMenuItemImpl menuItemImpl);

    void removeMenuGroupExpandedActionView(View menuGroupView);

    /**
     * Views removed for the current action view, empty when none is shown; VToolbarInternal
     * returns its own list, not a copy.
     */
    List<View> getHiddenViews();
}
