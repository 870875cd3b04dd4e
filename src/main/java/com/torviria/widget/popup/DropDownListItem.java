/*
 * Holds the data for one drop-down menu row: title, tag, optional left and right icons, an id, and
 * flags for enabled, selected, dot and divider. Callers build it with chained with* setters, each
 * of which changes this same instance and returns it. Package code assigns the list position and,
 * through bindViews, keeps the views that draw the row so they can be reached from the item.
 * Equality and hashing rest only on tag, title, both icon drawables and the id.
 */
package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.UUID;

/**
 * 下拉菜单列表项数据模型
 */
public class DropDownListItem {
    private Object tag;
    private String title;
    private Drawable leftIcon;
    private Drawable rightIcon;
    /**
     * The default id is the hash of the current time in milliseconds joined to a random UUID
     * string, so items built separately get differing ids without the caller picking one. It may
     * be negative. withItemId replaces it.
     */
    private int itemId = (System.currentTimeMillis()+"-"+UUID.randomUUID()).hashCode();

    private ImageView menuLeftIcon;
    private ImageView menuRightIcon;
    private TextView titleView;
    private View dividerView;
    private View dotView;
    private boolean enabled = true;
    private boolean selected = false;

    /**
     * -1 means no position has been assigned yet. Only the package-private withPosition changes
     * it.
     */
    private int position = -1;
    private boolean showDot;

    private boolean showDivider;

    public int getItemId() {
        return itemId;
    }

    public Object getTag() {
        return tag;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public ImageView getMenuLeftIcon() {
        return menuLeftIcon;
    }

    public ImageView getMenuRightIcon() {
        return menuRightIcon;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if(this==o){
            return true;
        }
        if(!(o instanceof DropDownListItem)){
            return false;
        }
        DropDownListItem item = (DropDownListItem) o;
        return Objects.equals(getTag(), item.getTag())
                && Objects.equals(getTitle(), item.getTitle())
                && Objects.equals(getLeftIcon(), item.getLeftIcon())
                && Objects.equals(getRightIcon(), item.getRightIcon())
                && getItemId() == item.getItemId()
                ;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public boolean hasDivider(){
        return isShowDivider();
    }

    public boolean isShowDot() {
        return showDot;
    }

    /**
     * Hashes the same five values that equals compares, keeping the two consistent. Changing tag,
     * title, icons or id while the item sits in a hash-based collection leaves it stored under a
     * stale hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getTag(), getTitle(), getLeftIcon(), getRightIcon(), getItemId());
    }

    public String getTitle() {
        return title;
    }

    /**
     * Replaces any earlier binding. Each view may be null.
     */
    void bindViews(@Nullable ImageView menuLeftIcon, @Nullable ImageView menuRightIcon, @Nullable TextView titleView, @Nullable View dividerView,@Nullable View dotView){
        this.menuLeftIcon = menuLeftIcon;
        this.menuRightIcon = menuRightIcon;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.dotView = dotView;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    @NonNull
    public DropDownListItem withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @NonNull
    public DropDownListItem withItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    @NonNull
    DropDownListItem withPosition(int position) {
        this.position = position;
        return this;
    }

    @NonNull
    public DropDownListItem withSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    @NonNull
    public DropDownListItem withTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @NonNull
    public DropDownListItem withLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        return this;
    }
    /**
     * The boxed Boolean is unboxed on assignment, so passing null throws NullPointerException. The
     * same holds for withShowDot.
     */
    public DropDownListItem withShowDivider(Boolean flag) {
        this.showDivider = flag;
        return this;
    }

    /**
     * The tag, the left icon and the left icon view appear only as null checks, not as their
     * contents.
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        return new StringBuffer()
                .append("VDropDownListItem{")
                .append("itemTag.isNull = " + (tag == null) + ";")
                .append("title = " + title + ";")
                .append("itemId = " + itemId + ";")
                .append("itemPos = " + position + ";")
                .append("leftIcon.isNull = " + (leftIcon == null) + ";")
                .append("showDot = " + showDot + ";")
                .append("showDivider = " + showDivider + ";")
                .append("itemEnable = " + enabled + ";")
                .append("itemSelected = " + selected + ";")
                .append("menuLefticon.isNull = " + (menuLeftIcon == null) + ";")
                .append("'}'")
                .toString();
    }

    @NonNull
    public DropDownListItem withShowDot(Boolean flag) {
        this.showDot = flag;
        return this;
    }

    @NonNull
    public DropDownListItem withTitle(String title) {
        this.title = title;
        return this;
    }
}
