/*
 * Draws seven columns, each a two-part stacked bar whose parts are minute counts as fractions of a
 * 1440-minute day, with a label below and a formatted date above a selected column. setData runs
 * updateLayout, which stores the minute lists and labels, measures label offsets and fills
 * layoutInfo with x positions; drawColumns reads those x values and derives bar heights from the
 * lists itself. updateViewRect resizes slots and bars from a PowerValues, and select toggles
 * selectedIndex between a column and -1.
 */
package app.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.icu.text.DateFormat;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cymerio.powersaving.chart.BatteryChartView;

import power.stats.PowerValues;

import ui.widget.BasePickerView;

import app.res2.ChartColorIds;
import app.res2.ChartDimenIds;
import app.res2.ChartDrawableIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeRangeChartView extends BasePickerView {
    /**
     * Horizontal start offset added to every x position; both init and updateViewRect set it to
     * 2dp.
     */
    private float paddingTop;
    /**
     * Holds powerValues.quaternary, used as the full width when x positions are mirrored and
     * returned by getEndOffset.
     */
    private float chartHeight;
    private float columnWidth;
    private int columnCount;
    private float columnGap;
    public TextPaint labelPaint;
    public int labelY;
    private float density;
    private Drawable altBarDrawable;
    private Drawable altTopDrawable;
    private Drawable altTopEmptyDrawable;
    private Drawable barDrawable;
    private String[] labels;
    private float[] labelOffsets = null;
    /**
     * Starts empty so that drawColumns' size check draws nothing before setData; setData then
     * stores the caller's lists directly.
     */
    private List startMinutes = new ArrayList();
    private List endMinutes = new ArrayList();
    private Drawable topDrawable;
    private Drawable topEmptyDrawable;
    /**
     * Indexed by column in formatDate; null until setData.
     */
    private long[] timestamps = null;

    public TimeRangeChartView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Formats the column's timestamp with the month-and-day skeleton in the default locale; any
     * exception, such as null timestamps or an out-of-range index, falls back to the given label.
     */
    private String formatDate(int index, String label) {
        try {
            return DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(Long.valueOf(this.timestamps[index]));
        } catch (Exception unused) {
            return label;
        }
    }

    private void updateLayout(String[] labels, List startMinutes, List endMinutes) {
        float[] offsets = null;
        this.startMinutes = startMinutes;
        this.endMinutes = endMinutes;
        this.labels = labels;
        if (labels != null) {
            offsets = new float[labels.length];
        }
        this.labelOffsets = offsets;
        // Cleared first so the lists hold exactly columnCount entries.
        this.layoutInfo.clear();
        for (int i = 0; i < this.columnCount; i++) {
            this.layoutInfo.addXValue((int) ((((float) i) * this.columnWidth) + this.paddingTop));
            // Every y entry is the fixed 5; drawColumns takes bar tops from the minute lists
            // instead.
            this.layoutInfo.addYValue(5);
        }
        if (labels != null) {
            int length = labels.length;
            for (int i = 0; i < length; i++) {
                if (TextUtils.isEmpty(labels[i])) {
                    this.labelOffsets[i] = 0.0f;
                } else {
                    // Centring offset under the bar: itemWidth 24 and a text width of 30 give -3.
                    this.labelOffsets[i] = (this.itemWidth - this.labelPaint.measureText(labels[i])) / 2.0f;
                }
            }
        }
    }

    @Override
    public int getStartOffset() {
        return (int) this.paddingTop;
    }

    @Override
    public void drawColumns(Canvas canvas, BatteryChartView batteryChartView) {
        List xValues = this.layoutInfo.getXValues();
        this.layoutInfo.getYValues();
        // An empty start list skips everything, labels included.
        if (this.startMinutes.size() != 0) {
            int size = xValues.size();
            int centreOffset = 7 == this.columnCount ? (int) this.offsetX : 0;
            String[] labels = this.labels;
            int length = labels != null ? labels.length : 0;
            int column = 0;
            // The loop runs over the columnCount x positions, so both minute lists need at least
            // that many entries; with no per-column try here, a short list throws out of
            // drawColumns.
            while (column < size) {
                int barLeft = ((Integer) xValues.get(column)).intValue() + centreOffset;
                int barRight = (int) (barLeft + this.itemWidth);
                if (this.enabled) {
                    // mirror the column horizontally
                    barLeft = (int) ((this.chartHeight - ((float) ((Integer) xValues.get(column)).intValue())) - ((float) centreOffset) - this.itemWidth);
                    barRight = (int) ((this.chartHeight - ((float) ((Integer) xValues.get(column)).intValue())) - ((float) centreOffset));
                }
                // Shares of a day: 720 start minutes give 0.5, and 1080 end minutes give 0.75,
                // capped to the remaining 0.5.
                float startShare = Math.min(((float) ((Integer) this.startMinutes.get(column)).intValue()) / 1440.0f, 1.0f);
                float endShare = Math.min(1.0f - startShare, ((float) ((Integer) this.endMinutes.get(column)).intValue()) / 1440.0f);
                // segmentTop is the top of the first segment, and stackTop is the top of the
                // combined stack. Both are measured up from bottom.
                int segmentTop = (int) (this.bottom - (startShare * (this.bottom - this.top)));
                // With bottom 119 and top 19 the span is 100, so shares 0.5 and 0.25 give
                // segmentTop 69 and stackTop 44.
                int stackTop = (int) (this.bottom - ((startShare + endShare) * (this.bottom - this.top)));
                // The full stack is drawn first, and the segment from segmentTop to bottom is
                // drawn over its lower part.
                if (this.selectedIndex == -1) {
                    this.barDrawable.setBounds(barLeft, stackTop, barRight, (int) this.bottom);
                    this.barDrawable.draw(canvas);
                    // The no-selection and selected branches test endShare below 0.01 to choose
                    // the empty drawable, while the unselected branch below tests startShare.
                    if (((double) endShare) < 0.01d) {
                        this.topEmptyDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.bottom);
                        this.topEmptyDrawable.draw(canvas);
                    } else {
                        this.topDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.bottom);
                        this.topDrawable.draw(canvas);
                    }
                } else if (this.selectedIndex == column) {
                    this.barDrawable.setBounds(barLeft, stackTop, barRight, (int) this.bottom);
                    this.barDrawable.draw(canvas);
                    if (((double) endShare) < 0.01d) {
                        this.topEmptyDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.bottom);
                        this.topEmptyDrawable.draw(canvas);
                    } else {
                        this.topDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.bottom);
                        this.topDrawable.draw(canvas);
                    }
                    // The date is drawn when either top sits above bottom, so only a column whose
                    // stack truncates to zero height gets none.
                    if (((float) stackTop) != this.bottom || ((float) segmentTop) != this.bottom) {
                        String dateText = formatDate(column, column < length && this.labels[column] != null ? this.labels[column] : "");
                        // Centred on the bar with textPaint, with its baseline 20 pixels above the
                        // stack top.
                        canvas.drawText(dateText, ((float) barLeft) + ((this.itemWidth - this.textPaint.measureText(dateText)) / 2.0f), (float) (stackTop - 20), this.textPaint);
                    }
                } else {
                    this.altBarDrawable.setBounds(barLeft, stackTop, barRight, (int) this.bottom);
                    this.altBarDrawable.draw(canvas);
                    if (((double) startShare) < 0.01d) {
                        this.altTopEmptyDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.bottom);
                        this.altTopEmptyDrawable.draw(canvas);
                    } else {
                        this.altTopDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.bottom);
                        this.altTopDrawable.draw(canvas);
                    }
                }
                if (this.labels != null && column < length) {
                    String label = this.labels[column];
                    if (label != null) {
                        float labelOffset = column < this.labelOffsets.length ? this.labelOffsets[column] : 0.0f;
                        // Only the first label is clamped, so its text cannot start left of the
                        // first bar.
                        if (column == 0 && labelOffset < 0.0f) {
                            labelOffset = 0.0f;
                        }
                        canvas.drawText(label, ((float) barLeft) + labelOffset, (float) this.labelY, this.labelPaint);
                    }
                }
                column++;
            }
        }
    }

    @Override
    public int getEndOffset() {
        return (int) this.chartHeight;
    }

    @Override
    public void updateViewRect(PowerValues powerValues) {
        // Example: primary 700 over 7 columns gives columnWidth 100, itemWidth 62 and offsetX 19;
        // label offsets keep the old itemWidth until setData.
        this.columnWidth = powerValues.primary / this.columnCount;
        this.paddingTop = dpToPx(2.0f);
        this.chartHeight = powerValues.quaternary;
        this.itemWidth = (int) (this.columnWidth / 1.6f);
        this.offsetX = (this.columnWidth - this.itemWidth) / 2.0f;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public float getSlotWidth() {
        return this.columnWidth;
    }

    @Override
    public int getDefaultCount() {
        return this.columnCount;
    }

    @Override
    public int getBarHeight() {
        return (int) this.bottom;
    }

    @Override
    public void select(int index) {
        // Selecting the already selected index clears the selection to -1.
        this.selectedIndex = this.selectedIndex == index ? -1 : index;
    }

    public void init(Context context) {
        Resources resources = context.getResources();
        this.topDrawable = resources.getDrawable(ChartDrawableIds.columnTop, null);
        this.barDrawable = resources.getDrawable(ChartDrawableIds.rangeBar, null);
        this.altTopDrawable = resources.getDrawable(ChartDrawableIds.columnTopUnselected, null);
        this.altBarDrawable = resources.getDrawable(ChartDrawableIds.rangeBarUnselected, null);
        this.topEmptyDrawable = resources.getDrawable(ChartDrawableIds.rangeTopEmpty, null);
        this.altTopEmptyDrawable = resources.getDrawable(ChartDrawableIds.rangeTopEmptyUnselected, null);
        this.density = context.getResources().getDisplayMetrics().density;
        this.columnWidth = dpToPx(39.5f);
        this.paddingTop = dpToPx(2.0f);
        this.columnCount = 7;
        this.top = dpToPx(19.0f);
        this.bottom = dpToPx(119.0f);
        this.columnGap = (this.bottom - this.top) / 10.0f;
        this.itemWidth = dpToPx(24.0f);
        this.labelPaint = new TextPaint();
        this.labelPaint.setColor(context.getResources().getColor(ChartColorIds.labelText));
        this.labelPaint.setTextSize((float) context.getResources().getDimensionPixelSize(ChartDimenIds.labelTextSize));
        this.labelY = (int) dpToPx(141.0f);
    }

    /**
     * Timestamps are stored after the layout is built and are read only by formatDate during
     * drawing.
     */
    public void setData(String[] labels, List startMinutes, List endMinutes, long[] timestamps) {
        updateLayout(labels, startMinutes, endMinutes);
        this.timestamps = timestamps;
    }
}
