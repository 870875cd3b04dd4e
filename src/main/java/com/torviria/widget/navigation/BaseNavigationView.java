package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.resmap.ResMapManager;

public abstract class BaseNavigationView extends FrameLayout {

    protected int activeTextColor = 0;
    protected int inactiveTextColor = 0;
    protected Context themedContext;
    private float densityScale;
    protected ColorStateList currentTextColor;
    protected VMenuViewLayout menuLayout;

    @IdRes
    int getSelectedItemId()
    {
        return menuLayout.getSelectedItemId();
    }
    void setSelectedItemId(@IdRes int itemId)
    {
        menuLayout.setItemSelected(itemId);
    }

    public VMenuViewLayout getMenuLayout()
    {
        return menuLayout;
    }

    private ColorStateList itemRippleColor;

    public BaseNavigationView(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        context = getContext();
        boolean pad = VPadUtils.isPad(context);
        // On pads the plain context is used for theming; otherwise resources are remapped through
        // ResMapManager for the ROM version.
        themedContext = pad ? context : ResMapManager.byRomVer(context);
        // Cached once here; the text appearances and the fallback selected/unselected colors all
        // depend on this font scale.
        densityScale = FontScaleUtils.getFontScale(context);

        TypedArray a;
        // The styled attributes must come from the same context choice as themedContext, so pads
        // and non-pads resolve the same attribute set differently.
        if (pad) {
            a = context.obtainStyledAttributes(attrs, NavigationStyleable.attrs, defStyleAttr, defStyleRes);
        } else {
            a = ResMapManager.obtainTypedArray(ResMapManager.byRomVer(context), attrs, NavigationStyleable.attrs, defStyleAttr, defStyleRes);
        }
        // menuLayout must exist before any setter below runs, since every setter forwards to it.
        menuLayout = new VMenuViewLayout(getContext(), this);
        if (a.hasValue(NavigationStyleable.iconTint)) {
            menuLayout.setIconTintList(a.getColorStateList(NavigationStyleable.iconTint));
        } else {
            // Without an iconTint attribute, icons fall back to a tint derived from
            // textColorSecondary.
            menuLayout.setIconTintList(menuLayout.createColorStateList(android.R.attr.textColorSecondary));
        }

        // The XML value wins; the dimension resource is only the default when the attribute is
        // absent.
        setItemIconSize(
                a.getDimensionPixelSize(
                        NavigationStyleable.itemIconSize,
                        getResources().getDimensionPixelSize(NavigationDimenResIds.itemIconSize)));

        if (a.hasValue(NavigationStyleable.itemTextAppearanceInactive)) {
            // The style id read from XML is passed through TipsServerConfig with the font scale,
            // so the applied appearance can differ from the one declared.
            setItemTextAppearanceInactive(
                    NavBarResolver.resolveResIdByFloat(a.getResourceId(NavigationStyleable.itemTextAppearanceInactive, 0), densityScale));
        }
        if (a.hasValue(NavigationStyleable.itemTextAppearanceActive)) {
            setItemTextAppearanceActive(
                    NavBarResolver.resolveResIdAltByFloat(a.getResourceId(NavigationStyleable.itemTextAppearanceActive, 0), densityScale));
        }

        if (a.hasValue(NavigationStyleable.itemTextColor)) {
            // The resource id is kept alongside the resolved list; it is stored before
            // setItemTextColor, which also derives the active color.
            itemTextColorResId = a.getResourceId(NavigationStyleable.itemTextColor, 0);
            setItemTextColor(a.getColorStateList(NavigationStyleable.itemTextColor));
        }
        if (a.hasValue(NavigationStyleable.itemPaddingTop)) {
            setItemPaddingTop(a.getDimensionPixelSize(NavigationStyleable.itemPaddingTop, 0));
        }

        if (a.hasValue(NavigationStyleable.itemPaddingBottom)) {
            setItemPaddingBottom(a.getDimensionPixelSize(NavigationStyleable.itemPaddingBottom, 0));
        }

        if (a.hasValue(NavigationStyleable.elevation)) {
            setElevation(a.getDimensionPixelSize(NavigationStyleable.elevation, 0));
        }

        int itemBackground = a.getResourceId(NavigationStyleable.itemBackground, 0);
        // An explicit item background takes precedence; the ripple color is only read when no
        // background resource is given.
        if (itemBackground != 0) {
            menuLayout.setItemBackgroundRes(itemBackground);
        } else {
            setItemRippleColor(
                    t3.TypedArrayUtils2.getColorStateList(context, a, NavigationStyleable.itemRippleColor));
        }

        int indicatorStyle = a.getResourceId(NavigationStyleable.itemActiveIndicatorStyle, 0);
        // Declaring an indicator style is what turns the indicator on; with no style it is never
        // enabled here.
        if (indicatorStyle != 0) {
            setItemActiveIndicatorEnabled(true);
            TypedArray indicatorAttrs = context.obtainStyledAttributes(indicatorStyle, NavigationStyleable.activeIndicatorAttrs);
            setItemActiveIndicatorWidth(indicatorAttrs.getDimensionPixelSize(NavigationStyleable.activeIndicatorWidth, 0));
            setItemActiveIndicatorHeight(indicatorAttrs.getDimensionPixelSize(NavigationStyleable.activeIndicatorHeight, 0));
            setItemActiveIndicatorMarginHorizontal(indicatorAttrs.getDimensionPixelOffset(NavigationStyleable.activeIndicatorMarginHorizontal, 0));
            setItemActiveIndicatorColor(
                    t3.TypedArrayUtils2.getColorStateList(context, indicatorAttrs, NavigationStyleable.activeIndicatorColor));
            // The nested TypedArray is recycled before the outer one, and nothing may read from it
            // after this.
            indicatorAttrs.recycle();
        }
        // Must stay after every read from a; reading a recycled TypedArray throws.
        a.recycle();
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The menu layout fills this frame.
        addView(menuLayout, layoutParams);
    }

    /**
     * Base views never show the indicator; subclasses can return true.
     */
    public boolean canShowIndicator()
    {
        return false;
    }

    public void setCurrentItemTextColor(@NonNull ColorStateList colorStateList) {
        // Changes the displayed colors only; the cached active and inactive colors stay as they
        // were.
        updateTextColors(colorStateList, false, false);
    }
    public void setItemTextColor(@NonNull ColorStateList colorStateList) {
        // Also refreshes activeTextColor; inactiveTextColor is never refreshed through this path.
        updateTextColors(colorStateList, true, false);
    }
    /**
     * Returns the text color used for the item titles.
     *
     * @see #setItemTextColor(ColorStateList)
     */
    @Nullable
    public ColorStateList getItemTextColor() {
        return menuLayout.getItemTextColor();
    }

    /**
     * Sets the text appearance to be used for the selected item's title.
     */
    public void setItemTextAppearanceActive(@StyleRes int textAppearanceRes) {
        menuLayout.setItemTextAppearanceActive(textAppearanceRes);
    }

    /**
     * Returns the text appearance used for the selected item's title.
     *
     * @see #setItemTextAppearanceActive(int)
     */
    @StyleRes
    public int getItemTextAppearanceActive() {
        return menuLayout.getItemTextAppearanceActive();
    }

    /**
     * Sets the text appearance of the inactive (unselected) menu items
     */
    public void setItemTextAppearanceInactive(@StyleRes int textAppearanceRes) {
        menuLayout.setItemTextAppearanceInactive(textAppearanceRes);
    }

    /**
     * Returns the text appearance used for the inactive menu items.
     *
     * @see #setItemTextAppearanceInactive(int)
     */
    @StyleRes
    public int getItemTextAppearanceInactive() {
        return menuLayout.getItemTextAppearanceInactive();
    }

    /**
     * Sets the item ripple color for menu items.
     *
     * @param itemRippleColor the item ripple color for menu items
     * @see #getItemRippleColor()
     */
    public void setItemRippleColor(@Nullable ColorStateList itemRippleColor) {
        // Setting the same value again is a no-op, except that a null repeat still clears a
        // background left by setItemBackground.
        if (this.itemRippleColor == itemRippleColor) {
            if (itemRippleColor == null && menuLayout.getItemBackground() != null) {
                // The ripple color stays null, so drop the remaining item background.
                menuLayout.setItemBackground(null);
            }
            return;
        }
        this.itemRippleColor = itemRippleColor;
        // A null ripple removes the item background; a non-null ripple is only stored and not
        // applied to menuLayout.
        if (itemRippleColor == null) {
            menuLayout.setItemBackground(null);
            return;
        }
    }

    /**
     * Returns the item ripple color for menu items.
     *
     * @see #setItemRippleColor(ColorStateList)
     */
    @Nullable
    public ColorStateList getItemRippleColor() {
        return itemRippleColor;
    }

    /**
     * Sets the icon size used for menu items.
     *
     * @param iconSize The icon dimension to be used
     */
    public void setItemIconSize(@Dimension int iconSize) {
        menuLayout.setItemIconSize(iconSize);
    }

    /**
     * Sets the icon size used for menu items by dimension resource.
     *
     * @param iconSizeRes The dimension resource to be used for icon size
     */
    public void setItemIconSizeRes(@DimenRes int iconSizeRes) {
        setItemIconSize(getResources().getDimensionPixelSize(iconSizeRes));
    }

    protected int itemTextColorResId;


    /**
     * Returns the icon size used for menu items.
     *
     * @see #setItemIconSize(int)
     */
    @Dimension
    public int getItemIconSize() {
        return menuLayout.getItemIconSize();
    }

    /**
     * Returns the tint which is applied to menu items' icons.
     *
     * @return the ColorStateList used to tint menu items' icons, or `null` if no tint is applied.
     */
    @Nullable
    public ColorStateList getItemIconTintList() {
        return menuLayout.getIconTintList();
    }

    /**
     * Sets the tint which is applied to menu items' icons.
     *
     * @param tint the ColorStateList to apply to the menu icons
     */
    public void setItemIconTintList(@Nullable ColorStateList tint) {
        menuLayout.setIconTintList(tint);
    }

    /**
     * Sets the horizontal/vertical orientation of menu items.
     *
     * @param orientation The orientation of menu items
     */
    public void setItemOrientation(int orientation) {
        menuLayout.setItemOrientation(orientation);
    }

    /**
     * Returns the item background used for menu items.
     *
     * @see #setItemBackground(Drawable)
     */
    @Nullable
    public Drawable getItemBackground() {
        return menuLayout.getItemBackground();
    }

    /**
     * Returns the resource id for the item background used for menu items.
     *
     * @see #setItemBackgroundResource(int)
     */
    @DrawableRes
    @Deprecated
    public int getItemBackgroundResource() {
        return menuLayout.getItemBackgroundRes();
    }

    /**
     * Sets the {@link Drawable} to be used as the background for the menu items.
     *
     * @param background The Drawable to use as the item background.
     */
    public void setItemBackground(@Nullable Drawable background) {
        menuLayout.setItemBackground(background);
        // Clear out the ripple color because this drawable supplants it.
        itemRippleColor = null;
    }

    /**
     * Set the resource id for the {@link Drawable} to be used as the background for the menu items.
     *
     * @param background The resource id for the drawable to use as the item background.
     */
    public void setItemBackgroundResource(@DrawableRes int background) {
        menuLayout.setItemBackgroundRes(background);
        // Clear out the ripple color because this drawable supplants it.
        itemRippleColor = null;
    }

    /**
     * Sets the padding between the top of the icon and the top of the item container.
     *
     * @param topPadding The padding value in pixels
     */
    public void setItemPaddingTop(@Px int topPadding) {
        menuLayout.setItemPaddingTop(topPadding);
    }

    /**
     * Sets a consistent padding amount for the icon for each menu item.
     *
     * @param bottomPadding The padding value in pixels
     */
    public void setItemPaddingBottom(@Px int bottomPadding) {
        menuLayout.setItemPaddingBottom(bottomPadding);
    }

    /**
     * Gets the padding between the top of the icon and the top of the item container.
     *
     * @see #setItemPaddingTop(int)
     */
    @Px
    public int getItemPaddingTop() {
        return menuLayout.getItemPaddingTop();
    }

    /**
     * Returns the padding value in pixels for the icon for each menu item.
     *
     * @see #setItemPaddingBottom(int)
     */
    @Px
    public int getItemPaddingBottom() {
        return menuLayout.getItemPaddingBottom();
    }

    /**
     * Gets the label visibility mode.
     *
     * @see #setLabelVisibilityMode(int)
     */
    public int getLabelVisibilityMode() {
        return menuLayout.getLabelVisibilityMode();
    }

    /**
     * Sets the label visibility mode.
     *
     * @see #getLabelVisibilityMode
     */
    public void setLabelVisibilityMode(int labelVisibilityMode) {
        // Skips the call when the mode is unchanged, avoiding needless relayout of the items.
        if (menuLayout.getLabelVisibilityMode() != labelVisibilityMode) {
            menuLayout.setLabelVisibilityMode(labelVisibilityMode);
        }
    }

    /**
     * Gets the active indicator's width.
     *
     * @return the indicator width
     * @see #setItemActiveIndicatorWidth(int)
     */
    @Px
    public int getItemActiveIndicatorWidth() {
        return menuLayout.getItemActiveIndicatorWidth();
    }

    /**
     * Sets the active indicator's default width.
     *
     * @param width indicator width
     * @see #getItemActiveIndicatorWidth()
     */
    public void setItemActiveIndicatorWidth(@Px int width) {
        menuLayout.setItemActiveIndicatorWidth(width);
    }

    /**
     * Gets the active indicator's height.
     *
     * @return the indicator height
     * @see #setItemActiveIndicatorHeight(int)
     */
    @Px
    public int getItemActiveIndicatorHeight() {
        return menuLayout.getItemActiveIndicatorHeight();
    }

    /**
     * Sets the active indicator's default height.
     *
     * @see #getItemActiveIndicatorHeight()
     */
    public void setItemActiveIndicatorHeight(@Px int height) {
        menuLayout.setItemActiveIndicatorHeight(height);
    }

    /**
     * Gets the active indicator's horizontal margin.
     *
     * @return the indicator horizontal margin
     * @see #setItemActiveIndicatorMarginHorizontal(int)
     */
    @Px
    public int getItemActiveIndicatorMarginHorizontal() {
        return menuLayout.getItemActiveIndicatorMarginHorizontal();
    }

    /**
     * Sets the active indicator's horizontal margin.
     *
     * @see #getItemActiveIndicatorMarginHorizontal()
     */
    public void setItemActiveIndicatorMarginHorizontal(@Px int marginHorizontal) {
        menuLayout.setItemActiveIndicatorMarginHorizontal(marginHorizontal);
    }

    /**
     * Returns the color for the active indicator.
     *
     * @see #setItemActiveIndicatorColor(ColorStateList)
     */
    @Nullable
    public ColorStateList getItemActiveIndicatorColor() {
        return menuLayout.getItemActiveIndicatorColor();
    }

    /**
     * Sets the active indicator's color.
     *
     * @param color active indicator's color
     * @see #getItemActiveIndicatorColor()
     */
    public void setItemActiveIndicatorColor(@Nullable ColorStateList color) {
        menuLayout.setItemActiveIndicatorColor(color);
    }

    /**
     * Sets if the active indicator should be shown.
     *
     * @param enabled Whether to show the active indicator.
     */
    public void setItemActiveIndicatorEnabled(boolean enabled) {
        menuLayout.setItemActiveIndicatorEnabled(enabled);
    }

    /**
     * Kept as no-ops; a listener passed here is dropped.
     */
    @Deprecated
    protected void setOnItemSelectedListener(
            @Nullable OnItemSelectedListener listener) {
    }

    @Deprecated
    protected void setOnItemReselectedListener(
            @Nullable OnItemReselectedListener listener) {
    }


    public void setIconTopMargin(int margin)
    {
        menuLayout.setIconTopMargin(margin);
    }

    public void setLabelTopMargin(int margin)
    {
        menuLayout.setLabelTopMargin(margin);
    }

    /**
     * The phone's views take a per-view night mode; plain Android darkens no single view, so
     * there is nothing to switch here.
     */
    public void setNightMode(int nightMode) {
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }


    public interface OnItemSelectedListener {}

    public interface OnItemReselectedListener {}

    public interface NavigationStateListener {}

    private void updateTextColors(
            ColorStateList colorStateList, boolean updateActiveTextColor, boolean updateInactiveTextColor) {
        // colorStateList must be non-null: it is dereferenced below when a flag is set.
        currentTextColor = colorStateList;
        menuLayout.setItemTextColor(currentTextColor);
        if (updateActiveTextColor) {
            // Falls back to the font-scale-dependent selected color when the list has no entry for
            // state_selected.
            this.activeTextColor =
                    colorStateList.getColorForState(
                            new int[]{android.R.attr.state_selected},
                            ColorUtils.getColor(themedContext, NavBarResolver.getActiveIndicatorRes(densityScale)));
        }
        if (updateInactiveTextColor) {
            this.inactiveTextColor =
                    colorStateList.getColorForState(
                            new int[]{-android.R.attr.state_selected},
                            ColorUtils.getColor(themedContext, NavBarResolver.getIconStyleRes(densityScale)));
        }


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Subclasses define how many items the menu may hold.
     */
    public abstract int getMaxItemCount();

    public int getSelectedItemPosition() {
        return menuLayout.getSelectedItemPosition();
    }
}
