/*
 * Measures and places the children of an entry as one column. onMeasure calls measureContent,
 * which measures each visible child in stack order and passes the height already used on to the
 * next child. onLayout then places the children from their measured sizes, the padding and the
 * same margins and gaps, so both passes must count gaps identically. The margins and gaps come
 * from dimension resources read once in the four-argument constructor. Every child needs
 * MarginLayoutParams because the margin helpers cast to that type, and the generateLayoutParams
 * overrides produce GridLayoutParams, which qualify.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.MathUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.button.VButton;

/**
 * Lays out up to four children in one vertical stack: customIconView, titleView, subtitleView, then
 * actionButton, with iconView pinned to the top-right corner of customIconView. Each child is placed
 * only when isChildVisible reports it shown.
 */
public abstract class VGridEntryContentBaseLayout extends VListBase {
    protected ImageView iconView;
    /**
     * The entry's own icon, first in the stack. The iconView above is the delete badge pinned to
     * its corner.
     */
    protected ImageView customIconView;
    /**
     * Set in the four-argument constructor from FontScaleUtils.getRomVersion being at least 15.0.
     * The other constructors leave it false.
     */
    protected boolean hasBorder;
    /**
     * Stroke width in pixels. layoutIcon pulls the badge back by half of it using integer
     * division, so a stroke of 5 shifts the badge by 2.
     */
    protected int iconStrokeWidth;
    protected VButton actionButton;
    /**
     * These six fields start at 0 and are loaded only by the four-argument constructor. With the
     * two- or three-argument constructors they stay 0, which means no margins or gaps, and
     * measureChildHeightLimited takes its unlimited path. Their initialisers run after the
     * VListBase constructor returns, so any value written to them during that constructor would be
     * overwritten.
     */
    private int maxBodyHeight = 0;
    private int verticalMargin = 0;
    private int horizontalMargin = 0;
    private int gapAfterFirst = 0;
    private int gapAfterSecond = 0;
    private int gapAfterThird = 0;
    private float widthRatio = 0.5f;

    // The fields below have no initialisers: initSubviews, which sets some of them, runs inside
    // the VListBase constructor, before initialisers of this class would run.
    /**
     * Corner radius the card has now, and the radius asked for; the system fillet level is
     * followed only while the target is still the default radius.
     */
    protected float currentRadius;
    protected float targetRadius;
    /**
     * Whether the card corners follow the system fillet level.
     */
    protected boolean followFillet;
    /**
     * Whether the title and summary take the platform ids android.R.id.title and summary.
     */
    protected boolean useNativeId;
    /**
     * A paint in the colour resource customColor, recoloured after a theme change while
     * useCustomColor is set.
     */
    protected boolean useCustomColor;
    protected int customColor;
    protected Paint paint;
    /**
     * Replaced by a new array on every onMeasure, so the initial two-element array serves only
     * until the first measure.
     */
    private int[] measuredSize = new int[2];

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigning hasBorder and iconStrokeWidth after super returns discards anything the
        // VListBase constructor set in them. The same holds in each constructor.
        this.hasBorder = false;
        this.iconStrokeWidth = 0;
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hasBorder = false;
        this.iconStrokeWidth = 0;
    }

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.hasBorder = false;
        this.iconStrokeWidth = 0;
        // Reads the version through this.context, the inherited field, not the constructor
        // parameter, so it depends on the VListBase constructor having assigned that field.
        this.hasBorder = FontScaleUtils.getRomVersion(this.context) >= 15.0F;
        this.maxBodyHeight = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.maxBodyHeightRes);
        this.verticalMargin = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.verticalMarginRes);
        this.horizontalMargin = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.horizontalMarginRes);
        this.gapAfterFirst = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.gapFirstRes);
        this.gapAfterSecond = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.gapSecondRes);
        this.gapAfterThird = ColorUtils.getDimensionPixelSize(context, ListItemDimenRes.gapThirdRes);
        this.iconStrokeWidth = ColorUtils.getDimensionPixelSize(this.context, ListItemDimenRes.iconStrokeRes);
    }

    /**
     * Returns the width and height with state bits, measuring customIconView, the merge widget,
     * titleView, subtitleView and actionButton in that order. Each call's heightUsed is the
     * vertical margins plus every row above, so later rows get only the height left over. For
     * example, with verticalMargin 8, no child margins, a 40 px icon, a 20 px title with
     * gapAfterFirst 6, a 16 px subtitle with gapAfterSecond 4 and a 32 px button with
     * gapAfterThird 10, the height is 16 + 40 + 26 + 20 + 42 = 144, plus padding.
     */
    private int[] measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        int totalHeight = 0;
        int combinedState = 0;
        int topHeight = 0;
        // Starts at twice horizontalMargin. Once customIconView is measured it grows by that child's
        // width, so the merge widget is measured in the space beside customIconView.
        int bodyContentWidth = getContentHorizontalMarginTotal();
        int verticalMargins = getContentVerticalMarginTotal();
        if (isChildVisible(this.customIconView)) {
            // measureChildHeight counts the child's top and bottom margins in its result, so
            // topHeight is the icon's full vertical footprint.
            topHeight = measureChildHeight(this.customIconView, widthMeasureSpec, bodyContentWidth, heightMeasureSpec, verticalMargins);
            bodyContentWidth += this.customIconView.getMeasuredWidth() + getHorizontalMargins(this.customIconView);
            combinedState = View.combineMeasuredStates(0, this.customIconView.getMeasuredState());
        }
        if (isChildVisible(getMergeWidgetView())) {
            // widthUsed here includes customIconView's width and horizontal margins when the icon
            // is shown. heightUsed leaves out the icon's height, because the two children share
            // the first row.
            totalHeight = measureChildHeight(getMergeWidgetView(), widthMeasureSpec, bodyContentWidth, heightMeasureSpec, verticalMargins);
            combinedState = View.combineMeasuredStates(combinedState, getMergeWidgetView().getMeasuredState());
        }
        int contentWidth = getContentHorizontalMarginTotal();
        // The first row is as tall as the taller of customIconView and the merge widget. For example,
        // heights 40 and 56 with verticalMargin 8 give 16 + 56 = 72.
        int contentHeight = getContentVerticalMarginTotal() + MathUtils.max(topHeight, totalHeight);
        int maxBodyHeight = 0;
        // Rows below the first are measured with widthUsed back at just the two horizontal
        // margins, so they may span the full inner width under the icon.
        if (isChildVisible(this.titleView)) {
            // The gap after the first row is added only when customIconView is present. When
            // titleView stands alone it gets no leading gap.
            maxBodyHeight = measureChildHeightLimited(this.titleView, widthMeasureSpec, contentWidth, heightMeasureSpec, contentHeight, this.maxBodyHeight) + (isChildVisible(this.customIconView) ? this.gapAfterFirst : 0);
            combinedState = View.combineMeasuredStates(combinedState, this.titleView.getMeasuredState());
        } else if (isChildVisible(this.customIconView) && (isChildVisible(this.subtitleView) || isChildVisible(this.actionButton))) {
            maxBodyHeight = this.gapAfterFirst;
        }
        int contentWidth2 = getContentHorizontalMarginTotal();
        int contentHeight2 = getContentVerticalMarginTotal() + MathUtils.max(topHeight, totalHeight) + maxBodyHeight;
        int maxBodyHeight2 = 0;
        if (isChildVisible(this.subtitleView)) {
            maxBodyHeight2 = measureChildHeightLimited(this.subtitleView, widthMeasureSpec, contentWidth2, heightMeasureSpec, contentHeight2, this.maxBodyHeight) + (isChildVisible(this.titleView) ? this.gapAfterSecond : 0);
            combinedState = View.combineMeasuredStates(combinedState, this.subtitleView.getMeasuredState());
        } else if (isChildVisible(this.titleView) && isChildVisible(this.actionButton)) {
            maxBodyHeight2 = this.gapAfterSecond;
        }
        int bodyContentWidth2 = getContentHorizontalMarginTotal();
        int bodyTotalHeight = getContentVerticalMarginTotal() + MathUtils.max(topHeight, totalHeight) + maxBodyHeight + maxBodyHeight2;
        int bottomHeight = 0;
        if (isChildVisible(this.actionButton)) {
            // gapAfterThird is counted only when subtitleView is shown, the same rule
            // layoutActionButton follows.
            bottomHeight = measureChildHeight(this.actionButton, widthMeasureSpec, bodyContentWidth2, heightMeasureSpec, bodyTotalHeight) + (isChildVisible(this.subtitleView) ? this.gapAfterThird : 0);
            combinedState = View.combineMeasuredStates(combinedState, this.actionButton.getMeasuredState());
        }
        // The reported width is the widest of the first row and the rows below it, plus the
        // margins, or the suggested minimum.
        int maxWidth2 = Math.max(MathUtils.max(bodyContentWidth, bodyContentWidth2 + MathUtils.maxOfThree(ViewCompatUtils.getMeasuredSize(this.titleView)[0],
                ViewCompatUtils.getMeasuredSize(this.subtitleView)[0], ViewCompatUtils.getMeasuredSize(this.actionButton)[0])), getSuggestedMinimumWidth());
        // With horizontalMargin 12, a 48 px icon and a 100 px title, the width is max(24 + 48, 24
        // + 100) = 124 when that exceeds the suggested minimum. Unlike the width, the height also
        // adds top and bottom padding.
        int maxHeight = Math.max(getPaddingTop() + getPaddingBottom() + getContentVerticalMarginTotal() + MathUtils.max(topHeight, totalHeight) + maxBodyHeight + maxBodyHeight2 + bottomHeight, getSuggestedMinimumHeight());
        // Each child's getMeasuredState keeps the height part of its state shifted down, so the
        // height call shifts combinedState back up by 16 before resolveSizeAndState reads it.
        return new int[]{View.resolveSizeAndState(maxWidth2, widthMeasureSpec, combinedState & (-16777216)), View.resolveSizeAndState(maxHeight, heightMeasureSpec, combinedState << 16)};
    }

    /**
     * Centres the child in the full measured width when the surplus covers both horizontal margins
     * and both paddings; otherwise it pins the child to the start edge, mirrored for RTL. With
     * width 200, no padding and horizontalMargin 12, a 150 px child gets left 25 (surplus 50). A
     * 180 px child (surplus 20, less than 24) gets 12, or 8 in RTL.
     */
    private int getChildLeft(View childView) {
        int thisWidth = getMeasuredWidth();
        int childMeasuredWidth = ViewCompatUtils.getMeasuredSize(childView)[0];
        int surplusWidth = thisWidth - childMeasuredWidth;
        if (surplusWidth < this.horizontalMargin * 2 + getPaddingStart() + getPaddingEnd()) {
            return isLayoutRtl() ? (thisWidth - (getPaddingStart() + this.horizontalMargin)) - childMeasuredWidth : getPaddingStart() + this.horizontalMargin;
        }
        return Math.round(surplusWidth / 2.0f);
    }

    /**
     * Returns the same top for every child; the layout methods add the heights and gaps of the
     * rows above.
     */
    private int getChildTop(View childView) {
        return getPaddingTop() + this.verticalMargin;
    }

    /**
     * Both margin helpers require MarginLayoutParams on the view; any other LayoutParams make the
     * cast throw ClassCastException.
     */
    private int getHorizontalMargins(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return layoutParams.leftMargin + layoutParams.rightMargin;
    }

    private int getVerticalMargins(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return layoutParams.topMargin + layoutParams.bottomMargin;
    }

    private Rect createChildRect(View view, int positionX, int positionY) {
        Rect rect = new Rect();
        rect.left = positionX;
        rect.top = positionY;
        rect.right = rect.left + view.getMeasuredWidth();
        rect.bottom = rect.top + view.getMeasuredHeight();
        return rect;
    }

    /**
     * Puts the icon's top-left corner on customIconView's top-right corner, pulled back by half the
     * stroke width. Its size comes straight from the LayoutParams width and height.
     */
    private void layoutIcon() {
        if (!isChildVisible(this.iconView)) {
            return;
        }
        ViewGroup.LayoutParams viewGroupLayoutParams = this.iconView.getLayoutParams();
        if (this.customIconView == null || this.customIconView.getVisibility() == View.GONE) {
            return;
        }
        // iconWidth and iconHeight hold the badge's left and top edges. With customIconView's
        // right at 100, its top at 20 and iconStrokeWidth 4, the badge starts at (98, 18).
        int iconWidth = (this.customIconView.getRight() - (this.iconStrokeWidth / 2));
        int iconHeight = (this.customIconView.getTop() - (this.iconStrokeWidth / 2));
        this.iconView.layout(iconWidth, iconHeight, iconWidth + viewGroupLayoutParams.width, iconHeight + viewGroupLayoutParams.height);
    }

    /**
     * Stacks the button under every visible row above it, adding the same gaps that measureContent
     * counts for those rows.
     */
    private void layoutActionButton() {
        if (!isChildVisible(this.actionButton)) {
            return;
        }
        int actionWidth = getChildLeft(this.actionButton);
        int actionHeight = getChildTop(this.actionButton);
        if (isChildVisible(this.customIconView)) {
            actionHeight += this.customIconView.getMeasuredHeight() + this.gapAfterFirst;
        }
        if (isChildVisible(this.titleView)) {
            actionHeight += this.titleView.getMeasuredHeight() + this.gapAfterSecond;
        }
        if (isChildVisible(this.subtitleView)) {
            actionHeight += this.subtitleView.getMeasuredHeight() + this.gapAfterThird;
        }
        Rect actionRect = createChildRect(this.actionButton, actionWidth, actionHeight);
        this.actionButton.layout(actionRect.left, actionRect.top, actionRect.right, actionRect.bottom);
    }

    private void layoutFirstChild() {
        if (!isChildVisible(this.customIconView)) {
            return;
        }
        int leftHeight = getChildLeft(this.customIconView);
        int topHeight = getChildTop(this.customIconView);
        Rect topRect = createChildRect(this.customIconView, leftHeight, topHeight);
        this.customIconView.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
    }

    /**
     * Adds gapAfterFirst even when titleView is hidden. This matches measureContent, which also
     * counts that gap when the subtitle follows the icon directly.
     */
    private void layoutThirdChild() {
        if (!isChildVisible(this.subtitleView)) {
            return;
        }
        int leftHeight = getChildLeft(this.subtitleView);
        int topHeight = getChildTop(this.subtitleView);
        if (isChildVisible(this.customIconView)) {
            topHeight += this.customIconView.getMeasuredHeight() + this.gapAfterFirst;
        }
        if (isChildVisible(this.titleView)) {
            topHeight += this.titleView.getMeasuredHeight() + this.gapAfterSecond;
        }
        Rect topRect = createChildRect(this.subtitleView, leftHeight, topHeight);
        this.subtitleView.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
    }

    private void layoutSecondChild() {
        if (!isChildVisible(this.titleView)) {
            return;
        }
        int leftHeight = getChildLeft(this.titleView);
        int topHeight = getChildTop(this.titleView);
        if (isChildVisible(this.customIconView)) {
            topHeight += this.customIconView.getMeasuredHeight() + this.gapAfterFirst;
        }
        Rect topRect = createChildRect(this.titleView, leftHeight, topHeight);
        this.titleView.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
    }

    /**
     * maxHeight of -1 means no limit. For modes other than EXACTLY and UNSPECIFIED, the height is
     * fixed at the smaller of the spec size and maxHeight.
     */
    private void measureChild(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed, int maxHeight) {
        // Padding, the child's own margins and the space used by earlier rows are subtracted
        // before getChildMeasureSpec runs. For example, with maxHeight 120, an AT_MOST spec of 300
        // becomes EXACTLY 120 and an UNSPECIFIED spec also becomes EXACTLY 120. A maxHeight of 0
        // still counts as a limit and gives EXACTLY 0.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, (getPaddingLeft() + getPaddingRight()) + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, (getPaddingTop() + getPaddingBottom()) + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        int size = View.MeasureSpec.getMode(childHeightMeasureSpec);
        if (size != View.MeasureSpec.EXACTLY && maxHeight >= 0) {
            childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(size != View.MeasureSpec.UNSPECIFIED ? Math.min(View.MeasureSpec.getSize(childHeightMeasureSpec), maxHeight) : maxHeight, View.MeasureSpec.EXACTLY);
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    private int getContentHorizontalMarginTotal() {
        return this.horizontalMargin * 2;
    }

    private int getContentVerticalMarginTotal() {
        return this.verticalMargin * 2;
    }

    /**
     * Measures without a height cap and returns the height plus the child's vertical margins,
     * which is the footprint measureContent adds up.
     */
    private int measureChildHeight(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        measureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed, -1);
        return child.getMeasuredHeight() + getVerticalMargins(child);
    }

    private int measureChildHeightLimited(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed, int maxHeight) {
        // A positive limit is applied to the width spec: the child is measured AT_MOST
        // min(maxHeight, parent width size minus padding, margins and widthUsed). With a parent
        // size of 300, no padding or margins and widthUsed 24, maxHeight 200 gives AT_MOST 200 and
        // maxHeight 400 gives AT_MOST 276. A value of 0 or less falls back to measureChild with no
        // limit.
        if (maxHeight > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.min(maxHeight, View.MeasureSpec.getSize(parentWidthMeasureSpec) - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin - widthUsed), View.MeasureSpec.AT_MOST), ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, (getPaddingTop() + getPaddingBottom()) + lp.topMargin + lp.bottomMargin + heightUsed, lp.height));
        } else {
            measureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed, -1);
        }
        return child.getMeasuredHeight() + getVerticalMargins(child);
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the layout that created
     * it. The (Context, AttributeSet) constructor reads margins from XML through
     * MarginLayoutParams.
     */
    public class GridLayoutParams extends ViewGroup.MarginLayoutParams {
        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public GridLayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public GridLayoutParams(ViewGroup.MarginLayoutParams lp) {
            super(lp);
        }
    }

    @Override
    protected VGridEntryContentBaseLayout.GridLayoutParams generateDefaultLayoutParams() {
        return new VGridEntryContentBaseLayout.GridLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public VGridEntryContentBaseLayout.GridLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VGridEntryContentBaseLayout.GridLayoutParams(getContext(), attrs);
    }

    /**
     * Keeps the margins when p already has them. Plain LayoutParams keep only their width and
     * height, and all margins become 0. A GridLayoutParams argument goes to the MarginLayoutParams
     * constructor.
     */
    @Override
    protected VGridEntryContentBaseLayout.GridLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof VGridEntryContentBaseLayout.GridLayoutParams) {
            return new VGridEntryContentBaseLayout.GridLayoutParams((VGridEntryContentBaseLayout.GridLayoutParams) p);
        }
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new VGridEntryContentBaseLayout.GridLayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new VGridEntryContentBaseLayout.GridLayoutParams(p);
    }

    @Override
    protected void internalSetPadding(int left, int top, int right, int bottom) {
        super.internalSetPadding(left, top, right, bottom);
    }

    /**
     * Ignores the bounds passed in. Positions come from measured sizes, padding, margins and gaps,
     * so onMeasure must have run first.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The icon must be laid out after customIconView, because it reads customIconView's final right
        // and top edges.
        layoutFirstChild();
        layoutIcon();
        layoutSecondChild();
        layoutThirdChild();
        layoutActionButton();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measuredSize = measureContent(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(this.measuredSize[0], this.measuredSize[1]);
    }
}
