/*
 * Manages two kinds of expanded action views for a VToolbar: one that belongs to a single menu
 * item, and one that belongs to the whole menu layout. Expanding either kind first collapses the
 * other kind. It then records the view in an ActionViewRestoreState, tags the view with the
 * toolbar, hands it to a container chosen from show-as flags, and notifies any
 * CollapsibleActionView. Collapsing runs the notification, removes the view through the same
 * container lookup and clears the saved state. updateMenuView collapses the expanded item once it
 * can no longer be found among the menu layout's items or among its container's hidden views.
 */
package androidx.appcompat.widget.view.menu;

import android.os.Parcelable;
import android.view.CollapsibleActionView;
import android.view.View;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VMenuPresenter;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.toolbar.annotation.ActionViewUIMode;

import actionview.ActionViewRestoreState;

import java.util.List;

import coordinator.VCoordinatorResIds;

/**
 * 支持将 menu item 的 actionview 或整个 menu layout 的 actionview 展开显示到 VToolbar 或 menu layout 上
 */
public class ExpandedActionViewMenuPresenter implements VMenuPresenter {

    /**
     * Results of findMenuItemByActionView: no expanded item (default), expanded item still present
     * (yes), or expanded item gone (no). Only "no" makes updateMenuView collapse the item.
     */
    private static final int FIND_menuItem_by_actionview_no = -1;
    private static final int FIND_menuItem_by_actionview_default = 0;
    private static final int FIND_menuItem_by_actionview_yes = 1;
    private VToolbarInternal mVToolbarInternal;
    private VMenuItemImpl mCurrentExpandedItem;
    private VActionMenuViewInternal mMenuLayout;
    private View mMenuLayoutActionView;
    /**
     * The item view and the layout-wide view each keep their own restore state, and each state is
     * cleared when its view collapses.
     */
    private ActionViewRestoreState mMenuItemActionViewRestoreState = new ActionViewRestoreState();
    private ActionViewRestoreState mMenuGroupActionViewRestoreState = new ActionViewRestoreState();
    /**
     * Show-as flags for the layout-wide action view. They are read again at every load and remove
     * to pick the container; they are not stored with the view.
     */
    private int mMenuLayoutActionViewShowAsFlag = 2;
    private int mMenuGroupActionViewPreMenuItemId = 65521;
    /**
     * True while the layout-wide action view is loaded. Expand and collapse check it so that each
     * one acts only once per change.
     */
    private boolean isShowMenuGroupActionView = false;

    public ExpandedActionViewMenuPresenter(VToolbarInternal vToolbarInternal) {
        mVToolbarInternal = vToolbarInternal;
    }

    @Override
    public int getId() {
        return 0;
    }


    @Override
    public void initForMenu(VActionMenuViewInternal menuLayout) {
        // Collapses the item still expanded on the previous layout before switching, so the old
        // layout is not left holding it. Registering this presenter lets the new layout route
        // expand and collapse calls here.
        if (mMenuLayout != null && mCurrentExpandedItem != null) {
            mMenuLayout.collapseItemActionView(mCurrentExpandedItem);
        }
        mMenuLayout = menuLayout;
        mMenuLayout.setMenuPresenter(this);
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // Example: an expanded item that was removed from the menu and is not among the hidden
        // views gives -1, so its action view is collapsed. With mMenuLayout null and an item
        // expanded, the result is also -1.
        int b = findMenuItemByActionView();
        if (b == FIND_menuItem_by_actionview_default || b == FIND_menuItem_by_actionview_yes) {
            return;//没有展开的menuItem，或者展开的menuItem仍在 menu layout 或隐藏列表中，则不折叠
        }

        // 展开的menuItem已不存在，折叠其 actionview
        collapseItemActionView(mMenuLayout, mCurrentExpandedItem);
    }

    @Override
    public boolean expandItemActionView(VActionMenuViewInternal parent, VMenuItemImpl item) {
        // Collapse the layout-wide view first so it is never shown at the same time as an item's
        // view.
        collapseMenuGroupActionView(parent);

        mCurrentExpandedItem = item;
        item.setActionViewExpanded(true);

        // State is saved before the view is handed to a container. The tag stores the owning
        // VToolbar on the action view under toolbar_tag.
        mMenuItemActionViewRestoreState.save(item.getVMenuView(), item.getActionView());
        ViewCompatUtils.setTag(item.getActionView(), VCoordinatorResIds.toolbar_tag, mVToolbarInternal.getVToolbar());
        loadMenuItemExpandedActionView(item);

        final View itemActionView = item.getActionView();
        if (itemActionView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) itemActionView).onActionViewExpanded();
        }
        return true;
    }


    @Override
    public boolean collapseItemActionView(VActionMenuViewInternal parent, VMenuItemImpl item) {
        // Next allow the item to hide its own action view.
        if (item == null) {
            return true;
        }
        // The field is cleared before removal. The container is found from the item's own show-as
        // flags, not from the saved restore state.
        mCurrentExpandedItem = null;
        item.setActionViewExpanded(false);
        View itemActionView = item.getActionView();
        if (itemActionView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) itemActionView).onActionViewCollapsed();
        }
        removeMenuItemExpandedActionView(item);
        mMenuItemActionViewRestoreState.clear();
        return true;
    }

    @Override
    public boolean collapseMenuGroupActionView(VActionMenuViewInternal vActionMenuViewInternal) {
        // Returns true in every case, including when nothing was shown.
        if (!isShowMenuGroupActionView) {
            return true;
        }
        if (mMenuLayoutActionView == null) {
            return true;
        }
        if (mMenuLayoutActionView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) mMenuLayoutActionView).onActionViewCollapsed();
        }
        // Removal goes through the container named by the current mMenuLayoutActionViewShowAsFlag.
        // It reaches the container that loaded the view only if the flags have not changed since
        // the view was expanded.
        removeMenuGroupExpandedActionView(mMenuLayoutActionView);
        isShowMenuGroupActionView = false;
        mMenuGroupActionViewRestoreState.clear();
        return true;
    }

    @Override
    public boolean expandMenuGroupActionView(VActionMenuViewInternal vActionMenuViewInternal) {
        // A view that is already shown counts as success. False is returned only when no
        // layout-wide view has been set.
        if (isShowMenuGroupActionView) {
            return true;
        }
        if (mMenuLayoutActionView == null) {
            return false;
        } else {
            // Collapses any expanded item first; when no item is expanded, that call returns at
            // once.
            collapseItemActionView(mMenuLayout, mCurrentExpandedItem);
        }
        // No parent is recorded for the layout-wide view, unlike an item's view, which saves its
        // VMenuView.
        mMenuGroupActionViewRestoreState.save(null /*parent*/, mMenuLayoutActionView);
        ViewCompatUtils.setTag(mMenuLayoutActionView, VCoordinatorResIds.toolbar_tag, mVToolbarInternal.getVToolbar());
        isShowMenuGroupActionView = true;

        loadMenuGroupExpandedActionView(mMenuLayoutActionView);
        if (mMenuLayoutActionView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) mMenuLayoutActionView).onActionViewExpanded();
        }
        return true;
    }

    /**
     * 找到 mCurrentExpandedItem 的state
     *
     * @return 没有展开的menuItem时为 FIND_menuItem_by_actionview_default，找到时为 FIND_menuItem_by_actionview_yes，否则为 FIND_menuItem_by_actionview_no
     */
    public int findMenuItemByActionView() {
        if (mCurrentExpandedItem == null) {
            return FIND_menuItem_by_actionview_default;
        }
        if (mMenuLayout == null) {
            return FIND_menuItem_by_actionview_no;
        }

        // The first pass compares the layout's items at indices below getChildCount() with the
        // expanded item by identity. The second pass runs only if the first misses: it searches
        // the hidden views of the container picked by the item's show-as flags for the item's
        // VMenuView.
        int targetResult = FIND_menuItem_by_actionview_no;
        for (int i = 0; i < mMenuLayout.getChildCount(); i++) {
            //通过排查的方式
            if (mMenuLayout.getItem(i) == mCurrentExpandedItem) {
                targetResult = FIND_menuItem_by_actionview_yes;
                break;
            }
        }

        if (targetResult != FIND_menuItem_by_actionview_yes) {
            IActionViewContainer vActionViewController = getExpandedActionViewContainer(mCurrentExpandedItem);
            if (vActionViewController != null) {
                List<View> actionViews = vActionViewController.getHiddenViews();
                // ListUtils supplies the size and the elements of the hidden list, and null
                // entries are skipped.
                for (int i = 0; i < ListUtils.size(actionViews); i++) {
                    View view = ListUtils.get(actionViews, i);
                    if (view != null && view == mCurrentExpandedItem.getVMenuView()) {
                        targetResult = FIND_menuItem_by_actionview_yes;
                        break;//为真则结束
                    }
                }
            }
        }
        return targetResult;
    }

    @Override
    public void setMenuGroupActionViewPreMenuItemId(int preMenuItemIdForLocateMenuGroupExpandedActionView) {
        mMenuGroupActionViewPreMenuItemId = preMenuItemIdForLocateMenuGroupExpandedActionView;
    }

    @Override
    public int getMenuGroupActionViewPreMenuItemId() {
        return mMenuGroupActionViewPreMenuItemId;
    }

    @Override
    public View getMenuGroupExpandedActionView() {
        return mMenuLayoutActionView;
    }

    @Override
    public void setMenuGroupActionViewShowAsFlags(int showAsFlags) {
        mMenuLayoutActionViewShowAsFlag = showAsFlags;
    }

    @Override
    public int getMenuGroupActionViewShowAsFlags() {
        return mMenuLayoutActionViewShowAsFlag;
    }

    @Override
    public VMenuItemImpl getCurrentExpandedItem() {
        return mCurrentExpandedItem;
    }

    /**
     * The toolbar check comes first, so it wins when flags match both containers. Flags that match
     * neither give null, and every load or remove helper then does nothing.
     */
    public IActionViewContainer getExpandedActionViewContainer(int showAsAction) {
        if (ActionViewUIMode.Mode.showInVToolbar(showAsAction)) {
            return mVToolbarInternal;
        } else if (ActionViewUIMode.Mode.showInMenuGroup(showAsAction)) {
            return mMenuLayout;
        }
        return null;
    }

    public IActionViewContainer getExpandedActionViewContainer(VMenuItemImpl vMenuItemImpl) {
        if (vMenuItemImpl == null) {
            return null;
        }
        return getExpandedActionViewContainer(vMenuItemImpl.getShowAsAction());
    }

    @Override
    public boolean isExpandedMenuGroupView() {
        return isShowMenuGroupActionView;
    }

    @Override
    public View setMenuGroupActionView(View actionView) {
        // Setting the same view again leaves it shown. A different view, or null, first collapses
        // the current one: collapse finds the view to remove through mMenuLayoutActionView, so it
        // must run before the field changes.
        if (actionView == mMenuLayoutActionView) {
            return actionView;
        }
        collapseMenuGroupActionView(mMenuLayout);
        mMenuLayoutActionView = actionView;
        return actionView;
    }

    /**
     * 移除 menu layout上面的 actionview
     */
    public void removeMenuGroupExpandedActionView(View expandedActionView) {
        IActionViewContainer vActionViewController = getExpandedActionViewContainer(mMenuLayoutActionViewShowAsFlag);
        if (vActionViewController == null) {
            return;
        }
        vActionViewController.removeMenuGroupExpandedActionView(expandedActionView);
    }

    /**
     * 移除menuItem上面的 actionview
     */
    public void removeMenuItemExpandedActionView(VMenuItemImpl menuItem) {
        IActionViewContainer vActionViewController = getExpandedActionViewContainer(menuItem);
        if (vActionViewController == null) {
            return;
        }
        vActionViewController.removeMenuItemExpandedActionView(menuItem);
    }

    /**
     * 加载 menu layout上面的 actionview
     */
    public void loadMenuGroupExpandedActionView(View expandedActionView) {
        IActionViewContainer vActionViewController = getExpandedActionViewContainer(mMenuLayoutActionViewShowAsFlag);
        if (vActionViewController == null) {
            return;
        }
        vActionViewController.loadMenuGroupExpandedActionView(expandedActionView);
    }

    /**
     * 加载menuItem上面的 actionview
     */
    public void loadMenuItemExpandedActionView(VMenuItemImpl item) {
        IActionViewContainer vActionViewController = getExpandedActionViewContainer(item);
        if (vActionViewController == null) {
            return;
        }
        vActionViewController.loadMenuItemExpandedActionView(item);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

    }
}
