/*
 * Declares the calls a search view implementation can receive: state, key events, backgrounds,
 * colors, icons, text, buttons, layout and lifecycle. Each has a default body that does nothing or
 * returns null or false, so an implementer overrides only what it supports. Callers therefore get
 * null from every getter that is not overridden and must check for it. setFollowSystemRadius is
 * the one default that does work: it forwards to setFollowSystemFillet.
 */
package com.torviria.widget.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * VSearchView公开方法接口回调
 */
public interface SearchViewCallback {

    /**
     * The default ignores the state value, and this interface gives no meaning to any particular
     * value.
     */
    default void onSearchStateChanged(int state) {}

    /**
     * Returns false for every event unless overridden.
     */
    default boolean onSearchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * 设置清除按钮图标
     *
     * @param drawable 图标
     */
    default void setClearIcon(Drawable drawable) {}

    default void setEnabledImpl(boolean enable) {}

    /**
     * 搜索输入框的背景
     *
     * @param pic bitmap对象
     */
    default void setSearchContentBackground(Bitmap pic) {}

    /**
     * 设置SearchView不可用时搜索输入框的背景
     *
     * @param drawable Drawable类型的图片
     */
    default void setSearchContentDisableBackground(Drawable drawable) {}

    /**
     * 设置SearchView不可用时搜索输入框的背景
     *
     * @param pic bitmap对象
     */
    default void setSearchContentDisableBackground(Bitmap pic) {}

    /**
     * 搜索输入框的背景
     *
     * @param drawable Drawable类型的图片
     */
    default void setSearchContentBackground(Drawable drawable) {}

    /**
     * 设置输入框的背景
     */
    default void setSearchContentBackground(int resId) {}

    default void onConfigChanged(Configuration newConfig) {}

    /**
     * Independent of getSearchEditor: both return null by default, and overriding one leaves the
     * other returning null.
     */
    default EditText getSearchEdit() {return null;}

    /**
     * 设置用户输入文本框中文字的颜色值
     *
     * @param color 颜色值
     */
    default void setSearchTextColor(int color) {}

    default void setBackgroundColorResId(int color) {}
    /**
     * 设置搜索框hint时候的文字颜色
     */
    default void setSearchHintTextColor(int color) {}

    default void setSearchIndicatorIcon(Drawable drawable) {}

    /**
     * 设置分隔线透明度
     *
     * @param alpha 分隔线透明度
     */
    default void setDividerAlpha(float alpha) {}

    default void setFontScaleLevel(int level) {}

    /**
     * 输入区域背景是否支持暗化效果
     *
     * @param isSupport true表示支持，false表示不支持
     */
    default void setBlurEnable(boolean isSupport) {}

    /**
     * 设置是否使用卡片样式
     *
     * @param enable true表示支持，false表示不支持
     */
    default void setCardStyle(boolean enable) {}

    /**
     * 设置搜索框中搜索文本和图标是否跟随系统强调色
     *
     * @param isFollowSystemColor true表示跟随，false表示不跟随
     */
    default void setFollowSystemColor(boolean isFollowSystemColor) {}

    /**
     * 设置列表区域的背景颜色、边角及顶部间距是否跟随系统
     *
     * @param isFollowSystemFillet true表示跟随，false表示不跟随
     */
    default void setFollowSystemFillet(boolean isFollowSystemFillet) {}

    /**
     * 是否跟着系统设置列表圆角变化，等同于{@link #setFollowSystemFillet(boolean)}
     *
     * @param isFollowSystemRadius 是否跟随圆角
     */
    default void setFollowSystemRadius(boolean isFollowSystemRadius) {
        // Overriding setFollowSystemFillet covers both calls. Overriding only this method bypasses
        // setFollowSystemFillet.
        setFollowSystemFillet(isFollowSystemRadius);
    }

    default void setSwitchToNormalWithBack(boolean switchToNormalWithBack) {}

    /**
     * setSearchText
     */
    default void setSearchText(CharSequence title) {}

    /**
     * getSearchText
     */
    default String getSearchText() {
        // Returns null, not an empty string, when not overridden, so callers must check before
        // using the text.
        return null;
    }

    /**
     * setSearchHint
     */
    default void setSearchHint(String hint) {}

    /**
     * setSearchHintList
     */
    default  void setHintList(String[] hintList) {}

    /**
     * setHintSwitchSpace
     */
    default void setHintSwitchSpace(long time) {}

    /**
     * getSearchEditor
     */
    default EditText getSearchEditor() {
        return null;
    }

    /**
     * getSearchBackImage
     */
    default ImageView getSearchBackImage() {
        return null;
    }

    default Button getSearchButton() {
        return null;
    }

    /**
     * Get start function btn
     */
    default ImageView getStartFuncBtn() {
        // The start and end function buttons both default to null. A caller that dereferences
        // either without a check throws NullPointerException on an implementation that does not
        // override them.
        return null;
    }

    /**
     * Get end function btn
     */
    default ImageView getEndFuncBtn() {
        return null;
    }


    /**
     * A search listener interface.
     */
    interface SearchListener {
        /**
         * 搜索框文字变化时调用
         */
        void onSearchTextChanged(String text);
    }

    /**
     * 设置VSearchView更多按钮点击事件
     *
     * @param listener 点击回调事件
     */
    default void setSearchSecondIconOnClickListener(View.OnClickListener listener) {}

    /**
     * 设置VSearchView搜索按钮点击事件
     *
     * @param listener 搜索图标支持事件相应的监听器
     */
    default void setSearchFirstIconOnClickListener(View.OnClickListener listener) {}

    /**
     * The default drops the listener, so onSearchTextChanged is never called unless an
     * implementation stores the listener and invokes it.
     */
    default void setSearchListener(SearchListener listener) {}

    /**
     * This Drawable setter and setSearchFirstIconResId are separate no-ops, so an implementation
     * must override both to accept either form.
     */
    default void setSearchFirstIcon(Drawable drawable) {}

    /**
     * 设置VSearchView定位图标
     */
    default void setSearchFirstIconResId(int resId) {}

    /**
     * 显示或隐藏更多按钮
     */
    default void setSearchSecondImageVisible(boolean isShow) {}

    default void setSearchSecondIcon(Drawable drawable) {}


    default void setSearchBackImageResId(int resId) {}

    default void setSearch2EndFuncIconResId(int resId) {}

    /**
     * 显示或隐藏定位按钮
     */
    default void setSearchFirstImageVisible(boolean isShow) {}

    /**
     * setSearchButtonVisibility
     */
    default void setSearchButtonVisibility(boolean bShowButton) {}

    /**
     * The resource-id and CharSequence overloads do not call each other by default, so overriding
     * one leaves the other a no-op.
     */
    default void setSearchButtonText(int resid) {}

    default void setSearchButtonText(CharSequence text) {}

    /**
     * Only a ColorStateList form is declared, so a single color has to be wrapped by the caller,
     * e.g. with ColorStateList.valueOf.
     */
    default void setSearchButtonTextColor(ColorStateList color) {}

    /**
     * This setter and setSearch2EndFuncIconResId are separate no-ops, like the other paired
     * setters.
     */
    default void setSearch2StartFuncIconResId(int resId) {}

    /**
     * 在系统搜索关闭的时候调用
     */
    default void onSearchDismiss() {}

    /**
     * 搜索框从窗口移除时调用
     */
    default void onSearchCleared() {}

    /**
     * 在系统搜索绘制的时候调用
     *
     * @param canvas 画布
     */
    default void onDrawSearch(Canvas canvas) {}

    default void updateSearchView() {}

    default void setSearchContentMarginStart(int start) {}

    default void setSearchContentMarginEnd(int end) {}

    /**
     * 设置搜索结果区域的背景
     *
     * @param drawable Drawable类型的图片
     */
    default void setSearchResultBackground(Drawable drawable) {}

    /**
     * Layout changed for recycleView/ListView.
     */
    default void onLayoutChanged(boolean isLayout, int index, int allCount, int columns, int spanCount){}

    default void setSearchFirstIconContentDescription(String contentDescription) {}

    /**
     * 设置搜索列表
     * @param view
     */
    default void setSearchList(View view) {}

}
