package androidx.appcompat.widget;

import android.annotation.NonNull;
import android.compat.annotation.UnsupportedAppUsage;
import android.os.Build;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.view.VMenuItemImpl;

import com.android.internal.view.menu.MenuBuilder;

public interface VMenuPresenter {
    /**
     * Initialize this presenter along with the menu view that it will be presenting.
     *
     * @param menuView The menu view that will be presenting the visual contents
     */
    public void initForMenu(@NonNull VActionMenuViewInternal menuView);

    /**
     * Update the menu contents within the associated menu view by re-creating/removing/binding views
     * as appropriate.
     *
     * @param cleared true if the children of the menu view should be completely re-created as well
     */
    public void updateMenuView(boolean cleared);

    /**
     * Get an ID for determining who sent an object.
     *
     * @return a valid ID for a menu view
     */
    public int getId();

    /**
     * Collapses the action view of the given item inside the given menu view; the boolean reports
     * the result.
     */
    public boolean collapseItemActionView(VActionMenuViewInternal mActionMenuViewInternal,
                                          VMenuItemImpl vMenuItemImpl);

    /**
     * Expands the action view of the given item inside the given menu view; the boolean reports
     * the result.
     */
    public boolean expandItemActionView(VActionMenuViewInternal mActionMenuViewInternal,
                                        VMenuItemImpl vMenuItemImpl);

    /**
     * Saved state is later handed back through onRestoreInstanceState.
     */
    public Parcelable onSaveInstanceState();
    public void onRestoreInstanceState(Parcelable state);



    /**
     * Menu group action view state: the id of the item it comes before, its show-as flags, the
     * view itself, and whether it is expanded.
     */
    public void setMenuGroupActionViewPreMenuItemId(int id);
    public View setMenuGroupActionView(View view);
    public int getMenuGroupActionViewPreMenuItemId();
    public int getMenuGroupActionViewShowAsFlags();
    public void setMenuGroupActionViewShowAsFlags(int flags);
    public View getMenuGroupExpandedActionView();
    public boolean isExpandedMenuGroupView();
    public boolean expandMenuGroupActionView(VActionMenuViewInternal mActionMenuViewInternal);
    public boolean collapseMenuGroupActionView(VActionMenuViewInternal mActionMenuViewInternal);
    public MenuItem getCurrentExpandedItem();

    /**
     * Receives submenu open and menu close events from the presenter.
     */
    public interface Callback {
        /**
         * Called when a submenu is opened.
         *
         * @param subMenu the submenu being opened
         */
        @UnsupportedAppUsage(trackingBug = 170729553L, maxTargetSdk = Build.VERSION_CODES.R)
        public boolean onOpenSubMenu(MenuBuilder subMenu);

        /**
         * Called to inform the callback that a menu in the currently attended hierarchy has been
         * closed.
         *
         * @param menu the closed menu
         * @param allMenusAreClosing true if all menus are closing, e.g. they were dismissed
         * entirely
         */
        public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
    }
}
