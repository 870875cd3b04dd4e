/*
 * Sets the grid geometry for a power-consumption chart with numeric y labels and seven hour
 * labels, drawn without percent conversion.
 */
package com.cymerio.powersaving.chart;

import android.content.Context;

public class PowerConsumptionChart extends ChartGridView {
    public PowerConsumptionChart(Context context) { super(context);
        percentLabels = false;
    }

    @Override
    void configure(Context context) {
        plotLeft = dpToPx(286);
        plotRight = dpToPx(278);
        plotTop = dpToPx(19);
        rowHeight = dpToPx(25);
        xStep = dpToPx(39.5f);
        labelSpacing = dpToPx(39);
        plotStart = dpToPx(2);
        labelBaseline = dpToPx(141);
        plotBottom = dpToPx(141);

        // The 15dp offset shifts every x label further right than in the battery-level chart.
        labelOffset = dpToPx(15);
        yLabels = new String[] { "5000", "2500", "   0"};
        xLabels = new String[] { "17", "18", "19", "20", "21", "22", "23" };
        yValues = new int[] { 100, 50, 0 };
        // xCount 是长度 + 1
        yCount = 5;
        xCount = 8;
        labelLimit = 6;
    }

    /**
     * Seven grid lines at 16.7dp fill about the same 100dp as five at 25dp. yStep is recomputed at
     * the next layout.
     */
    public void  expandYRange() {
        yCount = 7;
        rowHeight = dpToPx(16.7f);
        yValues = new int[] { 150, 100, 50, 0 };
    }
}
