/*
 * Sets the fixed grid geometry and labels for a battery-level chart with three percent labels and
 * seven hour labels, relying on ChartGridView for drawing and for runtime layout.
 */
package com.cymerio.powersaving.chart;

import android.content.Context;

public class BatteryLevelChart extends ChartGridView {
    public BatteryLevelChart(Context context) { super(context); }
    @Override
    void configure(Context context) {
        plotLeft = dpToPx(280);
        plotRight = dpToPx(278);
        plotTop = dpToPx(19);
        rowHeight = dpToPx(25);
        xStep = dpToPx(39.5f);
        labelSpacing = dpToPx(39);
        plotStart = dpToPx(2);
        labelBaseline = dpToPx(141);
        plotBottom = dpToPx(141);
        labelOffset = dpToPx(10);
        yLabels = new String[] { "100 %", "50 %", "  0 %"};
        xLabels = new String[] { "17", "18", "19", "20", "21", "22", "23" };
        yValues = new int[] { 100, 50, 0 };
        // xCount 是长度 + 1
        yCount = 5;
        xCount = 8;
        labelLimit = 6;
    }

    /**
     * Fits 7 grid lines into about the same height as 5: 6 gaps of 16.7dp is about 100dp, the same
     * as 4 gaps of 25dp. yStep is only recomputed at the next layout.
     */
    public void  expandYRange() {
        yCount = 7;
        rowHeight = dpToPx(16.7f);
        yValues = new int[] { 150, 100, 50, 0 };
    }
}
