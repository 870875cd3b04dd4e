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

/**
 * This class draws two overlaid bars per column from two value arrays, with an optional highlight
 * label under the column at the rounded-up highlight index.
 */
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
    private float highlightIndex = -1.0f;
    /**
     * This is resolved through the application context when the field is initialised. That context
     * must already exist before a view is built.
     */
    public String highlightLabel = PowerSavingApplication.appContext.getString(ResourceIds.highlightLabel);

    public RangeColumnChartView(Context context) {
        this(context, false);
    }

    /**
     * No drawables are loaded and no geometry is set here. setLayout and setHighlightEnabled must
     * run before the bars can show.
     */
    public RangeColumnChartView(Context context, boolean z) {
        super(context);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.compact = z;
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
        String[] strArr = this.labels;
        int length = strArr != null ? strArr.length : 0;
        int i = this.columnCount == 7 ? (int) this.offsetX : 0;
        for (int i2 = 0; i2 < size; i2++) {
            int intValue = ((Integer) xValues.get(i2)).intValue() + i;
            int intValue2 = ((Integer) yValues.get(i2)).intValue();
            int intValue3 = ((Integer) secondYValues.get(i2)).intValue();
            // A bar is skipped when its drawable is not loaded yet, or when its top is at or below
            // bottom, meaning it has no height.
            if (this.upperDrawable != null && ((float) intValue2) < this.bottom) {
                this.upperDrawable.setBounds(intValue, intValue2, (int) (intValue + this.itemWidth), (int) this.bottom);
                this.upperDrawable.draw(canvas);
            }
            if (this.lowerDrawable != null && ((float) intValue3) < this.bottom) {
                this.lowerDrawable.setBounds(intValue, intValue3, (int) (intValue + this.itemWidth), (int) this.bottom);
                this.lowerDrawable.draw(canvas);
            }
            if (this.labels != null && i2 < length && !TextUtils.isEmpty(this.labels[i2])) {
                canvas.drawText(this.labels[i2], ((float) intValue) + (i2 < this.labelOffsets.length ? this.labelOffsets[i2] : 0.0f), (float) this.labelY, this.labelPaint);
                // The highlight index is rounded up, so 2.3 marks column 3. A value of -1 disables
                // the highlight. The highlight text is shown only when that column has a non-empty
                // label.
                if (this.highlightIndex != -1.0f && ((double) i2) == Math.ceil((double) this.highlightIndex)) {
                    canvas.drawText(this.highlightLabel, ((float) intValue) - (this.columnWidth / 2.0f), this.labelY + dpToPx(16.0f), this.labelPaint);
                }
            }
        }
    }

    @Override
    public int getEndOffset() {
        // This view reports no end offset, unlike the other charts.
        return 0;
    }

    @Override
    public void updateViewRect(PowerValues powerValues) {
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
     * fArr2 must be at least as long as fArr. The column count here follows fArr, not columnCount.
     * Values map as top + v*columnGap.
     */
    public void setData(float[] fArr, float[] fArr2, String[] strArr, float f) {
        float[] fArr3;
        this.labels = strArr;
        this.highlightIndex = f;
        if (strArr != null) {
            fArr3 = new float[strArr.length];
        } else {
            fArr3 = null;
        }
        this.labelOffsets = fArr3;
        this.layoutInfo.clear();
        for (int i = 0; i < fArr.length; i++) {
            this.layoutInfo.addXValue((int) ((((float) i) * this.columnWidth) + ((float) this.paddingTop)));
            this.layoutInfo.addYValue((int) ((fArr[i] * this.columnGap) + this.top));
            this.layoutInfo.addSecondYValue((int) ((fArr2[i] * this.columnGap) + this.top));
        }
        if (strArr != null) {
            int length = strArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                // Labels are centred only in the seven-column layout. In other layouts they start
                // at the column's left edge.
                if (TextUtils.isEmpty(strArr[i2]) || this.columnCount != 7) {
                    this.labelOffsets[i2] = 0.0f;
                } else {
                    this.labelOffsets[i2] = (this.itemWidth - this.labelPaint.measureText(strArr[i2])) / 2.0f;
                }
            }
        }
    }

    /**
     * Drawables are reloaded on every call, whatever the flag is.
     */
    public void setHighlightEnabled(boolean z) {
        this.showHighlight = z;
        loadDrawables(this.context);
    }

    /**
     * The arguments, in order, are count, slot width, start padding, bottom, top, value-to-pixel
     * scale and bar width. updateViewRect later replaces the slot and bar widths.
     */
    public void setLayout(int i, int i2, int i3, int i4, int i5, float f, int i6) {
        this.columnCount = i;
        this.columnWidth = (float) i2;
        this.paddingTop = i3;
        this.bottom = (float) i4;
        this.top = (float) i5;
        this.columnGap = f;
        this.itemWidth = i6;
    }
}
