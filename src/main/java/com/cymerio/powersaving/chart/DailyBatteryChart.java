/*
 * Sets the grid geometry for a chart whose y axis shows five hour marks taken from a resource
 * format string, while the x axis keeps the seven hour labels.
 */
package com.cymerio.powersaving.chart;

import android.content.Context;

import app.res2.ResourceIds;

public class DailyBatteryChart extends ChartGridView {
    /**
     * Set after configure, so drawYAxis shows the hour labels as given instead of percent text.
     */
    public DailyBatteryChart(Context context) { super(context); percentLabels = false;}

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

        String hourLabel = context.getResources().getString(ResourceIds.chart_hour_format);
        // These five labels replace the three set just above. With yCount 5, yStep is 4/4 = 1, so
        // each label sits on its own grid line.
        yLabels = new String[] {
                String.format(" " + hourLabel, 24),
                String.format(" " + hourLabel, 18),
                String.format(" " + hourLabel, 12),
                String.format(" " + hourLabel, 6),
                String.format(" " + hourLabel, 0)};
        // x轴继续沿用百分比的方式，里面是时间（索引）
        xLabels = new String[] { "17", "18", "19", "20", "21", "22", "23" };
        yValues = new int[] { 100, 75, 50, 25, 0 };
        // xCount 是长度 + 1
        yCount = 5;
        xCount = 8;
        labelLimit = 6;
    }



}
