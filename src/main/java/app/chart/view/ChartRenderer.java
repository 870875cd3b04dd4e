/*
 * Describes a column chart renderer: slot counts, start and end offsets, slot width, bar height,
 * per-index labels and rectangles, and drawing onto a Canvas for a BatteryChartView, with
 * updateViewRect taking geometry from PowerValues. Defaults route getCount to getDefaultCount and
 * getLabel to getLabelText, and report non-interactive.
 */
package app.chart.view;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cymerio.powersaving.chart.BatteryChartView;

import power.stats.PowerValues;

/**
 * 图表核心渲染接口，定义 Canvas 绘制、坐标映射等基础能力。
 */
public interface ChartRenderer {

    int getDefaultCount();

    default int getCount() {
        return getDefaultCount();
    }

    int getVisibleCount();
    /**
     *
     * @return 图表左侧偏移量
     */
    int getStartOffset();

    /**
     *
     * @return 图表右侧偏移量
     */
    int getEndOffset();

    boolean isEmptySlot(int index);

    void drawColumns(Canvas canvas, BatteryChartView chart);

    void getColumnRect(Rect outRect, int index);

    void updateViewRect(PowerValues value);

    String getLabelText(int index);

    default String getLabel(int index) {
        return getLabelText(index);
    }

    float getSlotWidth();

    int getBarHeight();

    default boolean isInteractive() {
        return false;
    }
}
