/*
 * Builds a search bar inside a host RelativeLayout from four helpers: a content container added to
 * the host, an edit field and a clear button placed in that container, and a right button placed
 * in the host. Tapping the edit moves content and right button to state 1 once; resetSearch clears
 * the text, hides the keyboard and moves both back to state 0. A text watcher drives the clear
 * button's visibility and forwards each change to the listener.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.widget.support.LayoutIds;

import search.widget.ClearButtonHelper;
import search.widget.SearchContentHelper;
import search.widget.SearchEditHelper;
import search.widget.SearchRightButtonHelper;
import search.widget.StateListener;

/**
 * 新样式搜索框的实现：搜索内容区（输入框 + 清除按钮）与右侧取消按钮，都放在宿主布局里。
 * 点击输入框进入搜索状态，显示取消按钮；输入变化时显示/隐藏清除按钮并通知监听。
 */
public class SearchViewImpl implements SearchViewDelegate, StateListener {
    private final Context context;
    private final RelativeLayout host;
    private final SearchContentHelper contentHelper;
    private final SearchEditHelper editHelper;
    private final ClearButtonHelper clearHelper;
    private final SearchRightButtonHelper rightButtonHelper;
    private ExtendedSearchListener searchListener;
    private View.OnClickListener rightButtonClickListener;
    /**
     * Set only by expandSearch and cleared only by resetSearch; isSearchExpanded and
     * isSearchShowing both report it.
     */
    private boolean searchExpanded;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 有文字时显示清除按钮
            clearHelper.showClear(!TextUtils.isEmpty(s));
            // The listener may be set late; changes made before setSearchListener are not reported
            // to anyone.
            if (searchListener != null) {
                searchListener.onSearchTextChanged(s.toString());
            }
        }
    };

    public SearchViewImpl(Context context, AttributeSet attrs, RelativeLayout host) {
        this.context = context;
        this.host = host;
        contentHelper = new SearchContentHelper(context, host, false, true, null, this);
        // Content is attached to host first, then its view, cast to LinearLayout, becomes the
        // parent that the edit and clear helpers add into.
        contentHelper.ensureAddedToParent();
        LinearLayout content = (LinearLayout) contentHelper.getOrCreateView();
        editHelper = new SearchEditHelper(context, content, false, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap on the edit calls expandSearch; repeated taps are absorbed by its
                // guard.
                expandSearch();
            }
        }, this);
        editHelper.initialize(android.R.color.tertiary_text_light, android.R.color.primary_text_light,
                null, textWatcher, null, null);
        editHelper.addEditToParent();
        clearHelper = new ClearButtonHelper(context, content, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setSearchText, so with the watcher attached the clear
                // button hides and the listener receives an empty string.
                setSearchText("");
            }
        }, this);
        // 默认清除图标：灰色圆点
        GradientDrawable clearIcon = new GradientDrawable();
        clearIcon.setShape(GradientDrawable.OVAL);
        clearIcon.setColor(0xFF9E9E9E);
        // 20 dp converted to px and truncated, e.g. density 2.75 gives 55 px.
        int iconSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        clearIcon.setSize(iconSize, iconSize);
        clearHelper.setIcon(clearIcon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME");
        clearHelper.addClearButton();
        rightButtonHelper = new SearchRightButtonHelper(context, host, false, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom listener replaces the default reset entirely; passing null to
                // setRightButtonOnClickListener brings the reset back.
                if (rightButtonClickListener != null) {
                    rightButtonClickListener.onClick(v);
                } else {
                    resetSearch();
                }
            }
        }, this);
    }

    /**
     * StateListener callbacks from the helpers are accepted and ignored.
     */
    @Override
    public void onStateChanged(int key, Object value) {
    }

    /**
     * 进入搜索状态：内容区让出右侧位置，显示取消按钮
     */
    private void expandSearch() {
        // The guard keeps state 1 from being applied again while already expanded.
        if (searchExpanded) {
            return;
        }
        searchExpanded = true;
        contentHelper.applyState(1, false);
        rightButtonHelper.applyState(1, false);
    }

    @Override
    public void resetSearch() {
        setSearchText("");
        EditText edit = getSearchEdit();
        edit.clearFocus();
        // The keyboard is hidden by the edit's window token; a null manager skips only this step,
        // and the state reset below still runs.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        searchExpanded = false;
        // Both helpers return to state 0 together, the reverse of expandSearch.
        contentHelper.applyState(0, false);
        rightButtonHelper.applyState(0, false);
    }

    @Override
    public boolean isSearchExpanded() {
        return searchExpanded;
    }

    @Override
    public boolean isSearchShowing() {
        return searchExpanded;
    }

    @Override
    public void onSearchDismiss() {
        // Dismiss re-attaches the text watcher and onSearchCleared detaches it, so while cleared,
        // text changes neither toggle the clear button nor reach the listener.
        editHelper.addTextWatcher();
    }

    @Override
    public void onSearchCleared() {
        editHelper.removeTextWatcher();
    }

    @Override
    public void setSearchListener(ExtendedSearchListener listener) {
        this.searchListener = listener;
    }

    @Override
    public EditText getSearchEdit() {
        // addEditToParent runs on every call before the lookup; the result is whatever view in
        // host has id layoutIdG, or null if none.
        editHelper.addEditToParent();
        return (EditText) host.findViewById(LayoutIds.layoutIdG);
    }

    @Override
    public String getSearchText() {
        return editHelper.getText().toString();
    }

    @Override
    public void setSearchText(CharSequence text) {
        editHelper.setText(text);
    }

    @Override
    public void setSearchHint(String hint) {
        editHelper.setHint(hint);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        editHelper.setHintColor(color);
    }

    @Override
    public void setSearchTextColor(int color) {
        editHelper.setTextColor(color);
    }

    @Override
    public void setSearchInputType(int inputType) {
        editHelper.setInputType(inputType);
    }

    @Override
    public void setSearchEditTextCursor(Drawable drawable) {
        editHelper.setCursorDrawable(drawable);
    }

    @Override
    public ImageView getSearchClear() {
        return (ImageView) clearHelper.getOrCreateView();
    }

    @Override
    public void setClearIcon(Drawable drawable) {
        clearHelper.setIcon(drawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME");
    }

    @Override
    public Button getRightButton() {
        return (Button) rightButtonHelper.getOrCreateView();
    }

    @Override
    public void setRightButtonText(CharSequence text) {
        rightButtonHelper.setRightButtonText(text);
    }

    @Override
    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        this.rightButtonClickListener = listener;
    }

    @Override
    public void setRightButtonTextColor(int textColor) {
        rightButtonHelper.setRightButtonTextColor(textColor);
    }

    @Override
    public void setRightButtonTextColor(ColorStateList colors) {
        // Only the default color of colors is used, so colors must not be null.
        rightButtonHelper.setRightButtonTextColor(colors.getDefaultColor());
    }

    @Override
    public void setRightButtonBackground(Drawable background) {
        rightButtonHelper.setRightButtonBackground(background);
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        contentHelper.setBackground(drawable);
    }

    @Override
    public void setSearchContentBackgroundColor(int color) {
        contentHelper.setBackgroundColor(color);
    }

    @Override
    public void setEnabledImpl(boolean isEnabled) {
        editHelper.setEditEnabled(isEnabled);
        // Enable state goes to the edit and the content only; the right and clear buttons keep
        // theirs.
        contentHelper.setEnabled(isEnabled);
    }
}
