/*
 * Lays out a toolbar's menu items in a horizontal LinearLayout and keeps at most the toolbar's
 * maximum visible count on screen. Items past that count move into mStoreViews, and clicking the
 * item with id 65521 shows them in a VListPopupWindow. New items come in through creatMenuItem or
 * addCustomView; each asks isAdd2StorageMenu whether to store the item, and otherwise inserts it
 * by order through addMenuViewByOrder. refreshStoreMenus later moves items between the layout and
 * mStoreViews when visibility or the maximum changes. Expanding an action view parks flagged
 * siblings in mHiddenViews until it collapses, and presenter updates are batched through the
 * stop/start dispatching pair.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VMenuItemView;
import androidx.appcompat.widget.view.menu.ExpandedActionViewMenuPresenter;
import androidx.appcompat.widget.view.menu.IActionViewContainer;

import app.menu.MenuItem2;
import app.menu.MenuPresenter;

import com.android.internal.view.menu.MenuBuilder;
import com.torviria.core.utils.CommonUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ComponentUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.ViewAccessUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.popup.DropDownListItem;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarDefaultIconBaseUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.ActionViewUIMode;
import com.torviria.widget.toolbar.annotation.MenuViewAnimationMode;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.listener.onMenuAnimationListener;

import coordinator.VCoordinatorResIds;

import search.SearchActionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.responsive.ResponsiveState;

/**
 * VActionMenuViewInternal 是 VToolbar 菜单的容器实现，
 * 负责菜单项的增删、布局排列和特殊视图（如 ActionView、弹出菜单）管理。
 *
 * <h2>核心职责</h2>
 * <ul>
 *   <li>管理菜单项的添加、移除和布局</li>
 *   <li>超出最大显示数量的菜单项收纳到弹出菜单中</li>
 *   <li>处理菜单项的可见性更新和 ActionView 展开/折叠</li>
 *   <li>菜单增删动画</li>
 *   <li>支持菜单组（MenuGroup）的 ActionView 显示</li>
 * </ul>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VActionMenuViewInternal extends LinearLayout implements View.OnClickListener, IActionViewContainer {
    private static final String TAG = "VActionMenuViewInternal";

    /**
     * 菜单项点击监听器接口
     */
    public interface OnMenuItemClickListener {
        /**
         * 当用户点击菜单项时被调用。
         *
         * @param item 被点击的 {@link MenuItem}
         * @return true 如果该点击已被处理并消费；false 如果未被处理。
         */
        boolean onMenuItemClick(MenuItem item);
    }

    /**
     * 菜单项被选中及菜单模式改变时的回调接口。
     */
    public interface Callback {
        /**
         * 当某个菜单项被选择时调用。
         *
         * @param builder 被选择菜单项的构建器。
         * @param item    被选择的菜单项。
         * @return 是否消费了该事件。
         */
        @UnsupportedAppUsage
        boolean onMenuItemSelected(MenuBuilder builder, MenuItem item);

        /**
         * 当菜单模式改变时调用。
         *
         * @param menu 其模式已改变的构建器。
         */
        @UnsupportedAppUsage
        void onMenuModeChange(MenuBuilder menu);
    }

    /** 菜单容器的布局参数：持有 MenuItemImpl 和视图类型的信息 */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        /** {@link #mViewType} 的取值：布局参数代表自定义视图 */
        public static final int CUSTOM = 0;

        /** {@link #mViewType} 的取值：布局参数代表系统内置视图 */
        public static final int SYSTEM = 1;

        /** {@link #mViewType} 的取值：布局参数代表展开状态的 ActionView */
        public static final int EXPANDED_ACTIONVIEW = 2;


        /**
         * 视图类型，值为 CUSTOM(0)：自定义视图；SYSTEM(1)：系统内置视图；EXPANDED_ACTIONVIEW(2)：展开状态的 ActionView。
         */
        public int mViewType = CUSTOM;

        /**
         * Set by creatMenuItem, addCustomView, restoreMenuToUI and loadMenuItemExpandedActionView.
         * It is read back through getMenuItemImpl, and by getMenuGroupChildViewMenuItemId when a
         * view carries no item tag.
         */
        public VMenuItemImpl mMenuItemImpl;//关联的菜单项对象

        /**
         * When true on a child whose type is not EXPANDED_ACTIONVIEW,
         * removeChildrenForExpandedActionView takes that child out of the layout into
         * mHiddenViews. loadMenuGroupExpandedActionView also sets it on the group action view's
         * own params.
         */
        public boolean mIsActionViewExpanded = false;

        /**
         * Used by generateLayoutParams(AttributeSet) for inflated children. mViewType stays
         * CUSTOM, gravity stays 0 and no item is attached.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Copies the margins from a {@link MarginLayoutParams}.
         *
         * @param source The layout params to copy from.
         */
        void copyMarginsFromCompat(MarginLayoutParams source) {
            this.leftMargin = source.leftMargin;
            this.topMargin = source.topMargin;
            this.rightMargin = source.rightMargin;
            this.bottomMargin = source.bottomMargin;
        }

        /**
         * 获取关联的菜单项数据模型（VMenuItemImpl 对象）。
         */
        public VMenuItemImpl getMenuItemImpl() {
            return mMenuItemImpl;
        }

        /**
         * 获取菜单项的视图类型。
         */
        public int getViewType() {
            return mViewType;
        }

        /**
         * Set only by the width/height constructors below; every other constructor leaves it at 0.
         */
        public int gravity;

        /**
         * Defaults gravity to vertically centred and start-aligned. creatMenuItem, addCustomView
         * and restoreMenuToUI all build their params with this constructor.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
            this.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        /**
         * Wraps content in width and fills the parent's height, passing the given gravity through.
         */
        public LayoutParams(int gravity) {
            this(WRAP_CONTENT, MATCH_PARENT, gravity);
        }


        /**
         * Copies the LinearLayout fields and mViewType only; mMenuItemImpl, mIsActionViewExpanded
         * and gravity keep their defaults.
         */
        public LayoutParams(LayoutParams other) {
            super(other);
            this.mViewType = other.mViewType;
        }

        /**
         * Takes width, height and margins from a plain MarginLayoutParams, and mViewType stays
         * CUSTOM.
         */
        public LayoutParams(MarginLayoutParams other) {
            super(other);
            copyMarginsFromCompat(other);
        }

        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
        }
    }

    /**
     * Read and written only through isOverflowReserved and setOverflowReserved; no layout decision
     * in this class consults it.
     */
    private boolean mReserveOverflow;//是否保留溢出按钮

    private final boolean mCollapsible;//是否有折叠效果

    /**
     * Filled by removeChildrenForExpandedActionView and emptied by
     * addChildrenForExpandedActionView. getHiddenViews hands out this same list, and
     * getAllMenuItem counts its items as still part of the menu.
     */
    private final List<View> mHiddenViews = new ArrayList<>();//菜单展开状态时候被隐藏的view集合
    /**
     * Holds the group view while it is in the layout; removeMenuGroupExpandedActionView resets it
     * to null.
     */
    private View mMenuGroupActionView;//菜单组展开的actionView

    private Callback mMenuBuilderCallback;//菜单点击事件回调接口对象

    private VMenuPresenter.Callback mActionMenuPresenterCallback;//点击菜单后改变状态事件回调接口对象

    /**
     * Must be set through setMenuPresenter before any expand, collapse or items-changed call,
     * because those calls use getMenuPresenter() directly.
     */
    private VMenuPresenter mMenuPresenter;//菜单显示功能代理

    private ExpandedActionViewMenuPresenter mExpandedMenuPresenter;

    private OnMenuItemClickListener mOnMenuItemClickListener;//监听菜单item的点击事件

    private boolean mIsActionItemsStale;//菜单显示状态是否发生了改变

    /**
     * Set together with mIsActionItemsStale whenever onItemsChanged sees a structural change.
     */
    private boolean mIsVisibleItemsStale;

    /**
     * While true, onItemsChanged only records that a change happened in
     * mItemsChangedWhileDispatchPrevented. startDispatchingItemsChanged later replays it once as a
     * structural change.
     */
    private boolean mPreventDispatchingItemsChanged = false;//是否禁止分发菜单改变事件的标志
    private boolean mItemsChangedWhileDispatchPrevented = false;//禁止分发菜单改变事件期间是否有发生菜单改变了

    /**
     * Set only when the presenter reports a successful expand, and cleared only on a successful
     * collapse of that same item. showMenuItemActionViewAuto prefers it over searching the
     * children.
     */
    private VMenuItemImpl mExpandedItem;//当前展开的ActionView对应的菜单项对象

    /**
     * Receives clicks on popup rows that belong to mCustomItems. Stored menu rows go to
     * mOnMenuItemClickListener or to the linear menu instead.
     */
    private AdapterView.OnItemClickListener mWindowItemClickListener;

    /**
     * Created by isAdd2StorageMenu the first time there is no room or the item with id 65521 is
     * added. onClick opens a popup only while this is non-null.
     */
    private VListPopupWindow mVListPopupWindow;

    private final VToolbarInternal mVToolbarInternal;

    private final VToolbar mVToolbar;

    /**
     * The order of this list is the order of the popup rows that follow the custom rows, and
     * onItemClick maps a row position back to an index here.
     */
    private final List<VMenuItemImpl> mStoreViews = new ArrayList<>();//被收纳到弹出菜单中的菜单项

    /**
     * Shown ahead of the stored items in the popup. Their count decides where the stored rows
     * start when a row is clicked.
     */
    private final List<DropDownListItem> mCustomItems = new ArrayList<>();//自定义弹窗数组

    /**
     * Replaced by each addVLinearMenu call and searched by item id in clickLinearMenu.
     */
    private List<MenuItem2> mLinearMenuList = new ArrayList<>();//临时的列表菜单组

    /**
     * Passes null attributes and -1 for both style arguments, then assigns a fixed resource id to
     * the container.
     */
    public VActionMenuViewInternal(Context context, VToolbar toolbar, VToolbarInternal toolbarInternal) {
        this(context, null, -1, -1, toolbar, toolbarInternal);
        setId(R.id.torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0);
    }

    /**
     * @param context The {@link Context} to use when inflating the VActionMenuViewInternal
     * @param attrs   The attributes to use when inflating the VActionMenuViewInternal
     */
    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar toolbar, VToolbarInternal toolbarInternal) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCollapsible = false;
        mVToolbarInternal = toolbarInternal;
        mVToolbar = toolbar;
        init();
        // Child clipping is turned off so that items scaled or shifted by
        // startMenuAnimationInternal can draw outside their own bounds.
        ViewCompatUtils.setClipChildren(this, false);
    }

    private void init() {
        // Centres the children vertically within the container's height.
        setGravity(Gravity.CENTER_VERTICAL);
    }

    //region：1.外部开放Item、view配置方法
    public VMenuItemImpl creatMenuItem(@IdRes int id, int order, CharSequence refCharSequence, @MenuViewUIMode int menuViewUIMode) {
        // Builds the item and makes this container its click listener. Unless isAdd2StorageMenu
        // keeps the item in mStoreViews, its view is inserted by order. The item is returned
        // either way, so the result does not tell the caller whether the item is on screen.
        VMenuItemImpl itemImpl = new VMenuItemImpl(getContext());
        itemImpl.initVMenuView(id, order, refCharSequence, mVToolbarInternal);
        itemImpl.setGravity(Gravity.CENTER);
        itemImpl.setMenuViewUIMode(menuViewUIMode);
        //设置默认的无障碍播报文案
        String textDefault = VToolbarUtils.getMenuItemDefaultContentDees(mContext, id);
        if (CommonUtils.isNotEmpty(textDefault)) {
            ViewCompatUtils.setContentDescription(itemImpl.getVMenuView(), textDefault);
        }
        itemImpl.setOnClickListener(this);
        // Under a large font scale, every item except id 3873 has its view's font scale limited.
        if (FontScaleUtils.isLargeFontScale(getContext())) {
            if (itemImpl.getItemId() != 3873) {
                ViewCompatUtils.limitFontScale(itemImpl.getVMenuView());
            }
        }
        // SYSTEM marks a built-in item view. addCustomView uses CUSTOM with a parent-height layout
        // instead.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.mMenuItemImpl = itemImpl;
        params.mViewType = LayoutParams.SYSTEM;
        if (!isAdd2StorageMenu(itemImpl)) {
            //新菜单按照order顺序添加到指定位置
            addMenuViewByOrder(itemImpl.getVMenuView(), order, params);
        }

        return itemImpl;
    }

    /**
     * Wraps a caller-supplied view as a menu item. The container becomes its click listener only
     * if the view has no listener yet, so a view that already handles clicks keeps its own
     * handler. Its font scale is always limited, whatever the system font scale.
     */
    public VMenuItemImpl addCustomView(@IdRes int id, int order, View customView) {
        VMenuItemImpl itemImpl = new VMenuItemImpl(getContext());
        itemImpl.initCustomMenuItemView(id, order, customView, null, mVToolbarInternal);
        itemImpl.setGravity(Gravity.CENTER);
        itemImpl.setMenuViewUIMode(-1);
        if (!customView.hasOnClickListeners()) {
            itemImpl.setOnClickListener(this);
        }
        ViewCompatUtils.limitFontScale(customView);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.mMenuItemImpl = itemImpl;
        params.mViewType = LayoutParams.CUSTOM;

        if (!isAdd2StorageMenu(itemImpl)) {
            //新菜单按照order顺序添加到指定位置
            addMenuViewByOrder(customView, order, params);
        }
        return itemImpl;
    }

    /**
     * 按照 order 顺序把菜单视图插入到合适的位置
     */
    private void addMenuViewByOrder(View view, int order, LayoutParams params) {
        // Walks back from the last child and inserts after the last child whose item order is not
        // greater than order, so equal orders keep their insertion order. Children without an item
        // are stepped over, and getChildAt(-1) returns null once i reaches 0, which sends the view
        // to index 0; an empty container also gets index 0. Order 65535 stops at the first child
        // and appends. Example: child orders 1, 3, 5 and order 4: i=3 sees 5 and steps back, then
        // i=2 sees 3 and sets index 2, so the view lands between 3 and 5.
        int index = getChildCount();
        int i = index;
        while (true) {
            if (i >= 0) {
                View child = getChildAt(i - 1);
                if (child != null) {
                    if (order == 65535) {
                        break;
                    }
                    VMenuItemImpl itemImpl = VToolbarUtils.getMenuItemImpl(child);
                    if (itemImpl == null || itemImpl.getOrder() > order) {
                        i--;
                        continue;
                    }
                    index = i;
                    break;
                }
            }
            index = 0;
            break;
        }
        addView(view, index, params);
    }

    public void addCustomPopupWindowItems(List<DropDownListItem> items) {
        // A null or empty list clears the custom rows; otherwise mCustomItems takes the given
        // items through ListUtils.setAll.
        if (items == null || items.isEmpty()) {
            mCustomItems.clear();
        } else {
            ListUtils.setAll(mCustomItems, items);
        }
    }

    /**
     * Rebuilds the linear menu items for the given side. The order of steps matters: an open popup
     * is dismissed first, then every item with menu id source 1 is removed from the layout and
     * from mStoreViews. refreshStoreMenus then rebalances the remaining items before any linear
     * items are added back.
     */
    public void updateMenuLayout(int side) {
        if (!ComponentUtils.isSupported()) {
            return;
        }
        if (!mVToolbar.isUseVToolbarMenuPopupWindow() || side < 0) {
            return;
        }
        if (mVListPopupWindow != null && mVListPopupWindow.isShowing()) {
            mVListPopupWindow.dismiss();
        }
        // getCurrentMenuItems returns a fresh list, so this call only removes views. The next call
        // also drops entries from mStoreViews itself.
        removeVLinearMenu(getCurrentMenuItems());
        removeVLinearMenu(mStoreViews);
        refreshStoreMenus();
        //机型适配UI
        MenuPresenter menuPresenter = mVToolbar.getVLinearMenuView();
        if (menuPresenter == null) {
            return;
        }
        ResponsiveState state = mVToolbar.getResponsiveState();
        // Either of these device-type and window-mode combinations turns the linear menu on
        // regardless of side. For example, device type 2 with window mode 1 shows it even when
        // side is 6.
        boolean checkLandLargePhone = (state.getDeviceType() == 1 || state.getDeviceType() == 4) && state.getWindowMode() == 16;
        boolean checkPor = state.getDeviceType() == 2 &&
                (state.getWindowMode() == 1 || state.getWindowMode() == 16);

        //1.判断是否要在工具栏中显示线性菜单
        boolean isShowNewMenu = side >= 8 || checkPor || checkLandLargePhone;
        //2.切换线性菜单视图的显示
        menuPresenter.setSelectedId(isShowNewMenu ? 8 : 0);

        // When the linear menu is off, the container is left with no source-1 items, since they
        // were all removed above.
        if (!isShowNewMenu) {
            return;
        }
        //3.将线性菜单添加到视图中
        addVLinearMenu(menuPresenter.getMenuList());
    }

    public void setMenuPresenter(VMenuPresenter vMenuPresenter) {
        mMenuPresenter = vMenuPresenter;
    }

    public VMenuItemImpl getMenuItemImpl(int id) {
        return VToolbarUtils.getMenuItemImpl(this, id);
    }

    /**
     * Returns -1 only when no item has the id. An item that exists but whose view is not a direct
     * child yields 0, which getMenuItemViewNextChildIndex then uses as an insert position.
     */
    public int getMenuItemViewIndexOfParent(int id) {
        VMenuItemImpl itemImpl = getMenuItemImpl(id);
        if (itemImpl == null) {
            return -1;
        }
        int menuViewIndex = indexOfChild(itemImpl.getVMenuView());
        if (menuViewIndex < 0) {
            menuViewIndex = 0;
        }
        return menuViewIndex;
    }
    //endregion

    //region：2.内部非开放Item、view配置方法
    public List<VMenuItemImpl> getCurrentMenuItems() {
        // Collects the item of each direct child in layout order and skips children that have
        // none. Each call builds a new list.
        List<VMenuItemImpl> itemImplList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            VMenuItemImpl itemImpl = VToolbarUtils.getMenuItemImpl(getChildAt(i));
            ListUtils.addIfNotNull(itemImplList, itemImpl);
        }
        return itemImplList;
    }

    /**
     * 刷新隐藏的菜单
     */
    @SuppressLint("Range")
    private void refreshStoreMenus() {
        //获取最后一个菜单，用以判断是否存在溢出菜单
        VMenuItemImpl impl = getLastMenu();
        //获取自定义数组是否为空
        boolean isCustomEmpty = ListUtils.isEmpty(mCustomItems);
        // handlerMenu records whether the starting last item is the overflow item, meaning id
        // 65521 with the icon isFoldMenu checks; it is not recomputed later. handlerMenuCount
        // decides the path: zero only removes an overflow item that has nothing to show, a
        // negative count restores stored items, and a positive count moves visible items into
        // mStoreViews.
        boolean handlerMenu = isFoldMenu(impl);
        //实际展示的菜单数 - 配置展示的最大数
        int handlerMenuCount = getVisibleMenuCount().size() - mVToolbar.getMaxShowMenuCount();
        //没有已经展示的菜单就不做处理
        if (getChildCount() == 0) {
            // With no children, nothing is rebalanced, even if mStoreViews still holds items.
            return;
        }

        //展示的菜单数刚好等于最大数
        if (handlerMenuCount == 0) {
            //没有隐藏菜单和自定义菜单时，移除溢出菜单
            if (ListUtils.isEmpty(mStoreViews) && isCustomEmpty && handlerMenu) {
                removeMenuItem(impl.getItemId());
            }
            return;
        }

        VLogUtils.i(TAG, "refreshStoreMenus: MaxShowMenuCount = " + mVToolbar.getMaxShowMenuCount() + ", VisibleMenuCount = " + getVisibleMenuCount() + ", handlerMenuCount = " + handlerMenuCount);

        // Restores items one at a time from the head of mStoreViews, each at its own order.
        // Example: maximum 4, visible A, B and the overflow item, stored C and D, no custom items.
        // Restoring C makes four visible with only D stored, so the overflow item is removed and
        // the loop goes on to restore D. mStoreViews is then empty and the method returns with A
        // to D shown.
        if (handlerMenuCount < 0) {//从隐藏的集合中恢复到显示
            Iterator<VMenuItemImpl> storesIterator = mStoreViews.iterator();
            while (storesIterator.hasNext()) {//遍历隐藏集合
                VMenuItemImpl storeView = storesIterator.next();
                //从隐藏集合中移除
                storesIterator.remove();
                //检测移除后隐藏集合是否为空
                boolean isStoreEmpty = ListUtils.isEmpty(mStoreViews);
                //重新设置图标
                storeView.setIcon(storeView.getIcon());
                // 恢复item到 UI
                restoreMenuToUI(storeView);
                //隐藏集合已空时移除溢出菜单
                if (isCustomEmpty && isStoreEmpty && handlerMenu) {
                    removeMenuItem(impl.getItemId());
                    return;
                }
                //展示数量已达到最大值时结束
                if (getVisibleMenuCount().size() - mVToolbar.getMaxShowMenuCount() == 0) {
                    //只剩一个隐藏菜单时移除溢出菜单，继续恢复
                    if (isCustomEmpty && handlerMenu && mStoreViews.size() == 1) {
                        removeMenuItem(impl.getItemId());
                        continue;
                    }
                    return;
                }
            }
        } else {//从显示的集合中移除到隐藏集合
            // Walks the visible items from the end and stores each one at the head of mStoreViews,
            // so the stored list ends up in layout order. Example: maximum 3 and visible A to E: E
            // and then D are stored. With three left, the last item C is stored too unless it is
            // special, and the overflow item is added, which leaves A, B and the overflow item on
            // screen with C, D and E stored.
            List<VMenuItemImpl> showViews = getVisibleMenuCount();
            //反转以倒序遍历
            Collections.reverse(showViews);
            Iterator<VMenuItemImpl> showIterator = showViews.iterator();
            while (showIterator.hasNext()) {
                VMenuItemImpl showView = showIterator.next();
                if (showView == null) {
                    continue;
                }

                //展示数量等于最大数时，需要确保存在溢出菜单
                if (showViews.size() == mVToolbar.getMaxShowMenuCount()) {
                    impl = getLastMenu();
                    //最后一个菜单不是溢出菜单
                    if (impl.getItemId() != 65521) {
                        if (!isSpecialMenu(impl)) {
                            showIterator.remove();
                            //从视图中移除该菜单
                            removeMenuItem(showView.getItemId());
                            //加入隐藏集合头部
                            mStoreViews.add(0, showView);
                        }
                        //添加溢出菜单
                        mVToolbar.addMenuItem(3923, 65521, 65535);
                    }
                    break;
                }
                //跳过溢出菜单
                if (showView.getItemId() == 65521) {
                    continue;
                }
                //特殊菜单不参与隐藏
                if (isSpecialMenu(showView)) {
                    // Special items are skipped, so items before them can still be hidden by
                    // this pass.
                    continue;
                }
                showIterator.remove();
                //从视图中移除该菜单
                removeMenuItem(showView.getItemId());
                //加入隐藏集合头部
                mStoreViews.add(0, showView);
            }
        }
    }

    /**
     * Reinserts a stored item's view at its own order with fresh SYSTEM params. It leaves
     * mStoreViews unchanged, so the caller removes the entry.
     */
    private void restoreMenuToUI(VMenuItemImpl menuItemImpl) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.mMenuItemImpl = menuItemImpl;
        params.mViewType = LayoutParams.SYSTEM;
        addMenuViewByOrder(menuItemImpl.getVMenuView(), menuItemImpl.getOrder(), params);
    }

    /**
     * 把隐藏集合中的第一个菜单恢复到视图中
     */
    private boolean restoreMenuToUI() {
        // Restores the head of mStoreViews only when the maximum exceeds the child count, which
        // includes the overflow item and any special items. Returns whether an item was moved
        // back.
        if (!mStoreViews.isEmpty() && mVToolbar.getMaxShowMenuCount() > getChildCount()) {
            VMenuItemImpl menuItemImpl = mStoreViews.get(0);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.mMenuItemImpl = menuItemImpl;
            params.mViewType = LayoutParams.SYSTEM;
            addMenuViewByOrder(menuItemImpl.getVMenuView(), menuItemImpl.getOrder(), params);
            mStoreViews.remove(0);
            return true;
        }
        return false;
    }


    /**
     * 获取最后一个可见的菜单
     *
     * @return 最后一个可见的菜单，没有则为 null
     */
    private VMenuItemImpl getLastMenu() {
        // Scans from the last child backwards, so the last visible child in layout order is
        // returned; invisible children and children without an item are passed over.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            VMenuItemImpl impl = VToolbarUtils.getMenuItemImpl(getChildAt(i));
            if (impl != null && impl.isVisible()) {
                return impl;
            }
        }
        return null;
    }

    /**
     * 检测是否是不参与隐藏的特殊菜单
     */
    private boolean isSpecialMenu(VMenuItemImpl item) {
        // refreshStoreMenus and isAdd2StorageMenu use this test to leave ids 65521, 3873 and 3889
        // in the layout, along with any item whose view is not a VMenuItemView.
        return item.getItemId() == 65521
                || item.getItemId() == 3873
                || item.getItemId() == 3889
                || !(item.getVMenuView() instanceof VMenuItemView);//没有 VMenuItemView 的自定义视图不参与计算
    }

    /**
     * 检测是否需要把菜单加入隐藏集合
     *
     * @return true 表示菜单已加入隐藏集合，不再添加到视图
     */
    @SuppressLint("Range")
    private boolean isAdd2StorageMenu(VMenuItemImpl item) {
        // 不支持时不做隐藏处理
        if (!ComponentUtils.isSupported()) {
            VLogUtils.e(TAG, "Not Office_6_0,Storage menu is not supported.");
            return false;
        }
        if (!mVToolbar.isUseVToolbarMenuPopupWindow()) {
            return false;
        }
        // noRoom is true when one more child would go past the maximum; for example, a maximum of
        // 4 with four children gives 4 < 5. The popup is created here, before the early return for
        // the case where there is still room.
        boolean noRoom = mVToolbar.getMaxShowMenuCount() < getChildCount() + 1;
        boolean isFoldMenu = item.getItemId() == 65521;

        //需要溢出菜单时创建弹出菜单
        if ((noRoom || isFoldMenu) && mVListPopupWindow == null) {
            mVListPopupWindow = new VListPopupWindow(getContext());
            mVListPopupWindow.setAnimationDirection(0);
            mVListPopupWindow.resetDefaultOffsetsAndApply();
        }
        //还有位置就直接添加
        if (!noRoom) {
            return false;
        }

        //获取最后一个菜单
        VMenuItemImpl impl = getLastMenu();
        if (impl == null) {
            return false;
        }

        //添加溢出菜单时，把最后一个菜单挤入隐藏集合
        if (isFoldMenu && !(impl.getItemId() == 65521)) {
            // The overflow item itself is let through by returning false, after the current last
            // item has been moved to the tail of mStoreViews to make room for it.
            removeMenuItem(impl.getItemId());
            mStoreViews.add(impl);
            return false;
        }

        //特殊菜单不参与隐藏
        if (isSpecialMenu(item)) {
            // A special item is added to the layout even when this pushes the child count past the
            // maximum.
            return false;
        }

        // If the overflow item is already last, only the new item is stored. Otherwise the
        // overflow item is added, and the current last item is moved to mStoreViews first unless
        // it is special. These paths append to the tail of mStoreViews, whereas refreshStoreMenus
        // inserts at the head.
        if (impl.getItemId() != 65521) {
            if (isSpecialMenu(impl)) {//最后一个是特殊菜单
                //添加溢出菜单
                mVToolbar.addMenuItem(3923, 65521, 65535);
            } else {
                removeMenuItem(impl.getItemId());
                mStoreViews.add(impl);
                //添加溢出菜单
                mVToolbar.addMenuItem(3923, 65521, 65535);
            }
        }
        //不添加到视图，改为加入隐藏集合
        mStoreViews.add(item);
        return true;
    }

    /**
     * 检测是否是溢出菜单
     */
    private boolean isFoldMenu(VMenuItemImpl menu) {
        // Matches only when the id is 65521 and the icon resource equals the one
        // VToolbarDefaultIconBaseUtils resolves for 3923 at 14.0F. An item with that id and any
        // other icon does not count.
        return menu != null && menu.getIconResId() == VToolbarDefaultIconBaseUtils.getInternalResourceStatic(3923, mContext, 14.0F) && menu.getItemId() == 65521;
    }

    /**
     * 使 VSearch真正的失去焦点
     *
     * @return true 表示可以继续处理点击
     */
    public boolean checkVSearchViewActive() {
        // Returns false, so the click is swallowed, when the active action view is a showing
        // SearchActionView, or when it is collapsible and gets collapsed here. No active view, a
        // non-search view, or a non-collapsible search that is not showing lets the click through.
        View searchView = getCurActiveActionView();
        if (searchView == null) {
            return true;
        }
        if (searchView instanceof SearchActionView) {
            SearchActionView searchActionView = (SearchActionView) searchView;
            if (searchActionView.isSearchShowing()) {
                return false;
            } else {
                if (!searchActionView.isSearchCollapsible()) {
                    return true;
                }
                searchActionView.collapseSearch();
            }
            return false;
        }
        return true;
    }

    /**
     * 获取所有可见的菜单（包括被隐藏的 ActionView 期间的菜单）
     */
    private List<VMenuItemImpl> getVisibleMenuCount() {
        // Returns a list of items, not a number: the items in the layout followed by the items
        // parked in mHiddenViews, minus any that report not visible. Callers compare its size with
        // getMaxShowMenuCount.
        List<VMenuItemImpl> itemImpls = getAllMenuItem();
        List<VMenuItemImpl> visibleItemImpls = new ArrayList<>();
        for (VMenuItemImpl itemImpl : itemImpls) {
            if (itemImpl != null && !itemImpl.isVisible()) {
                continue;
            }
            visibleItemImpls.add(itemImpl);
        }
        return visibleItemImpls;
    }

    /**
     * 获取 ActionView 展开时被隐藏的菜单
     */
    public List<VMenuItemImpl> getHideMenuItem() {
        // Maps each view in mHiddenViews to its item and drops views that have none.
        List<VMenuItemImpl> itemList = new ArrayList<>();
        for (int i = 0; i < ListUtils.size(mHiddenViews); i++) {
            VMenuItemImpl itemImpl = VToolbarUtils.getMenuItemImpl(ListUtils.get(mHiddenViews, i));
            ListUtils.addIfNotNull(itemList, itemImpl);
        }
        return itemList;
    }

    /**
     * 获取当前显示和被隐藏的所有菜单
     */
    public List<VMenuItemImpl> getAllMenuItem() {
        List<VMenuItemImpl> itemImpls = new ArrayList<>();
        ListUtils.addAll(itemImpls, getCurrentMenuItems());
        ListUtils.addAll(itemImpls, getHideMenuItem());
        return itemImpls;
    }
    //endregion

    //region：3.ActionView 机制
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams count as valid, and removeChildrenForExpandedActionView
        // casts every child's params to it.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        LayoutParams params;
        // Vertical orientation fills the width and horizontal wraps both dimensions. Either way
        // mViewType starts as CUSTOM for callers to overwrite.
        if (getOrientation() == LinearLayout.VERTICAL) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void loadMenuItemExpandedActionView(VMenuItemImpl menuItemImpl) {
        // Inserts the item's action view at the index its menu view holds, which pushes that view
        // one step along, and then moves every flagged child into mHiddenViews. Children must
        // already carry mIsActionViewExpanded, because this method sets the flag on none of them.
        // The new view survives the sweep because its type is EXPANDED_ACTIONVIEW.
        View expandedActionView = menuItemImpl.getActionView();
        LayoutParams layoutParams = getExpandedActionViewLayoutParams();
        layoutParams.mMenuItemImpl = menuItemImpl;

        expandedActionView.setLayoutParams(layoutParams);
        ViewCompatUtils.addView(this, expandedActionView, ViewCompatUtils.indexOfChild(this, menuItemImpl.getVMenuView()), layoutParams);
        removeChildrenForExpandedActionView();
        requestLayout();
    }

    private void removeChildrenForExpandedActionView() {
        // Walks from the last child down so that removeViewAt does not shift indices still to be
        // visited. As a result, mHiddenViews receives the children in reverse layout order.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            if (layoutParams.mViewType != LayoutParams.EXPANDED_ACTIONVIEW && layoutParams.mIsActionViewExpanded) {
                removeViewAt(i);
                mHiddenViews.add(child);
            }
        }
    }

    @Override
    public void loadMenuGroupExpandedActionView(View menuGroupView) {
        // Unlike the item case, no siblings are hidden here. The flagged group view is inserted at
        // the index of the item the presenter names, which places it before that item. When that
        // item is missing, Integer.MAX_VALUE is clamped to the child count, so the view is
        // appended.
        mMenuGroupActionView = menuGroupView;
        LayoutParams layoutParams = getExpandedActionViewLayoutParams();
        layoutParams.mIsActionViewExpanded = true;
        mMenuGroupActionView.setLayoutParams(layoutParams);
        int viewIndex = getMenuItemViewNextChildIndex(getMenuPresenter().getMenuGroupActionViewPreMenuItemId(), Integer.MAX_VALUE);
        ViewCompatUtils.addView(this, mMenuGroupActionView, viewIndex, layoutParams);
        requestLayout();
    }


    @Override
    public void removeMenuItemExpandedActionView(VMenuItemImpl menuItemImpl) {
        View expandedActionView = menuItemImpl.getActionView();
        // The index is read before removal so that the hidden children go back where the action
        // view was; addChildrenForExpandedActionView then empties mHiddenViews.
        int viewIndex = indexOfChild(expandedActionView);
        ViewCompatUtils.removeView(this, expandedActionView);
        addChildrenForExpandedActionView(viewIndex);
        requestLayout();
    }

    @Override
    public void removeMenuGroupExpandedActionView(View menuGroupView) {
        int viewIndex = indexOfChild(menuGroupView);
        ViewCompatUtils.removeView(this, menuGroupView);
        requestLayout();

        mMenuGroupActionView = null;
    }

    /** 获取展开的 ActionView 之后所有菜单项的 ID */
    public List<Integer> getActiveActionViewEndItemIds() {
        // Children before the first EXPANDED_ACTIONVIEW child are ignored, and later action views
        // are skipped. Every other child after it adds its id, which is -1 for a view with neither
        // an item tag nor an item in its params. Example: children A, action view, B, C give the
        // ids of B and C.
        List<Integer> disableItemIds = new ArrayList<>();
        int actionViewViewIndex = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View curView = ViewCompatUtils.getChildAt(this, i);
            if (curView == null) {
                continue;
            }

            if (!(curView.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            if (((LayoutParams) curView.getLayoutParams()).getViewType() == LayoutParams.EXPANDED_ACTIONVIEW) {
                if (actionViewViewIndex < 0) {
                    actionViewViewIndex = i;
                }
            } else {
                if (actionViewViewIndex >= 0) {
                    //收集actionView后所有的菜单项
                    int menuItemId = getMenuGroupChildViewMenuItemId(curView);
                    disableItemIds.add(menuItemId);
                }
            }
        }
        return disableItemIds;
    }

    /**
     * 获取当前展开的 ActionView
     *
     * @return 展开的 ActionView，没有则为 null
     */
    public View getCurActiveActionView() {
        // Returns the first child whose type is EXPANDED_ACTIONVIEW. Item and group action views
        // both qualify, since both get their params from getExpandedActionViewLayoutParams.
        for (int i = 0; i < getChildCount(); i++) {
            View curView = ViewCompatUtils.getChildAt(this, i);
            if (curView == null) {
                continue;
            }
            if (!(curView.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            if (((LayoutParams) curView.getLayoutParams()).getViewType() == LayoutParams.EXPANDED_ACTIONVIEW) {
                return curView;
            }
        }
        return null;
    }

    /**
     * 计算 ActionView 插入的位置：优先使用指定菜单的位置，否则使用限定在子视图范围内的 side
     */
    private int getMenuItemViewNextChildIndex(int menuItemId, int side) {
        // Otherwise falls back to side clamped into 0..childCount. With five children, side 7
        // gives 5, side -2 gives 0 and side 3 gives 3.
        int preMenuItemViewIndex = getMenuItemViewIndexOfParent(menuItemId);
        if (preMenuItemViewIndex >= 0) {
            return preMenuItemViewIndex;
        }

        int childCount = getChildCount();
        if (childCount <= side) {
            return childCount;
        }
        if (side < 0) {
            return 0;
        }
        return side;
    }


    public VMenuPresenter getMenuPresenter() {
        return mMenuPresenter;
    }

    private void addChildrenForExpandedActionView(int menuItemViewIndex) {
        // Each hidden view is inserted at the same index, so every insert lands in front of the
        // views added before it. The list is cleared afterwards, so the next expansion starts from
        // empty.
        for (int i = mHiddenViews.size() - 1; i >= 0; i--) {
            View hiddenView = mHiddenViews.get(i);
            addView(hiddenView, menuItemViewIndex);
        }
        mHiddenViews.clear();
    }

    private LayoutParams getExpandedActionViewLayoutParams() {
        // Returns fresh params on each call; callers then set mMenuItemImpl or
        // mIsActionViewExpanded on them.
        LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.mViewType = LayoutParams.EXPANDED_ACTIONVIEW;
        return layoutParams;
    }

    /**
     * 根据传入值自动展开或折叠菜单项及菜单组的 ActionView
     */
    public void showVActionMenuViewAllActionViewAuto(int keyBack) {
        if (!ComponentUtils.isSupported()) {
            return;
        }
        // The item action view is handled first, then the menu group action view. A keyBack below
        // 4 collapses and 4 or more expands.
        showMenuItemActionViewAuto(keyBack);
        showMenuGroupActionViewAuto(keyBack);
    }

    private void showMenuItemActionViewAuto(int keyBack) {
        // Uses mExpandedItem when it is set. Otherwise it picks the first child item with an
        // action view that is not yet expanded and whose show-as-action value has both bit 1 and
        // bit 32 set; items without both bits are left alone.
        VMenuItemImpl menuItemImpl = mExpandedItem;
        if (menuItemImpl == null) {
            List<VMenuItemImpl> itemImpls = getCurrentMenuItems();
            for (int i = 0; i < ListUtils.size(itemImpls); i++) {
                VMenuItemImpl itemImpl = ListUtils.get(itemImpls, i);
                if (itemImpl == null) {
                    continue;
                }
                if (itemImpl.getActionView() != null && !itemImpl.isActionViewExpanded()) {//取出可以展开ActionView的菜单对象
                    int showAsAction = itemImpl.getShowAsAction();
                    boolean alwaysShow = CommonUtils.hasFlag(showAsAction, 1);
                    boolean withText = CommonUtils.hasFlag(showAsAction, 32);
                    if (alwaysShow && withText) {
                        menuItemImpl = itemImpl;
                        break;
                    }
                }
            }
        }
        if (menuItemImpl != null) {
            // On expand, when ActionViewUIMode allows it for these flags, the action view also
            // gets the width VCoordinatorResIds returns for this keyBack.
            if (keyBack < 4) {
                menuItemImpl.collapseActionView();
            } else {
                menuItemImpl.expandActionView();
                if (ActionViewUIMode.Mode.actionViewWidthAdapter(menuItemImpl.getShowAsAction())) {
                    ViewCompatUtils.setWidth(menuItemImpl.getActionView(), VCoordinatorResIds.getWidth(keyBack, mContext));
                }
            }
        }
    }

    private void showMenuGroupActionViewAuto(int keyBack) {
        // Needs a menu presenter. The group's flags get the same bit 1 and bit 32 test before the
        // group is collapsed or expanded.
        View actionView = getMenuPresenter().getMenuGroupExpandedActionView();
        if (actionView != null) {
            int actionViewShowAs = getMenuPresenter().getMenuGroupActionViewShowAsFlags();
            boolean alwaysShow = CommonUtils.hasFlag(actionViewShowAs, 1);
            boolean withText = CommonUtils.hasFlag(actionViewShowAs, 32);
            if (alwaysShow && withText) {
                if (keyBack < 4) {
                    getMenuPresenter().collapseMenuGroupActionView(this);
                } else {
                    getMenuPresenter().expandMenuGroupActionView(this);
                    if (ActionViewUIMode.Mode.actionViewWidthAdapter(actionViewShowAs)) {
                        ViewCompatUtils.setWidth(actionView, VCoordinatorResIds.getWidth(keyBack, mContext));
                    }
                }
            }
        }
    }

    /**
     * 展开菜单组
     */
    public boolean expandMenuGroupActionView() {
        // The presenter call is wrapped so that any item changes it triggers are held back and
        // replayed as a single structural change when dispatching restarts; the other expand and
        // collapse methods follow the same pattern.
        stopDispatchingItemsChanged();
        boolean isExpand = getMenuPresenter().expandMenuGroupActionView(this);
        startDispatchingItemsChanged();
        return isExpand;
    }

    /**
     * 折叠菜单组
     */
    public boolean collapseMenuGroupActionView() {
        stopDispatchingItemsChanged();
        boolean isCollapse = getMenuPresenter().collapseMenuGroupActionView(this);
        startDispatchingItemsChanged();
        return isCollapse;
    }

    public boolean expandItemActionView(VMenuItemImpl itemImpl) {
        stopDispatchingItemsChanged();
        boolean isExpand = getMenuPresenter().expandItemActionView(this, itemImpl);
        startDispatchingItemsChanged();
        //根据成功与否，记录当前展开的ActionView
        if (isExpand) {
            mExpandedItem = itemImpl;
        }
        return isExpand;
    }

    public boolean collapseItemActionView(VMenuItemImpl itemImpl) {
        if (mExpandedItem != itemImpl) {//只能折叠展开的那个ActionView
            return false;
        }
        stopDispatchingItemsChanged();
        boolean isCollapse = getMenuPresenter().collapseItemActionView(this, itemImpl);
        startDispatchingItemsChanged();
        //根据成功与否，清空当前展开的ActionView
        if (isCollapse) {
            mExpandedItem = null;
        }
        return isCollapse;
    }

    //endregion

    //region: 4.ActionMenuView 管理机制

    public void onItemVisibleChanged(int id, int visibility) {
        // Both arguments are ignored, so any visibility change reruns the full refreshStoreMenus
        // balance.
        refreshStoreMenus();
    }

    public void onItemActionRequestChanged(VMenuItemImpl item) {
        // Marks the action items stale and reports a structural change, which also marks the
        // visible items stale unless dispatching is held back.
        mIsActionItemsStale = true;
        onItemsChanged(true);
    }

    public void onItemsChanged(boolean isStructureChanged) {
        // While dispatching is held back, only the fact that a change happened is kept, not
        // whether it was structural. The replay in startDispatchingItemsChanged therefore always
        // passes true.
        if (!mPreventDispatchingItemsChanged) {
            if (isStructureChanged) {
                mIsVisibleItemsStale = true;
                mIsActionItemsStale = true;
            }

            dispatchPresenterUpdate(isStructureChanged);
        } else {
            mItemsChangedWhileDispatchPrevented = true;
        }
    }

    private void dispatchPresenterUpdate(boolean cleared) {
        // The presenter update is itself wrapped in stop and start, so changes it causes are
        // queued and replayed once after it returns.
        stopDispatchingItemsChanged();
        getMenuPresenter().updateMenuView(cleared);
        startDispatchingItemsChanged();
    }

    @Override
    public List<View> getHiddenViews() {
        // Returns the live list, so a caller that changes it also changes what
        // addChildrenForExpandedActionView puts back.
        return mHiddenViews;
    }

    @Override
    public void removeAllViews() {
        //清空隐藏菜单数据
        mStoreViews.clear();
        super.removeAllViews();
    }

    public boolean removeMenuItem(int id) {
        // Looks up the child by item id. If no child has that id, it returns false and changes
        // nothing.
        View child = VToolbarUtils.getMenuItemView(this, id);
        if (child == null) {
            return false;
        }
        removeView(child);
        return true;
    }

    public boolean showOverflowMenu() {
        // These overflow queries all return false; the popup of stored items is opened from
        // onClick instead.
        return false;
    }

    public boolean hideOverflowMenu() {
        return false;
    }

    public boolean isOverflowMenuShowing() {
        return false;
    }

    public boolean isOverflowMenuShowPending() {
        return false;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // After each child draws, the toolbar flag can make that child invalidate, so it is drawn
        // again on the next frame.
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return more;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public boolean hasVisibleItems() {
        // Returns true as soon as any direct child reports visible, including action views and
        // custom views.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = ViewCompatUtils.getChildAt(this, i);
            if (ViewCompatUtils.isVisible(view)) {
                return true;
            }
        }
        return false;
    }

    public void setMenuCallbacks(VMenuPresenter.Callback pcb, Callback mcb) {
        mActionMenuPresenterCallback = pcb;
        mMenuBuilderCallback = mcb;
    }

    public VActionMenuViewInternal peekMenu() {
        return this;
    }

    public boolean isOverflowReserved() {
        return mReserveOverflow;
    }

    public void setOverflowReserved(boolean reserveOverflow) {
        mReserveOverflow = reserveOverflow;
    }

    public MenuItem findItem(int itemId) {
        return VToolbarUtils.getMenuItemImpl(this, itemId);
    }

    public MenuItem getItem(int index) {
        // A VMenuItemView gives its own item data. Any other child is checked for a MenuItem
        // stored under the item-data tag key, and null is returned when neither gives a MenuItem.
        View v = getChildAt(index);
        if (v instanceof VMenuItemView) {
            return ((VMenuItemView) v).getItemData();
        } else {
            final Object tag = ViewCompatUtils.getTag(v,
                    R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
            if (tag instanceof MenuItem) {
                return (MenuItem) tag;
            }
        }
        return null;
    }

    public int getMenuGroupChildViewMenuItemId(View view) {
        // Returns -1 for null, for a view whose parent is not this container, and when no item can
        // be found. The tag is tried before the layout params.
        if (view == null) {
            return -1;
        }
        if (view.getParent() != this) {
            return -1;
        }
        final Object tag = ViewCompatUtils.getTag(view,
                R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
        if (tag instanceof VMenuItemImpl) {
            return ((VMenuItemImpl) tag).getItemId();
        }
        if (view.getLayoutParams() instanceof LayoutParams) {
            VMenuItemImpl menuItemImpl = ((LayoutParams) view.getLayoutParams()).getMenuItemImpl();
            return menuItemImpl != null ? menuItemImpl.getItemId() : -1;
        }
        return -1;
    }

    public List<VMenuItemImpl> getStoreViews() {
        // Returns the live list, so any change a caller makes shows up in the popup rows and in
        // refreshStoreMenus.
        return mStoreViews;
    }

    /**
     * @param adapterView 弹出菜单中自定义项的点击监听
     */
    public void setPopupWindowItemClickListener(AdapterView.OnItemClickListener adapterView) {
        mWindowItemClickListener = adapterView;
    }

    @Override
    public void onClick(View v) {
        // A click first has to get past checkVSearchViewActive. On the item with id 65521, with a
        // popup present and popup mode on, showing the popup ends the click; when there is nothing
        // to show, the click falls through. Items with menu id source 1 also select their linear
        // menu entry, and then every item goes to mOnMenuItemClickListener.
        VMenuItemImpl itemImpl = VToolbarUtils.getMenuItemImpl(v);
        if (itemImpl == null || !checkVSearchViewActive()) {
            return;
        }
        if (itemImpl.getItemId() == 65521 && mVListPopupWindow != null && mVToolbar.isUseVToolbarMenuPopupWindow()) {
            if (showPopupMenuItemPopwindow(itemImpl.getVMenuView())) {
                return;
            }
        }

        if (itemImpl.getMenuIDSource() == 1) {
            clickLinearMenu(itemImpl);
        }
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(itemImpl);
        }

    }

    private boolean showPopupMenuItemPopwindow(View view) {
        VLogUtils.e(TAG, "LY_test showPopupMenuItemPopwindow: mStoreViews = " + mStoreViews.size());
        // With neither stored nor custom rows there is nothing to show, and onClick then handles
        // the item as an ordinary click.
        if (ListUtils.isEmpty(mStoreViews) && ListUtils.isEmpty(mCustomItems)) {
            return false;
        }

        // Each non-null stored item becomes a row titled by its content description, carrying its
        // id, icon, UI mode tag and enabled state.
        List<DropDownListItem> vToolbarItems = new ArrayList<>();
        for (int i = 0; i < mStoreViews.size(); i++) {
            DropDownListItem li = new DropDownListItem();
            VMenuItemImpl item = mStoreViews.get(i);
            if (item != null) {
                if (!TextUtils.isEmpty(item.getContentDescription())) {
                    li.withTitle(item.getContentDescription().toString());
                }

                li.withItemId(item.getItemId());
                li.withLeftIcon(item.getIcon());
                li.withTag(item.getMenuViewUIMode());
                li.withEnabled(item.isEnabled());
                vToolbarItems.add(li);
            }
        }

        if (!ListUtils.isEmpty(mCustomItems)) {
            // Custom rows come first and stored rows follow, and onItemClick relies on this order
            // to split the positions.
            List<DropDownListItem> allItems = new ArrayList<>(mCustomItems);
            allItems.addAll(vToolbarItems);
            mVListPopupWindow.setItemInfo(allItems);
        } else {
            mVListPopupWindow.setItemInfo(vToolbarItems);
        }

        //设置锚点
        mVListPopupWindow.setAnchorView(view);
        ((android.widget.ListPopupWindow) mVListPopupWindow).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VLogUtils.e(TAG, "onItemClick: id = " + id);
                // Positions below the custom count belong to mCustomItems. Example: with two
                // custom rows, a click at position 3 picks mStoreViews index 1. Stored items with
                // source 0 go to mOnMenuItemClickListener, and any other source selects their
                // linear menu entry.
                int customCount = mCustomItems.isEmpty() ? 0 : mCustomItems.size();
                if (position <= customCount - 1) {
                    if (mWindowItemClickListener != null) {
                        mWindowItemClickListener.onItemClick(parent, view, position, id);
                    }
                } else {
                    VMenuItemImpl storeItemImpl = mStoreViews.get(position - customCount);
                    if (storeItemImpl.getMenuIDSource() == 0) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(storeItemImpl);
                        }
                    } else {
                        clickLinearMenu(storeItemImpl);
                    }
                }

                // The stored entries appended at the tail are removed again (only the custom items
                // stay), so the next time the popup opens they are not duplicated.
                mVListPopupWindow.setItemInfo(mCustomItems);
                mVListPopupWindow.dismissWithDelay();
            }
        });
        // Returns true once the popup is shown, so onClick stops there.
        mVListPopupWindow.show();
        return true;
    }

    private void clickLinearMenu(@NonNull VMenuItemImpl menuItemImpl) {
        // Every entry in mLinearMenuList with the item's id is selected on the toolbar's linear
        // menu view; nothing happens when none matches.
        for (MenuItem2 menu2 : mLinearMenuList) {
            if (menu2.getItemId() == menuItemImpl.getItemId()) {
                mVToolbar.getVLinearMenuView().selectItem(menu2);
            }
        }
    }

    /**
     * Acts only on items whose menu id source is 1. Each such item's view leaves the layout, its
     * entry leaves the given list through the iterator, and its popup row is removed by id when a
     * popup exists.
     */
    private void removeVLinearMenu(List<VMenuItemImpl> items) {
        if (ListUtils.isEmpty(items)) {
            return;
        }
        for (Iterator<VMenuItemImpl> it = items.iterator(); it.hasNext(); ) {
            VMenuItemImpl menuItem = it.next();
            if (menuItem == null) {
                continue;
            }
            if (menuItem.getMenuIDSource() == 1) {
                removeMenuItem(menuItem.getItemId());
                it.remove();
                if (mVListPopupWindow != null) {
                    mVListPopupWindow.removeItem(menuItem.getItemId());
                }
            }
        }
    }


    private void addVLinearMenu(List<MenuItem2> menuList) {
        // Children already present keep their order and have their title cleared. Items created
        // here go through creatMenuItem, so they can also land in mStoreViews when there is no
        // room. When a MenuItem2 has no icon, its order is passed to setIcon instead, and the
        // content description prefers the category over the title.
        for (int i = 0; i < menuList.size(); i++) {
            MenuItem2 menu2 = menuList.get(i);
            int itemId = menu2.getItemId();
            VMenuItemImpl itemImpl = VToolbarUtils.getMenuItemImpl(this, itemId);
            boolean isMorePopupWindowMenuItemImpl = mVListPopupWindow != null && mVListPopupWindow.findItemById(itemId) != null;
            // Existing items are reused, and items found only in the popup are skipped. New ones get the order
            // 65535 minus the maximum so they sort before the item with id 65521.
            if (itemImpl == null && !isMorePopupWindowMenuItemImpl) {
                itemImpl = creatMenuItem(itemId, 65535 - mVToolbar.getMaxShowMenuCount(), menu2.getTitle(), 0);
                itemImpl.setMenuIDSource(1);
            } else if (itemImpl == null) {
                continue;
            } else {
                itemImpl.setTitle(null);
            }
            if (menu2.getIcon() == null) {
                itemImpl.setIcon(menu2.getOrder(), mVToolbarInternal.canUseLandStyle());
            } else {
                itemImpl.setIcon(menu2.getIcon(), mVToolbarInternal.canUseLandStyle());
            }
            itemImpl.setContentDescriptionCompat(TextUtils.isEmpty(menu2.getCategory()) ? menu2.getTitle() : menu2.getCategory());
            ViewAccessUtils.setImportantForAccessibility(itemImpl.getVMenuView(), IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            VLogUtils.d(TAG, "addVLinearMenu: Vtoolbar menuItemId = " + itemId + ", listMenu = " + menu2 + ", Title = " + menu2.getTitle() + " ContentDescription = " + itemImpl.getContentDescriptionCompat());
        }
        // Kept so that clickLinearMenu can map item ids back to their MenuItem2 entries.
        this.mLinearMenuList = menuList;
    }

    /**
     * 为所有 VMenuItemView 子视图加载颜色属性
     */
    public void loadVToolbarColorFromAttrs(TypedArray a, boolean canUseLandStyle) {
        // Only VMenuItemView children are recoloured; custom views and action views keep their
        // colours.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VMenuItemView) {
                VMenuItemView mVMenuItemView = (VMenuItemView) child;
                mVMenuItemView.loadVToolbarColorFromAttrs(a, canUseLandStyle);
            }
        }
    }

    public void startDispatchingItemsChanged() {
        // Clears the hold before replaying, so the replayed onItemsChanged dispatches instead of
        // being queued again.
        mPreventDispatchingItemsChanged = false;

        if (mItemsChangedWhileDispatchPrevented) {
            mItemsChangedWhileDispatchPrevented = false;
            onItemsChanged(true);
        }
    }

    public void stopDispatchingItemsChanged() {
        // The pending flag is reset only on the first stop. A second stop while already held keeps
        // any change recorded before it.
        if (!mPreventDispatchingItemsChanged) {
            mPreventDispatchingItemsChanged = true;
            mItemsChangedWhileDispatchPrevented = false;
        }
    }

    /**
     * 开始菜单增删动画
     *
     * @param VMenuItemImpl   当前正在执行动画的VMenuItemImpl
     * @param isAddView       true 为添加动画；false 为隐藏动画
     * @param animationMode   动画类型
     * @param menuAnimationis 动画监听器
     */
    public void startMenuAnimation(VMenuItemImpl VMenuItemImpl, final boolean isAddView, @MenuViewAnimationMode final int animationMode, final onMenuAnimationListener menuAnimationis) {
        final View menuView = VMenuItemImpl.getVMenuView();
        // Without a menu view, or with mode -256, the listener gets onAnimationEnd(null) at once
        // and nothing animates. A positive measured width starts the animation now; otherwise the
        // start is posted, so the view's size is read after the next layout pass.
        if (menuView == null || animationMode == -256) {
            if (menuAnimationis != null) {
                menuAnimationis.onAnimationEnd(null);
            }
            return;
        }
        int[] m = ViewCompatUtils.measureView(menuView, 0, 0);
        if (m[0] > 0) {
            startMenuAnimationInternal(VMenuItemImpl, isAddView, animationMode, m, menuAnimationis);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    int[] measureAfter = ViewCompatUtils.getViewSize(menuView);
                    startMenuAnimationInternal(VMenuItemImpl, isAddView, animationMode, measureAfter, menuAnimationis);
                }
            });
        }
    }

    private void startMenuAnimationInternal(VMenuItemImpl VMenuItemImpl, final boolean isAddView, @MenuViewAnimationMode final int animationMode, int[] m, final onMenuAnimationListener animationListener) {
        View menuView = VMenuItemImpl.getVMenuView();
        if (menuView == null) {
            if (animationListener != null) {
                animationListener.onAnimationEnd(null);
            }
            return;
        }
        // Only mode 1 animates; any other mode ends at once with a null Animator.
        if (animationMode == 1) {
            // The slide distance is the item's measured width. Example: with a width of 96 px,
            // adding moves the items returned by getLeftMenuList from translationX 96 to 0 while
            // the item fades and scales from 0 to 1. Removal moves them from 0 to 96 while the
            // item goes from 1 to 0.
            float offset = m[0];
            float[] offsetArray;
            if (isAddView) {
                offsetArray = new float[]{offset, 0};
            } else {
                offsetArray = new float[]{0, offset};
            }
            float[] alphaArray;
            if (isAddView) {
                alphaArray = new float[]{0, 1};
            } else {
                alphaArray = new float[]{1, 0};
            }
            ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(menuView, "alpha", alphaArray);
            ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(menuView, "scaleX", alphaArray);
            ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(menuView, "scaleY", alphaArray);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            // All parts share 300 ms and this cubic curve, and each neighbour animator joins the
            // same set, so everything starts together.
            animatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            animatorSet.playTogether(objectAnimatorAlpha, objectAnimatorScaleY, objectAnimatorScaleX);

            final List<VMenuItemImpl> leftMenu = VToolbarUtils.getLeftMenuList(this, VMenuItemImpl);
            for (VMenuItemImpl leftMenuItemImpl : leftMenu) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(leftMenuItemImpl.getVMenuView(), "translationX", offsetArray);
                animatorSet.playTogether(objectAnimator);
            }
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // Neighbour translations are put back to 0 at the end, so after a removal they
                    // do not stay shifted by the item's width.
                    for (int i = 0; i < leftMenu.size(); i++) {
                        VMenuItemImpl leftMenuItemImpl = ListUtils.get(leftMenu, i);
                        if (leftMenuItemImpl == null) {
                            continue;
                        }
                        View view = leftMenuItemImpl.getVMenuView();
                        if (view == null) {
                            continue;
                        }
                        ViewCompatUtils.setTranslationX(view, 0);
                    }
                    if (animationListener != null) {
                        animationListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationRepeat(animation);
                    }
                }
            });
            animatorSet.start();
        } else {
            if (animationListener != null) {
                animationListener.onAnimationEnd(null);
            }
        }
    }
    //endregion
}
