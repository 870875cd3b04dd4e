/*
 * Implements SearchViewCallback by building a SearchViewImpl in the host layout and forwarding
 * each call to it. Search button calls map to the impl's right button, and both edit getters
 * return the same field.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * VSearchView2 的新样式实现：搜索框本体与 VSearchView 相同，右侧按钮即搜索按钮。
 */
public class SearchView2Impl implements SearchViewCallback {
    private final Context context;
    private final SearchViewImpl search;

    public SearchView2Impl(Context context, AttributeSet attrs, int defStyleAttr, RelativeLayout host) {
        this.context = context;
        // Constructing the impl adds the search views to host as part of this constructor.
        this.search = new SearchViewImpl(context, attrs, host);
    }

    @Override
    public void onSearchDismiss() {
        search.onSearchDismiss();
    }

    @Override
    public void onSearchCleared() {
        search.onSearchCleared();
    }

    @Override
    public void setSearchListener(final SearchListener listener) {
        // Wraps the plain listener in an ExtendedSearchListener that forwards only text changes;
        // listener must not be null, because the wrapper calls it without a check. A later call
        // replaces the earlier wrapper.
        search.setSearchListener(new SearchViewDelegate.ExtendedSearchListener() {
            @Override
            public void onSearchTextChanged(String text) {
                listener.onSearchTextChanged(text);
            }
        });
    }

    @Override
    public EditText getSearchEdit() {
        return search.getSearchEdit();
    }

    @Override
    public EditText getSearchEditor() {
        // Same view as getSearchEdit; both go through the impl's id lookup in host.
        return search.getSearchEdit();
    }

    @Override
    public Button getSearchButton() {
        // The search button is the impl's right button, whose click resets the search unless a
        // click listener was set on the impl.
        return search.getRightButton();
    }

    @Override
    public String getSearchText() {
        return search.getSearchText();
    }

    @Override
    public void setSearchText(CharSequence title) {
        search.setSearchText(title);
    }

    @Override
    public void setSearchHint(String hint) {
        search.setSearchHint(hint);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        search.setSearchHintTextColor(color);
    }

    @Override
    public void setSearchTextColor(int color) {
        search.setSearchTextColor(color);
    }

    @Override
    public void setSearchButtonText(CharSequence text) {
        search.setRightButtonText(text);
    }

    @Override
    public void setSearchButtonText(int resid) {
        // Resolves the resource through getText, so styling in the string resource is kept.
        search.setRightButtonText(context.getText(resid));
    }

    @Override
    public void setSearchButtonTextColor(ColorStateList color) {
        // The impl keeps only the list's default color, so per-state colors do not reach the
        // button.
        search.setRightButtonTextColor(color);
    }

    @Override
    public void setClearIcon(Drawable drawable) {
        search.setClearIcon(drawable);
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        search.setSearchContentBackground(drawable);
    }

    @Override
    public void setEnabledImpl(boolean enable) {
        search.setEnabledImpl(enable);
    }
}
