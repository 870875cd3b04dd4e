/*
 * LinearLayout for the navigation menu items that keeps their styling in fields: icon size and
 * tint, text colors and appearances, backgrounds, paddings, and active-indicator size, color,
 * margin and enablement. Each styling setter stores its value before looking at children, so the
 * paired getter reflects it even while the layout is empty. Responsive state, selection values and
 * the menu-item click listener are also kept as plain fields.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Dimension;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;
import androidx.core.view.ViewCompat;

import app.responsive.ResponsiveState;
import app.widget2.BaseWidgetLayout;

public class VMenuViewLayout extends LinearLayout {
    /**
     * Single-state sets used as ColorStateList keys. The minus sign in the disabled set matches
     * views whose enabled state is off.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    private boolean isNeedEqual;
    private int itemActiveIndicatorHeight;
    private boolean itemActiveIndicatorResizeable;
    private int itemActiveIndicatorWidth;
    private int itemBackgroundRes;
    private ColorStateList itemTextColor;
    /**
     * Both text appearances stay 0, meaning no style id, until set.
     */
    private int itemTextAppearanceInactive = 0;
    private int itemTextAppearanceActive = 0;
    private int itemActiveIndicatorMarginHorizontal = 0;
    /**
     * Item paddings start at -1 until a setter stores a pixel value.
     */
    private int itemPaddingTop = -1;
    private int itemPaddingBottom = -1;
    private int labelVisibilityMode;
    protected int lastSelectedPosition = -1;
    private BaseNavigationView menuHost = null;
    private Drawable itemBackground;
    private int itemIconSize;
    private ColorStateList iconTintList;
    private ColorStateList itemActiveIndicatorColor;
    private boolean itemActiveIndicatorEnabled;
    private ColorStateList secondaryTextColor;
    private int selectedItemId;
    private int selectedItemPosition;
    private View.OnClickListener itemClickListener;
    private ResponsiveState responsiveState;
    private BaseNavigationView.NavigationStateListener menuItemClickListener;

    /**
     * Created in the constructor with initial capacity 5; it grows if more entries are put.
     */
    private SparseArray menuItemViews;

    public void setItemSelectedListener(VBottomNavigationView.ItemSelectedCallback listener) {
    }

    public void setOnOperationListener(VBottomNavigationView.OperationListener listener) {
    }

    public VBottomNavigationView.OperationListener getOperationListener() {
        return null;
    }

    public VMenuViewLayout(Context context, BaseNavigationView bottomNavigationMenuView) {
        // Chains down with defStyleAttr -1 and then defStyleRes -1. menuHost is assigned only
        // after the chained constructor returns, so it is still null while initDefaults runs.
        this(context, null, -1);
        this.menuHost = bottomNavigationMenuView;
    }

    public VMenuViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public VMenuViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Restates the field defaults; initDefaults then sets the selection id and position to 0
        // again.
        this.itemActiveIndicatorResizeable = false;
        this.isNeedEqual = false;
        this.menuItemViews = new SparseArray(5);
        this.selectedItemId = 0;
        this.selectedItemPosition = 0;
        this.itemClickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (!VMenuViewLayout.this.menuHost.canShowIndicator()) {
                    com.airbnb.lottie.i_2.a(v);
                    VMenuViewLayout.this.getContext().getResources().getString(StringRes.navMenuLabel);
                    throw null;
                }
            }
        };
        initDefaults();
    }

    private void initDefaults() {
        setGravity(Gravity.CENTER_VERTICAL);
        // Null when the theme does not resolve textColorSecondary.
        this.secondaryTextColor = createColorStateList(android.R.attr.textColorSecondary);
        // Marks the layout itself as important for accessibility.
        ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.selectedItemId = 0;
        this.selectedItemPosition = 0;
    }

    // Builds a list with the disabled, checked and default colors of the given theme attribute.
    public ColorStateList createColorStateList(int attr) {
        TypedValue value = new TypedValue();
        // Resolves references, so value.resourceId names the final color resource. An attribute
        // the theme lacks yields null.
        if (!getContext().getTheme().resolveAttribute(attr, value, true)) {
            return null;
        }
        ColorStateList baseColor = getContext().getResources().getColorStateList(value.resourceId);
        int originalColor = value.data;
        int defaultColor = baseColor.getDefaultColor();
        // ColorStateList uses the first state set that matches, so disabled wins over checked. The
        // empty set goes last as the catch-all.
        int[][] states = {DISABLED_STATE_SET, CHECKED_STATE_SET, LinearLayout.EMPTY_STATE_SET};
        // Disabled takes the base list's disabled entry, checked uses the resolved value.data, and
        // the default comes from the base list's default.
        int[] colors = {baseColor.getColorForState(DISABLED_STATE_SET, defaultColor), originalColor, defaultColor};
        return new ColorStateList(states, colors);
    }

    public BaseWidgetLayout getItemView(int viewId) {
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
        // With no children there is no item to return, so the result is null.
        return null;
    }

    private Drawable getDefaultItemBackground() {
        return null;
    }

    public ColorStateList getIconTintList() {
        return this.iconTintList;
    }

    public void setIconTopMargin(int margin) {
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public void setLabelTopMargin(int margin) {
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public void setIconTintList(@Nullable ColorStateList tint) {
        this.iconTintList = tint;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public int getItemIconSize() {
        return this.itemIconSize;
    }

    public void setItemIconSize(@Dimension int iconSize) {
        this.itemIconSize = iconSize;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public ColorStateList getItemTextColor() {
        return this.itemTextColor;
    }

    public void setItemTextColor(@Nullable ColorStateList textColor) {
        this.itemTextColor = textColor;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public int getItemTextAppearanceInactive() {
        return this.itemTextAppearanceInactive;
    }

    public void setItemTextAppearanceInactive(@StyleRes int textAppearanceInactive) {
        this.itemTextAppearanceInactive = textAppearanceInactive;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public int getItemTextAppearanceActive() {
        return this.itemTextAppearanceActive;
    }

    public void setItemTextAppearanceActive(@StyleRes int textAppearanceActive) {
        this.itemTextAppearanceActive = textAppearanceActive;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public Drawable getItemBackground() {
        return this.itemBackground;
    }

    public void setItemBackground(@Nullable Drawable background) {
        this.itemBackground = background;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public int getItemBackgroundRes() {
        return this.itemBackgroundRes;
    }

    public void setItemBackgroundRes(int itemBackgroundRes) {
        this.itemBackgroundRes = itemBackgroundRes;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public int getItemPaddingTop() {
        return this.itemPaddingTop;
    }

    public void setItemPaddingTop(@Px int paddingPx) {
        this.itemPaddingTop = paddingPx;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public int getItemPaddingBottom() {
        return this.itemPaddingBottom;
    }

    public void setItemPaddingBottom(@Px int itemPaddingBottom) {
        this.itemPaddingBottom = itemPaddingBottom;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public int getLabelVisibilityMode() {
        return this.labelVisibilityMode;
    }

    /**
     * Only stores the mode; unlike the other styling setters it never inspects children.
     */
    public void setLabelVisibilityMode(int labelVisibilityMode) {
        this.labelVisibilityMode = labelVisibilityMode;
    }

    public int getItemActiveIndicatorMarginHorizontal() {
        return this.itemActiveIndicatorMarginHorizontal;
    }

    public void setItemActiveIndicatorMarginHorizontal(@Px int activeIndicatorMarginHorizontal) {
        this.itemActiveIndicatorMarginHorizontal = activeIndicatorMarginHorizontal;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public int getItemActiveIndicatorWidth() {
        return this.itemActiveIndicatorWidth;
    }

    public void setItemActiveIndicatorWidth(@Px int activeIndicatorWidth) {
        this.itemActiveIndicatorWidth = activeIndicatorWidth;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public int getItemActiveIndicatorHeight() {
        return this.itemActiveIndicatorHeight;
    }

    public void setItemActiveIndicatorHeight(@Px int indicatorHeight) {
        this.itemActiveIndicatorHeight = indicatorHeight;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    /**
     * Protected, so only subclasses and same-package code can change it.
     */
    protected void setItemActiveIndicatorResizeable(boolean resizeable) {
        this.itemActiveIndicatorResizeable = resizeable;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public boolean getItemActiveIndicatorEnabled() {
        return this.itemActiveIndicatorEnabled;
    }

    public void setItemActiveIndicatorEnabled(boolean itemActiveIndicatorEnabled) {
        this.itemActiveIndicatorEnabled = itemActiveIndicatorEnabled;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
    }

    public ColorStateList getItemActiveIndicatorColor() {
        return this.itemActiveIndicatorColor;
    }

    public void setItemActiveIndicatorColor(@Nullable ColorStateList itemActiveIndicatorColor) {
        this.itemActiveIndicatorColor = itemActiveIndicatorColor;
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            getDefaultItemBackground();
            throw null;
        }
    }

    public void setIsNeedEqual(boolean flag) {
        this.isNeedEqual = flag;
    }

    public void setItemOrientation(int orientation) {
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            if (orientation == 0) {
                throw null;
            }
            throw null;
        }
    }

    public int getSelectedItemId() {
        return this.selectedItemId;
    }

    /**
     * Package-private. With no children it falls through to getItemView, which returns null in
     * that case.
     */
    void setItemSelected(@IdRes int selectedItemId) {
        if (getChildCount() > 0) {
            com.airbnb.lottie.i_2.a(getChildAt(0));
            throw null;
        }
        getItemView(selectedItemId);
    }

    protected int getSelectedItemPosition() {
        return this.selectedItemPosition;
    }

    private void setBadgeIfNeeded(BaseWidgetLayout item) {
        throw null;
    }

    /**
     * Returns whatever setResponsiveState last stored, null before any call.
     */
    public ResponsiveState getResponsiveState() {
        return this.responsiveState;
    }

    public void setResponsiveState(ResponsiveState responsiveState) {
        this.responsiveState = responsiveState;
    }

    public void setOnMenuItemClickListener(BaseNavigationView.NavigationStateListener listener) {
        this.menuItemClickListener = listener;
    }
}
