/*
 * Draws two overlapping bars per column, both from a value-derived top down to bottom, plus labels
 * and an optional highlight text under one column. setLayout supplies the count, spacing and pixel
 * bounds, updateViewRect can then resize slots and bars, and setData turns both value arrays into
 * tops stored in layoutInfo for drawColumns to read by index. Bar drawables load only through
 * setHighlightEnabled, which calls loadDrawables; until then drawColumns skips the bars but still
 * draws the labels.
 */
package app.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.chart.BatteryChartView;

import power.stats.PowerValues;

import ui.widget.BasePickerView;

import app.res2.ChartColorIds;
import app.res2.ChartDimenIds;
import app.res2.ChartDrawableIds;
import app.res2.ResourceIds;

import java.util.List;

public class RangeColumnChartView extends BasePickerView {
    private int paddingTop;
    private float columnWidth;
    private int columnCount;
    public TextPaint labelPaint;
    private Drawable lowerDrawable;
    private Drawable upperDrawable;
    private float columnGap;
    public int labelY;
    private float density = 0.0f;
    private String[] labels;
    private boolean showHighlight = false;
    private boolean compact = false;
    private Context context;
    private float[] labelOffsets = null;
    /**
     * -1 turns the highlight off; otherwise the text goes under column ceil(highlightIndex), so
     * 2.3 selects column 3.
     */
    private float highlightIndex = -1.0f;
    /**
     * Field initialisers run before the constructor body, so this is read from the application
     * context's strings once per instance, at creation.
     */
    public String highlightLabel = PowerSavingApplication.appContext.getString(ResourceIds.highlightLabel);

    public RangeColumnChartView(Context context) {
        this(context, false);
    }

    /**
     * columnCount and the bounds keep their defaults until setLayout, and updateViewRect divides
     * by columnCount, so setLayout must come first.
     */
    public RangeColumnChartView(Context context, boolean compact) {
        super(context);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.compact = compact;
        this.labelY = (int) dpToPx(141.0f);
        this.layoutInfo = new ChartPointStore();
        this.labelPaint = new TextPaint();
        this.labelPaint.setColor(context.getResources().getColor(ChartColorIds.labelText));
        this.labelPaint.setTextSize((float) context.getResources().getDimensionPixelSize(ChartDimenIds.labelTextSize));
    }

    @Override
    public int getStartOffset() {
        return this.paddingTop;
    }

    @Override
    public void drawColumns(Canvas canvas, BatteryChartView batteryChartView) {
        List xValues = this.layoutInfo.getXValues();
        List yValues = this.layoutInfo.getYValues();
        List secondYValues = this.layoutInfo.getSecondYValues();
        int size = xValues.size();
        String[] labels = this.labels;
        int length = labels != null ? labels.length : 0;
        int centreOffset = this.columnCount == 7 ? (int) this.offsetX : 0;
        for (int column = 0; column < size; column++) {
            int barLeft = ((Integer) xValues.get(column)).intValue() + centreOffset;
            int upperTop = ((Integer) yValues.get(column)).intValue();
            int lowerTop = ((Integer) secondYValues.get(column)).intValue();
            // A top at or below bottom means no height, so that bar is skipped. The back bar is
            // drawn first, so the front bar covers it where they overlap.
            if (this.upperDrawable != null && ((float) upperTop) < this.bottom) {
                this.upperDrawable.setBounds(barLeft, upperTop, (int) (barLeft + this.itemWidth), (int) this.bottom);
                this.upperDrawable.draw(canvas);
            }
            if (this.lowerDrawable != null && ((float) lowerTop) < this.bottom) {
                this.lowerDrawable.setBounds(barLeft, lowerTop, (int) (barLeft + this.itemWidth), (int) this.bottom);
                this.lowerDrawable.draw(canvas);
            }
            // The highlight text is nested here, so it only appears under a column that has a
            // non-empty label.
            if (this.labels != null && column < length && !TextUtils.isEmpty(this.labels[column])) {
                canvas.drawText(this.labels[column], ((float) barLeft) + (column < this.labelOffsets.length ? this.labelOffsets[column] : 0.0f), (float) this.labelY, this.labelPaint);
                if (this.highlightIndex != -1.0f && ((double) column) == Math.ceil((double) this.highlightIndex)) {
                    // Starts half a slot left of the bar, with its baseline 16dp below the labels.
                    canvas.drawText(this.highlightLabel, ((float) barLeft) - (this.columnWidth / 2.0f), this.labelY + dpToPx(16.0f), this.labelPaint);
                }
            }
        }
    }

    @Override
    public int getEndOffset() {
        // Unlike the other column charts, this one reports no end offset.
        return 0;
    }

    @Override
    public void updateViewRect(PowerValues powerValues) {
        // Replaces the slot and bar widths from setLayout and resets paddingTop to 2dp; primary
        // 700 with 7 columns gives columnWidth 100, itemWidth 62 and offsetX 19. layoutInfo keeps
        // its old positions until setData.
        this.columnWidth = powerValues.primary / ((float) this.columnCount);
        this.paddingTop = (int) dpToPx(2.0f);
        this.itemWidth = (int) (this.columnWidth / 1.6f);
        this.offsetX = (this.columnWidth - this.itemWidth) / 2.0f;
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

    public void loadDrawables(Context context) {
        Resources resources = context.getResources();
        this.lowerDrawable = resources.getDrawable(ChartDrawableIds.columnLower, null);
        this.upperDrawable = resources.getDrawable(ChartDrawableIds.columnUpper, null);
    }

    /**
     * frontValues must be at least as long as backValues. The column count here follows
     * backValues, not columnCount. Values map as top + v*columnGap.
     */
    public void setData(float[] backValues, float[] frontValues, String[] labels, float highlightIndex) {
        float[] offsets;
        this.labels = labels;
        this.highlightIndex = highlightIndex;
        if (labels != null) {
            offsets = new float[labels.length];
        } else {
            offsets = null;
        }
        this.labelOffsets = offsets;
        this.layoutInfo.clear();
        for (int i = 0; i < backValues.length; i++) {
            this.layoutInfo.addXValue((int) ((((float) i) * this.columnWidth) + ((float) this.paddingTop)));
            this.layoutInfo.addYValue((int) ((backValues[i] * this.columnGap) + this.top));
            this.layoutInfo.addSecondYValue((int) ((frontValues[i] * this.columnGap) + this.top));
        }
        if (labels != null) {
            int length = labels.length;
            for (int i = 0; i < length; i++) {
                // Only a 7-column chart centres its labels; with other counts, or with empty text,
                // each label starts at its bar's left edge.
                if (TextUtils.isEmpty(labels[i]) || this.columnCount != 7) {
                    this.labelOffsets[i] = 0.0f;
                } else {
                    this.labelOffsets[i] = (this.itemWidth - this.labelPaint.measureText(labels[i])) / 2.0f;
                }
            }
        }
    }

    public void setHighlightEnabled(boolean showHighlight) {
        this.showHighlight = showHighlight;
        loadDrawables(this.context);
    }

    /**
     * valueScale becomes columnGap, the pixels per value unit: top 20 and scale 10 put value 5 at
     * 70. startPadding is added to every x position.
     */
    public void setLayout(int count, int slotWidth, int startPadding, int bottom, int top, float valueScale, int barWidth) {
        this.columnCount = count;
        this.columnWidth = (float) slotWidth;
        this.paddingTop = startPadding;
        this.bottom = (float) bottom;
        this.top = (float) top;
        this.columnGap = valueScale;
        this.itemWidth = barWidth;
    }
}
