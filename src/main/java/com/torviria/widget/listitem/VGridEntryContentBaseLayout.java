package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.MathUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.widget.button.VButton;

/**
 * Lays out up to four children in one vertical stack: firstChild, secondChild, thirdChild, then
 * actionButton, with iconView pinned to the top-right corner of firstChild. Each child is placed
 * only when isViewAvailable reports it usable.
 */
public abstract class VGridEntryContentBaseLayout extends VListBase {
    protected ImageView iconView;
    protected boolean hasBorder;
    protected int iconStrokeWidth;
    protected VButton actionButton;
    private int maxBodyHeight = 0;
    private int verticalMargin = 0;
    private int horizontalMargin = 0;
    private int gapAfterFirst = 0;
    private int gapAfterSecond = 0;
    private int gapAfterThird = 0;
    private float widthRatio = 0.5f;
    /**
     * Holds the last {width, height} pair that onMeasure resolved. It is replaced on every measure
     * pass.
     */
    private int[] measuredSize = new int[2];

    public VGridEntryContentBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // Only this four-argument constructor reads the dimensions. The other two constructors
        // leave every margin, gap and height limit at 0 and hasBorder false.
        this.hasBorder = readHasBorder(this.viewContext);
        this.maxBodyHeight = ColorUtils2.getDimensionPixelSize(context, ListItemDimenRes.maxBodyHeightRes);
        this.verticalMargin = ColorUtils2.getDimensionPixelSize(context, ListItemDimenRes.verticalMarginRes);
        this.horizontalMargin = ColorUtils2.getDimensionPixelSize(context, ListItemDimenRes.horizontalMarginRes);
        this.gapAfterFirst = ColorUtils2.getDimensionPixelSize(context, ListItemDimenRes.gapFirstRes);
        this.gapAfterSecond = ColorUtils2.getDimensionPixelSize(context, ListItemDimenRes.gapSecondRes);
        this.gapAfterThird = ColorUtils2.getDimensionPixelSize(context, ListItemDimenRes.gapThirdRes);
        this.iconStrokeWidth = ColorUtils2.getDimensionPixelSize(this.viewContext, ListItemDimenRes.iconStrokeRes);
    }

    /**
     * Measures the children top to bottom. Each child is told the height already used by the rows
     * above it, so later rows only get what space remains.
     */
    private int[] measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        int totalHeight = 0;
        int combinedState = 0;
        int topHeight = 0;
        // Starts at twice horizontalMargin. Once firstChild is measured it grows by that child's
        // width, so the merge widget is measured in the space beside firstChild.
        int bodyContentWidth = getContentHorizontalMarginTotal();
        int verticalMargins = getContentVerticalMarginTotal();
        if (isViewAvailable(this.firstChild)) {
            topHeight = measureChildHeight(this.firstChild, widthMeasureSpec, bodyContentWidth, heightMeasureSpec, verticalMargins);
            bodyContentWidth += this.firstChild.getMeasuredWidth() + getHorizontalMargins(this.firstChild);
            combinedState = View.combineMeasuredStates(0, this.firstChild.getMeasuredState());
        }
        if (isViewAvailable(getMergeWidgetView())) {
            totalHeight = measureChildHeight(getMergeWidgetView(), widthMeasureSpec, bodyContentWidth, heightMeasureSpec, verticalMargins);
            combinedState = View.combineMeasuredStates(combinedState, getMergeWidgetView().getMeasuredState());
        }
        int contentWidth = getContentHorizontalMarginTotal();
        // The first row is as tall as the taller of firstChild and the merge widget. For example,
        // heights 40 and 56 with verticalMargin 8 give 16 + 56 = 72.
        int contentHeight = getContentVerticalMarginTotal() + MathUtils.max(topHeight, totalHeight);
        int maxBodyHeight = 0;
        if (isViewAvailable(this.secondChild)) {
            // The gap after the first row is added only when firstChild is present. When
            // secondChild stands alone it gets no leading gap.
            maxBodyHeight = measureChildHeightLimited(this.secondChild, widthMeasureSpec, contentWidth, heightMeasureSpec, contentHeight, this.maxBodyHeight) + (isViewAvailable(this.firstChild) ? this.gapAfterFirst : 0);
            combinedState = View.combineMeasuredStates(combinedState, this.secondChild.getMeasuredState());
        }
        int contentWidth2 = getContentHorizontalMarginTotal();
        int contentHeight2 = getContentVerticalMarginTotal() + MathUtils.max(topHeight, totalHeight) + maxBodyHeight;
        int maxBodyHeight2 = 0;
        if (isViewAvailable(this.thirdChild)) {
            maxBodyHeight2 = measureChildHeightLimited(this.thirdChild, widthMeasureSpec, contentWidth2, heightMeasureSpec, contentHeight2, this.maxBodyHeight) + (isViewAvailable(this.secondChild) ? this.gapAfterSecond : 0);
            combinedState = View.combineMeasuredStates(combinedState, this.thirdChild.getMeasuredState());
        }
        int bodyContentWidth2 = getContentHorizontalMarginTotal();
        // The used heights add up row by row: margins, then the first row, then both body rows.
        // The action button is measured against whatever height is left.
        int bodyTotalHeight = getContentVerticalMarginTotal() + MathUtils.max(topHeight, totalHeight) + maxBodyHeight + maxBodyHeight2;
        int bottomHeight = 0;
        if (isViewAvailable(this.actionButton)) {
            bottomHeight = measureChildHeight(this.actionButton, widthMeasureSpec, bodyContentWidth2, heightMeasureSpec, bodyTotalHeight) + (isViewAvailable(this.thirdChild) ? this.gapAfterThird : 0);
            combinedState = View.combineMeasuredStates(combinedState, this.actionButton.getMeasuredState());
        }
        // The reported width is only the horizontal margin total or the suggested minimum. Child
        // widths do not enlarge it.
        int maxWidth2 = Math.max(bodyContentWidth2, getSuggestedMinimumWidth());
        int maxHeight = Math.max(getContentVerticalMarginTotal() + MathUtils.max(topHeight, totalHeight) + maxBodyHeight + maxBodyHeight2 + bottomHeight, getSuggestedMinimumHeight());
        // The width keeps only the high state byte, which holds the too-small bit. The height
        // state is shifted by 16 into the height slot that View.resolveSizeAndState expects.
        return new int[]{View.resolveSizeAndState(maxWidth2, widthMeasureSpec, combinedState & (-16777216)), View.resolveSizeAndState(maxHeight, heightMeasureSpec, combinedState << 16)};
    }

    /**
     * Centres the child horizontally when there is room for both margins and the padding.
     * Otherwise it pins the child to the start edge, which becomes the right side under RTL.
     */
    private int getChildLeft(View childView) {
        int thisWidth = getMeasuredWidth();
        int childMeasuredWidth = ViewCompatUtils.getViewSize(childView)[0];
        int surplusWidth = thisWidth - childMeasuredWidth;
        // With width 300, child 200, margin 16 and no padding, the surplus of 100 is at least 32,
        // so left = 50. With a child of 280, the surplus of 20 is too small, so left = 16.
        if (surplusWidth < this.horizontalMargin * 2 + getPaddingStart() + getPaddingEnd()) {
            return isLayoutRtl() ? (thisWidth - (getPaddingStart() + this.horizontalMargin)) - childMeasuredWidth : getPaddingStart() + this.horizontalMargin;
        }
        return Math.round(surplusWidth / 2.0f);
    }

    /**
     * Every child gets the same top offset. The layout methods add the heights of the rows above
     * it on top of this.
     */
    private int getChildTop(View childView) {
        return getPaddingTop() + this.verticalMargin;
    }

    private int getHorizontalMargins(View view) {
        // These casts rely on the generateLayoutParams overrides, which always produce
        // MarginLayoutParams.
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
     * Puts the icon's top-left corner on firstChild's top-right corner, pulled back by half the
     * stroke width. Its size comes straight from the LayoutParams width and height.
     */
    private void layoutIcon() {
        if (!isViewAvailable(this.iconView)) {
            return;
        }
        ViewGroup.LayoutParams viewGroupLayoutParams = this.iconView.getLayoutParams();
        if (this.firstChild == null || this.firstChild.getVisibility() == View.GONE) {
            return;
        }
        // Despite the names, these two values are the icon's left and top coordinates, not sizes.
        int iconWidth = (this.firstChild.getRight() - (this.iconStrokeWidth / 2));
        int iconHeight = (this.firstChild.getTop() - (this.iconStrokeWidth / 2));
        this.iconView.layout(iconWidth, iconHeight, iconWidth + viewGroupLayoutParams.width, iconHeight + viewGroupLayoutParams.height);
    }

    /**
     * Stacks the button under every present child, adding each gap after its child. A missing
     * child contributes neither its height nor its gap.
     */
    private void layoutActionButton() {
        if (!isViewAvailable(this.actionButton)) {
            return;
        }
        int actionWidth = getChildLeft(this.actionButton);
        int actionHeight = getChildTop(this.actionButton);
        if (isViewAvailable(this.firstChild)) {
            actionHeight += this.firstChild.getMeasuredHeight() + this.gapAfterFirst;
        }
        if (isViewAvailable(this.secondChild)) {
            actionHeight += this.secondChild.getMeasuredHeight() + this.gapAfterSecond;
        }
        if (isViewAvailable(this.thirdChild)) {
            actionHeight += this.thirdChild.getMeasuredHeight() + this.gapAfterThird;
        }
        Rect actionRect = createChildRect(this.actionButton, actionWidth, actionHeight);
        this.actionButton.layout(actionRect.left, actionRect.top, actionRect.right, actionRect.bottom);
    }

    private void layoutFirstChild() {
        if (!isViewAvailable(this.firstChild)) {
            return;
        }
        int leftHeight = getChildLeft(this.firstChild);
        int topHeight = getChildTop(this.firstChild);
        Rect topRect = createChildRect(this.firstChild, leftHeight, topHeight);
        this.firstChild.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
    }

    private void layoutThirdChild() {
        if (!isViewAvailable(this.thirdChild)) {
            return;
        }
        int leftHeight = getChildLeft(this.thirdChild);
        int topHeight = getChildTop(this.thirdChild);
        if (isViewAvailable(this.firstChild)) {
            topHeight += this.firstChild.getMeasuredHeight() + this.gapAfterFirst;
        }
        if (isViewAvailable(this.secondChild)) {
            topHeight += this.secondChild.getMeasuredHeight() + this.gapAfterSecond;
        }
        Rect topRect = createChildRect(this.thirdChild, leftHeight, topHeight);
        this.thirdChild.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
    }

    private void layoutSecondChild() {
        if (!isViewAvailable(this.secondChild)) {
            return;
        }
        int leftHeight = getChildLeft(this.secondChild);
        int topHeight = getChildTop(this.secondChild);
        if (isViewAvailable(this.firstChild)) {
            topHeight += this.firstChild.getMeasuredHeight() + this.gapAfterFirst;
        }
        Rect topRect = createChildRect(this.secondChild, leftHeight, topHeight);
        this.secondChild.layout(topRect.left, topRect.top, topRect.right, topRect.bottom);
    }

    /**
     * maxHeight of -1 means no limit. 1073741824 is MeasureSpec.EXACTLY and 0 is UNSPECIFIED. For
     * any other mode, the height is fixed at the smaller of the spec size and maxHeight.
     */
    private void measureChild(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed, int maxHeight) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, (getPaddingLeft() + getPaddingRight()) + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, (getPaddingTop() + getPaddingBottom()) + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        int size = View.MeasureSpec.getMode(childHeightMeasureSpec);
        if (size != 1073741824 && maxHeight >= 0) {
            childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(size != 0 ? Math.min(View.MeasureSpec.getSize(childHeightMeasureSpec), maxHeight) : maxHeight, 1073741824);
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    private int getContentHorizontalMarginTotal() {
        return this.horizontalMargin * 2;
    }

    private int getContentVerticalMarginTotal() {
        return this.verticalMargin * 2;
    }

    private int measureChildHeight(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        measureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed, -1);
        return child.getMeasuredHeight() + getVerticalMargins(child);
    }

    /**
     * When maxHeight is positive, the width spec is AT_MOST (Integer.MIN_VALUE) of the smaller of
     * maxHeight and the remaining width. The cap therefore limits width, not height.
     */
    private int measureChildHeightLimited(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed, int maxHeight) {
        if (maxHeight > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.min(maxHeight, View.MeasureSpec.getSize(parentWidthMeasureSpec) - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin - widthUsed), Integer.MIN_VALUE), ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, (getPaddingTop() + getPaddingBottom()) + lp.topMargin + lp.bottomMargin + heightUsed, lp.height));
        } else {
            measureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed, -1);
        }
        return child.getMeasuredHeight() + getVerticalMargins(child);
    }

    /**
     * This is an inner, non-static class, so every instance holds a reference to its enclosing
     * layout.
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
    }

    @Override
    protected VGridEntryContentBaseLayout.GridLayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT for both dimensions.
        return new VGridEntryContentBaseLayout.GridLayoutParams(-2, -2);
    }

    @Override
    public VGridEntryContentBaseLayout.GridLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new VGridEntryContentBaseLayout.GridLayoutParams(getContext(), attrs);
    }

    @Override
    protected VGridEntryContentBaseLayout.GridLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied only when the source already is a MarginLayoutParams. Plain
        // LayoutParams start with zero margins.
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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The icon must be laid out after firstChild, because it reads firstChild's final right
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
