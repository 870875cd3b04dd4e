/*
 * Sets the grid geometry for a power chart with numeric y labels and twelve two-hour x labels,
 * drawn without percent conversion.
 */
package com.cymerio.powersaving.chart;

import android.content.Context;

public class HourlyPowerChart extends ChartGridView {
    public HourlyPowerChart(Context context) { super(context);
        percentLabels = false;
    }

    @Override
    void configure(Context context) {
        plotLeft = dpToPx(286);
        plotRight = dpToPx(278);
        plotTop = dpToPx(19);
        rowHeight = dpToPx(25);
        xStep = dpToPx(23f);
        labelSpacing = dpToPx(22.5f);
        plotStart = dpToPx(2);
        labelBaseline = dpToPx(141);
        plotBottom = dpToPx(141);

        yLabels = new String[] { "5000", "2500", "   0"};
        // The empty last label is skipped by the isEmpty check in drawXAxis. labelOffset is not
        // set here and stays 0.
        xLabels = new String[] { "0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "" };
        yValues = new int[] { 100, 50, 0 };
        yCount = 5;
        xCount = 13;
        labelLimit = 13;
    }

    /**
     * Seven grid lines at 16.7dp span about the same 100dp as five at 25dp.
     */
    public void  expandYRange() {
        yCount = 7;
        rowHeight = dpToPx(16.7f);
        yValues = new int[] { 150, 100, 50, 0 };
    }
}
