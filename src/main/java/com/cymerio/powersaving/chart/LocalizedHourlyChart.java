/*
 * Hour-axis variant whose y labels come from resources, drawn without percent conversion. It
 * overrides drawXAxis so that vertical lines appear only with x labels and so that the
 * right-to-left unit label follows the fractional highlight.
 */
package com.cymerio.powersaving.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;

import app.res2.ResourceIds;

public class LocalizedHourlyChart extends ChartGridView {
    public LocalizedHourlyChart(Context context) {
        super(context);
        percentLabels = false;
    }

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
                    // Mirrors the label from the right using the direction stored at construction.
                    if (rtl) {
                        xLabelPosition = (int)((xCount -1 - x) * labelSpacing + dpToPx(2) - labelPaint.measureText(xLabels[x]));
                    }
                    canvas.drawText(xLabels[x], xLabelPosition, labelBaseline, labelPaint);
                }
                if (x == Math.floor(highlightIndex)) {
                    float xLabelPosition = labelOffset + highlightIndex * labelSpacing + (dpToPx(1) * x / 3);
                    if (rtl) {
                        // The mirrored position uses highlightIndex itself, so fractions move the
                        // label. Example: xCount 13, highlightIndex 2.5, labelSpacing 60, x 2 and
                        // dpToPx(1) 3 give (12-2.5)*60 - 6/3 = 568.
                        xLabelPosition = (xCount -1 - highlightIndex) * labelSpacing - (dpToPx(1) * x / 3);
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
        // Each resource label gets a leading space.
        String[] hourLabel = new String[] {
                " " + context.getResources().getString(ResourceIds.chart_y_label_top),
                " " + context.getResources().getString(ResourceIds.chart_y_label_middle),
                " " + context.getResources().getString(ResourceIds.chart_y_label_bottom)};
        yLabels = hourLabel;
        xLabels = new String[] { "0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24"};
        yValues = new int[] { 100, 50, 0 };
        yCount = 5;
        xCount = 13;
        labelLimit = 13;

        // Four rows plus 23dp below plotTop, independent of yCount.
        plotBottom = plotTop + (5 - 1) * rowHeight + dpToPx(23);
    }
}
