/*
 * Grid RecyclerView that rebuilds its spacing decoration and, for horizontal grids, changes the
 * span count when the responsive breakpoint changes. addGridSpacingDecoration removes every
 * decoration and adds one GridSpacingItemDecoration. It uses sideMargin for both gaps unless
 * setColumnSpacing or setColumnSpacingType has given dp values. onBreakPointChange maps breakpoint
 * levels 2, 4 and 8 to the three entries passed to setHorizontalColumn.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VDensityUtils;

import app.grid.BreakPointListener;
import app.grid.GridOp;
import app.responsive.GridContainerDelegate;

/**
 * 网格布局的RecyclerView<br/>
 */

public class VGridRecyclerView extends VRecyclerView implements GridContainerDelegate, BreakPointListener {


    /**
     * Values in dp, converted to pixels each time the decoration is built, where they become the
     * first and last edge spacing.
     */
    public int leftPadding = 0;
    public int rightPadding = 0;

    /**
     * -1 in both fields selects sideMargin spacing; once either field differs, both are converted
     * from dp.
     */
    private int columnGap = -1;
    private int rowGap = -1;

    public VGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addGridSpacingDecoration(int columns, int sideMargin) {
        // Removes every decoration, including ones callers added, so repeated calls never stack
        // spacing.
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }

        if(columnGap == -1 && rowGap == -1) {
            addItemDecoration(new GridSpacingItemDecoration(columns,
                    VDensityUtils.dp2px(leftPadding), VDensityUtils.dp2px(rightPadding), sideMargin, sideMargin));
        } else {
            addItemDecoration(new GridSpacingItemDecoration(columns,
                    VDensityUtils.dp2px(leftPadding), VDensityUtils.dp2px(rightPadding), VDensityUtils.dp2px(columnGap),
                    VDensityUtils.dp2px(rowGap)));
        }
    }

    /**
     * 设置列、行间距(单位dp)
     * @param columnGap
     * @param rowGap
     */
    public void setColumnSpacing(int columnGap, int rowGap) {
        // Only stored; the gaps change the next time addGridSpacingDecoration runs.
        this.columnGap = columnGap;
        this.rowGap = rowGap;
    }

    private int currentColumnCount = 1;
    /**
     * Entries start at 0, and the span count changes only for a positive entry.
     */
    private int[] horizontalColumns = new int[3];

    @Override
    public void onBreakPointChange(GridOp grid) {
        super.onBreakPointChange(grid);
        // Only a horizontal GridLayoutManager reacts; vertical grids keep what the superclass set.
        if(getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager)getLayoutManager()).getOrientation() == GridLayoutManager.HORIZONTAL) {
            VLogUtils.debug("VGridRecyclerView", "onBreakPointChange: level:" + grid.getBreakPoint().getLevel());
            switch (grid.getBreakPoint().getLevel()) {
                case 2:
                    currentColumnCount = horizontalColumns[0];
                    break;
                case 4:
                    currentColumnCount = horizontalColumns[1];
                    break;
                case 8:
                    currentColumnCount = horizontalColumns[2];
                    break;
                default:
                    // Any other level returns without touching the span count.
                    return;
            }
            if (currentColumnCount > 0) {
                ((GridLayoutManager) getLayoutManager()).setSpanCount(currentColumnCount);
            }
        }
    }

    /**
     * 设置类型来配置列和行间距
     * @param type 1代表紧凑型，2代表中等型，3代表松散型
     */
    public void setColumnSpacingType(int type) {
        // Compact, medium and loose set 8, 12 and 16 dp for both gaps; any other type changes
        // nothing.
        switch (type) {
            case 1:
                setColumnSpacing(8, 8);
                break;
            case 2:
                setColumnSpacing(12, 12);
                break;
            case 3:
                setColumnSpacing(16, 16);
                break;
        }
    }

    /**
     * 设置不同断点下横向对应的行数
     * @param columns length为3个
     *                第1个对应 断点级别2
     *                第2个对应 断点级别4
     *                第3个对应 断点级别8
     */
    public void setHorizontalColumn(int[] columns) {
        // Keeps the caller's array itself, so later edits to it apply on the next breakpoint
        // change; an array shorter than three throws on the higher levels.
        this.horizontalColumns = columns;
    }

    /**
     * 瀑布流场景的左右内边距
     */
    public void setStaggeredGridPadding(int columnGapDp) {
        // Sets negative horizontal padding of half the gap on each side. If dp2px returns 24, each
        // side gets -12 pixels, which cancels a half-gap inset of the same size at each outer
        // edge.
        setPadding(-VDensityUtils.dp2px((float) columnGapDp)/2, 0, -VDensityUtils.dp2px((float) columnGapDp)/2, 0);
    }

}
