/*
 * Hosts a second-generation search box as a VGridRelativeLayout whose behavior is delegated to one
 * implementation chosen in the constructor. Construction first sets grid indentation from
 * FontScaleUtils.isGridIndentEnabled. It then builds SearchView2Impl or SearchViewCompat,
 * depending on isNewStyleEnabled, passing the same attrs and defStyleAttr plus this view as host.
 * Framework callbacks run the superclass logic before notifying the delegate, except key events.
 * The public API forwards to the delegate.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.widget.support.AttrIds;
import app.widget.support.SearchViewCompat;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.widget.responsive.VGridRelativeLayout;

/**
 * <p>
 * Title: VSearchView2
 * </p>
 * <p>
 * Description:
 * 搜索框组件，功能全部委托给构造时选定的实现
 * </p>
 */

public class VSearchView2 extends VGridRelativeLayout implements SearchViewCallback {
    /**
     * Set once in the constructor on both branches and never reassigned, so it is non-null for
     * every later call.
     */
    private SearchViewCallback delegate;

    public VSearchView2(Context context, AttributeSet attrs) {
        // The default style attribute AttrIds.searchView2Style is handed both to the superclass
        // and to whichever delegate gets built.
        this(context, attrs, AttrIds.searchView2Style);
    }

    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indentation is configured before the delegate exists, so the delegate is built against a
        // host whose indent settings are already applied. The else branch turns indentation off
        // explicitly rather than relying on the superclass default.
        if (FontScaleUtils.isGridIndentEnabled(context)) {
            setGridIndent(true);
            setIndentStyle(1);
        } else {
            setGridIndent(false);
        }
        // 选择搜索框的具体实现
        if (FontScaleUtils.isNewStyleEnabled(context)) {
            // defStyleAttr is passed on, so the delegate resolves attributes with the same default
            // style as this layout.
            delegate = new SearchView2Impl(context, attrs, defStyleAttr, this);
        } else {
            delegate = new SearchViewCompat(context, attrs, defStyleAttr, this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A true result from the delegate consumes the event and skips the superclass dispatch
        // entirely.
        if (delegate.onSearchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The framework's changed flag is forwarded as is, with no bounds tracking of its own, so
        // the delegate sees exactly what the layout pass reports.
        delegate.onLayoutChanged(changed, l, t, r, b);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigChanged(newConfig);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so re-adding the view to a window calls onSearchDismiss again.
        delegate.onSearchDismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.onSearchCleared();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The delegate draws after super.onDraw and before the children are dispatched; this
        // depends on the layout not being marked willNotDraw.
        delegate.onDrawSearch(canvas);
    }

    @Override
    public EditText getSearchEdit() {
        return delegate.getSearchEdit();
    }

    /**
     * Deprecated alias kept next to getSearchEdit. The two go to separate delegate methods, so
     * they return the same editor only if the delegate makes them do so.
     */
    @Override
    @Deprecated
    public EditText getSearchEditor() {
        return delegate.getSearchEditor();
    }

    @Override
    public ImageView getStartFuncBtn() {
        return delegate.getStartFuncBtn();
    }

    @Override
    public ImageView getEndFuncBtn() {
        return delegate.getEndFuncBtn();
    }

    @Override
    public ImageView getSearchBackImage() {
        return delegate.getSearchBackImage();
    }

    @Override
    public Button getSearchButton() {
        return delegate.getSearchButton();
    }

    @Override
    @Deprecated
    public void setFollowSystemRadius(boolean followSystemRadius) {
        delegate.setFollowSystemRadius(followSystemRadius);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        delegate.setCardStyle(cardStyle);
    }

    @Override
    public void setFollowSystemFillet(boolean followSystemFillet) {
        delegate.setFollowSystemFillet(followSystemFillet);
    }

    @Override
    public void setSwitchToNormalWithBack(boolean switchToNormalWithBack) {
        delegate.setSwitchToNormalWithBack(switchToNormalWithBack);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The window visibility constant is passed unchanged as the delegate's state input.
        delegate.onSearchStateChanged(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled runs first, so this layout's own enabled flag is already updated when
        // the delegate's setEnabledImpl reacts.
        super.setEnabled(enabled);
        delegate.setEnabledImpl(enabled);
    }

    @Override
    public void setSearchListener(SearchListener searchListener) {
        delegate.setSearchListener(searchListener);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        delegate.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setSearchList(View searchList) {
        delegate.setSearchList(searchList);
    }

    @Override
    public String getSearchText() {
        return delegate.getSearchText();
    }

    @Override
    public void setSearchText(CharSequence text) {
        delegate.setSearchText(text);
    }

    @Override
    public void setSearchButtonText(CharSequence text) {
        delegate.setSearchButtonText(text);
    }

    /**
     * The int overload takes an id rather than text; resolving it is left to the delegate.
     */
    @Override
    public void setSearchButtonText(int textId) {
        delegate.setSearchButtonText(textId);
    }

    @Override
    public void setSearchTextColor(int color) {
        delegate.setSearchTextColor(color);
    }

    @Override
    public void setSearchButtonTextColor(ColorStateList colorStateList) {
        delegate.setSearchButtonTextColor(colorStateList);
    }

    @Override
    public void setSearchHint(String hint) {
        delegate.setSearchHint(hint);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        delegate.setSearchHintTextColor(color);
    }

    @Override
    public void setSearchBackImageResId(int resId) {
        delegate.setSearchBackImageResId(resId);
    }

    @Override
    public void setSearch2StartFuncIconResId(int resId) {
        delegate.setSearch2StartFuncIconResId(resId);
    }

    @Override
    public void setSearch2EndFuncIconResId(int resId) {
        delegate.setSearch2EndFuncIconResId(resId);
    }

    @Override
    public void setSearchFirstImageVisible(boolean visible) {
        delegate.setSearchFirstImageVisible(visible);
    }

    @Override
    public void setSearchFirstIconContentDescription(String description) {
        delegate.setSearchFirstIconContentDescription(description);
    }

    @Override
    public void setSearchFirstIconOnClickListener(OnClickListener onClickListener) {
        delegate.setSearchFirstIconOnClickListener(onClickListener);
    }

    @Override
    public void setSearchFirstIcon(Drawable searchFirstIcon) {
        delegate.setSearchFirstIcon(searchFirstIcon);
    }

    @Override
    public void setSearchFirstIconResId(int resId) {
        delegate.setSearchFirstIconResId(resId);
    }

    @Override
    public void setSearchIndicatorIcon(Drawable searchIndicatorIcon) {
        delegate.setSearchIndicatorIcon(searchIndicatorIcon);
    }

    @Override
    public void setClearIcon(Drawable clearIcon) {
        delegate.setClearIcon(clearIcon);
    }

    @Override
    public void setSearchResultBackground(Drawable background) {
        delegate.setSearchResultBackground(background);
    }

    @Override
    public void setHintList(String[] hintList) {
        delegate.setHintList(hintList);
    }

    /**
     * The long value is forwarded unchanged; its unit and how it paces the hints from setHintList
     * are handled by the delegate.
     */
    @Override
    public void setHintSwitchSpace(long hintSwitchSpace) {
        delegate.setHintSwitchSpace(hintSwitchSpace);
    }

    @Override
    public void setSearchContentBackground(Drawable background) {
        delegate.setSearchContentBackground(background);
    }

    @Override
    public void setSearchContentDisableBackground(Drawable background) {
        delegate.setSearchContentDisableBackground(background);
    }

    @Override
    public void setSearchContentMarginStart(int margin) {
        delegate.setSearchContentMarginStart(margin);
    }

    @Override
    public void setSearchContentMarginEnd(int margin) {
        delegate.setSearchContentMarginEnd(margin);
    }

    @Override
    public void setSearchButtonVisibility(boolean visibility) {
        delegate.setSearchButtonVisibility(visibility);
    }

    @Override
    public void setBlurEnable(boolean blurEnable) {
        delegate.setBlurEnable(blurEnable);
    }

    @Override
    public void setBackgroundColorResId(int colorResId) {
        delegate.setBackgroundColorResId(colorResId);
    }

    /**
     * setSearchContentDisableBackground and setSearchContentBackground each come in more than one
     * overload (Drawable and Bitmap, plus a resource id for the latter). Each forwards to the
     * delegate overload with the same parameter type.
     */
    @Override
    public void setSearchContentDisableBackground(Bitmap background) {
        delegate.setSearchContentDisableBackground(background);
    }

    @Override
    public void setSearchContentBackground(Bitmap background) {
        delegate.setSearchContentBackground(background);
    }

    @Override
    public void setSearchContentBackground(int resId) {
        delegate.setSearchContentBackground(resId);
    }

    @Override
    public void setFontScaleLevel(int level) {
        // The level is forwarded without range checks, so any validation belongs to the delegate.
        delegate.setFontScaleLevel(level);
    }

    @Override
    public void setDividerAlpha(float alpha) {
        // Reads the same delegate field as every other method, so the explicit this qualifier
        // changes nothing.
        this.delegate.setDividerAlpha(alpha);
    }
}
