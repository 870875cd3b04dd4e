/*
 * Computes per-item offsets for grid and staggered grid lists. It adds edge spacing before the
 * first group and after the last group of items along the scroll axis, and splits the gap between
 * items across the other axis. getItemOffsets reads the position, item count and layout direction
 * and works out where the last row starts. It then branches on layout manager type and
 * orientation, swapping left and right under RTL. Any other layout manager leaves outRect
 * untouched, and the two-argument constructor leaves both edge spacings at zero.
 */
package com.torviria.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.VLogUtils;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * spacing is always the horizontal gap and verticalSpacing the vertical gap, whichever way the
     * list scrolls.
     */
    private final int spacing;
    private final int verticalSpacing;
    private final int spanCount;

    /**
     * Extra space before items with position below spanCount and after items at or past
     * lastRowStartPosition.
     */
    private int firstEdgeSpacing;
    private int lastEdgeSpacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = spacing;
    }

    public GridSpacingItemDecoration(int spanCount, int leftPadding, int rightPadding, int spacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.firstEdgeSpacing = leftPadding;
        this.lastEdgeSpacing = rightPadding;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position yields RecyclerView.NO_POSITION (-1), which is below
        // spanCount.
        int position = parent.getChildAdapterPosition(view);
        int childCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean isRtl = ViewCompat.getLayoutDirection(parent) == View.LAYOUT_DIRECTION_RTL;

        // With 10 items and spanCount 3 the remainder is 1, so the last row starts at 9. With 9
        // items the remainder is 0, so a full row of 3 is subtracted and it starts at 6. This
        // counts every item as one cell.
        int lastRowStartPosition = childCount - (childCount % spanCount != 0 ? childCount % spanCount : spanCount);

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            int spanSize = gridLayoutManager.getSpanSizeLookup().getSpanSize(position);
            int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position,
                    gridLayoutManager.getSpanCount());

            boolean isVertical = gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL;

            // Trailing gap in a vertical grid. With spacing 12, spanCount 3 and spanSize 1, column
            // 0 gets left 0 and right 8, column 1 gets 4 and 4, and column 2 gets 8 and 0. Each
            // column loses 8 pixels, and neighboring gaps add up to 12.
            int space = spacing - (spanSize + column) * spacing / spanCount;

            VLogUtils.debug("VGridSpacingItemDecoration", "isVertical:" +
                    isVertical + ", position:" +
                    position + ", space:" + space);

            // In a horizontal grid, positions below spanCount form the first column. The first and
            // last edge spacing go on the left and right, swapped under RTL, and the last column
            // group gets lastEdgeSpacing instead of spacing.
            if(!isVertical) {
                if (isRtl) {
                    if (position >= lastRowStartPosition) {
                        outRect.left = lastEdgeSpacing;
                    } else {
                        outRect.left = spacing;
                    }
                    if (position < spanCount) {
                        outRect.right = firstEdgeSpacing;
                    }
                } else {
                    if (position >= lastRowStartPosition) {
                        outRect.right = lastEdgeSpacing;
                    } else {
                        outRect.right = spacing;
                    }
                    if (position < spanCount) {
                        outRect.left = firstEdgeSpacing;
                    }
                }

                // The top and bottom gaps follow the same rule as the left and right gaps in the
                // vertical case.
                outRect.top = column * verticalSpacing / spanCount;
                outRect.bottom = verticalSpacing - (column + spanSize) * verticalSpacing / spanCount;
            } else {
                if (isRtl) {
                    outRect.right = column * spacing / spanCount;
                    outRect.left = space;
                } else {
                    outRect.left = column * spacing / spanCount;
                    outRect.right = space;
                }

                // Only the first group gets a top inset; later rows get their gap from the row
                // above's bottom verticalSpacing.
                if (position >= lastRowStartPosition) {
                    outRect.bottom = lastEdgeSpacing;
                } else {
                    outRect.bottom = verticalSpacing;
                }
                if (position < spanCount) {
                    outRect.top = firstEdgeSpacing;
                }
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            boolean isVertical = staggeredGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL;


            // Staggered grids split the cross-axis gap in halves on both sides, without consulting
            // the span index, so outer items keep half a gap at the list edge.
            if(isVertical) {
                if (position >= lastRowStartPosition) {
                    outRect.bottom = lastEdgeSpacing;
                } else {
                    outRect.bottom = verticalSpacing;
                }

                if (position < spanCount) {
                    outRect.top = firstEdgeSpacing;
                }

                if (position < spanCount) {
                    outRect.top = firstEdgeSpacing;
                }

                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            } else {
                if (isRtl) {
                    if (position >= lastRowStartPosition) {
                        outRect.left = lastEdgeSpacing;
                    } else {
                        outRect.left = spacing;
                    }
                    if (position < spanCount) {
                        outRect.right = firstEdgeSpacing;
                    }
                } else {
                    if (position >= lastRowStartPosition) {
                        outRect.right = lastEdgeSpacing;
                    } else {
                        outRect.right = spacing;
                    }
                    if (position < spanCount) {
                        outRect.left = firstEdgeSpacing;
                    }
                }


                // Two integer halves give rows one verticalSpacing apart; with an odd value such
                // as 9, each half is 4 and the gap is 8.
                outRect.top = verticalSpacing / 2;
                outRect.bottom = verticalSpacing / 2;
            }

        }
    }
}
