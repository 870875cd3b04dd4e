/*
 * Applies a GridOp to one view when the breakpoint changes. It turns span and offset into a pixel
 * width and left margin, using the layout's item width and its spacing converted from dp. It hides
 * the view when the order is negative, then writes the result into the view's MarginLayoutParams.
 * The op must carry a GridLayout, since the listener reads it before any error handling.
 */
package app.grid;

import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VLogUtils;

public class ViewBreakPointListener implements BreakPointListener {
    private View mView;

    public ViewBreakPointListener(View view) {
        this.mView = view;
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        float span = gridOp.getGridPair().getSpan();
        int colWidth = gridOp.getGridLayout().getItemWidth();
        int gutter = gridOp.getGridLayout().getSpace();
        // Only the spacing is converted from dp; the item width is used exactly as GridLayout
        // returns it.
        gutter = VDensityUtils.dp2Px(mView.getContext(), gutter);

        boolean fixedWidth = gridOp.getGridPair().isFixedWidth();

        int offset = gridOp.getGridPair().getOffset();
        int gridBreakPoint = gridOp.getBreakPoint().getColumn();

        // With 4 columns and an item width of 100, offset 1 becomes 100 px, while offset 40 is
        // left as 40 px.
        if (offset < gridBreakPoint) {
            offset = offset * colWidth; //偏移的网格数量
        }

        // Negative order hides the view; any other order shows it.
        if (gridOp.getGridPair().getOrder() < 0) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        //指定width可能是固定的
        float width = span;

        //计算了一个网格宽度 但是要注意合并的情况，是否要加上gufter，减一
        if (!fixedWidth) {
            // Example: span 2, item width 100 and a 16 px gutter give 2*100 + 16*1 = 216.
            width = span * colWidth + gutter * (span - 1);
        }

        VLogUtils.d("ViewBreakPointChangeListener", mView + " gridOp=" + gridOp.toString() + ",mIsFixedWidth=" + fixedWidth + ",width=" + width);

        // Layout params that are null or not MarginLayoutParams end in the catch; the view then
        // keeps its old size, although its visibility was already updated above.
        try {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.leftMargin = offset;
            mView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            VLogUtils.e("ViewBreakPointChangeListener", "onBreakPointChange  error：", new Exception());
        }


    }

}
