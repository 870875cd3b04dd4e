/*
 * Concrete list item that forwards its five constructor arguments unchanged to ListItemBase and
 * overrides the inherited methods marked @Override. Apart from the constructor, clearState is the
 * only method whose body makes a call, passing -1 to setBadgeCountValue. Every other method either
 * does nothing or returns 0 or null. Most helpers are package-private, so they can be overridden
 * only from within com.torviria.widget.listitem.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ListItemIconImpl extends ListItemBase {

    public ListItemIconImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup container) {
        super(context, attrs, defStyleAttr, defStyleRes, container);
    }

    void clearTitle() {

    }

    protected void updateCustomViews() {

    }

    /**
     * Resets by handing -1 to setBadgeCountValue. Because that call is virtual, a subclass
     * override of setBadgeCountValue receives the -1 and decides what a cleared badge looks like.
     */
    @Override
    public void clearState() {
        setBadgeCountValue(-1);
    }

    @Override
    public void setIconSize(int iconSize) {

    }

    protected void updateSubtitle() {

    }

    @Override
    public void setSubtitle(CharSequence subtitle) {

    }

    void onRecycle() {

    }

    void refreshLayout() {

    }

    void updateVisibility() {

    }

    /**
     * Returns 0 whatever the child and specs are, so any width derived from it is zero unless a
     * subclass overrides it.
     */
    int measureChildWidth(View child, int widthMeasureSpec, int heightMeasureSpec, int availableWidth) {
        return 0;
    }

    protected void updateBadge() {

    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt truncateAt) {

    }

    /**
     * Returns null, so a caller must check the result before using it as a view.
     */
    @Override
    public View getSwitchView() {
        return null;
    }

    void setupIcon() {

    }

    void setupTitle() {

    }

    void setupSubtitle() {

    }

    void setupBadge() {

    }

    void setupArrow() {

    }

    void setupLoading() {

    }

    void setupDivider() {

    }

    void setPaddings(int left, int top, int right, int bottom) {

    }

    void setIconBounds(int width, int height) {

    }

    public void layoutItem(boolean changed, int left, int top, int right, int bottom) {

    }

    protected int getTextHeight(int top, int bottom) {
        return 0;
    }

    void setHorizontalSpacing(int leftPadding, int rightPadding, int iconWidth) {

    }

    int getIconMarginStart() {
        return 0;
    }

    public void setChildPosition(View child, int position) {

    }

    @Override
    public void setCustomIconView(ImageView iconView) {

    }

    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public void setBadgeVisible(boolean visible) {

    }

    @Override
    public void setCustomNaviIconView(ImageView iconView) {

    }

    public void setCheckedState(boolean checked) {

    }

    /**
     * Public, so code outside the package can set the count as well. clearState calls it with -1.
     */
    public void setBadgeCountValue(int formattedText) {

    }


    void clearIcon() {

    }

    void ensureArrowView() {

    }

    void ensureBadgeView() {

    }

    void ensureIconView() {

    }

    void ensureNaviIconView() {

    }

    void ensureSubtitleView() {

    }

    void ensureTitleView() {

    }

    void initDefaults() {

    }

    void layoutArrowView() {

    }

    void layoutBadgeView() {

    }

    void layoutCustomWidget() {

    }

    void layoutIconView() {

    }

    void layoutNaviIconView() {

    }

    void layoutSubtitle() {

    }

    void layoutSummaryView() {

    }

    void layoutSwitchView() {

    }

    void layoutTitleOnly() {

    }

    void measureChildViews(int widthMeasureSpec, int heightMeasureSpec) {

    }

    void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {

    }

    void updateCornerRadius() {

    }

    void updateMinHeight(int availableWidth, int leftTextWidth, int summaryWidth, int titleWidth) {

    }

    void updateTextMaxWidths(int availableWidth, int leftText, int width) {

    }

    void updateTitlePosition() {

    }

    /**
     * Returns 0 here. Like its neighbours it is package-private, so a subclass must be in the same
     * package to replace it.
     */
    int calcAvailableWidth() {
        return 0;
    }

    int layoutChildView(View child, int left, int right, int bottom) {
        return 0;
    }
}
