/*
 * Draws 24 columns, each a two-part stacked bar whose heights are minute counts turned into
 * fractions of an hour, with a label under each column. setData stores the two minute lists and
 * the labels, measures label offsets and refills layoutInfo, but drawColumns works out each
 * column's x from its index instead of reading layoutInfo. isEmptySlot and getColumnRect describe
 * the tappable slot for an index, select toggles selectedIndex, and updateViewRect resizes slots
 * and bars from a PowerValues.
 */
package app.chart.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cymerio.powersaving.chart.BatteryChartView;
import com.cymerio.powersaving.utils.PowerSavingLog;

import power.stats.PowerValues;

import ui.widget.BasePickerView;

import app.res2.ChartColorIds;
import app.res2.ChartDimenIds;
import app.res2.ChartDrawableIds;

import java.util.List;

public class HourDurationChartView extends BasePickerView {

    /**
     * Static, so all instances share it; every init overwrites it with that instance's top.
     */
    private static float sharedLabelSize;
    /**
     * getLabel blanks the label at this index; -1 matches no column index, so while it stays -1 no
     * label is blanked.
     */
    private int hiddenIndex = -1;
    private float paddingLeft;
    private float chartHeight;
    private float columnWidth;
    private int columnCount;
    private float labelOffset;
    private String[] labels;
    public TextPaint labelPaint;
    public int labelY;
    private float[] labelOffsets = null;
    private Drawable topDrawable;
    private Drawable topEmptyDrawable;
    private Drawable barDrawable;
    private Drawable altTopDrawable;
    private Drawable altTopEmptyDrawable;
    private Drawable altBarDrawable;
    /**
     * Minute counts per column, read by index while drawing; entries above 60 are capped at a full
     * hour.
     */
    private List startList;
    private List endList;
    /**
     * Baseline that the bars grow up from; init sets it twice and keeps the 117 value.
     */
    float chartBottom;

    public HourDurationChartView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public String getLabel(int index) {
        if (index == this.hiddenIndex) {
            return "";
        }
        return super.getLabelText(index);
    }

    @Override
    public int getStartOffset() {
        return (int) this.paddingLeft;
    }

    @Override
    public boolean isEmptySlot(int index) {
        if (this.layoutInfo == null) {
            return false;
        }
        // Checks that the index is in range and that the slot's truncated left edge lies before
        // its right edge; the -10 shift on both sides cancels out. With columnWidth 3 and
        // paddingLeft 2, index 0 compares -8 with -5 and returns true. A null layoutInfo returns
        // false.
        return index >= 0 && index < this.columnCount && ((int) ((this.columnWidth * ((float) index)) + this.paddingLeft)) + -10 < ((int) ((this.columnWidth * ((float) (index + 1))) + this.paddingLeft)) + -10;
    }

    @Override
    public void drawColumns(Canvas canvas, BatteryChartView batteryChartView) {
        PowerSavingLog.debug("ChartColumnHourDuration", "get click index" + this.selectedIndex);
        // Both lists must be set, so nothing, labels included, is drawn before setData.
        if (this.startList != null && this.endList != null) {
            int length = this.labels != null ? this.labels.length : 0;
            for (int i = 0; i < this.startList.size(); i++) {
                // Each column runs in its own try, so a short endList or a bad entry skips only
                // that column and logs it, while the rest still draw.
                try {
                    // Computed straight from the index, so these positions follow columnWidth and
                    // paddingLeft as they are now, not as they were when setData filled
                    // layoutInfo.
                    int barLeft = (int) ((((float) i) * this.columnWidth) + this.paddingLeft);
                    int barRight = (int) (barLeft + this.itemWidth);
                    if (this.enabled) {
                        // mirror the column horizontally
                        barLeft = (int) ((this.chartHeight - (((float) i) * this.columnWidth)) - this.paddingLeft - this.itemWidth);
                        barRight = (int) ((this.chartHeight - (((float) i) * this.columnWidth)) - this.paddingLeft);
                    }
                    // endShare is capped so that the stack never exceeds the hour. For example, 45
                    // and 30 give 0.75 and 0.25. The top segment starts at segmentTop, which is
                    // measured from endShare alone.
                    float startShare = Math.min(((float) ((Integer) this.startList.get(i)).intValue()) / 60.0f, 1.0f);
                    float endShare = Math.min(((float) ((Integer) this.endList.get(i)).intValue()) / 60.0f, 1.0f - startShare);
                    // With chartBottom 117 and top 17 the span is 100, so shares 0.75 and 0.25
                    // give stackTop 17 and segmentTop 92.
                    int stackTop = (int) (this.chartBottom - ((startShare + endShare) * (this.chartBottom - this.top)));
                    int segmentTop = (int) (this.chartBottom - (endShare * (this.chartBottom - this.top)));
                    // The full stack is drawn first, then the second drawable paints over its
                    // lower part, from segmentTop down to chartBottom.
                    if (this.selectedIndex == -1) {
                        this.barDrawable.setBounds(barLeft, stackTop, barRight, (int) this.chartBottom);
                        this.barDrawable.draw(canvas);
                        // Every style here tests the first part, startShare, for the empty-top
                        // choice, unlike the time-range chart.
                        if (((double) startShare) < 0.01d) {
                            this.topEmptyDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.chartBottom);
                            this.topEmptyDrawable.draw(canvas);
                        } else {
                            this.topDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.chartBottom);
                            this.topDrawable.draw(canvas);
                        }
                    } else if (i == this.selectedIndex) {
                        this.barDrawable.setBounds(barLeft, stackTop, barRight, (int) this.chartBottom);
                        this.barDrawable.draw(canvas);
                        if (((double) startShare) < 0.01d) {
                            this.topEmptyDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.chartBottom);
                            this.topEmptyDrawable.draw(canvas);
                        } else {
                            this.topDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.chartBottom);
                            this.topDrawable.draw(canvas);
                        }
                    } else {
                        this.altBarDrawable.setBounds(barLeft, stackTop, barRight, (int) this.chartBottom);
                        this.altBarDrawable.draw(canvas);
                        if (((double) startShare) < 0.01d) {
                            this.altTopEmptyDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.chartBottom);
                            this.altTopEmptyDrawable.draw(canvas);
                        } else {
                            this.altTopDrawable.setBounds(barLeft, segmentTop, barRight, (int) this.chartBottom);
                            this.altTopDrawable.draw(canvas);
                        }
                    }
                    if (this.labels != null && i < length) {
                        String label = this.labels[i];
                        if (label != null) {
                            // Negative offsets are not clamped here, so a wide first label can
                            // start left of its bar.
                            canvas.drawText(label, ((float) barLeft) + (i < this.labelOffsets.length ? this.labelOffsets[i] : 0.0f), (float) this.labelY, this.labelPaint);
                        }
                    }
                } catch (Exception e) {
                    PowerSavingLog.error("ChartColumnHourDuration", "Exception: " + e);
                }
            }
        }
    }

    @Override
    public int getEndOffset() {
        return (int) this.chartHeight;
    }

    @Override
    public void getColumnRect(Rect rect, int index) {
        // The rect spans one slot, from this column's left edge to the next one's, shifted 10
        // pixels left, and from top to chartBottom; with columnWidth 3 and paddingLeft 2, index 1
        // gives -5 to -2.
        rect.set((int) ((((float) index) * this.columnWidth) + this.paddingLeft) + -10, (int) this.top, (int) ((((float) (index + 1)) * this.columnWidth) + this.paddingLeft) + -10, (int) this.chartBottom);
    }

    @Override
    public void updateViewRect(PowerValues powerValues) {
        // Example: primary 720 gives columnWidth 30 and itemWidth 16, since 30/1.8 truncates.
        // Positions stored by setData are not refreshed here.
        this.paddingLeft = powerValues.tertiary;
        this.chartHeight = powerValues.quaternary;
        this.columnWidth = powerValues.primary / ((float) this.columnCount);
        this.itemWidth = (int) (this.columnWidth / 1.8f);
        PowerSavingLog.info("ChartColumnHourDuration", "updateViewRect : mXSpace = " + this.columnWidth + "; mChartWidth = " + this.itemWidth);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public String getLabelText(int index) {
        return super.getLabelText(index);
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
        return (int) this.chartBottom;
    }

    @Override
    public void select(int index) {
        // Tapping the selected index again resets it to -1, so all columns return to barDrawable
        // styling.
        this.selectedIndex = this.selectedIndex == index ? -1 : index;
    }

    public void init(Context context) {
        Resources resources = context.getResources();
        this.topDrawable = resources.getDrawable(ChartDrawableIds.columnTop, null);
        this.barDrawable = resources.getDrawable(ChartDrawableIds.hourBar, null);
        this.topEmptyDrawable = resources.getDrawable(ChartDrawableIds.hourTopEmpty, null);
        this.altTopDrawable = resources.getDrawable(ChartDrawableIds.columnTopUnselected, null);
        this.altTopEmptyDrawable = resources.getDrawable(ChartDrawableIds.hourTopEmptyUnselected);
        this.altBarDrawable = resources.getDrawable(ChartDrawableIds.hourBarUnselected, null);
        // This chartBottom and the itemWidth two lines down are overwritten further on; the 117
        // and 2 assignments are the ones that stay.
        this.chartBottom = dpToPx(149.0f);
        this.itemWidth = dpToPx(6.0f);
        this.itemHeight = dpToPx(5.0f);
        // Created here so that setData can clear and refill it.
        this.layoutInfo = new ChartPointStore();
        this.columnWidth = dpToPx(3.0f);
        this.paddingLeft = dpToPx(2.0f);
        this.chartBottom = dpToPx(117.0f);
        this.columnCount = 24;
        this.top = dpToPx(17.0f);
        sharedLabelSize = this.top;
        this.labelOffset = dpToPx(10.0f);
        this.itemWidth = dpToPx(2.0f);
        this.labelPaint = new TextPaint();
        this.labelPaint.setColor(context.getResources().getColor(ChartColorIds.labelText));
        this.labelPaint.setTextSize((float) context.getResources().getDimensionPixelSize(ChartDimenIds.labelTextSize));
        this.labelY = (int) dpToPx(170.0f);
    }

    /**
     * Label offsets are measured from itemWidth as it is now, so after updateViewRect changes the
     * bar width they stay stale until setData runs again. Every layoutInfo y is simply top.
     */
    public void setData(String[] labels, List endMinutes, List startMinutes) {
        float[] offsets;
        // The arguments are swapped: the last one, startMinutes, becomes the start list.
        this.startList = startMinutes;
        this.endList = endMinutes;
        this.labels = labels;
        if (labels != null) {
            offsets = new float[labels.length];
        } else {
            offsets = null;
        }
        this.labelOffsets = offsets;
        this.layoutInfo.clear();
        for (int i = 0; i < this.columnCount; i++) {
            this.layoutInfo.addXValue((int) ((((float) i) * this.columnWidth) + this.paddingLeft));
            this.layoutInfo.addYValue((int) this.top);
        }
        if (labels != null) {
            int length = labels.length;
            for (int i = 0; i < length; i++) {
                if (TextUtils.isEmpty(labels[i])) {
                    this.labelOffsets[i] = 0.0f;
                } else {
                    // With itemWidth 2 and a text width of 20, the offset is -9.
                    this.labelOffsets[i] = (this.itemWidth - this.labelPaint.measureText(labels[i])) / 2.0f;
                }
            }
        }
    }

    /**
     * Changes spacing for the next draw and for isEmptySlot and getColumnRect; layoutInfo keeps
     * its old x values until setData, and updateViewRect overwrites this value.
     */
    public void setColumnWidth(float columnWidth) {
        this.columnWidth = columnWidth;
    }
}
