/*
 * Concrete list item that forwards its five constructor arguments to ListItemBase. setCustomViewAt
 * passes its arguments on to the inherited implementation, and every other method does nothing or
 * returns 0 or null. Package-private helpers such as setupLoadingView and createChildView can be
 * overridden only from within com.torviria.widget.listitem.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ListItemLoadingImpl extends ListItemBase {

    public ListItemLoadingImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup container) {
        super(context, attrs, defStyleAttr, defStyleRes, container);
    }

    @Override
    public void setLoadingVisible(boolean visible) {

    }

    /**
     * Calls the implementation inherited through ListItemBase without change, so the index and
     * view are handled exactly as the supertype handles them.
     */
    @Override
    public void setCustomViewAt(int index, View view) {
        super.setCustomViewAt(index, view);
    }

    protected void setIconSizeBounds(int iconWidth, int iconHeight) {

    }

    @Override
    public void setTextWidgetStr(String textWidgetStr) {

    }

    void setupArrowView() {

    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList stateList) {

    }

    void setupLoadingView() {

    }

    protected void setupTitleView() {

    }

    void clearStyle() {

    }

    void setupDividerView() {

    }

    void setupCheckbox() {

    }

    protected void updateLoadingState() {

    }

    void setupCustomView() {

    }

    void setupSubtitleView() {

    }

    void setupIconView() {

    }

    protected void setupBadgeView() {

    }

    void setArrowColor(ColorStateList color) {

    }

    protected void layoutItem(boolean changed, int left, int top, int right, int bottom) {

    }

    int measureChildHeight(View child, int widthMeasureSpec, int widthUsed, int heightMeasureSpec) {
        return 0;
    }
    /**
     * Returns null for any id, so callers must not apply the result directly.
     */
    ColorStateList getColorState(int resId) {
        return null;
    }

    protected void setChildAlignment(View child, int alignment) {
    }

    @Override
    public void setTextWidgetColor(ColorStateList stateList) {

    }

    /**
     * Returns null for every type and TypedArray, so a caller must handle the absence of a child
     * view.
     */
    View createChildView(int widgetListItemIconType, TypedArray a) {
        return null;
    }
}
