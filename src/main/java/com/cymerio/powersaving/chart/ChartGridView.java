/*
 * Abstract axis drawer for battery charts: a subclass's configure fills the geometry and label
 * fields, and this class turns them into paints, widths and line positions. The owning
 * BatteryChartView calls drawChart each frame, which first recomputes the horizontal layout from
 * the view width and then draws the horizontal grid with y labels and the dashed vertical lines
 * with x labels. setData supplies the x labels, highlight and column count; until dataCount is
 * nonzero the configured geometry is used unchanged. setYLabels resizes the label column and
 * pushes the result to the view through getChartInfo.
 */
package com.cymerio.powersaving.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.icu.text.NumberFormat;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.DeviceTypeUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;

import app.res2.ChartColorIds;
import app.res2.ChartDimenIds;
import app.res2.ResourceIds;

import power.stats.PowerValues;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public abstract class ChartGridView {
    public TextPaint labelPaint;
    public Paint gridPaint;
    public Paint dashPaint;
    /**
     * Field initializers of this class run before initialize, so density is 0 only until
     * initialize reads the display metrics.
     */
    public float density = 0f;
    public String[] yLabels;
    public String[] xLabels;
    public int[] yValues;
    public int plotLeft;
    public int plotRight;
    public int plotTop;
    public int plotBottom;
    public int labelOffset;
    public int plotStart;
    public int rowHeight;
    public int labelLimit;
    public double xStep;
    /**
     * Column to highlight. Whole values are compared to column numbers, and the floor of the value
     * picks where the unit label goes.
     */
    public float highlightIndex;
    public int labelSpacing;
    public int labelBaseline;
    public String unitLabel = PowerSavingApplication.appContext.getString(ResourceIds.chart_unit_label);
    public int xCount;
    public int yCount;
    private String defaultLabel = PowerSavingApplication.appContext.getString(ResourceIds.chart_default_label);
    /**
     * One object reused by every getChartInfo call, so earlier results are overwritten.
     */
    private final PowerValues chartInfo = new PowerValues();
    public boolean percentLabels = true;
    private float yStep;
    private int yAxisWidth;
    private int textHeight;
    private int dataCount;
    private boolean centered;
    public boolean rtl = false;
    int centerOffset = 0;

    abstract void configure(Context context);

    public ChartGridView(Context context) { initialize(context); }

    /**
     * configure runs inside the base constructor, before subclass constructor bodies, so flags a
     * subclass sets in its constructor (such as percentLabels) take effect after configure.
     */
    private void initialize(Context context) {
        rtl = CommonUtils.isRtlLayout();
        density = context.getResources().getDisplayMetrics().density;
        configure(context);
        if(yLabels != null && yLabels.length > 1) {
            yStep = ((yCount -1) * 1f) / (yLabels.length - 1);
        }

        initPaints(context);
        centerOffset = 0;
        // The label column is as wide as the first y label but at least 8dp, plus 12dp of padding
        // in the wide label layout.
        float paintWidth = DeviceTypeUtils.useWideLabelLayout() ? Math.max(yLabels != null ? labelPaint.measureText(yLabels[0]) : 0f, dpToPx(8))
                + dpToPx(12) : Math.max(yLabels != null ? labelPaint.measureText(yLabels[0]) : 0f,
                dpToPx(8));
        yAxisWidth = (int) (paintWidth);

        // 获取文字高度
        if (yLabels != null && yLabels.length > 1) {
            final Rect rect = new Rect();
            final String text = yLabels[0];
            if (labelPaint != null) {
                // The first label's height is used to centre labels on grid lines in drawYAxis.
                labelPaint.getTextBounds(text, 0, text.length(), rect);
                textHeight = rect.height();
            }
        }
    }

    private void initPaints(Context context) {
        labelPaint = new TextPaint();
        gridPaint = new Paint();
        dashPaint = new Paint();

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dpToPx(1));
        gridPaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dpToPx(1));
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setAntiAlias(true);

        labelPaint.setColor(context.getResources().getColor(ChartColorIds.chart_label_text));
        labelPaint.setTextSize(context.getResources().getDimensionPixelSize(ChartDimenIds.chart_label_text_size));
        gridPaint.setColor(context.getResources().getColor(ChartColorIds.chart_grid_line));
        dashPaint.setColor(context.getResources().getColor(ChartColorIds.chart_dash_line));
        dashPaint.setPathEffect(new DashPathEffect(new float[] {dpToPx(3), dpToPx(3)}, 0));
    }

    /**
     * Converts a view x into plot coordinates by removing the left start and the y-label column
     * width.
     */
    public float toChartX(float x) {
        return x - plotStart - yAxisWidth;
    }

    private void updateLayout(BatteryChartView chartView) {
        // Also keeps the division below from running before setData has given a column count.
        if(dataCount == 0) {
            return;
        }

        // 纵坐标起始位到控件右边的间距。
        plotLeft = chartView.getWidth() - yAxisWidth;

        plotRight = plotLeft;
        // Example: view width 300 and yAxisWidth 30 give plotLeft 270. With plotStart 4 and 8
        // columns, xStep is 266/7 = 38. When centered it is 266/6.5 ≈ 40.9, and centerOffset
        // becomes 20.
        xStep = (plotLeft - plotStart) / (dataCount - (centered ? 1.5 : 1.0));
        if (centered) {
            centerOffset = (int)(xStep / 2.0);
        }
        // Labels are spaced half a dp tighter than the columns.
        labelSpacing = (int)(xStep - dpToPx(0.5f));
        if(yLabels.length > 1) {
            yStep = ((yCount - 1) * 1f) / (yLabels.length - 1);
        }
    }

    /**
     * 将dp转成px
     *
     * @param dp 要转的dp
     * @return 转成 px 后的结果
     */
    int dpToPx(float dp) {
        // Truncates: at density 2.75, 39.5dp is 108.625 and becomes 108px.
        return (int) (dp * (density));
    }

    public void drawXAxis(Canvas canvas) {
        for (int x = 0; x < xCount; x++) {
            int xPosition = (int)(plotStart + (x * xStep));
            // The last vertical line is drawn 22dp shorter; the highlighted one reaches 20dp below
            // the plot.
            if(x < xCount - 1) {
                if(highlightIndex == x) {
                    canvas.drawLine(xPosition, plotTop, xPosition, plotBottom + dpToPx(20), dashPaint);
                } else {
                    canvas.drawLine(xPosition, plotTop, xPosition, plotBottom, dashPaint);
                }

            } else {
                canvas.drawLine(xPosition, plotTop, xPosition, plotBottom - dpToPx(22), dashPaint);
            }
            if(xLabels != null) {
                if (x <= labelLimit && x < xLabels.length && !TextUtils.isEmpty(xLabels[x])) {
                    // Adds dpToPx(1)*x/3 with integer division, for example 3*4/3 = 4px at column
                    // 4 with density 3.
                    int xLabelPosition = labelOffset + (labelSpacing * x) + (dpToPx(1) * x / 3);
                    if (CommonUtils.isRtlLayout()) {
                        // In right-to-left layouts the label is mirrored and right-aligned by
                        // subtracting its text width.
                        xLabelPosition = (int)((xCount -1 - x) * labelSpacing + dpToPx(2) - labelPaint.measureText(xLabels[x]));
                    }
                    canvas.drawText(xLabels[x], xLabelPosition, labelBaseline, labelPaint);
                }
                // The unit label is drawn 16dp under the column whose number equals the floor of
                // highlightIndex.
                if (x == Math.floor(highlightIndex)) {
                    float xLabelPosition = labelOffset + highlightIndex * labelSpacing + (dpToPx(1) * x / 3);
                    canvas.drawText(unitLabel, xLabelPosition, labelBaseline + dpToPx(16), labelPaint);
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas) {
        PowerSavingLog.debug("ChartGridView", "drawLines----");
        for (int y = 0; y < yLabels.length; y++) {
            String temp = String.format(Locale.getDefault(), "%d", yValues[y]);
            String label = yLabels[y];
            if (percentLabels) {
                try {
                    // When the default locale writes digits differently from String.valueOf, or
                    // the language is Turkish, the value is reformatted as a locale percent, for
                    // example 50 becomes 0.5 formatted by ICU.
                    if(!temp.equals(String.valueOf(yValues[y])) || "tr".equals(Locale.getDefault().getLanguage())) {
                        label = NumberFormat.getPercentInstance(Locale.getDefault()).format(yValues[y] / 100.f);
                        if ("ar".equals(Locale.getDefault().getLanguage())){
                            label = NumberFormat.getPercentInstance(Locale.getDefault()).format(yValues[y] / 100.f);
                        } else if ("tr".equals(Locale.getDefault().getLanguage())){
                            label = NumberFormat.getPercentInstance(Locale.getDefault()).format(yValues[y] / 100.f);
                        }
                    }
                } catch (Exception e) {
                    // On failure the label text is kept as given.
                    PowerSavingLog.debug("ChartGridView", "Transform Arabic numerals error");
                }
            }

            if (DeviceTypeUtils.useWideLabelLayout()) {
                // Label y is plotTop + y*yStep*rowHeight. With yStep 2 and rowHeight 25dp, labels
                // land 0, 50 and 100dp below plotTop, on grid lines.
                canvas.drawText(label, plotLeft + dpToPx(12), plotTop + (y * yStep * rowHeight), labelPaint);
            } else {
                canvas.drawText(label, plotLeft, plotTop + (y * yStep * rowHeight) + textHeight/2f, labelPaint);
            }
        }

        // One horizontal line per yCount, one rowHeight apart.
        for(int y = 0; y < yCount; y++) {
            canvas.drawLine(plotStart, plotTop + (y * rowHeight), plotRight, plotTop + (y * rowHeight), gridPaint);
        }
    }



    public PowerValues getChartInfo() {
        chartInfo.primary = plotLeft - plotStart;
        chartInfo.secondary = plotRight + yAxisWidth;
        chartInfo.quaternary = plotRight;
        chartInfo.quinary = (float) xStep;
        chartInfo.tertiary = plotStart;
        return chartInfo;
    }

    /**
     * Layout is recomputed on every draw so that it follows the current view width.
     */
    protected void drawChart(BatteryChartView chartView, Canvas canvas) {
        if(chartView == null) {
            return;
        }
        updateLayout(chartView);

        drawYAxis(canvas);
        drawXAxis(canvas);
    }

    public void setYLabels(BatteryChartView chartView, String[] yLabels) {
        this.yLabels = yLabels;
        // The widest label is chosen by character count, not by measured width. An empty or null
        // array gives an empty string.
        String maxLabel = yLabels != null && yLabels.length > 0 ? Arrays.stream(yLabels).max(Comparator.comparingInt(String::length)).orElse(yLabels[0]) : "";
        float paintWidth = Math.max(this.yLabels != null ? labelPaint.measureText(maxLabel) : 0f, dpToPx(8)) + (DeviceTypeUtils.useWideLabelLayout() ? dpToPx(12) : 0);
        yAxisWidth = (int) (paintWidth);
        updateLayout(chartView);

        // 设置图表信息
        chartView.setChartInfo(getChartInfo());
    }

    public void setData(String[] xLabels, float highlightIndex, int xCount, int dataCount, boolean centered) {
        this.xLabels = xLabels;
        this.highlightIndex = highlightIndex;
        this.xCount = xCount;
        // Every x label up to xCount becomes eligible, replacing the configured limit.
        this.labelLimit = xCount;

        // Nothing is redrawn here; the new values apply at the next drawChart.
        this.dataCount = dataCount;
        this.centered = centered;
    }
}
