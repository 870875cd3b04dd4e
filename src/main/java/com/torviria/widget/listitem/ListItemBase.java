/*
 * Defines the shared base for list item implementations: a constructor that takes a context, XML
 * attributes, a default style attribute and resource, and a parent ViewGroup, plus overridable
 * hooks for views, layout, colours, text size, listeners and configuration changes. In the base,
 * each hook either does nothing or returns a fixed 0, 0.0f or false, so a subclass gets behaviour
 * only from what it overrides. The class is abstract, so it need not implement ListItemViewApi
 * itself. Concrete subclasses such as ListItemIconImpl and ListItemLoadingImpl must supply any
 * interface method that has no body.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class ListItemBase implements ListItemViewApi {

    /**
     * Both fields are static and not final, so one value is shared by every instance and any class
     * with access may reassign it. Each starts at 0 because no initialiser is given.
     */
    public static int defaultStyle;
    public static int defaultTheme;

    public ListItemBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup container) {

    }

    protected void initViews() {

    }

    public void setBadgeCount(int count) {

    }

    protected void layoutChild(View child, int left, int top) {

    }

    protected int getDefaultHeight() {
        return 0;
    }

    protected int getStyleMode() {
        return 0;
    }

    protected void drawDecorations(Canvas canvas) {

    }

    protected void updateColors() {

    }

    protected void updateTextSize() {

    }

    protected void setTextSizeFor(TextView tv, int size) {

    }

    protected float getTextWidth(TextView tv) {
        return 0.0f;
    }

    protected void bindViews() {

    }

    protected void recycleViews() {

    }

    protected void resetState() {

    }

    protected void setupListeners() {

    }

    protected void playAnimation() {

    }

    protected void applyScale(float scale, boolean left, boolean top, boolean right, boolean bottom) {

    }

    protected void updateLayout() {

    }

    protected void setLayoutMode(int mode) {

    }

    public int getItemType() {
        return 0;
    }

    /**
     * Package-private, so only a subclass in com.torviria.widget.listitem can override it. A
     * method of the same name in another package would be a separate method that calls here never
     * reach.
     */
    void refreshViews() {

    }

    public void setSelectedState(boolean selected) {

    }

    protected void setChildEnabled(View child, boolean enabled) {

    }

    protected void setChildVisibleState(View child, boolean enabled) {

    }

    protected void setHoverEnabled(boolean enabled) {

    }

    public void setTextStyle(int style) {

    }

    protected boolean isCustomDrawable(Drawable drawable) {
        return false;
    }

    public void onConfigChanged(Configuration newConfig) {

    }

    public boolean hasCustomIcon() {
        return false;
    }

    public void setSubtitleTextSize(int sizeType) {

    }

    protected void ensureAccessoryView() {

    }

    protected void handleConfigurationChanged(Configuration newConfig) {

    }

    protected void updateEnabled(boolean enabled) {

    }

    protected void updateTextColors() {

    }
}
