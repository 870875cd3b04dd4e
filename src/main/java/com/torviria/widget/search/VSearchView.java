/*
 * Hosts a search box as a RelativeLayout whose behavior lives in a delegate picked once in the
 * constructor. The delegate is the new-style implementation when FontScaleUtils.isNewStyleEnabled
 * returns true for the context, and the legacy one otherwise. Each implementation is handed this
 * view as its host. Almost every public setter and getter is a one-line pass-through to that
 * single delegate. Framework callbacks (layout, configuration, attach and detach, draw, window
 * visibility) run the RelativeLayout logic first and then notify the delegate. Key events are the
 * exception: the delegate sees them before the superclass does.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.widget.support.ListMaskAlphaAnimListener;
import app.widget.support.SearchViewLegacy;
import app.widget.support.VSearchViewScreenListener;

import app.grid.GridOp;

import syssearch.SysSearchControl;

import com.torviria.core.utils.FontScaleUtils;
import com.vivo.common.animation.SearchView;

import java.util.List;

/**
 * <p>
 * Title: VSearchView
 * </p>
 * <p>
 * Description:
 * 搜索框组件，功能全部委托给构造时选定的实现
 * </p>
 */

public class VSearchView extends RelativeLayout implements SearchViewDelegate {
    /**
     * Assigned exactly once, in the three-argument constructor, on both branches of the style
     * check, so it is non-null for every call made after construction.
     */
    private SearchViewDelegate delegate;

    /**
     * The value -1 goes only to RelativeLayout as defStyleAttr; neither delegate receives it,
     * since both are built from context and attrs alone.
     */
    public VSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The delegate is created after super returns, so it gets an already constructed layout as its
     * host. The choice is made once and is never revisited, even if the style setting changes
     * later.
     */
    public VSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 选择搜索框的具体实现
        if (FontScaleUtils.isNewStyleEnabled(context)) {
            delegate = new SearchViewImpl(context, attrs, this);
        } else {
            delegate = new SearchViewLegacy(context, attrs, this);
        }
    }

    /**
     * The three result lists and the parent are passed by reference, so anything the delegate adds
     * to or removes from the lists is visible to the caller after return.
     */
    @Override
    public void applyPointerIcons(List concaveResult, List convexResult, List flatResult, View parent) {
        delegate.applyPointerIcons(concaveResult, convexResult, flatResult, parent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The delegate gets the first look at each key event. When it returns true, the event
        // counts as consumed and RelativeLayout's normal dispatch is skipped; otherwise dispatch
        // continues as usual.
        if (delegate.onSearchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Holds the bounds from the previous layout pass and starts as the empty rect (0,0,0,0), so
     * the very first comparison is against zeros.
     */
    private Rect lastBounds = new Rect();
    /**
     * A reusable scratch rect, so no Rect is allocated on each layout pass.
     */
    private Rect currentBounds = new Rect();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        currentBounds.set(l, t, r, b);
        // Whether the bounds moved is computed here by comparing rects, not taken from the
        // framework's changed flag. Example: a first pass at (0,0,1080,200) differs from
        // (0,0,0,0), so true is passed. A second pass at the same bounds gives false. A view first
        // laid out at (0,0,0,0) is reported as unchanged.
        delegate.onLayoutChanged(!lastBounds.equals(currentBounds), l, t, r, b);
        // Updated only after the delegate call, so the next pass compares against these bounds.
        // Doing this before the call would make the comparison always report false.
        lastBounds.set(currentBounds);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The delegate reacts only after RelativeLayout has processed the new configuration.
        delegate.onConfigChanged(newConfig);
    }

    @Override
    public void onBreakPointChange(GridOp state) {
        // The GridOp is handed straight to the delegate with no local handling or filtering.
        delegate.onBreakPointChange(state);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view removed and re-added to a window triggers
        // onSearchDismiss again.
        delegate.onSearchDismiss();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Called after the superclass detach logic, on every detach.
        delegate.onSearchCleared();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Delegate drawing follows super.onDraw and comes before the children, which the framework
        // draws later in dispatchDraw. Android skips onDraw for a ViewGroup marked willNotDraw, so
        // this hook runs only once that flag is cleared.
        delegate.onDrawSearch(canvas);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        delegate.setCardStyle(cardStyle);
    }


    public void setFollowSystemFillet(boolean followSystemFillet) {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The raw window visibility value (View.VISIBLE, INVISIBLE or GONE) is passed on as the
        // input for the delegate's search state.
        delegate.onSearchStateChanged(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        delegate.setEnabledImpl(enabled);
    }

    @Override
    public SysSearchControl getSysSearchControl() {
        return delegate.getSysSearchControl();
    }

    /**
     * State queries like this one are answered by the delegate alone. This view keeps no copy of
     * search state, so results always come from the implementation chosen at construction.
     */
    @Override
    public boolean isSearchExpanded() {
        return delegate.isSearchExpanded();
    }

    @Override
    public void resetSearch() {
        delegate.resetSearch();
    }

    @Override
    public boolean isSearchShowing() {
        return delegate.isSearchShowing();
    }

    @Override
    public boolean isSearchAnimating() {
        return delegate.isSearchAnimating();
    }

    @Override
    public void onActionViewCollapsed() {
        delegate.onActionViewCollapsed();
    }

    @Override
    public void onActionViewExpanded() {
        delegate.onActionViewExpanded();
    }

    @Override
    public void setSearchStateMarginTop(int marginTop) {
        delegate.setSearchStateMarginTop(marginTop);
    }

    @Override
    public void setSysSearchType(int sysSearchType) {
        delegate.setSysSearchType(sysSearchType);
    }

    @Override
    public void setShowSearchView(boolean showSearchResult) {
        delegate.setShowSearchView(showSearchResult);
    }

    @Override
    public void setSysEnableInnerButtonClickProcess(boolean sysEnableInnerButtonClickProcess) {
        delegate.setSysEnableInnerButtonClickProcess(sysEnableInnerButtonClickProcess);
    }

    @Override
    public void setSysSearchAnimatorDuration(int duration) {
        delegate.setSysSearchAnimatorDuration(duration);
    }

    @Override
    public void setSysAnimationListener(SysSearchControl.SysAnimationListener sysAnimationListener) {
        delegate.setSysAnimationListener(sysAnimationListener);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        delegate.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setVSearchViewScreenListener(VSearchViewScreenListener vSearchViewScreenListener) {
        delegate.setVSearchViewScreenListener(vSearchViewScreenListener);
    }

    @Override
    public SearchView getSysSearchView() {
        return delegate.getSysSearchView();
    }

    @Override
    public void setSysSearchListener(SearchView.SysSearchListener sysSearchListener) {
        delegate.setSysSearchListener(sysSearchListener);
    }

    @Override
    public void setSysSearchMarginLeft(int left) {
        delegate.setSysSearchMarginLeft(left);
    }

    @Override
    public void setSysSearchMarginRight(int right) {
        delegate.setSysSearchMarginRight(right);
    }

    @Override
    public void setSysSearchDivider(boolean divider) {
        delegate.setSysSearchDivider(divider);
    }

    @Override
    public int getSysSearchState() {
        return delegate.getSysSearchState();
    }

    @Override
    public void setSysSearchDisableShadow(Drawable sysSearchDisableShadow) {
        delegate.setSysSearchDisableShadow(sysSearchDisableShadow);
    }

    @Override
    public void setSysDisableShadowProgess(float sysDisableShadowProgess) {
        delegate.setSysDisableShadowProgess(sysDisableShadowProgess);
    }

    @Override
    public void setClearIcon(Drawable clearIcon) {
        delegate.setClearIcon(clearIcon);
    }

    @Override
    public void setSysScrollLockImp(SearchView.ScrollLockListener scrollLockImp) {
        delegate.setSysScrollLockImp(scrollLockImp);
    }

    @Override
    public void setSearchList(View searchList) {
        delegate.setSearchList(searchList);
    }

    @Override
    public void setSearchListMask(View searchListMask) {
        delegate.setSearchListMask(searchListMask);
    }

    @Override
    public String getSearchText() {
        return delegate.getSearchText();
    }

    /**
     * The text is accepted as a CharSequence, while getSearchText returns a String; any conversion
     * happens inside the delegate.
     */
    @Override
    public void setSearchText(CharSequence text) {
        delegate.setSearchText(text);
    }

    @Override
    public View getSearchList() {
        return delegate.getSearchList();
    }

    @Override
    public View getSearchListMask() {
        return delegate.getSearchListMask();
    }

    @Override
    public EditText getSearchEdit() {
        return delegate.getSearchEdit();
    }

    /**
     * 搜索输入框是否持有焦点
     */
    public boolean isSearchEditFocused() {
        EditText edit = delegate.getSearchEdit();
        // A null editor from the delegate yields false rather than a NullPointerException.
        // Otherwise the result is the editor's own focus state, not this layout's.
        return edit != null && edit.isFocused();
    }

    @Override
    public Button getRightButton() {
        return delegate.getRightButton();
    }

    @Override
    public ImageView getSearchClear() {
        return delegate.getSearchClear();
    }

    @Override
    public void setRightButtonText(CharSequence text) {
        delegate.setRightButtonText(text);
    }

    @Override
    public void setRightButtonOnClickListener(View.OnClickListener clickListener) {
        delegate.setRightButtonOnClickListener(clickListener);
    }

    @Override
    public void setTopEnter(boolean topEnter) {
        delegate.setTopEnter(topEnter);
    }

    @Override
    public void setSearchInputType(int inputType) {
        delegate.setSearchInputType(inputType);
    }

    @Override
    public void setSearchContentBackground(Drawable background) {
        delegate.setSearchContentBackground(background);
    }

    @Override
    public void setSearchResultBackground(Drawable background) {
        delegate.setSearchResultBackground(background);
    }

    @Override
    public void setSearchContentBackgroundColor(int color) {
        delegate.setSearchContentBackgroundColor(color);
    }

    @Override
    public void setRightButtonBackground(Drawable background) {
        delegate.setRightButtonBackground(background);
    }

    /**
     * Two overloads of setRightButtonTextColor exist, one for a ColorStateList and one for a
     * single color int. Each forwards to the matching delegate overload.
     */
    @Override
    public void setRightButtonTextColor(ColorStateList color) {
        delegate.setRightButtonTextColor(color);
    }

    @Override
    public void setRightButtonTextColor(int color) {
        delegate.setRightButtonTextColor(color);
    }

    @Override
    public void setSearchTextColor(int color) {
        delegate.setSearchTextColor(color);
    }

    @Override
    public void setSearchListener(ExtendedSearchListener searchListener) {
        delegate.setSearchListener(searchListener);
    }

    @Override
    public void setSearchEditTextCursor(Drawable drawable) {
        delegate.setSearchEditTextCursor(drawable);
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
    public void setSearchIcon(Drawable searchIcon) {
        delegate.setSearchIcon(searchIcon);
    }

    @Override
    public void setSearchFirstIcon(Drawable searchFirstIcon) {
        delegate.setSearchFirstIcon(searchFirstIcon);
    }

    @Override
    public void setSearchSecondIcon(Drawable searchSecondIcon) {
        delegate.setSearchSecondIcon(searchSecondIcon);
    }

    @Override
    public void setSearchContentLineColor(int searchContentLineColor) {
        delegate.setSearchContentLineColor(searchContentLineColor);
    }

    @Override
    public void setRightButtonLineColor(int lineColor) {
        delegate.setRightButtonLineColor(lineColor);
    }

    @Override
    public void setBlurEnable(boolean blurEnable) {
        delegate.setBlurEnable(blurEnable);
    }

    @Override
    public void setWindowBackgroundResId(int windowBackgroundResId) {
        delegate.setWindowBackgroundResId(windowBackgroundResId);
    }

    @Override
    public void setWindowBackgroundColor(int windowBackgroundColor) {
        delegate.setWindowBackgroundColor(windowBackgroundColor);
    }

    @Override
    public void setSwitchWithAnimator(boolean switchWithAnimator) {
        delegate.setSwitchWithAnimator(switchWithAnimator);
    }

    @Override
    public void setWindowBackgroundTransition(boolean windowBackgroundTransition) {
        delegate.setWindowBackgroundTransition(windowBackgroundTransition);
    }

    @Override
    public void setTopSearchLayout(View topSearchLayout) {
        delegate.setTopSearchLayout(topSearchLayout);
    }

    @Override
    public void setSearchLayoutType(int searchLayoutType) {
        delegate.setSearchLayoutType(searchLayoutType);
    }

    @Override
    public void setCollapseDistance(int collapseDistance) {
        delegate.setCollapseDistance(collapseDistance);
    }

    @Override
    public void setContainerAttachedBottomView(View container) {
        delegate.setContainerAttachedBottomView(container);
    }

    @Override
    public void setSearchFirstIconVisible(boolean visible) {
        delegate.setSearchFirstIconVisible(visible);
    }

    @Override
    public void setSearchSecondIconVisible(boolean visible) {
        delegate.setSearchSecondIconVisible(visible);
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        delegate.setSearchFirstIconOnClickListener(listener);
    }

    @Override
    public void setSearchSecondIconOnClickListener(View.OnClickListener listener) {
        delegate.setSearchSecondIconOnClickListener(listener);
    }


    @Override
    public void setBackgroundColorResId(int colorResId) {
        delegate.setBackgroundColorResId(colorResId);
    }

    @Override
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        delegate.setTopBlurViewContainerBackgroundAlpha(alpha);
    }

    @Override
    public void setListMaskAlphaAnimUpdateListener(ListMaskAlphaAnimListener listMaskAlphaAnimListener) {
        delegate.setListMaskAlphaAnimUpdateListener(listMaskAlphaAnimListener);
    }

    @Override
    public void setSearchResultShadowAlpha(int searchResultShadowAlpha) {
        delegate.setSearchResultShadowAlpha(searchResultShadowAlpha);
    }

    @Override
    public void setSearchFirstIconContentDescription(String description) {
        delegate.setSearchFirstIconContentDescription(description);
    }

    @Override
    public void setSearchSecondIconContentDescription(String description) {
        delegate.setSearchSecondIconContentDescription(description);
    }

    @Override
    public void setFontScaleLevel(int level) {
        delegate.setFontScaleLevel(level);
    }

    /**
     * The four views and the mode are forwarded unchanged and in the same order; how mode selects
     * an arrangement is decided by the delegate.
     */
    @Override
    public void setSearchLayoutViews(View firstView, View secondView, View thirdView, View fourthView, int mode) {
        delegate.setSearchLayoutViews(firstView, secondView, thirdView, fourthView, mode);
    }

    /**
     * this.delegate is the same field that every other method reads, so the explicit qualifier
     * changes nothing.
     */
    @Override
    public void setDividerAlpha(float alpha) {
        this.delegate.setDividerAlpha(alpha);
    }
}
