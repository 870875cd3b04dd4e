/*
 * Implements the platform MenuItem interface for a custom toolbar, backing each item with either
 * an internally created VMenuItemView or a caller-supplied custom view, and keeping the item's
 * state in fields alongside. Each init method must run first: it records the owning
 * VActionMenuViewInternal, which the show-as-action, action-view and visibility paths notify.
 * Setting an icon, Lottie file or title can switch the VMenuItemView's UI mode, and that switch
 * clears the fields of the other mode. Most setters write to whichever of the two views exists.
 * Many MenuItem features such as shortcuts, submenus and action providers are accepted and
 * ignored, or return fixed values.
 */
package androidx.appcompat.widget.view;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ValueUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarLottieDrawableUtils;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

/**
 * 不对外暴露，定为局部访问级别。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VMenuItemImpl implements MenuItem {

    private final Context mContext;

    private int mItemId;
    private CharSequence mTitle;
    private Intent mIntent = null;
    private boolean mCheckable;
    private boolean mChecked;
    private int mOrder;
    private boolean mIsActionViewExpanded = false;
    private VActionMenuViewInternal mMenu;
    private OnActionExpandListener mOnActionExpandListener;
    /**
     * Starts as SHOW_AS_ACTION_ALWAYS; setShowAsAction and setActionView change it and notify
     * mMenu.
     */
    private int mShowAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
    private View mActionView;
    /**
     * Holds -1 when no resource icon is current; the Drawable and Lottie setters reset it to -1,
     * and updateIconInfoLandstyle checks it with ColorUtils.isValidResId to pick its branch.
     */
    @DrawableRes
    private int mIconResId = -1;
    private ColorStateList mIconTintList = null;
    private PorterDuff.Mode mIconTintMode = null;
    private ColorStateList mTextTintList = null;

    /**
     * Last visibility passed to setVisible(int), kept so mMenu is told only about real changes; it
     * starts as VISIBLE, so a first call with VISIBLE notifies nobody.
     */
    private int mCurrentVisibility = View.VISIBLE;
    private String mLottieDrawableFileName;
    /**
     * Last landscape-style flag given to setIcon, setIconLottieDrawable or
     * updateIconInfoLandstyle; setIcon(int) and setIcon(Drawable) reuse it.
     */
    private boolean canUseLandStyle;
    /**
     * At most one of these two views is normally set, by initCustomMenuItemView or initVMenuView;
     * getters prefer mVMenuView and fall back to the custom view.
     */
    private View mCustomMenuItemView;
    private VMenuItemView mVMenuView;
    private CharSequence mContentDescription;
    private int mMenuIDSource = 0; //标记id来源应用原始，还是系统源组件或未知的

    /**
     * Instantiates this menu item.
     */
    public VMenuItemImpl(Context context) {
        mContext = context;
    }

    /**
     * 当设置了有效的图标资源且当前不是图标模式时，界面风格会自动切换为图标模式。
     */
    private void refreshSetMenuUIModeIcon(Object iconResIdOrDrawable) {
        // Any one of these conditions skips the switch: the view already reports icon mode, the
        // argument is null, it is an empty Lottie file name, or it is a resource id that
        // ColorUtils rejects; a Drawable argument passes through to the switch whenever it is
        // non-null.
        if (VToolbarUtils.isUIModeIcon(getMenuViewUIMode())//已经是图标模式，则无须关联修改
                || iconResIdOrDrawable == null//无ICON
                || (iconResIdOrDrawable instanceof String && ValueUtils.isEmpty((String) iconResIdOrDrawable))//无Lottie动画
                || (iconResIdOrDrawable instanceof Integer && !ColorUtils.isValidResId(ValueUtils.toInt(iconResIdOrDrawable, -1))) //无ICON
        ) {
            return;
        }
        // The mode value is handed to setMenuViewUIMode, which clears the stored title and the
        // view's text when VToolbarUtils treats it as icon mode.
        setMenuViewUIMode(0);
    }

    /**
     * 当设置了标题文案且当前不是文字模式时，界面风格会自动切换为文字模式。
     */
    private void refreshSetMenuUIModeText(CharSequence titleString) {
        // A null or empty title leaves the mode alone.
        if (VToolbarUtils.isUIModeTxt(getMenuViewUIMode())//已经是文字模式，则无须关联修改
                || titleString == null
                || ValueUtils.isEmpty(String.valueOf(titleString))) {
            return;
        }
        // Routed through setMenuViewUIMode, which clears the icon resource id and Lottie file name
        // when VToolbarUtils treats this value as text mode.
        setMenuViewUIMode(4);
    }

    /**
     * Relayout is asked of the parent, not the item view, so that sibling items are measured again
     * too; only one parent is asked, the VMenuItemView's taking priority.
     */
    private void requestLayout() {
        if (mVMenuView != null && mVMenuView.getParent() != null) {
            //通过父容器控件Relativelayout触发全部显示项目的重测量
            mVMenuView.getParent().requestLayout();
        } else if (mCustomMenuItemView != null && mCustomMenuItemView.getParent() != null) {
            //通过父容器控件Linearlayout触发全部显示项目的重测量
            mCustomMenuItemView.getParent().requestLayout();
        }
    }

    @Override
    public boolean collapseActionView() {
        // An item without an action view, or one not expanded, counts as already collapsed and
        // returns true without asking the listener or the menu.
        if (mActionView == null) {
            return true;
        }

        if (!isActionViewExpanded()) {
            return true;
        }
        // A listener returning false vetoes the collapse; with no listener the menu is asked
        // directly, so mMenu must have been set by an init method.
        if (mOnActionExpandListener == null
                || mOnActionExpandListener.onMenuItemActionCollapse(this)) {
            return mMenu.collapseItemActionView(this);
        }
        return false;
    }

    @Override
    public boolean expandActionView() {
        // Mirrors collapseActionView, except that the no-action-view and already-expanded cases
        // return false, since nothing was expanded.
        if (!hasCollapsibleActionView()) {
            return false;
        }
        if (isActionViewExpanded()) {
            return false;
        }
        if (mOnActionExpandListener == null
                || mOnActionExpandListener.onMenuItemActionExpand(this)) {
            return mMenu.expandItemActionView(this);
        }
        return false;
    }

    @Override
    public ActionProvider getActionProvider() {
        //统一实现null
        return null;
    }

    @Override
    public View getActionView() {
        if (mActionView != null) {
            return mActionView;
        }
        return null;
    }

    /**
     * Reads the alpha of the VMenuItemView when it exists, otherwise that of the custom view.
     */
    public float getAlpha() {
        return mVMenuView != null ? ViewCompatUtils.getAlpha(mVMenuView) : ViewCompatUtils.getAlpha(mCustomMenuItemView);
    }

    @Override
    public char getAlphabeticShortcut() {
        return '\0';
    }

    @Override
    public CharSequence getContentDescription() {
        return getContentDescriptionCompat();
    }

    public CharSequence getContentDescriptionCompat() {
        return mContentDescription;
    }

    @Override
    public int getGroupId() {
        //统一实现1
        return 1;
    }

    @Override
    public Drawable getIcon() {
        // Only a VMenuItemView carries an icon here; items built around a custom view always
        // return null.
        return mVMenuView == null ? null : mVMenuView.getIcon();
    }

    public int getIconResId() {
        return mIconResId;
    }

    @Override
    public ColorStateList getIconTintList() {
        return getIconTintListCompat();
    }

    public ColorStateList getIconTintListCompat() {
        return mIconTintList;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return getIconTintModeCompat();
    }

    public PorterDuff.Mode getIconTintModeCompat() {
        return mIconTintMode;
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public int getItemId() {
        return mItemId;
    }

    /**
     * 获取Lottie动画坐标文件名
     */
    public String getLottieDrawableFileName() {
        return mLottieDrawableFileName;
    }

    public int getMenuIDSource() {
        return mMenuIDSource;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        //统一实现null
        return null;
    }

    public
    @MenuViewUIMode
    int getMenuViewUIMode() {
        // Returns -1 before initVMenuView has run, so the mode checks in the refresh helpers see
        // -1 for custom-view items.
        return mVMenuView == null ? -1 : mVMenuView.getCurMenuViewUIMode();
    }

    @Override
    public char getNumericShortcut() {
        return '\0';
    }

    @Override
    public int getOrder() {
        return mOrder;
    }

    /**
     * Returns how this item should display in the presence of an action bar, if it can.
     *
     * @return A bitmask as defined in MenuItem.java
     */
    public int getShowAsAction() {
        return mShowAsAction;
    }

    @Override
    public SubMenu getSubMenu() {
        //统一实现null
        return null;
    }

    public ColorStateList getTextTintListCompat() {
        //VFontlimiedTextview实现
        return mTextTintList;
    }

    @Override
    public CharSequence getTitle() {
        // Prefers the text shown by the view, so after a switch to icon mode, which clears that
        // text, the title read back reflects the view.
        return mVMenuView != null ? mVMenuView.getText() : mTitle;
    }

    @Override
    public CharSequence getTitleCondensed() {
        //统一实现null
        return null;
    }

    @Override
    public CharSequence getTooltipText() {
        //Android O 以上系统的提示文本，本工具库默认屏蔽处理
        return null;
    }

    public View getVMenuView() {
        // Returns the custom view only when no VMenuItemView exists, for example after
        // initCustomMenuItemView alone; otherwise the VMenuItemView, which may be null if neither
        // init method ran.
        return mVMenuView == null && mCustomMenuItemView != null ? mCustomMenuItemView : mVMenuView;
    }

    /**
     * Returns true if this item has an action view that can be expanded or collapsed.
     */
    public boolean hasCollapsibleActionView() {
        return mActionView != null;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    /**
     * 初始化设置VMenuitem的自定义View
     */
    public MenuItem initCustomMenuItemView(int itemId, int orderInCategory, View customMenuItemView, CharSequence titleCondensed, VToolbarInternal toolbarInternal) {
        // Guarded by mActionView rather than by the custom view, so it does nothing once an action
        // view is set, and a repeat call replaces the earlier view, id and order.
        if (null == mActionView) {
            mMenu = toolbarInternal.getMenuLayout();
            mCustomMenuItemView = customMenuItemView;
            mOrder = orderInCategory;
            mItemId = itemId;
            // Called while mVMenuView is still null, so the title is only stored in mTitle and the
            // mode check sees -1.
            setTitle(titleCondensed);
            // Tagging the view with this item lets code holding only the view find its MenuItem.
            ViewCompatUtils.setTag(mCustomMenuItemView, R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
            if (null != mCustomMenuItemView) {
                // The item id becomes the view id only when the view has none and the id is
                // positive; for example an id of 0 leaves the view at NO_ID.
                if (mCustomMenuItemView.getId() == View.NO_ID) {
                    if (mItemId > 0) {
                        mCustomMenuItemView.setId(mItemId);
                    }
                }
            }
        }
        return this;
    }

    /**
     * 在内部初始化VMenuView
     */
    public MenuItem initVMenuView(int itemId, int order, CharSequence title, VToolbarInternal toolbarInternal) {
        // Runs once per item: a second call keeps the first view, id and order.
        if (null == mVMenuView) {
            mMenu = toolbarInternal.getMenuLayout();
            final VMenuItemView itemView = new VMenuItemView(mContext, toolbarInternal, this);
            // The view is stored before setTitle below, so the title reaches the new view and the
            // mode check reads that view's mode.
            mVMenuView = itemView;
            mOrder = order;
            mItemId = itemId;
            ViewCompatUtils.setTag(itemView, R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
            setTitle(title);
            if (null != mVMenuView) {
                if (mVMenuView.getId() == View.NO_ID) {
                    if (mItemId > 0) {
                        mVMenuView.setId(mItemId);
                    }
                }
            }
        }
        return this;
    }

    @Override
    public boolean isActionViewExpanded() {
        return mIsActionViewExpanded;
    }

    public boolean isCanUseLandStyle() {
        return canUseLandStyle;
    }

    @Override
    public boolean isCheckable() {
        return mCheckable;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public boolean isEnabled() {
        // Enabled and visible states are read from the views rather than from fields, so they
        // follow any direct change to the view.
        return mVMenuView == null ? ViewCompatUtils.isEnabled(mCustomMenuItemView) : ViewCompatUtils.isEnabled(mVMenuView);
    }

    public boolean isRunningMenuItemIconAnimation() {
        if (mVMenuView == null) {
            return false;
        }
        return mVMenuView.isRunningMenuItemIconAnimation();
    }

    @Override
    public boolean isVisible() {
        return mVMenuView == null ? ViewCompatUtils.isVisible(mCustomMenuItemView) : ViewCompatUtils.isVisible(mVMenuView);
    }

    public MenuItem refreshMenuItemDefaultTint() {
        if (mVMenuView != null) {
            mVMenuView.refreshDefaultTint();
        }
        return this;
    }

    /**
     * 复原Menuitem的默认icon和txt色值
     */
    public MenuItem resetMenuItemTintDefault() {
        // The tint fields are cleared only when a VMenuItemView exists; with none, stored tints
        // are kept.
        if (mVMenuView != null) {
            mIconTintMode = null;
            mIconTintList = null;
            mTextTintList = null;
            mVMenuView.refreshDefaultTint();
        }
        return this;
    }

    @Override
    @NonNull
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        //统一实现this
        return this;
    }

    @Override
    @NonNull
    public MenuItem setActionView(@LayoutRes int resId) {
        // The throwaway LinearLayout only supplies layout params for inflation; the view is not
        // attached to it, and the inflated view goes through setActionView(View).
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        //resId的父容器统一使用android.widget.LinearLayout
        setActionView(inflater.inflate(resId, new LinearLayout(mContext), false));
        return this;
    }

    /**
     * Called when an action item in an {@link
     * VToolbarInternal} wants to change the expansion state of
     * its associated action view.
     * This method is intended to be called internally by the framework.
     * Applications should use {@link #expandActionView()} and {@link #collapseActionView()}.
     *
     * @param expanded true to expand the item's action view,
     *                 false to collapse it.
     */
    @UnsupportedAppUsage
    public void setActionViewExpanded(boolean expanded) {
        mIsActionViewExpanded = expanded;
        // Works on the custom view when there is no VMenuItemView, and needs one of the two views
        // to be set and attached with layout params to copy the flag.
        ViewGroup.LayoutParams layoutParams = getVMenuView().getLayoutParams();
        if(layoutParams instanceof VActionMenuViewInternal.LayoutParams){
            VActionMenuViewInternal.LayoutParams actionViewLayoutParams = (VActionMenuViewInternal.LayoutParams)
                    layoutParams;
            actionViewLayoutParams.mIsActionViewExpanded = expanded;
        }
        // Tells the menu its items changed so it can lay them out again with the new expansion
        // state.
        mMenu.onItemsChanged(false);
    }

    /**
     * 设置全部执行设置item的透明度
     *
     * @param alpha 透明度，限定在0到1之间
     */
    public MenuItem setAlpha(float alpha) {
        // Clamps to the range 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.0, and applies the
        // result to both views.
        alpha = Math.min(Math.max(alpha, 0.0f), 1.0f);
        ViewCompatUtils.setAlpha(mVMenuView, alpha);
        ViewCompatUtils.setAlpha(mCustomMenuItemView, alpha);
        return this;
    }

    @Override
    @NonNull
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        //统一实现this
        return this;
    }

    @Override
    @NonNull
    public MenuItem setCheckable(boolean checkable) {
        mCheckable = checkable;
        return this;
    }

    @Override
    @NonNull
    public MenuItem setChecked(boolean checked) {
        mChecked = checked;
        return this;
    }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        return setContentDescriptionCompat(contentDescription);
    }

    public MenuItem setContentDescriptionCompat(CharSequence contentDescription) {
        mContentDescription = contentDescription;
        // The description is kept in a field as well as on the views, so the getter does not
        // depend on which view exists.
        ViewCompatUtils.setContentDescription(mVMenuView, contentDescription);
        ViewCompatUtils.setContentDescription(mCustomMenuItemView, contentDescription);
        return this;
    }

    /**
     * 支持是否在浅深色模式下自定义设置ICON、TV颜色值
     *
     * @param isOn 是否开启
     */
    public MenuItem setCustomMenuTintFolllowSystemColor(boolean isOn) {
        if (mVMenuView != null) {
            mVMenuView.setCustomMenuTintFolllowSystemColor(isOn);
        }
        return this;
    }

    @Override
    @NonNull
    public MenuItem setEnabled(boolean enabled) {
        ViewCompatUtils.setEnabled(mVMenuView, enabled);
        ViewCompatUtils.setEnabled(mCustomMenuItemView, enabled);
        return this;
    }

    public MenuItem setGravity(int gravity) {
        if (mVMenuView != null) {
            //VFontlimiedTextview实现
            mVMenuView.setGravity(gravity);
        }
        return this;
    }

    @Override
    @NonNull
    public MenuItem setIcon(@DrawableRes int iconRes) {
        mIconResId = iconRes;
        // The id is also stored again inside the two-argument overload, which reuses the current
        // landscape flag.
        return setIcon(mIconResId, canUseLandStyle);
    }

    /**
     * @param lottieDrawableFileName 坐标文件名
     * @param lottieShowFolder 坐标文件所在目录
     * @param canUseLandStyle 是否使用横屏风格
     */
    public MenuItem setIconLottieDrawable(String lottieDrawableFileName, int lottieShowFolder, boolean canUseLandStyle) {
        this.canUseLandStyle = canUseLandStyle;
        //优先校验是否呈现Icon合法资源（兼容IconDrawable）
        refreshSetMenuUIModeIcon(lottieDrawableFileName);
        // Clearing the resource id makes updateIconInfoLandstyle take the Lottie branch for this
        // item.
        mIconResId = -1;
        mLottieDrawableFileName = lottieDrawableFileName;
        if (null != mVMenuView) {
            // Any running icon animation is stopped before the new Lottie file and folder are
            // loaded.
            mVMenuView.stopMenuItemIconAnimation();
            mVMenuView.setIconLottieDrawable(mLottieDrawableFileName, lottieShowFolder, canUseLandStyle);
        }
        return this;
    }

    @Override
    public MenuItem setIconTintList(@Nullable ColorStateList iconTintList) {
        return setIconTintListCompat(iconTintList);
    }

    public MenuItem setIconTintListCompat(@Nullable ColorStateList iconTintList, PorterDuff.Mode iconTintMode) {
        mIconTintList = iconTintList;
        mIconTintMode = iconTintMode;
        final Drawable icon = mVMenuView == null ? null : mVMenuView.getIcon();
        if (mVMenuView != null) {
            mVMenuView.setIconTint(mIconTintList, mIconTintMode);
        }
        return this;
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode iconTintMode) {
        return setIconTintModeCompat(iconTintMode);
    }

    public MenuItem setIconTintModeCompat(PorterDuff.Mode iconTintMode) {
        // Reapplies the current tint list with the new mode, so a mode set before any list is
        // stored and pushed with a null list.
        mIconTintMode = iconTintMode;
        setIconTintListCompat(mIconTintList, iconTintMode);
        return this;
    }

    @Override
    @NonNull
    public MenuItem setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    /**
     * 设置ICON Drawable尺寸，此动作会打断已执行的动画
     *
     * @param iconWidthheight icon宽高参数
     */
    public void setMenuCustomIconSize(int iconWidthheight) {
        if (mVMenuView != null) {
            mVMenuView.stopMenuItemIconAnimation();
            mVMenuView.setMenuCustomIconSize(iconWidthheight);
        }
    }

    public void setMenuIDSource(int menuIDSource) {
        mMenuIDSource = menuIDSource;
    }

    public void setMenuViewUIMode(@MenuViewUIMode int menuViewUIMode) {
        if (VToolbarUtils.isUIModeTxt(menuViewUIMode)) {
            mIconResId = -1;
            mLottieDrawableFileName = null;
        } else if (VToolbarUtils.isUIModeIcon(menuViewUIMode)) {
            //手动置空视图
            mTitle = null;
            if (mVMenuView != null) {
                mVMenuView.setText(null);
            }
        }
        if (mVMenuView != null) {
            mVMenuView.setCurMenuViewUIMode(menuViewUIMode);
        }
    }

    @Override
    @NonNull
    public MenuItem setNumericShortcut(char numChar) {
        //统一实现this
        return this;
    }

    @Override
    @NonNull
    public MenuItem setOnActionExpandListener(OnActionExpandListener onActionExpandListener) {
        mOnActionExpandListener = onActionExpandListener;
        return this;
    }

    public MenuItem setOnClickListener(View.OnClickListener l) {
        ViewCompatUtils.setOnClickListener(mVMenuView, l);
        ViewCompatUtils.setOnClickListener(mCustomMenuItemView, l);
        return this;
    }

    @Override
    @NonNull
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        //统一实现this
        return this;
    }

    @Override
    @NonNull
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        //统一实现this
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        // An unchanged value returns early without notifying the menu.
        if (mShowAsAction == actionEnum) {
            return;
        }
        mShowAsAction = actionEnum;

        // Notify the menu so it can update its items.
        mMenu.onItemActionRequestChanged(this);
    }

    @Override
    @NonNull
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    public MenuItem setTextTintListCompat(@Nullable ColorStateList textTintList) {
        //VFontlimiedTextview实现
        mTextTintList = textTintList;
        if (mVMenuView != null) {
            mVMenuView.setTextColor(textTintList);
        }
        return this;
    }

    @Override
    @NonNull
    public MenuItem setTitle(int title) {
        String v = ColorUtils.getString(mContext, title);
        setTitle(v);
        return this;
    }

    @Override
    @NonNull
    public MenuItem setTitleCondensed(CharSequence title) {
        //统一实现this
        return this;
    }

    @Override
    public MenuItem setTooltipText(CharSequence tooltipText) {
        //Android O 以上系统的提示文本，本工具库默认屏蔽处理
        return this;
    }

    @Override
    @NonNull
    public MenuItem setVisible(boolean visible) {
        // False maps to GONE, not INVISIBLE, so a hidden item takes no space.
        return setVisible(visible ? View.VISIBLE : View.GONE);
    }

    public MenuItem startMenuItemIconAnimation() {
        if (mVMenuView == null) {
            return this;
        }
        mVMenuView.startMenuItemIconAnimation();
        return this;
    }

    public MenuItem stopMenuItemIconAnimation() {
        if (mVMenuView == null) {
            return this;
        }
        mVMenuView.stopMenuItemIconAnimation();
        return this;
    }

    /**
     * 外部通知当前Menu风格切模
     *
     * @param canUseLandStyle 是否使用横屏风格
     */
    public void updateIconInfoLandstyle(boolean canUseLandStyle) {
        this.canUseLandStyle = canUseLandStyle;
        if (null != mVMenuView) {
            // A valid resource id means a static icon, so the view's current drawable is handed
            // back to it; otherwise a non-empty Lottie file name is updated through the Lottie
            // utility with the new flag.
            if (ColorUtils.isValidResId(getIconResId())) {
                mVMenuView.setIcon(mVMenuView.getIcon());
            } else if (!ValueUtils.isEmpty(mLottieDrawableFileName)) {
                VToolBarLottieDrawableUtils.updateLottieDrawableLandstyle(mVMenuView, getLottieDrawableFileName(), isCanUseLandStyle());
            }
        }
    }

    @Override
    @NonNull
    public MenuItem setActionView(View view) {
        mActionView = view;
        // When SHOW_AS_ACTION_IF_ROOM is not set, the fixed mask 0x21 is ORed into the flags; in
        // every case the menu is then notified, which requires mMenu to be set.
        if (!ValueUtils.hasFlag(mShowAsAction, MenuItem.SHOW_AS_ACTION_IF_ROOM)) {
            mShowAsAction |= 0x21;
        }
        mMenu.onItemActionRequestChanged(this);
        return this;
    }

    @Override
    @NonNull
    public MenuItem setTitle(CharSequence title) {
        //优先校验是否呈现文字合法资源
        refreshSetMenuUIModeText(title);
        // The mode check runs before the title is stored, so a switch to text mode clears the icon
        // fields and the new title is written afterwards.
        mTitle = title;
        if (mVMenuView != null) {
            //VFontlimiedTextview实现
            mVMenuView.setText(title);
        }
        return this;
    }

    /**
     * 用于外部快速通知visibled变化
     *
     * @param visibility View的可见性取值
     */
    public MenuItem setVisible(int visibility) {
        // Applied to both views even when the value has not changed, and relayout is always
        // requested; only the menu notification depends on a change.
        ViewCompatUtils.setVisibility(mVMenuView, visibility);
        ViewCompatUtils.setVisibility(mCustomMenuItemView, visibility);
        //列表内某一项显示变化，通过父容器触发重测量
        requestLayout();
        if (mCurrentVisibility != visibility) {
            mCurrentVisibility = visibility;
            if (null != mMenu) {
                // The menu is told by item id, so items sharing an id cannot be told apart there.
                mMenu.onItemVisibleChanged(mItemId, visibility);
            }
        }
        return this;
    }

    /**
     * 设置Icon 图标
     *
     * @param iconRes 图标资源id
     */
    public MenuItem setIcon(@DrawableRes int iconRes, boolean canUseLandStyle) {
        this.canUseLandStyle = canUseLandStyle;
        //优先校验是否呈现Icon合法资源（兼容IconDrawable）
        refreshSetMenuUIModeIcon(iconRes);

        // Written after the mode check, which may clear the title; the Lottie name is dropped so
        // only the resource icon is current.
        mIconResId = iconRes;
        mLottieDrawableFileName = null;

        if (null != mVMenuView) {
            mVMenuView.stopMenuItemIconAnimation();
            // The resource is resolved through VToolbarSymbolIconUtils and set on the view after
            // any running icon animation is stopped.
            Drawable icon = VToolbarSymbolIconUtils.get().getDrawableForId(mContext, iconRes, true);
            mVMenuView.setIcon(icon);
        }
        return this;
    }

    public MenuItem setIconTintListCompat(@Nullable ColorStateList iconTintList) {
        mIconTintList = iconTintList;
        // Defaults the mode to SRC_IN only when none was set before, so a mode set earlier is kept
        // alongside the new list.
        if (mIconTintMode == null) {
            mIconTintMode = PorterDuff.Mode.SRC_IN;
        }
        setIconTintListCompat(iconTintList, mIconTintMode);
        return this;
    }

    @Override
    @NonNull
    public MenuItem setIcon(Drawable icon) {
        return setIcon(icon, canUseLandStyle);
    }

    public MenuItem setIcon(Drawable icon, boolean canUseLandStyle) {
        this.canUseLandStyle = canUseLandStyle;
        //优先校验是否呈现Icon合法资源
        refreshSetMenuUIModeIcon(icon);

        // A Drawable icon has no resource id or Lottie file, so both are cleared and
        // updateIconInfoLandstyle leaves this icon alone.
        mIconResId = -1;
        mLottieDrawableFileName = null;
        if (mVMenuView != null) {
            mVMenuView.stopMenuItemIconAnimation();
            mVMenuView.setIcon(icon);
        }
        return this;
    }
}
