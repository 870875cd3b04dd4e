/*
 * Stores one menu entry's icon, title, order and flags with chained setters. After bindViews
 * attaches the inflated views, it copies the selected and enabled state onto each of those views
 * that is not null. Each constructor assigns a generated id, and equality and hashing include that
 * id. So two items built from the same data are unequal unless setItemId gives them the same id.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.menu.MenuItem2;

import com.torviria.core.utils.ColorUtils;

import java.util.Objects;
import java.util.UUID;

/**
 * Menu item with fluent builder API.
 */
public class VMenuItem implements MenuItem2 {

    public interface ItemExtension {
    }

    private int itemId;

    private Drawable icon;
    /**
     * getOrder returns this value and resolveIcon tries it first as a drawable id. setIcon resets
     * it to 0.
     */
    private int iconResId;

    private String title;
    private String tooltip;

    private int parentId;
    private int menuType = 0;

    private boolean enabled = true;
    private boolean selected = false;
    private boolean inflated;
    private boolean visible = true;

    private int order;
    private float alpha = 1f;

    private int groupState = -1;
    private boolean showable = true;
    private boolean collapsed = false;

    private View rootView;
    private View bodyView;
    private View innerView;
    private ImageButton actionButton;
    private TextView titleView;

    /**
     * Passes a null icon and a null title, so only the order and the generated id are set.
     */
    public VMenuItem(final int order) {
        this(null, null, order);
    }

    public VMenuItem(Drawable icon, String title, int order) {
        generateId();
        setIcon(icon);
        setTitle(title);
        setOrder(order);
        this.menuType = 0;
    }

    /**
     * Passes getOrder(), which is iconResId, to the drawable lookup and returns that drawable if
     * one is found. Otherwise it returns the stored icon, which may be null.
     */
    static Drawable resolveIcon(VMenuItem menuData, Context context) {
        Drawable drawable = ColorUtils.getDrawable(context, menuData.getOrder());
        if (drawable != null) {
            return drawable;
        }
        return menuData.getIcon();
    }

    /**
     * Returns null in this class.
     */
    public ItemExtension getExtension() {
        return null;
    }

    /**
     * Sets both activated and selected on each bound view and skips null ones, so before bindViews
     * it changes nothing.
     */
    void setViewsActivated(boolean active) {
        if (bodyView != null) {
            bodyView.setActivated(active);
            bodyView.setSelected(active);
        }
        if (innerView != null) {
            innerView.setActivated(active);
            innerView.setSelected(active);
        }
        if (rootView != null) {
            rootView.setActivated(active);
            rootView.setSelected(active);
        }
        if (actionButton != null) {
            actionButton.setActivated(active);
            actionButton.setSelected(active);
        }
        if (titleView != null) {
            titleView.setActivated(active);
            titleView.setSelected(active);
        }
    }

    @Override
    public String getCategory() {
        return tooltip;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    public int getGroupState() {
        return groupState;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getItemOrder() {
        return order;
    }

    /**
     * Returns iconResId, not order; the order value comes from getItemOrder.
     */
    @Override
    public int getOrder() {
        return iconResId;
    }

    public int getMenuType() {
        return menuType;
    }

    public View getRootView() {
        return rootView;
    }

    public ImageButton getActionButton() {
        return actionButton;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }
    public boolean isShowable() {
        return showable;
    }

    @Override
    public String toString() {
        return "Menu{"
                + "icon.isNotNull=" + (icon != null)
                + ", title='" + title + '\''
                + ", order=" + order
                + ", menuType=" + menuType
                + ", isEnable=" + enabled
                + ", isItemSelected=" + selected
                + ", isInflated=" + inflated
                + '}';
    }

    /**
     * Hashes the same five values that equals compares, including the iconResId from getOrder and
     * the item id, so equal items get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getIcon(), getOrder(), getTitle(), getItemOrder(), getItemId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VMenuItem)) return false;
        VMenuItem vMenuItem = (VMenuItem) o;
        return getItemOrder() == vMenuItem.getItemOrder() && getItemId() == vMenuItem.getItemId() && Objects.equals(getIcon(), vMenuItem.getIcon()) && Objects.equals(getOrder(), vMenuItem.getOrder()) && Objects.equals(getTitle(), vMenuItem.getTitle());
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Hashes the current time joined with a random UUID string into an int. Different items very
     * likely get different ids, but an int hash can collide.
     */
    public VMenuItem generateId() {
        setItemId((System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode());
        return this;
    }

    /**
     * Clears iconResId, so resolveIcon's first lookup no longer uses a resource id set earlier.
     */
    public VMenuItem setIcon(Drawable iconDrawable) {
        this.iconResId = 0;
        this.icon = iconDrawable;
        return this;
    }

    public VMenuItem setItemId(int id) {
        this.itemId = id;
        return this;
    }
    public VMenuItem setOrder(int order) {
        this.order = order;
        return this;
    }

    public VMenuItem setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * setViewsActivated also updates any bound views. Before bindViews, only the flag changes.
     */
    public VMenuItem setSelectedState(boolean selected) {
        this.selected = selected;
        setViewsActivated(selected);
        return this;
    }

    /**
     * Calls setEnabled on each bound view that is not null. bindViews does not reapply this state,
     * so views bound later only get it if this method is called again after binding.
     */
    public VMenuItem setEnabledState(boolean enabled) {
        this.enabled = enabled;
        if (bodyView != null) {
            bodyView.setEnabled(enabled);
        }
        if (innerView != null) {
            innerView.setEnabled(enabled);
        }
        if (rootView != null) {
            rootView.setEnabled(enabled);
        }
        if (actionButton != null) {
            actionButton.setEnabled(enabled);
        }
        if (titleView != null) {
            titleView.setEnabled(enabled);
        }
        return this;
    }

    void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Marks the item as inflated and stores the views without applying the current selected or
     * enabled state to them.
     */
    void bindViews(View bodyView, View innerView, View rootView, ImageButton actionButtonView, TextView titleView) {
        this.inflated = true;
        this.bodyView = bodyView;
        this.innerView = innerView;
        this.rootView = rootView;
        this.actionButton = actionButtonView;
        this.titleView = titleView;
    }
}
