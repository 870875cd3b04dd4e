package com.torviria.widget.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.CollapsibleActionView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import base.SearchBaseListener;

import com.vivo.common.animation.SearchView;

import app.grid.GridOp;
import app.grid.BreakPointListener;
import app.widget.support.ListMaskAlphaAnimListener;
import app.widget.support.VSearchViewScreenListener;
import app.view.pointer.PointerIconHelper;
import syssearch.SysSearchControl;

/**
 * VSearchView公开方法接口层
 */
public interface SearchViewDelegate extends BreakPointListener, CollapsibleActionView, PointerIconHelper , SearchBaseListener {

    /**
     * A search listener interface.
     */
    interface ExtendedSearchListener {
        /**
         * 搜索框文字变化时调用
         */
        void onSearchTextChanged(String text);

    }

    /**
     * Default no-op so delegates that don't track search state need not override it.
     */
    default void onSearchStateChanged(int state) {}

    /**
     * Layout changed for recycleView/ListView.
     */
    default void onLayoutChanged(boolean isLayout, int index, int allCount, int columns, int spanCount) {}

    /**
     * false leaves the key event to normal dispatch.
     */
    default boolean onSearchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * 在系统搜索关闭的时候调用
     */
    default void onSearchDismiss() {}

    /**
     * 在系统搜索绘制的时候调用
     *
     * @param canvas 画布
     */
    default void onDrawSearch(Canvas canvas) {}

    default void onConfigChanged(Configuration newConfig) {}

    default void updateSearchView() {}

    default void setTopSearchLayout(View containerLayout) {}

    /**
     * 设置切换时是否使用动画
     *
     * @param enabled boolean true 表示开启 false关闭功能
     */
    default void setSwitchWithAnimator(boolean enabled) {}

    /**
     * VSearchView 创建和绘制系统SearchView组件
     */
    @Override
    default void createSysSearchView() {}

    /**
     * 获取系统搜索
     */
    default SearchView getSysSearchView() {
        // Null when no system SearchView has been created or it isn't supported.
        return null;
    }

    /**
     * onActionViewCollapsed
     */
    @Override
    default void onActionViewCollapsed() {}

    /**
     * onActionViewExpanded
     */
    @Override
    default void onActionViewExpanded() {}

    /**
     * Breakpoint changes from BreakPointListener are ignored unless overridden.
     */
    @Override
    default void onBreakPointChange(GridOp breakPointInfo) {}

    default void setSearchEditTextCursor(Drawable drawable) {}

    // Sys search

    /**
     * isShowSysSearch
     */
    @Override
    default boolean isShowSysSearch() {
        // Default reports that the system search is not shown, so system-search code paths are
        // skipped.
        return false;
    }

    /**
     * getSysSearchControl
     */
    default SysSearchControl getSysSearchControl() {
        // Null when there is no system search control; callers must check before use.
        return null;
    }

    /**
     * setSysDisableShadowProgess
     */
    default void setSysDisableShadowProgess(float sysDisableShadowProgess) {}

    /**
     * 系统搜索是否开启按钮点击事件打断执行过程
     */
    default void setSysEnableInnerButtonClickProcess(boolean outInnerClick) {}

    /**
     * 设置系统搜索动画的监听
     */
    default void setSysAnimationListener(SysSearchControl.SysAnimationListener listener) {}

    default void setSysSearchDisableShadow(Drawable drawable) {}

    /**
     * 设置系统搜索监听
     */
    default void setSysSearchListener(SearchView.SysSearchListener listener) {}

    /**
     * 设置搜索滑动锁
     */
    default void setSysScrollLockImp(SearchView.ScrollLockListener listener) {}

    /**
     * setSysSearchAnimatorDuration
     */
    default void setSysSearchAnimatorDuration(int animatorDuration) {}

    // Search

    /**
     * 直达的VSearchView不透明窗口
     */
    default void setWindowBackgroundResId(int resid) {}

    /**
     * 直达的VSearchView不透明窗口
     */
    default void setWindowBackgroundColor(int color) {}

    /**
     * 设置windowBackground是否支持从VSearchView模态展开
     */
    default void setWindowBackgroundTransition(boolean isSupportScale) {}

    /**
     * 返回键处理
     */
    @Override
    default boolean onBackPressedResult() {
        // false tells the caller the back press was not handled here, so default back handling
        // proceeds.
        return false;
    }

    /**
     * 设置系统搜索类型
     */
    default void setSysSearchType(int type) {}

    default void setSysSearchDivider(boolean divider) {}

    default void setTopEnter(boolean isTopEnter) {}

    /**
     * Sets open search view callback.
     * @param vSearchViewScreenListener {@link VSearchViewScreenListener}
     */
    default void setVSearchViewScreenListener(VSearchViewScreenListener vSearchViewScreenListener) {}

    /**
     * Sets search view hint.
     * @param searchHint final string need to show.
     */
    default void setSearchHint(String searchHint) {}

    /**
     * Sets search view text.
     * @param text final string need to show.
     */
    default void setSearchText(CharSequence text) {}

    /**
     * Sets first icon content.
     * @param drawable icon to show.
     */
    default void setSearchFirstIcon(Drawable drawable) {}

    /**
     * Sets second icon content.
     * @param drawable icon to show.
     */
    default void setSearchSecondIcon(Drawable drawable) {}

    /**
     * Sets first icon content.
     * @param drawable icon resource id.
     */
    default void setSearchFirstIcon(int drawable) {}

    /**
     * Sets second icon content.
     * @param drawable icon resource id.
     */
    default void setSearchSecondIcon(int drawable) {}

    default void setSearchFirstIconOnClickListener(View.OnClickListener listener) {}

    default void setSearchSecondIconOnClickListener(View.OnClickListener listener) {}

    /**
     * Takes ExtendedSearchListener, a different type from SearchViewCallback.SearchListener, so
     * both interfaces can be implemented together without a clash.
     */
    default void setSearchListener(ExtendedSearchListener listener) {}

    default Button getRightButton() {
        return null;
    }

    default ImageView getSearchClear() {
        return null;
    }

    /**
     * Sets search view's right button text.
     * @param text final string need to show.
     */
    default void setRightButtonText(CharSequence text) {}

    /**
     * Sets search view's right button text color.
     * @param textColor text color.
     */
    default void setRightButtonTextColor(int textColor) {}

    /**
     * Sets search view's right button text color.
     * @param colors text colors.
     */
    default void setRightButtonTextColor(ColorStateList colors) {}

    /**
     * Sets search view's right button background.
     * @param background final drawable need to show.
     */
    default void setRightButtonBackground(Drawable background) {}

    /**
     * Sets search view's right button click listener.
     * @param listener click listener.
     */
    default void setRightButtonOnClickListener(View.OnClickListener listener) {}

    /**
     * 设置右侧按钮分隔线颜色
     * @param color 颜色
     */
    default void setRightButtonLineColor(int color) {}

    /**
     * 设置顶部模糊view的alpha值,需配合{@link #setCardStyle(boolean)}
     * @param alpha alpha属性
     */
    default void setTopBlurViewContainerBackgroundAlpha(float alpha) {}

    /**
     * Sets search view's collapse distance.
     * @param newDistance new distance
     */
    default void setCollapseDistance(int newDistance) {}

    /**
     * 设置挂载到VSearchView和containerLayout之间的列表view
     *
     * @param view 挂载到VSearchView和containerLayout之间类型是列表的view
     */
    default void setContainerAttachedBottomView(View view) {}

    /**
     * 搜索框从窗口移除时调用
     */
    default void onSearchCleared() {}

    /**
     * 搜索是否处于展示状态
     */
    default boolean isSearchShowing() {
        return false;
    }

    /**
     * 搜索切换动画是否正在执行
     */
    default boolean isSearchAnimating() {
        return false;
    }

    /**
     * 退出搜索并清空输入
     */
    default void resetSearch() {}

    default boolean isSearchExpanded() {
        // Default reports collapsed.
        return false;
    }

    default void setShowSearchView(boolean isShow) {}

    /**
     * Set search view layout views.
     */
    default void setSearchLayoutViews(View topContainer, View bottomContainer, View maskView, View topDivider, int pageCount) {}

    /**
     * Sets search list mask.
     * @param maskView mask view.
     */
    default void setSearchListMask(View maskView) {}

    /**
     * Get search list mask.
     */
    default View getSearchListMask() {return null;}
    /**
     * 获取列表
     */
    default View getSearchList(){return null;}

    /**
     * Listener for alpha updates of the list mask view.
     */
    default void setListMaskAlphaAnimUpdateListener(ListMaskAlphaAnimListener listener) {}

    /**
     * Get search edit view.
     */
    default EditText getSearchEdit() {
        return null;
    }

    /**
     * Sets search edit view input type.
     */
    default void setSearchInputType(int inputType) {}

    /**
     * Get search text.
     */
    default String getSearchText() {
        // Null default; not an empty string.
        return null;
    }

    /**
     * The system search is gone, will set a margin-start for search status bar bottom line manually.
     * @param start margin start
     */
    default void setSysSearchMarginLeft(int start) {}

    /**
     * The system search is gone, will set a margin-end for search status bar bottom line manually.
     * @param end margin end
     */
    default void setSysSearchMarginRight(int end) {}

    /**
     * 设置搜索结果阴影透明度
     */
    default void setSearchResultShadowAlpha(int alpha) {}

    /**
     * 系统搜索结果容器背景
     */
    default void setSearchResultBackground(Drawable drawable) {}

    /**
     * 设置搜索布局类型
     */
    default void setSearchLayoutType(int searchLayoutType) {}

    /**
     * SearchView中间文本区域的高度离最顶部的距离
     *
     * @param top 高度，单位：DP
     */
    default void setSearchStateMarginTop(int top) {}

    /**
     * 设置视图背景颜色
     */
    default void setBackgroundColorResId(int resId) {}

    default void setSearchContentBackground(Drawable drawable) {}

    /**
     * Color value overload; setSearchContentBackground takes a Drawable instead.
     */
    default void setSearchContentBackgroundColor(int color) {}

    default void setSearchContentLineColor(int color) {}

    default void setSearchIcon(Drawable drawable) {}

    default void setClearIcon(Drawable drawable) {}

    default void setSearchFirstIconVisible(boolean visible) {}

    default void setSearchSecondIconVisible(boolean visible) {}

    default void setSearchFirstIconContentDescription(String text) {}

    default void setSearchSecondIconContentDescription(String text) {}


    default void setSearchHintTextColor(int textColor) {}

    default void setSearchTextColor(int textColor) {}

    default void setEnabledImpl(boolean isEnabled) {}

    /**
     * 设置输入文字是否跟随系统
     * @param followSys 是否跟随系统
     */
    default void setFollowSystemColor(boolean followSys) {}

    default void setDividerAlpha(float alpha) {}

    default void setFontScaleLevel(int level) {}

    /**
     * 设置搜索列表
     * @param view 列表
     */
    default void setSearchList(View view){}

    default void setCardStyle(boolean isEnable) {}

    default void setBlurEnable(boolean isSupport) {}

    /**
     * 系统搜索状态
     */
    default int getSysSearchState() {
        // -1 is returned when there is no system search state.
        return -1;
    }
}
