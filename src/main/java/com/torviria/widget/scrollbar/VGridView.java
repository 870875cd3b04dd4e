/*
 * A GridView whose column layout follows responsive grid breakpoints. A GridDelegate built at
 * construction acts as the grid container. Binding a grid rule registers this view as the rule's
 * breakpoint listener and records whether the rule refers to this component. On each breakpoint
 * change the view works out margin, item width and spacing. It resizes and pads itself unless the
 * rule refers to it, then sets column width, column count and horizontal spacing from the child
 * settings. While the rule refers to this view, each measure posts a breakpoint filter to run
 * after the pass.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import app.grid.BreakPointListener;
import app.grid.GridOp;
import grid.rule.GridRuleContainerHost;
import app.responsive.ResponsiveView;
import app.responsive.GridDelegate;
import app.responsive.GridLayout;
import grid.rule.GridRule;
import ui.style.SecondResId;

import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;

import java.util.Iterator;

public class VGridView extends GridView implements GridRuleContainerHost, BreakPointListener {
    private final String logTag = "responsive_6.1.0.3";
    private GridDelegate gridContainer;
    private GridLayout gridParams;
    private GridRule gridRule;
    private boolean referenceSelf;

    public VGridView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VGridView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public VGridView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.gridContainer = new GridDelegate(this, context, attributeSet, defStyleAttr, SecondResId.resId);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        gridRule.addBreakPointListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
        // True only when the reference is "component" and the rule names either no view (id 0) or
        // this view's id. When true, onBreakPointChange skips resizing, and onMeasure posts a
        // filter.
        this.referenceSelf = TextUtils.equals(gridRule.getReference(), "component") && (gridRule.getViewId() == 0 || gridRule.getViewId() == getId());
        // onBreakPointChange reads this rule's grid ops, so it needs bindGridRule to have stored
        // it.
        this.gridRule = gridRule;
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        VLogUtils.debug("responsive_6.1.0.3", "getBreakPointChangeListener()");
        return this;
    }

    @Override
    public ResponsiveView getGridContainer() {
        return this.gridContainer;
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        // The span is truncated to an int; space and margins are converted from dp to px.
        int span = (int) gridOp.getGridPair().getSpan();
        int itemWidth = gridOp.getGridLayout().getItemWidth();
        int gridSpace = VDensityUtils.dp2Px(gridOp.getGridLayout().getSpace());
        int gridMargin = VDensityUtils.dp2Px(gridOp.getGridLayout().getMargins());
        int level = gridOp.getBreakPoint().getLevel();
        int offset = gridOp.getGridPair().getOffset();
        // An offset below the breakpoint's span threshold is treated as a column count and turned
        // into pixels, e.g. offset 2 with item width 100 gives 200; other offsets are used as they
        // are.
        if (offset < gridOp.getBreakPoint().getSpanThreshold()) {
            offset *= itemWidth;
        }
        // Take the margin of the rule's entry for the same level, if any.
        Iterator<GridOp> it = this.gridRule.getGridOps().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            GridOp next = it.next();
            // Only the first op with a matching level counts; with no match, the converted layout
            // margin stays.
            if (level == next.getBreakPoint().getLevel()) {
                gridMargin = next.getBreakPoint().getMargin();
                break;
            }
        }
        GridLayout gridLayout = gridOp.getGridLayout();
        this.gridParams = gridLayout;
        // The op's layout object is kept in gridParams and given the chosen margin before the item
        // width is recomputed from the window width.
        gridLayout.setMargins(gridMargin);
        int calculatedWidth = this.gridParams.calculateItemWidth(gridOp.getGridLayout().getWindowWidth());
        if (!this.referenceSelf) {
            // E.g. span 3, item width 100 and space 16 give 3*100 + 16*2 = 332 px.
            int width = (span * calculatedWidth) + (gridSpace * (span - 1));
            // The width is set only when the layout params carry margins; the start padding is set
            // to the offset either way.
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                marginLayoutParams.width = width;
                setLayoutParams(marginLayoutParams);
            }
            setPaddingRelative(offset, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
        float childSpan = gridOp.getGridChild().getChildSpan();
        float childColumn = gridOp.getGridChild().getChildColumn();
        int childGutter = gridOp.getGridChild().getChildGutter();
        int wholeSpan = (int) childSpan;
        float wholeWidth = wholeSpan * calculatedWidth;
        // Whole spans add the gaps between them, and the fractional part adds that share of one
        // item: childSpan 2.5 with item width 100 and space 16 gives 200 + 16 + 50 = 266.
        float childWidth = (wholeSpan > 1 ? wholeWidth + ((wholeSpan - 1) * gridSpace) : wholeWidth) + ((childSpan - wholeSpan) * calculatedWidth);
        // A childSpan above the span threshold is used directly as the width.
        if (childSpan > gridOp.getBreakPoint().getSpanThreshold()) {
            childWidth = childSpan;
        }
        setColumnWidth(Math.round(childWidth));
        // childColumn is rounded to the nearest whole count; childGutter is converted from dp to
        // px.
        setNumColumns(Math.round(childColumn));
        setHorizontalSpacing(VDensityUtils.dp2Px(childGutter));
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("responsive_6.1.0.3", "onBreakPointChange: isReferenceSelf=" + this.referenceSelf + " span=" + span + " itemWidth=" + calculatedWidth + " gridSpace=" + gridSpace + " gridMargin=" + gridMargin + " level=" + level + " offset=" + offset + " gridMargin=" + gridMargin + " childSpan=" + childSpan + " childWidth=" + childWidth + " childColumn=" + childColumn + " childGutter=" + childGutter);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The configuration reaches the delegate after the view's own handling.
        this.gridContainer.onConfigurationChanged(configuration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every measure pass while referenceSelf is true posts one more filter run, which happens
        // after the pass returns.
        if (this.referenceSelf) {
            post(new Runnable() {
                @Override
                public void run() {
                    VLogUtils.debug("responsive_6.1.0.3", "VGridView: filterBreakPoint.");
                    VGridView.this.filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }
}
