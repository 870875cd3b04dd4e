/*
 * Variant of the axis drawer with thirteen two-hour x labels and percent y labels. Its drawXAxis
 * draws vertical lines only when x labels exist and positions the unit label differently in
 * right-to-left layouts.
 */
package com.cymerio.powersaving.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.cymerio.powersaving.utils.DeviceTypeUtils;

public class HourlyPercentChart extends ChartGridView {
    public HourlyPercentChart(Context context) { super(context); }

    @Override
    public void drawXAxis(Canvas canvas) {
        for (int x = 0; x < xCount; x++) {
            int xPosition = (int)(plotStart + (x * xStep));
            if(xLabels != null) {
                // The line at the last column and the line at the last x label index are both
                // drawn 22dp short.
                if (x < xCount - 1 && x != (xLabels.length - 1)) {
                    if(highlightIndex == x) {
                        canvas.drawLine(xPosition, plotTop, xPosition, plotBottom + dpToPx(20), dashPaint);
                    } else {
                        canvas.drawLine(xPosition, plotTop, xPosition, plotBottom, dashPaint);
                    }

                } else {
                    canvas.drawLine(xPosition, plotTop, xPosition, plotBottom - dpToPx(22), dashPaint);
                }
                if (x <= labelLimit && x < xLabels.length && !TextUtils.isEmpty(xLabels[x])) {
                    int xLabelPosition = labelOffset + (labelSpacing * x) + (dpToPx(1) * x / 3);
                    // Uses the direction read once at construction rather than querying it on
                    // every draw.
                    if (rtl) {
                        xLabelPosition = (int)((xCount - 1 - x) * labelSpacing + dpToPx(2) - labelPaint.measureText(xLabels[x]));
                    }
                    canvas.drawText(xLabels[x], xLabelPosition, labelBaseline, labelPaint);
                }
                if (x == Math.floor(highlightIndex)) {
                    float xLabelPosition = labelOffset + highlightIndex * labelSpacing + (dpToPx(1) * x / 3);
                    if (rtl) {
                        // Mirrored unit label. Example: xCount 13, x 3, labelSpacing 60, dpToPx(1)
                        // 3 and labelOffset 15 give 9*60 + 9*3/3 - 15 = 534.
                        xLabelPosition = ((xCount - 1 - x) * labelSpacing) + ((xCount - 1 - x) * dpToPx(1) / 3) - labelOffset;
                    }
                    canvas.drawText(unitLabel, xLabelPosition, labelBaseline + dpToPx(16), labelPaint);
                }
            }
        }
    }

    @Override
    void configure(Context context) {
        plotLeft = dpToPx(280);
        plotRight = dpToPx(278);
        plotTop = dpToPx(17);
        rowHeight = dpToPx(25);
        xStep = dpToPx(23f);
        labelSpacing = dpToPx(22.5f);
        plotStart = dpToPx(2);
        labelBaseline = dpToPx(139);
        labelOffset = dpToPx(5);
        // x轴继续沿用百分比的方式，里面是时间（索引）
        xLabels = new String[] { "0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24"};
        yValues = new int[] { 100, 50, 0 };
        yCount = 5;
        xCount = 13;
        labelLimit = 13;
        // The wide layout drops the padding spaces that right-align the shorter labels.
        if (DeviceTypeUtils.useWideLabelLayout()) {
            yLabels = new String[]{"100 %", "50 %", "0 %"};
        } else {
            yLabels = new String[]{"100 %", " 50 %", "  0 %"};
        }

        // The bottom is four rows below the top plus 23dp. At density 1 this is 17 + 100 + 23 =
        // 140.
        plotBottom = plotTop + (5 - 1) * rowHeight + dpToPx(23);
    }
}
