/*
 * Declares the optional surface of a list item view: each getter returns null and each setter does
 * nothing unless an implementation overrides it. An implementer overrides only the views and
 * settings its layout supports, and inherits silent no-ops for the rest. Callers must therefore
 * null-check every getter result and cannot assume a setter changed anything. No state is shared
 * between the methods here.
 */
package com.torviria.widget.listitem;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ListItemViewApi {

    /**
     * Null means this item has no arrow view; the same contract holds for every getter below, so
     * callers test for null before use.
     */
    default ImageView getArrowView() {
        return null;
    }

    default ImageView getBadgeView() {
        return null;
    }

    default View getCustomWidget() {
        return null;
    }

    default ImageView getIconView() {
        return null;
    }

    default TextView getSubtitleView() {
        return null;
    }

    default TextView getSummaryView() {
        return null;
    }

    /**
     * Typed as a plain View rather than a specific widget class, so callers must check its type
     * before casting.
     */
    default View getSwitchView() {
        return null;
    }

    default TextView getTitleView() {
        return null;
    }

    /**
     * A no-op by default, so calling it on an implementation that keeps no state is harmless.
     */
    default void clearState() {
    }

    default void setArrowBlueWidgetColor(ColorStateList colorStateList) {
    }

    default void setBadgeVisible(boolean isVisible) {
    }

    default void setCardStyle(int cardStyle) {
    }

    default void setCustomIconView(ImageView iconView) {
    }

    default void setCustomNaviIconView(ImageView naviIconView) {
    }

    default void setDescriptiveTitle(CharSequence descriptiveTitle) {
    }

    default void setDividerLineColor(int dividerLineColor) {
    }

    default void setFollowFillet(boolean followFillet) {
    }

    default void setFollowSystemColor(boolean followSystemColor) {
    }

    default void setIcon(Drawable icon) {
    }

    default void setIconAlpha(int iconAlpha) {
    }

    default void setIconSize(int iconSize) {
    }

    /**
     * The default ignores all three arguments, so no combination of tint, mode or enabled flag
     * throws or takes effect here.
     */
    default void setIconTint(int iconTint, int mode, boolean enabled) {
    }

    default void setLoadingVisible(boolean visible) {
    }

    default void setMarginEnd(int end) {
    }

    default void setMarginIconAndNaviIcon(int marginIconAndNavi) {
    }

    default void setMarginStart(int start) {
    }

    default void setMarginStartAndEnd(int startAndEnd) {
    }

    default void setNaviIcon(Drawable naviIcon) {
    }

    default void setNaviIconSize(int naviIconSize) {
    }

    default void setSubtitle(CharSequence subtitle) {
    }

    default void setSummary(CharSequence summary) {
    }

    default void setTextWidgetColor(ColorStateList textWidgetColor) {
    }

    default void setTextWidgetStr(String textWidgetStr) {
    }

    default void setTitle(CharSequence title) {
    }

    default void setTitleViewEllipsize(TextUtils.TruncateAt truncateAt) {
    }

    default void setWidgetType(int type) {
    }

    default void setTextMargins(int dualLineMarginStart, int dualLineMarginEnd) {
    }

    default void setIconMargin(int spring) {
    }

    /**
     * The default ignores the radius and all four corner flags; only an overriding implementation
     * gives them meaning.
     */
    default void setCornerStyle(float cornerRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {

    }

    /**
     * With the default, the animate flag has no effect because no checked state is stored.
     */
    default void setCheckedState(boolean checked, boolean animate) {

    }

    default void setItemSize(int itemWidth, int itemHeight) {

    }

    /**
     * The index is not checked by the default, so any value, including a negative one, is accepted
     * and dropped.
     */
    default void setCustomViewAt(int index, View customAccessoryView) {

    }

    default void resetLayout() {

    }

    /**
     * This and resetBackgroundColor are both no-ops by default, so the reset has nothing to undo
     * unless both are overridden.
     */
    default void setBackgroundColorRes(int normalRes, int pressedRes) {

    }

    default void resetBackgroundColor() {

    }

    /**
     * Neither resource is read by default, and isSelectable changes nothing until
     * showSelectorIfSelectable is overridden as well.
     */
    default void setBackgroundSelector(int normalRes, int pressedRes, boolean isSelectable) {

    }

    default void showSelectorIfSelectable() {

    }

    default void setShowDivider(boolean showDivider, boolean useTextBoundsClip) {

    }

    default void setWidgetLayout(int widgetType, int layoutId) {

    }

    default void setCardCorner(float cornerRadius, boolean filletTop, boolean filletBottom, boolean filletLeft, boolean filletRight) {

    }

    default void setWidget(int widgetType, View view) {

    }

    default void setItemMarginTop(int margin) {

    }

    default void setItemMarginBottom(int margin) {

    }

    default void setTitleColorResId(int colorRes) {

    }

    default void setSubTitleColorResId(int colorRes) {

    }

    default void setSummaryColorResId(int colorRes) {

    }
}
