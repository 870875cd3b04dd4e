/*
 * Collects R.styleable arrays and their indexes for the bottom navigation under short names. Two
 * arrays are involved: the bar's attribute set (attrs, also exposed as bottomNavigationView) and
 * the active indicator set. Each index only means something when reading a TypedArray obtained
 * with its own array.
 */
package com.torviria.widget.navigation;

import com.cymerio.powersaving.R;

/**
 * Styleable arrays and indexes of the bottom navigation: one attribute set for the bar, read by the
 * base view (item attributes) and by the bottom bar (its own attributes), and the active indicator
 * style (activeIndicatorAttrs).
 */
public final class NavigationStyleable {
    /**
     * Array of the bar; every index from elevation to itemTextColor points into this one array, in
     * whichever part of the class it is declared.
     */
    public static final int[] attrs = R.styleable.NavBottomNavigationView;
    public static final int elevation = R.styleable.NavBottomNavigationView_android_elevation;
    public static final int iconTint = R.styleable.NavBottomNavigationView_nav_itemIconTint;
    public static final int itemIconSize = R.styleable.NavBottomNavigationView_nav_itemIconSize;
    public static final int itemTextAppearanceInactive = R.styleable.NavBottomNavigationView_nav_itemTextAppearanceInactive;
    public static final int itemTextAppearanceActive = R.styleable.NavBottomNavigationView_nav_itemTextAppearanceActive;
    public static final int itemPaddingTop = R.styleable.NavBottomNavigationView_nav_itemPaddingTop;
    public static final int itemPaddingBottom = R.styleable.NavBottomNavigationView_nav_itemPaddingBottom;
    public static final int itemBackground = R.styleable.NavBottomNavigationView_nav_itemBackground;
    public static final int itemRippleColor = R.styleable.NavBottomNavigationView_nav_itemRippleColor;
    /**
     * Index into attrs, not into activeIndicatorAttrs; the four indexes that follow belong to the
     * other array.
     */
    public static final int itemActiveIndicatorStyle = R.styleable.NavBottomNavigationView_nav_itemActiveIndicatorStyle;

    /**
     * Separate array; activeIndicatorWidth through activeIndicatorMarginHorizontal only index a
     * TypedArray obtained with it.
     */
    public static final int[] activeIndicatorAttrs = R.styleable.NavActiveIndicator;
    public static final int activeIndicatorWidth = R.styleable.NavActiveIndicator_android_width;
    public static final int activeIndicatorHeight = R.styleable.NavActiveIndicator_android_height;
    public static final int activeIndicatorColor = R.styleable.NavActiveIndicator_android_color;
    public static final int activeIndicatorMarginHorizontal = R.styleable.NavActiveIndicator_nav_marginHorizontal;

    /**
     * The same array object as attrs, so a TypedArray obtained under either name accepts all the
     * NavBottomNavigationView indexes here.
     */
    public static final int[] bottomNavigationView = attrs;
    public static final int background = R.styleable.NavBottomNavigationView_android_background;
    public static final int fullBackground = R.styleable.NavBottomNavigationView_nav_fullBackground;
    public static final int cardStyle = R.styleable.NavBottomNavigationView_nav_cardStyle;
    public static final int navBarPaddingEnabled = R.styleable.NavBottomNavigationView_nav_navBarPaddingEnabled;
    public static final int fitNavigationBar = R.styleable.NavBottomNavigationView_nav_fitNavigationBar;
    public static final int itemHorizontalTranslation = R.styleable.NavBottomNavigationView_nav_itemHorizontalTranslation;
    public static final int blurContentType = R.styleable.NavBottomNavigationView_nav_blurContentType;
    public static final int itemMinHeight = R.styleable.NavBottomNavigationView_nav_itemMinHeight;

    public static final int itemTextColor = R.styleable.NavBottomNavigationView_nav_itemTextColor;

    private NavigationStyleable() {
    }
}
