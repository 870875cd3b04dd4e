/*
 * Draws a row of single bars, one per column, each running from a value-derived top down to
 * bottom, with a text label below it and a formatted date above the selected column. setData runs
 * updateLayout, which turns the values into x and top positions stored in layoutInfo, and
 * drawColumns reads those lists back by index. updateViewRect resizes slots and bars from a
 * PowerValues, and select toggles selectedIndex, where -1 means no selection. Labels are centred
 * under their bars using offsets measured once in updateLayout.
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

import java.util.List;
import java.util.Locale;

public class DateColumnChartView extends BasePickerView {
    /**
     * Horizontal start offset added to every column's x position, not a vertical padding; init and
     * updateViewRect both set it to 2dp.
     */
    private float paddingTop;
    /**
     * Holds powerValues.quaternary and serves as the total width when x positions are mirrored;
     * getEndOffset also returns it.
     */
    private float chartHeight;
    private float columnWidth;
    private int columnCount;
    /**
     * Pixels per value unit: init sets it to a tenth of the bottom-to-top span.
     */
    private float columnGap;
    public TextPaint labelPaint;
    public int labelY;
    private float density;
    private String[] labels;
    /**
     * One left shift per label, measured from itemWidth and the label's text width; it is negative
     * when the text is wider than the bar.
     */
    private float[] labelOffsets = null;
    private Drawable altBarDrawable;
    private Drawable barDrawable;
    private long[] timestamps = null;

    public DateColumnChartView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Formats the column's timestamp with the month-and-day skeleton in the default locale. Any
     * exception, such as null timestamps or an index past their end, returns the supplied label
     * instead.
     */
    private String formatDate(int index, String label) {
        try {
            return DateFormat.getInstanceForSkeleton("MMMd", Locale.getDefault()).format(Long.valueOf(this.timestamps[index]));
        } catch (Exception unused) {
            return label;
        }
    }

    /**
     * values must hold at least columnCount entries, or the loop throws. Each value is scaled so
     * that 0 is drawn at top and 10 at bottom. For example, with top=19dp and bottom=119dp,
     * columnGap=10dp, so values[i]=4 gives a bar top at 59dp.
     */
    private void updateLayout(float[] values, String[] labels) {
        float[] offsets = null;
        this.labels = labels;
        if (labels != null) {
            offsets = new float[labels.length];
        }
        this.labelOffsets = offsets;
        // Cleared before refilling so the lists hold exactly columnCount entries, with x and y
        // pairs matched by index.
        this.layoutInfo.clear();
        for (int i = 0; i < this.columnCount; i++) {
            // Taking columnWidth as 39.5 and paddingTop as 2, column 3 sits at 120.5, stored
            // truncated as 120.
            this.layoutInfo.addXValue((int) ((((float) i) * this.columnWidth) + this.paddingTop));
            this.layoutInfo.addYValue((int) ((values[i] * this.columnGap) + this.top));
        }
        if (labels != null) {
            int length = labels.length;
            for (int i = 0; i < length; i++) {
                if (TextUtils.isEmpty(labels[i])) {
                    this.labelOffsets[i] = 0.0f;
                } else {
                    // Centres the label under its bar: itemWidth 24 and a text width of 30 give
                    // -3, so the text starts 3 to the left of the bar.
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
        List yValues = this.layoutInfo.getYValues();
        int size = xValues.size();
        // Only a 7-column chart is shifted by offsetX, which updateViewRect sets to half the gap
        // between slot and bar, so each bar is centred in its slot.
        int centreOffset = 7 == this.columnCount ? (int) this.offsetX : 0;
        String[] labels = this.labels;
        int length = labels != null ? labels.length : 0;
        int column = 0;
        while (column < size) {
            int barLeft = ((Integer) xValues.get(column)).intValue() + centreOffset;
            int barTop = ((Integer) yValues.get(column)).intValue();
            int barRight = (int) (barLeft + this.itemWidth);
            if (this.enabled) {
                // mirror the column horizontally
                barLeft = (int) ((this.chartHeight - ((float) ((Integer) xValues.get(column)).intValue())) - ((float) centreOffset) - this.itemWidth);
                barRight = (int) ((this.chartHeight - ((float) ((Integer) xValues.get(column)).intValue())) - ((float) centreOffset));
            }
            // With nothing selected, every bar uses barDrawable and no date is drawn; otherwise
            // only the selected column gets barDrawable and the date.
            if (this.selectedIndex == -1) {
                this.barDrawable.setBounds(barLeft, barTop, barRight, (int) this.bottom);
                this.barDrawable.draw(canvas);
            } else if (this.selectedIndex == column) {
                this.barDrawable.setBounds(barLeft, barTop, barRight, (int) this.bottom);
                this.barDrawable.draw(canvas);
                // A bar whose top equals bottom, as for value 10, has no height, so no date is
                // drawn over it.
                if (((float) barTop) != this.bottom) {
                    String dateText = formatDate(column, column < length && this.labels[column] != null ? this.labels[column] : "");
                    // The date is centred on the bar with textPaint, with its baseline 20 pixels
                    // above the bar top.
                    canvas.drawText(dateText, ((float) barLeft) + ((this.itemWidth - this.textPaint.measureText(dateText)) / 2.0f), (float) (barTop - 20), this.textPaint);
                }
            } else {
                this.altBarDrawable.setBounds(barLeft, barTop, barRight, (int) this.bottom);
                this.altBarDrawable.draw(canvas);
            }
            if (this.labels != null && column < length) {
                String label = this.labels[column];
                if (label != null) {
                    int offsetCount = this.labelOffsets.length;
                    float labelOffset = column < offsetCount ? this.labelOffsets[column] : 0.0f;
                    // Only the first label is clamped, so its text cannot start left of the first
                    // bar.
                    if (column == 0 && labelOffset < 0.0f) {
                        labelOffset = 0.0f;
                    }
                    canvas.drawText(label, ((float) barLeft) + labelOffset, (float) this.labelY, this.labelPaint);
                }
            }
            column++;
        }
    }

    @Override
    public int getEndOffset() {
        return (int) this.chartHeight;
    }

    @Override
    public void updateViewRect(PowerValues powerValues) {
        // Example: primary 700 gives columnWidth 100, itemWidth 62 (100/1.6 truncated) and offsetX
        // 19. Label offsets from updateLayout keep the old itemWidth until setData runs again.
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
        // Selecting the already selected index clears the selection to -1; any other index
        // replaces it.
        this.selectedIndex = this.selectedIndex == index ? -1 : index;
    }

    public void init(Context context) {
        Resources resources = context.getResources();
        this.barDrawable = resources.getDrawable(ChartDrawableIds.columnBar, null);
        this.altBarDrawable = resources.getDrawable(ChartDrawableIds.columnBarUnselected, null);
        this.density = context.getResources().getDisplayMetrics().density;
        this.columnWidth = dpToPx(39.5f);
        this.paddingTop = dpToPx(2.0f);
        this.bottom = dpToPx(119.0f);
        this.columnCount = 7;
        this.top = dpToPx(19.0f);
        this.columnGap = (this.bottom - this.top) / 10.0f;
        this.itemWidth = dpToPx(24.0f);
        this.labelPaint = new TextPaint();
        this.labelPaint.setColor(context.getResources().getColor(ChartColorIds.labelText));
        this.labelPaint.setTextSize((float) context.getResources().getDimensionPixelSize(ChartDimenIds.labelTextSize));
        this.labelY = (int) dpToPx(141.0f);
    }

    /**
     * The layout is rebuilt before the timestamps are swapped, so the date lookup uses the new
     * timestamps only after this call returns.
     */
    public void setData(float[] values, String[] labels, long[] timestamps) {
        updateLayout(values, labels);
        this.timestamps = timestamps;
    }
}
