/*
 * Measures and places up to four children taken from the base class, namely the icon, the merge
 * widget, the title and the subtitle, in one of three arrangements chosen by mLayoutMode. In mode
 * 1 they are stacked and centred, in mode 2 they are stacked from the start edge, and in mode 3
 * they sit side by side. onMeasure goes through measureContent to one per-mode measure method,
 * which measures the children in a fixed order, adds up used width and height, and merges their
 * measured states. onLayout then places icon, merge widget, title and subtitle in that order,
 * because later steps read the bounds of views already placed, such as the icon's top or the
 * title's left and right. Children need MarginLayoutParams, which the GridLayoutParams overrides
 * supply.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.MathUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ViewCompatUtils;
import com.torviria.core.utils.VDensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格内容布局基类，按布局模式测量并排列图标、控件、标题与副标题
 */
public abstract class VGridContentBaseLayout extends VListBase {
    /**
     * Assigned in the four-argument constructor from FontScaleUtils.getRomVersion being at least
     * 15; the two- and three-argument constructors leave it false.
     */
    protected boolean mUseCompatFlag = false;

    /**
     * 布局模式：1=居中堆叠，2=起始堆叠，3=水平排列
     */
    protected int mLayoutMode = 1;

    /**
     * 测量后的尺寸数据
     */
    private int[] mMeasuredSize = new int[2];

    private float mSplitRatio = 0.5f;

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
    protected boolean nativeId;
    /**
     * A paint in a colour resource, recoloured after a theme change while hasPaint is set.
     */
    protected boolean hasPaint;
    protected Paint paint;
    protected int paintColorRes;

    /**
     * 网格布局参数类，支持边距设置
     */
    public class GridLayoutParams extends MarginLayoutParams {
        /**
         * Used by generateLayoutParams(AttributeSet), so margins declared in XML reach
         * getHorizontalMargins and getVerticalMargins.
         */
        public GridLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Built from plain LayoutParams, so only width and height carry over and every margin
         * starts at zero.
         */
        public GridLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Copies the source margins, which generateLayoutParams relies on when converting params
         * that already have margins.
         */
        public GridLayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }

    /**
     * 测量居中堆叠布局的内容
     */
    private int[] measureStackedContent(int widthMeasureSpec, int heightMeasureSpec) {
        // Both counters start at the content insets: the grid margins across, and the item margins
        // plus two 10dp insets down.
        int usedWidth = getContentHorizontalMarginTotal();
        int usedHeight = getContentVerticalMarginTotal();
        int secondaryHeight = 0;
        int leadingHeight;
        int childState;

        // The icon and the merge widget share the first row. The icon is measured first and its
        // width is added to usedWidth, so the merge widget only gets what is left of that row.
        if (isChildVisible(iconView)) {
            leadingHeight = measureChildHeight(iconView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
            usedWidth += iconView.getMeasuredWidth() + getHorizontalMargins(iconView);
            childState = View.combineMeasuredStates(0, iconView.getMeasuredState());
        } else {
            leadingHeight = 0;
            childState = 0;
        }

        int mergeHeight;
        if (isChildVisible(getMergeWidgetView())) {
            mergeHeight = measureChildHeight(getMergeWidgetView(), widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
            childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
        } else {
            mergeHeight = 0;
        }

        // The row width is saved here because usedWidth is reset for the text lines, which span
        // the full width below the row.
        int leadingRowWidth = usedWidth;
        usedWidth = getContentHorizontalMarginTotal();
        // The title is measured below the first row, so the taller of icon and merge widget counts
        // as used height.
        usedHeight = getContentVerticalMarginTotal() + MathUtils.max(leadingHeight, mergeHeight);

        int primaryHeight;
        if (isChildVisible(titleView)) {
            // The 8dp gap under the icon is counted only when the icon is visible, matching
            // layoutPrimaryStart and layoutSecondaryStart.
            primaryHeight = measureChildHeight(titleView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight)
                    + (isChildVisible(iconView) ? VDensityUtils.dp2Px(mContext, 8.0F) : 0);
            childState = View.combineMeasuredStates(childState, titleView.getMeasuredState());
        } else {
            primaryHeight = 0;
        }

        usedWidth = getContentHorizontalMarginTotal();
        usedHeight = getContentVerticalMarginTotal() + MathUtils.max(leadingHeight, mergeHeight) + primaryHeight;

        if (isChildVisible(subtitleView)) {
            int childHeight = measureChildHeight(subtitleView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
            if (isChildVisible(titleView)) {
                secondaryHeight = VDensityUtils.dp2Px(mContext, 0.0F);
            }
            secondaryHeight += childHeight;
            childState = View.combineMeasuredStates(childState, subtitleView.getMeasuredState());
        }

        int[] size = new int[2];
        // The height is the sum of the stacked rows, while the width is the widest of the leading
        // row and the text lines, plus the content margins.
        int totalHeight = getContentVerticalMarginTotal() + MathUtils.max(leadingHeight, mergeHeight) + primaryHeight + secondaryHeight;
        usedWidth = MathUtils.maxOfThree(leadingRowWidth, getContentHorizontalMarginTotal() + ViewCompatUtils.getMeasuredSize(titleView)[0],
                getContentHorizontalMarginTotal() + ViewCompatUtils.getMeasuredSize(subtitleView)[0]);
        // The width takes only the high state bits of childState; the height takes childState
        // shifted left by 16, which moves the height part of getMeasuredState back into the high
        // bits that resolveSizeAndState expects.
        size[0] = View.resolveSizeAndState(Math.max(usedWidth, getSuggestedMinimumWidth()), widthMeasureSpec, 0xFF000000 & childState);
        size[1] = View.resolveSizeAndState(Math.max(totalHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << 16);

        return size;
    }

    /**
     * 测量内容布局的尺寸
     */
    private int[] measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        // Dispatches on mLayoutMode. Any other value returns the incoming measure specs themselves
        // as the size pair, and onMeasure passes that pair straight to setMeasuredDimension.
        switch (mLayoutMode) {
            case 1:
                return measureStackedContent(widthMeasureSpec, heightMeasureSpec);
            case 2:
                return measureOverlappingContent(widthMeasureSpec, heightMeasureSpec);
            case 3:
                return measureHorizontalContent(widthMeasureSpec, heightMeasureSpec);
            default:
                return new int[]{widthMeasureSpec, heightMeasureSpec};
        }
    }

    /**
     * 测量水平排列布局的内容
     */
    private int[] measureHorizontalContent(int widthMeasureSpec, int heightMeasureSpec) {
        // In this mode the text sits beside the leading views, not under them, so the height used
        // for the text starts again from the vertical insets.
        int usedWidth = getContentHorizontalMarginTotal();
        int usedHeight = getContentVerticalMarginTotal();
        int secondaryHeight = 0;
        int leadingWidth;
        int leadingHeight;
        int childState;

        if (isChildVisible(iconView)) {
            // The margin from getMergeMarginIconAndNaviIcon is counted as used while measuring the
            // icon and is also part of leadingWidth, so the views measured later leave room for
            // it.
            int leadingUsedWidth = usedWidth + getMergeMarginIconAndNaviIcon();
            int iconMargin = getMergeMarginIconAndNaviIcon();
            // Passing -1 as parentHeight leaves the child's height spec as getChildMeasureSpec
            // builds it, without forcing an exact height.
            measureChildWithMargins(iconView, widthMeasureSpec, leadingUsedWidth, heightMeasureSpec, usedHeight, -1);
            leadingWidth = iconMargin + (iconView.getMeasuredWidth() + getHorizontalMargins(iconView));
            leadingHeight = iconView.getMeasuredHeight() + getVerticalMargins(iconView);
            childState = View.combineMeasuredStates(0, iconView.getMeasuredState());
        } else {
            leadingHeight = 0;
            childState = 0;
            leadingWidth = 0;
        }

        usedWidth = getContentHorizontalMarginTotal() + leadingWidth;
        usedHeight = getContentVerticalMarginTotal() + leadingHeight;

        View mergeWidgetView = getMergeWidgetView();
        int mergeWidth;
        int mergeHeight;
        if (isChildVisible(mergeWidgetView)) {
            // The merge widget is measured with the leading width already used, so it only gets
            // what remains after the icon.
            measureChildWithMargins(mergeWidgetView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight, -1);
            mergeWidth = mergeWidgetView.getMeasuredWidth() + getHorizontalMargins(mergeWidgetView);
            mergeHeight = mergeWidgetView.getMeasuredHeight() + getVerticalMargins(mergeWidgetView);
            childState = View.combineMeasuredStates(childState, mergeWidgetView.getMeasuredState());
        } else {
            mergeWidth = 0;
            mergeHeight = 0;
        }

        usedWidth = getContentHorizontalMarginTotal() + leadingWidth + mergeWidth;
        usedHeight = getContentVerticalMarginTotal();

        int primaryHeight;
        if (isChildVisible(titleView)) {
            // The title gets the leading views, the merge widget and an 8dp gap as used width,
            // which leaves it the remaining middle span.
            int primaryUsedWidth = usedWidth + VDensityUtils.dp2Px(mContext, 8.0F);
            primaryHeight = measureChildHeight(titleView, widthMeasureSpec, primaryUsedWidth, heightMeasureSpec, usedHeight);
            childState = View.combineMeasuredStates(childState, titleView.getMeasuredState());
        } else {
            primaryHeight = 0;
        }

        usedWidth = getContentHorizontalMarginTotal() + leadingWidth + mergeWidth + VDensityUtils.dp2Px(mContext, 8.0F);
        // The subtitle sits below the title, so the title's height is counted as used.
        usedHeight = getContentVerticalMarginTotal() + primaryHeight;

        if (isChildVisible(subtitleView)) {
            secondaryHeight = measureChildHeight(subtitleView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight)
                    + VDensityUtils.dp2Px(mContext, 0.0F);
            childState = View.combineMeasuredStates(childState, subtitleView.getMeasuredState());
        }

        // Example: if the margins total 56, leadingWidth is 120, the merge widget 80, the title
        // 150 and the subtitle 200, the width is 56 + 120 + 80 + 200 = 456. The height is the
        // insets plus the tallest of the icon, the merge widget and the title and subtitle
        // stacked.
        usedWidth = getContentHorizontalMarginTotal() + leadingWidth + mergeWidth
                + MathUtils.max(ViewCompatUtils.getMeasuredSize(subtitleView)[0], ViewCompatUtils.getMeasuredSize(titleView)[0]);
        usedHeight = getContentVerticalMarginTotal() + MathUtils.maxOfThree(leadingHeight, mergeHeight, primaryHeight + secondaryHeight);

        int[] size = new int[2];
        size[0] = View.resolveSizeAndState(Math.max(usedWidth, getSuggestedMinimumWidth()), widthMeasureSpec, 0xFF000000 & childState);
        size[1] = View.resolveSizeAndState(Math.max(usedHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << 16);

        return size;
    }

    /**
     * 测量起始堆叠布局的内容
     */
    private int[] measureOverlappingContent(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the same four children in the same order as measureStackedContent. The vertical
        // sums are the same, and only the width rule at the end differs.
        int usedWidth = getContentHorizontalMarginTotal();
        int usedHeight = getContentVerticalMarginTotal();
        int secondaryHeight = 0;
        int leadingHeight;
        int childState;

        if (isChildVisible(iconView)) {
            leadingHeight = measureChildHeight(iconView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
            usedWidth += iconView.getMeasuredWidth() + getHorizontalMargins(iconView);
            childState = View.combineMeasuredStates(0, iconView.getMeasuredState());
        } else {
            leadingHeight = 0;
            childState = 0;
        }

        int mergeHeight;
        if (isChildVisible(getMergeWidgetView())) {
            mergeHeight = measureChildHeight(getMergeWidgetView(), widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
            childState = View.combineMeasuredStates(childState, getMergeWidgetView().getMeasuredState());
        } else {
            mergeHeight = 0;
        }

        usedWidth = getContentHorizontalMarginTotal();
        usedHeight = getContentVerticalMarginTotal() + Math.max(leadingHeight, mergeHeight);

        int primaryHeight;
        if (isChildVisible(titleView)) {
            primaryHeight = measureChildHeight(titleView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight)
                    + (isChildVisible(iconView) ? VDensityUtils.dp2Px(mContext, 8.0F) : 0);
            childState = View.combineMeasuredStates(childState, titleView.getMeasuredState());
        } else {
            primaryHeight = 0;
        }

        usedWidth = getContentHorizontalMarginTotal();
        usedHeight = getContentVerticalMarginTotal() + Math.max(leadingHeight, mergeHeight) + primaryHeight;

        if (isChildVisible(subtitleView)) {
            int childHeight = measureChildHeight(subtitleView, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
            if (isChildVisible(titleView)) {
                secondaryHeight = VDensityUtils.dp2Px(mContext, 0.0F);
            }
            secondaryHeight += childHeight;
            childState = View.combineMeasuredStates(childState, subtitleView.getMeasuredState());
        }

        // Unlike mode 1, the icon row's width is left out. Only the wider of title and subtitle
        // plus the grid margins sets the width.
        usedWidth = getContentHorizontalMarginTotal() + MathUtils.max(ViewCompatUtils.getMeasuredSize(titleView)[0], ViewCompatUtils.getMeasuredSize(subtitleView)[0]);
        usedHeight = getContentVerticalMarginTotal() + Math.max(leadingHeight, mergeHeight) + primaryHeight + secondaryHeight;

        int[] size = new int[2];
        size[0] = View.resolveSizeAndState(Math.max(usedWidth, getSuggestedMinimumWidth()), widthMeasureSpec, 0xFF000000 & childState);
        size[1] = View.resolveSizeAndState(Math.max(usedHeight, getSuggestedMinimumHeight()), heightMeasureSpec, childState << 16);

        return size;
    }

    /**
     * 计算水平居中位置的X坐标，空间不足时靠起始边
     */
    private int computeStartX(View view) {
        // Centres the view in the whole measured width when the space left over is at least the
        // grid margins plus padding; otherwise it pins the view to the start edge, mirrored for
        // RTL.
        int containerWidth = getMeasuredWidth();
        int[] viewSize = ViewCompatUtils.getMeasuredSize(view);
        int availableWidth = containerWidth - viewSize[0];
        
        // Example: with width 400 and a 100-wide view, 300 is left over; if margins and padding
        // total 56, then 300 >= 56 and x = 150. A 380-wide view leaves 20, so in LTR it is pinned
        // at paddingStart plus the start margin.
        if (availableWidth >= getGridMarginStart() + getGridMarginEnd() + (getPaddingStart() + getPaddingEnd())) {
            return Math.round(availableWidth / 2.0f);
        }
        
        if (isLayoutRtl()) {
            return containerWidth - (getPaddingStart() + getGridMarginStart()) - viewSize[0];
        } else {
            return getPaddingStart() + getGridMarginStart();
        }
    }

    /**
     * 计算结束位置的X坐标
     */
    private int computeEndX(View view, boolean includeMergeWidget) {
        // Returns the left coordinate that puts the view against the end inset. In LTR that is the
        // width minus the end padding and margin minus the view's width; in RTL it is the end
        // inset itself.
        int x;
        
        if (isLayoutRtl()) {
            x = getPaddingEnd() + getGridMarginEnd();
        } else {
            x = getMeasuredWidth() - (getPaddingEnd() + getGridMarginEnd()) - view.getMeasuredWidth();
        }
        
        // With includeMergeWidget set, a view other than the merge widget is moved by the merge
        // widget's measured width, toward the end in LTR and toward the start in RTL.
        if (view != null && view != getMergeWidgetView() && includeMergeWidget) {
            if (isLayoutRtl()) {
                return x - ViewCompatUtils.getMeasuredSize(getMergeWidgetView())[0];
            } else {
                return x + ViewCompatUtils.getMeasuredSize(getMergeWidgetView())[0];
            }
        }
        
        return x;
    }

    /**
     * 计算起始位置的X坐标，非导航图标时让出导航图标宽度
     */
    private int computeNaviX(View view) {
        // Returns the start-edge left coordinate, mirrored in RTL so the view's right edge meets
        // the start inset.
        int x;
        
        if (isLayoutRtl()) {
            x = getMeasuredWidth() - (getPaddingStart() + getGridMarginStart()) - view.getMeasuredWidth();
        } else {
            x = getPaddingStart() + getGridMarginStart();
        }
        
        // Every view other than naviIconView is moved past getNaviIconWidth, so content placed
        // this way clears the navi icon.
        if (view != null && view != naviIconView) {
            if (isLayoutRtl()) {
                return x - getNaviIconWidth();
            } else {
                return x + getNaviIconWidth();
            }
        }
        
        return x;
    }

    /**
     * 计算居中位置的Y坐标
     */
    private int computeCenteredY(View view) {
        // Centres the view in the measured height when the space left over covers the item
        // margins, the 10dp inset and the vertical padding; otherwise it falls back to the same
        // top as computeTopY.
        int availableHeight = getMeasuredHeight() - ViewCompatUtils.getMeasuredSize(view)[1];
        int minRequiredHeight = itemMarginTop + itemMarginBottom + VDensityUtils.dp2Px(mContext, 10.0F) + (getPaddingTop() + getPaddingBottom());
        
        // Example: height 200 and a view 80 tall leave 120; if the required space is 20, the
        // view's top is 60.
        if (availableHeight >= minRequiredHeight) {
            return Math.round(availableHeight / 2.0f);
        }
        return getPaddingTop() + itemMarginTop + VDensityUtils.dp2Px(mContext, 10.0F);
    }

    /**
     * 计算顶部位置的Y坐标
     */
    private int computeTopY(View view) {
        // The view is not used: every caller in modes 1 and 2 starts from the same top, the
        // padding plus itemMarginTop plus 10dp, which matches one of the two insets in
        // getContentVerticalMarginTotal.
        return getPaddingTop() + itemMarginTop + VDensityUtils.dp2Px(mContext, 10.0F);
    }

    /**
     * 获取水平边距总和
     */
    private int getHorizontalMargins(View view) {
        // The cast works only when the child carries MarginLayoutParams, which the
        // generateLayoutParams overrides below supply.
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        return params.leftMargin + params.rightMargin;
    }

    /**
     * 获取垂直边距总和
     */
    private int getVerticalMargins(View view) {
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        return params.topMargin + params.bottomMargin;
    }

    /**
     * 创建视图的边界矩形
     */
    private Rect createViewRect(View view, int x, int y) {
        // Builds a box of the view's measured size with its top-left at (x, y); the layout helpers
        // pass it straight to View.layout.
        Rect rect = new Rect();
        rect.left = x;
        rect.top = y;
        rect.right = x + view.getMeasuredWidth();
        rect.bottom = rect.top + view.getMeasuredHeight();
        return rect;
    }

    /**
     * 获取水平边距总和
     */
    private int getContentHorizontalMarginTotal() {
        // Padding is left out here because measureChildWithMargins adds the padding on its own,
        // and the two are not counted twice.
        return getGridMarginStart() + getGridMarginEnd();
    }

    /**
     * 获取垂直边距总和
     */
    private int getContentVerticalMarginTotal() {
        // The two 10dp terms are the top and bottom insets; the top one matches the offset used by
        // computeTopY.
        return itemMarginTop + itemMarginBottom + VDensityUtils.dp2Px(mContext, 10.0F) * 2;
    }

    /**
     * 获取水平排列时标题前方的视图
     */
    private View getTitleStartToEnd() {
        // Returns the view the title is placed after in mode 3, and null in every other mode. The
        // icon is preferred whenever it is visible, whether or not the navi icon is too, and the
        // navi icon is used only when it is visible alone.
        if (mLayoutMode != 3) {
            return null;
        }
        
        if (isChildVisible(iconView) && isChildVisible(naviIconView)) {
            return iconView;
        }
        
        if ( isChildVisible(iconView)) {
            return iconView;
        }
        
        if (isChildVisible(naviIconView)) {
            return naviIconView;
        }
        
        return null;
    }

    /**
     * 计算各视图相对参考视图垂直居中时的顶部位置
     */
    private List computeBottomPositions(List views, View referenceView) {
        // Adds up the heights and vertical margins of the listed views, then centres that block on
        // referenceView's height from its top. The top counts as 0 when the reference is this
        // layout, and with no reference the block starts at the top inset. It returns the top
        // coordinate of each view.
        int totalHeight = 0;
        
        for (int i = 0; i < ListUtils.size(views); i++) {
            View view = (View) ListUtils.get(views, i);
            totalHeight += ViewCompatUtils.getMeasuredSize(view)[1];
            int[] margins = ViewCompatUtils.getTopBottomMargins(view);
            totalHeight += margins[0] + margins[1];
        }
        
        int startY;
        if (referenceView == null) {
            startY = getPaddingTop() + itemMarginTop + VDensityUtils.dp2Px(mContext, 10.0F);
        } else {
            // Example: a reference icon at top 20 and 96 tall with a single 48-tall view and no
            // margins gives an offset of 24, so that view's top is 44.
            int offsetY = Math.round((ViewCompatUtils.getMeasuredSize(referenceView)[1] - totalHeight) / 2.0f);
            startY = (referenceView == this ? 0 : referenceView.getTop()) + offsetY;
        }
        
        List positions = new ArrayList();
        for (int i = 0; i < ListUtils.size(views); i++) {
            // At i = 0 this asks for index -1. The first entry is placed from startY when that
            // lookup yields null; later entries follow the previous view's current bottom plus
            // both margins.
            View previousView = (View) ListUtils.get(views, i - 1);
            View currentView = (View) ListUtils.get(views, i);
            int[] margins = ViewCompatUtils.getTopBottomMargins(currentView);
            
            if (previousView == null) {
                positions.add(margins[0] + startY);
            } else {
                int[] previousMargins = ViewCompatUtils.getTopBottomMargins(previousView);
                positions.add(previousView.getBottom() + previousMargins[1] + margins[0]);
            }
        }
        
        return positions;
    }

    /**
     * 垂直居中布局子视图
     */
    private int layoutChildVertically(View child, int x, int width, int containerHeight, int verticalMargin) {
        // Centres the child in containerHeight below verticalMargin. The width parameter is used
        // as the right edge, not as a width. It returns the child's measured width.
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        // Example: a container of 120, a child 40 tall and a margin of 0 give a top of 40.
        int centerY = (containerHeight - childHeight - verticalMargin) / 2 + verticalMargin;
        
        // A custom widget with MATCH_PARENT height fills the space between top and bottom padding
        // instead of its measured height.
        if (child == customWidget && child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            centerY = getPaddingTop();
            childHeight = containerHeight - getPaddingTop() - getPaddingBottom();
        }
        
        child.layout(x, centerY, width, centerY + childHeight);
        return childWidth;
    }

    /**
     * 布局leading视图
     */
    private void layoutLeadingView() {
        // Mode 1 centres the icon across the top; mode 2 puts it at the start after the navi icon
        // width, at the top; mode 3 puts it at that start position, centred vertically.
        if (!isChildVisible(iconView)) {
            return;
        }
        
        int x = 0;
        int y = 0;
        
        switch (mLayoutMode) {
            case 1:
                x = computeStartX(iconView);
                y = computeTopY(iconView);
                break;
            case 2:
                x = computeNaviX(iconView);
                y = computeTopY(iconView);
                break;
            case 3:
                x = computeNaviX(iconView);
                y = computeCenteredY(iconView);
                break;
        }
        Rect rect = createViewRect(iconView, x, y);
        iconView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 布局mergeWidgetView视图
     */
    private void layoutMergeView() {
        // Must run after layoutLeadingView, because modes 1 and 2 centre the merge widget on the
        // icon's current top and height.
        if (!isChildVisible(getMergeWidgetView())) {
            return;
        }
        
        View mergeView = getMergeWidgetView();
        int x = 0;
        int y = 0;
        
        switch (mLayoutMode) {
            case 1:
                x = computeEndX(mergeView, false);
                // With no visible icon, mode 1 passes no reference, so the merge widget takes the
                // top inset.
                View referenceView = isChildVisible(iconView) ? iconView : null;
                List mergeViews = new ArrayList();
                mergeViews.add(mergeView);
                int bottomY = ListUtils.getInt(computeBottomPositions(mergeViews, referenceView), 0, 0);
                y = bottomY;
                break;
            case 2:
                x = computeEndX(mergeView, false);
                // In mode 2 the layout itself is the fallback reference. Its top counts as zero,
                // since children are placed in its own coordinates.
                View refView = isChildVisible(iconView) ? iconView : this;
                List mergeViewsList = new ArrayList();
                mergeViewsList.add(mergeView);

                int bottomYPos = ListUtils.getInt(computeBottomPositions(mergeViewsList, refView), 0, 0);
                y = bottomYPos;
                break;
            case 3:
                // In mode 3 the merge widget sits against the end inset and is centred in the full
                // height.
                x = computeEndX(mergeView, true);
                y = computeCenteredY(mergeView);
                break;
        }
        
        Rect rect = createViewRect(mergeView, x, y);
        mergeView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 水平排列模式下布局secondaryTextView
     * primaryTextView可见时，将两者整体垂直居中并使secondaryTextView位于其下方
     */
    private void layoutTitleArea() {
        // Used only in mode 3. It runs after layoutPrimaryText, since it reads the title's left
        // and right and lays the title out again so that title and subtitle are centred together
        // as one block.
        View startToEndView = getTitleStartToEnd();

        if (isLayoutRtl()) {
            // RTL 模式：从右向左排列
            int paddingEnd = getPaddingEnd();
            int secondaryRight;
            int secondaryY;
            
            if (isChildVisible(titleView)) {
                secondaryRight = titleView.getRight();
                int primaryHeight = titleView.getMeasuredHeight();
                int secondaryHeight = subtitleView.getMeasuredHeight();
                // Example: height 200 with a title 40 tall and a subtitle 30 tall puts the title's
                // top at (200 - 70 - gap) / 2, and the subtitle follows below the title's bottom.
                int primaryY = (getMeasuredHeight() - primaryHeight - secondaryHeight - VDensityUtils.dp2Px(mContext, 0.0F)) / 2;
                titleView.layout(titleView.getLeft(), primaryY, secondaryRight, titleView.getMeasuredHeight() + primaryY);
                secondaryY = titleView.getBottom() + VDensityUtils.dp2Px(mContext, 0.0F);
            } else {
                // Without a title, the subtitle's right edge is 8dp before the leading view, or
                // 10dp in from the start inset, and the subtitle is centred on its own.
                int w = getWidth() - getPaddingStart();
                if (isChildVisible(startToEndView)) {
                    secondaryRight = startToEndView.getLeft() - VDensityUtils.dp2Px(mContext, 8.0F);
                } else {
                    secondaryRight = w - VDensityUtils.dp2Px(mContext, 10.0F);
                }
                secondaryY = (getMeasuredHeight() - subtitleView.getMeasuredHeight()) / 2;
            }
            
            int leftPos = secondaryRight - subtitleView.getMeasuredWidth();
            
            // 避免与末端视图重叠
            if (isChildVisible(arrowView)) {
                int actionRight = arrowView.getRight();
                if (leftPos < actionRight) {
                    leftPos = actionRight;
                }
            }
            if (isChildVisible(accessoryView)) {
                int iconRight = accessoryView.getRight();
                if (leftPos < iconRight) {
                    leftPos = iconRight;
                }
            }
            if (leftPos < paddingEnd) {
                leftPos = paddingEnd;
            }
            
            subtitleView.layout(leftPos, secondaryY, secondaryRight, secondaryY + subtitleView.getMeasuredHeight());
        } else {
            // LTR 模式：从左向右排列
            int paddingEnd = getPaddingEnd();
            int secondaryLeft;
            int secondaryY;
            
            if (isChildVisible(titleView)) {
                // The subtitle shares the title's left edge, so the two lines align at the start.
                secondaryLeft = titleView.getLeft();
                int primaryHeight = titleView.getMeasuredHeight();
                int secondaryHeight = subtitleView.getMeasuredHeight();
                int primaryY = (getMeasuredHeight() - primaryHeight - secondaryHeight - VDensityUtils.dp2Px(mContext, 0.0F)) / 2;
                titleView.layout(secondaryLeft, primaryY, titleView.getRight(), titleView.getMeasuredHeight() + primaryY);
                secondaryY = titleView.getBottom() + VDensityUtils.dp2Px(mContext, 0.0F);
            } else {
                // Without a title, the subtitle starts 8dp after the leading view, or 10dp past
                // the start padding, and is centred vertically on its own.
                int paddingStart = getPaddingStart();
                if (isChildVisible(startToEndView)) {
                    secondaryLeft = startToEndView.getRight() + VDensityUtils.dp2Px(mContext, 8.0F);
                } else {
                    secondaryLeft = paddingStart + VDensityUtils.dp2Px(mContext, 10.0F);
                }
                secondaryY = (getMeasuredHeight() - subtitleView.getMeasuredHeight()) / 2;
            }
            
            int rightPos = subtitleView.getMeasuredWidth() + secondaryLeft;
            
            // 避免与末端视图重叠
            if (isChildVisible(arrowView)) {
                int actionLeft = arrowView.getLeft();
                if (rightPos > actionLeft) {
                    rightPos = actionLeft;
                }
            } 
            if (isChildVisible(accessoryView)) {
                int iconLeft = accessoryView.getLeft();
                if (rightPos > iconLeft) {
                    rightPos = iconLeft;
                }
            }
            if (rightPos > getWidth() - paddingEnd) {
                rightPos = getWidth() - paddingEnd;
            }
            
            subtitleView.layout(secondaryLeft, secondaryY, rightPos, subtitleView.getMeasuredHeight() + secondaryY);
        }
    }


    /**
     * 布局secondaryTextView视图
     */
    private void layoutSecondaryText() {
        // Dispatches by mode: mode 1 centres, mode 2 starts after the navi icon, and mode 3 places
        // the subtitle beside the leading views.
        if (!isChildVisible(subtitleView)) {
            return;
        }
        
        switch (mLayoutMode) {
            case 1:
                layoutSecondaryStart();
                break;
            case 2:
                layoutSecondaryEnd();
                break;
            case 3:
                layoutTitleArea();
                break;
        }
    }

    /**
     * 布局居中堆叠模式下的secondaryTextView
     */
    private void layoutSecondaryStart() {
        // The top stacks the same way as in measureStackedContent: top inset, then icon height
        // plus 8dp if the icon is visible, then title height plus the gap if the title is visible.
        int x = computeStartX(subtitleView);
        int y = computeTopY(subtitleView);
        
        if (isChildVisible(iconView)) {
            y += iconView.getMeasuredHeight() + VDensityUtils.dp2Px(mContext, 8.0F);
        }
        
        if (isChildVisible(titleView)) {
            y += titleView.getMeasuredHeight() + VDensityUtils.dp2Px(mContext, 0.0F);
        }
        
        Rect rect = createViewRect(subtitleView, x, y);
        subtitleView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 布局起始堆叠模式下的secondaryTextView
     */
    private void layoutSecondaryEnd() {
        // Same vertical stacking as layoutSecondaryStart, but the x position comes from
        // computeNaviX, so the subtitle clears the navi icon.
        int x = computeNaviX(subtitleView);
        int y = computeTopY(subtitleView);
        
        if (isChildVisible(iconView)) {
            y += iconView.getMeasuredHeight() + VDensityUtils.dp2Px(mContext, 8.0F);
        }
        
        if (isChildVisible(titleView)) {
            y += titleView.getMeasuredHeight() + VDensityUtils.dp2Px(mContext, 0.0F);
        }
        
        Rect rect = createViewRect(subtitleView, x, y);
        subtitleView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 布局primaryTextView视图
     */
    private void layoutPrimaryText() {
        // Dispatches by mode; the title must be placed before layoutTitleArea, which reads its
        // bounds.
        if (!isChildVisible(titleView)) {
            return;
        }
        
        switch (mLayoutMode) {
            case 1:
                layoutPrimaryStart();
                break;
            case 2:
                layoutPrimaryTitleEnd();
                break;
            case 3:
                layoutPrimaryTitleStart();
                break;
        }
    }

    /**
     * 布局居中堆叠模式下的primaryTextView
     */
    private void layoutPrimaryStart() {
        // Centred across like the icon, and placed below it with the same 8dp gap that
        // measureStackedContent counted.
        int x = computeStartX(titleView);
        int y = computeTopY(titleView);
        
        if (isChildVisible(iconView)) {
            y += iconView.getMeasuredHeight() + VDensityUtils.dp2Px(mContext, 8.0F);
        }
        
        Rect rect = createViewRect(titleView, x, y);
        titleView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 布局水平排列模式下的primaryTextView
     */
    private void layoutPrimaryTitleStart() {
        // rightBound holds the title's start-side edge in both directions: its left edge in LTR
        // and its right edge in RTL. It is 8dp past the leading view, or 10dp in from the start
        // padding when there is none.
        View startToEndView = getTitleStartToEnd();
        int startEdge;
        int rightBound;
        
        if (isLayoutRtl()) {
            startEdge = getWidth() - getPaddingStart();
            rightBound = (startToEndView != null) ? startToEndView.getLeft() - VDensityUtils.dp2Px(mContext, 8.0F) : startEdge - VDensityUtils.dp2Px(mContext, 10.0F);
            // The title is centred over the full height here; layoutTitleArea may move it again to
            // centre it together with the subtitle.
            layoutChildVertically(titleView, rightBound - titleView.getMeasuredWidth(), rightBound, getMeasuredHeight(), 0);
        } else {
            startEdge = getPaddingStart();
            rightBound = (startToEndView != null) ? startToEndView.getRight() + VDensityUtils.dp2Px(mContext, 8.0F) : startEdge + VDensityUtils.dp2Px(mContext, 10.0F);
            layoutChildVertically(titleView, rightBound, rightBound + titleView.getMeasuredWidth(), getMeasuredHeight(), 0);
        }
    }

    /**
     * 布局起始堆叠模式下的primaryTextView
     */
    private void layoutPrimaryTitleEnd() {
        View startToEndView = getTitleStartToEnd();
        
        // Reached from mode 2, where getTitleStartToEnd returns null, so x comes from computeNaviX
        // and the title clears the navi icon like the subtitle below it.
        int x = (startToEndView == null) ? computeNaviX(titleView) : isLayoutRtl() ? startToEndView.getLeft() - titleView.getMeasuredWidth() : startToEndView.getRight();
        int y = computeTopY(titleView);
        
        if (isChildVisible(iconView)) {
            y += iconView.getMeasuredHeight() + VDensityUtils.dp2Px(mContext, 8.0F);
        }
        
        Rect rect = createViewRect(titleView, x, y);
        titleView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 测量子视图（带边距），parentHeight不小于0时将高度固定为不超过该值
     */
    private void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, 
            int parentHeightMeasureSpec, int heightUsed, int parentHeight) {
        // Builds the child's specs from the parent specs minus padding, the child's margins and
        // the space already used. A parentHeight of 0 or more forces an EXACTLY height of
        // parentHeight, capped by the spec size unless the mode is UNSPECIFIED.
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        int widthSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin + widthUsed, params.width);
        int heightSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin + heightUsed, params.height);
        
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int childHeightSpec = heightSpec;
        
        // Example: AT_MOST 300 with parentHeight 500 becomes EXACTLY 300; UNSPECIFIED with 500
        // becomes EXACTLY 500.
        if (heightMode != View.MeasureSpec.EXACTLY && parentHeight >= 0) {
            int height = parentHeight;
            if (heightMode != View.MeasureSpec.UNSPECIFIED) {
                int availableHeight = View.MeasureSpec.getSize(heightSpec);
                height = Math.min(availableHeight, parentHeight);
            }
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        
        child.measure(widthSpec, childHeightSpec);
    }

    /**
     * 测量子视图高度（带边距）
     */
    private int measureChildHeight(View child, int parentWidthMeasureSpec, int widthUsed, 
            int parentHeightMeasureSpec, int heightUsed) {
        // Returns the height including vertical margins; callers read the child's measured width
        // separately.
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed, -1);
        return child.getMeasuredHeight() + getVerticalMargins(child);
    }

    @Override
    protected GridLayoutParams generateDefaultLayoutParams() {
        // Children added without params get WRAP_CONTENT in both directions and zero margins.
        return new GridLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public GridLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridLayoutParams(getContext(), attrs);
    }

    @Override
    protected GridLayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Keeps the margins when the source already has them; other params keep only width and
        // height.
        if (lp instanceof GridLayoutParams) {
            return new GridLayoutParams((GridLayoutParams) lp);
        } else if (lp instanceof MarginLayoutParams) {
            return new GridLayoutParams((MarginLayoutParams) lp);
        }
        return new GridLayoutParams(lp);
    }

    /**
     * 获取网格布局结束边距
     */
    protected int getGridMarginEnd() {
        // Subclasses may override this; the value feeds both the content width totals and the
        // start and end x positions.
        return VDensityUtils.dp2Px(mContext, 14.0F);
    }

    /**
     * 获取网格布局开始边距
     */
    protected int getGridMarginStart() {
        return VDensityUtils.dp2Px(mContext, 14.0F);
    }

    @Override
    protected void internalSetPadding(int left, int top, int right, int bottom) {
        super.internalSetPadding(left, top, right, bottom);
    }

    @Override
    protected void onLayout(boolean layoutChanged, int left, int top, int right, int bottom) {
        // The order matters: the merge widget reads the icon's bounds, and the subtitle in mode 3
        // reads the title's bounds.
        layoutLeadingView();
        layoutMergeView();
        layoutPrimaryText();
        layoutSecondaryText();
    }

    /**
     * 构造函数
     */
    public VGridContentBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     */
    public VGridContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 构造函数
     */
    public VGridContentBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs after the base constructor and after this class's field initialisers, so this value
        // overrides the false set at the declaration.
        mUseCompatFlag = FontScaleUtils.getRomVersion(mContext) >= 15.0F;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The result is kept in mMeasuredSize and applied as the measured width and height, state
        // bits included.
        mMeasuredSize = measureContent(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasuredSize[0], mMeasuredSize[1]);
    }
}
