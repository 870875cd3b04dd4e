/*
 * Hosts two bound drawers in one Android view: onDraw paints the ChartGridView axes first and then
 * the ChartRenderer columns on top of them. Taps and accessibility hovers are turned into a column
 * index by getClickIndex. A tap counts only if the ACTION_UP point is within the touch slop of the
 * ACTION_DOWN point stored in downX/downY. The accessibility helper writes the same fields before
 * it asks for an index, so its slop check always passes. Nothing is drawn or hit-tested until
 * bindCharts has supplied the drawers, and touches are consumed only after setClickViewListener
 * has set a listener.
 */
package com.cymerio.powersaving.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import app.chart.view.ChartEntry;
import app.chart.view.ChartRenderer;
import app.chart.view.ChartSelectionListener;
import app.chart.view.HourColumnChart;
import app.res2.ResourceIds;

import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerCustomUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import power.stats.PowerValues;

import java.util.List;

/**
  * 图表的显示View
  *
  */
public class BatteryChartView extends View implements ChartEntry {

    // 点击的屏幕坐标与移动屏幕坐标
    private float downX, downY;
    /**
     * Pixel distance a finger may drift between down and up and still count as a tap.
     */
    private final int touchSlop;
    /**
     * Top edge of the tappable band: 17dp converted to pixels, so touches above it are ignored.
     */
    private final float touchTop;
    private ChartGridView gridChart;
    private ChartRenderer dataChart;
    private ChartSelectionListener clickListener;
    /**
     * Reused for every virtual node's bounds. It is only allocated together with the accessibility
     * helper.
     */
    private Rect hitRect = null;
    private AccessibilityHelper accessHelper;

    public BatteryChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        touchTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                17f, getResources().getDisplayMetrics());

        // The helper and hitRect exist only when this check passes. Otherwise accessHelper stays
        // null and hover events go straight to the default View handling.
        if (PowerCustomUtils.isApplicationReady(getContext())) {
            hitRect = new Rect();
            accessHelper = new AccessibilityHelper(this);
            ViewCompat.setAccessibilityDelegate(this, accessHelper);
        }
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Lets the helper turn hover moves into virtual-node focus. If it does not handle the
        // event, normal view dispatch runs.
        if (accessHelper != null && accessHelper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    private class AccessibilityHelper extends ExploreByTouchHelper {
        public AccessibilityHelper(View forView) {
            super(forView);
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            if (dataChart != null) {
                // Setting the down point to the probe point makes the slop test in getClickIndex
                // pass, so only the geometry decides the index.
                downX = x;
                downY = y;
                int index = getClickIndex(x, y);
                // Only indexes for which isEmptySlot returns true become virtual views. Every
                // other point reports -1 (no virtual view).
                if (dataChart.isEmptySlot(index)) {
                    return index;
                }
            }
            return -1;
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> vritualIds) {
            if (dataChart != null) {
                int count = dataChart.getCount();
                // Every slot from 0 to getCount()-1 is exposed, in order, so a virtual view id
                // equals its column index.
                for (int i = 0; i < count; i++) {
                    vritualIds.add(i);
                }
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action,
                Bundle arguments) {
            // Only a click is handled. The listener gets the column index, then the click event is
            // announced and the node refreshed so its checked state is rebuilt.
            if (clickListener != null && action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                clickListener.onItemSelected(virtualViewId);
                sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                invalidateVirtualView(virtualViewId);
                return true;
            }
            return false;
        }

        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            String label = dataChart.getLabel(virtualViewId);
            event.getText().add(label);
            event.setContentDescription(label);
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            String ctl = dataChart.getLabelText(virtualViewId);
            if(dataChart.isInteractive()) {
                boolean isSelected = false;
                String title = "";
                if (dataChart instanceof HourColumnChart) {
                    // Hour charts group ids by fours. For example, with getVisibleCount() 9 and id
                    // 10, both give 2 when divided by 4, so id 10 is shown as selected.
                    if (dataChart.getVisibleCount() / 4 == virtualViewId / 4) {
                        isSelected = true;
                    }
                } else {
                    if (dataChart.getVisibleCount() == virtualViewId) {
                        isSelected = true;
                    }
                }
                // The click action's label says whether the column is already selected or can be
                // selected.
                title = (isSelected) ? BatteryChartView.this.getResources().getString(ResourceIds.chart_action_selected) :BatteryChartView.this.getResources().getString(ResourceIds.chart_action_select);

                node.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, title));
                // 设置为可选模式
                node.setCheckable(isSelected);
                node.setChecked(isSelected);
            }
            node.setContentDescription(ctl);
            node.setText(ctl);
            // The renderer fills hitRect with the column's rectangle, which becomes the node's
            // on-screen bounds.
            dataChart.getColumnRect(hitRect, virtualViewId);
            node.setBoundsInParent(hitRect);
        }
    }

    /**
     * Returns the column under a point, or -1 if the point moved past the slop, no renderer is
     * bound, it lies outside the column or height range, or the slot fails isEmptySlot.
     */
    public int getClickIndex(float positionX, float positionY) {
        if (Math.abs(positionX - downX) > touchSlop
                || Math.abs(positionY - downY) > touchSlop) {
            return -1;
        }

        if (dataChart == null) {
            return -1;
        }

        PowerSavingLog.debug("BatteryChartLog", "get click position : scrollX = " + positionX
                + "; scrollY = " + positionY);
        int xStart = dataChart.getStartOffset();
        float xSpace = dataChart.getSlotWidth();
        int xNum = dataChart.getDefaultCount();
        // Example: start offset 20, slot width 40, x 105 gives (105-20)/40 = 2.1, which becomes 2.
        // The int cast truncates toward zero, so a point up to one slot left of the start also
        // gives 0.
        int index = (int) ((positionX - xStart) / xSpace);
        if (CommonUtils.isRtlLayout()) {
            // In right-to-left layouts the distance is measured from the end offset. With end
            // offset 300 and the same numbers, (300-105-20)/40 = 4.375, which becomes 4.
            index = (int) ((dataChart.getEndOffset() - positionX - xStart) / xSpace);
        }

        PowerSavingLog.debug("BatteryChartLog", "getClickIndex : xStart = "
                + xStart + "; xSpace = " + xSpace + "; xNum = " + xNum + "; index = " + index);
        // 大于X轴最大值则不获得点击事件
        if (index < 0 || index >= xNum) {
            return -1;
        }

        int maxVisualHeight = dataChart.getBarHeight();
        // 小于Y轴最小值则不获得点击事件
        if (positionY < touchTop || positionY > maxVisualHeight) {
            return -1;
        }

        PowerSavingLog.debug("BatteryChartLog", "get index:" + index);
        // 判断选中的index
        if (dataChart.isEmptySlot(index)) {
            return index;
        }

        return -1;
    }

    /**
     * 重置绘图区域（Y坐标最大值和X坐标间距等信息）
     *
     * @param chartInfo　图表区域信息
     */
    public void setChartInfo(PowerValues chartInfo) {
        // The renderer is only updated once both drawers are bound; earlier calls are dropped.
        if (gridChart != null && dataChart != null) {
            dataChart.updateViewRect(chartInfo);
        }
    }

    /**
     * Must be called before drawing or hit-testing. Either drawer may be null, and the matching
     * step is then skipped.
     */
    public void bindCharts(ChartGridView gridChart, ChartRenderer dataChart) {
        this.gridChart = gridChart;
        this.dataChart = dataChart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grid is drawn first so that the columns cover it.
        if (gridChart != null) {
            gridChart.drawChart(this, canvas);
        }
        if (dataChart != null) {
            dataChart.drawColumns(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the view keeps default touch handling and never computes an index.
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            downX = x;
            downY = y;
            break;
        }
        case MotionEvent.ACTION_UP: {
            int index = getClickIndex(x, y);
            // The listener is called on every up event, even when the index is -1 (a missed or
            // moved touch).
            clickListener.onItemSelected(index);
            clickListener.onItemMoved(this, x, y);
            // Clearing the down point after the gesture makes a later up without a fresh down fail
            // the slop test.
            downX = -1;
            downY = -1;
            break;
        }
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_CANCEL: {
            downX = -1;
            downY = -1;
            break;
        }
        default:
            // Any other action is reported as unhandled.
            return false;
        }
        return true;
    }

    public void setClickViewListener(ChartSelectionListener listener) {
        this.clickListener = listener;
    }
}
