/*
 * Draws a 96-column bar chart grouped into 24 slots of four columns each, with a text label under
 * each column and selectable slots. setData fills the point store with each column's x and top y
 * and precomputes offsets that centre the labels. updateViewRect later rescales column spacing and
 * width from PowerValues, but it does not recompute the x positions already stored. drawColumns
 * reads the stored points on each draw and picks a drawable per column from its mark flag, its
 * level and the selection. Selection lives in selectedIndex, toggled by select, and selectedGroup,
 * toggled by setSelectedIndex; a column uses the inactive drawable only when the first is set and
 * the column lies outside the second.
 */
package app.chart.view;

import com.cymerio.powersaving.utils.CommonUtils;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.cymerio.powersaving.chart.BatteryChartView;
import com.cymerio.powersaving.utils.PowerSavingLog;

import app.res2.ChartColorIds;
import app.res2.ChartDimenIds;
import app.res2.ChartDrawableIds;
import power.stats.PowerValues;
import ui.widget.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class HourColumnChart extends BasePickerView {
    /**
     * Static, so every instance shares it; each init overwrites it with that instance's top.
     */
    private static float sColumnTop;
    /**
     * Per-column values from setData; each value v puts the column top at top + valueUnit * v, and
     * exactly 11 marks a hidden column in isHiddenSlot.
     */
    private float[] columnValues;
    private Drawable normalDrawable;
    private Drawable markedDrawable;
    private Drawable lowDrawable;
    private Drawable inactiveDrawable;
    private float startOffset;
    private float endOffset;
    private float xSpace;
    private int columnCount;
    private float valueUnit;
    public TextPaint labelPaint;
    private String[] columnLabels;
    public int labelBaseline;
    /**
     * Slot index, column index / 4, whose columns keep their colours while a column is selected;
     * -1 means none.
     */
    private int selectedGroup = -1;
    /**
     * Levels at or above this use normalDrawable, levels below it use lowDrawable, unless the
     * column's mark flag is 1.
     */
    public int lowLevelThreshold = 20;

    /**
     * Per-label x shift, (itemWidth - text width) / 2, that centres each label on its column; it
     * is rebuilt on every setData.
     */
    private float[] labelOffsets = null;

    private List levelValues = new ArrayList();
    private List markFlags = new ArrayList();

    @Override
    public String getLabel(int index) {
        // index / 4 picks the slot, so indexes 8 to 11 all give 2; when that equals selectedGroup
        // the label is blanked.
        if (index / 4 == this.selectedGroup) {
            return "";
        }
        return super.getLabelText(index);
    }

    @Override
    public int getStartOffset() {
        return (int) this.startOffset;
    }

    @Override
    public boolean isEmptySlot(int index) {
        // Without a point store no slot counts as non-empty.
        if (this.layoutInfo == null) {
            return false;
        }
        // True when the slot's first column, index * 4, is not hidden and the slot's left edge is
        // still left of its right edge after int truncation, that is, the slot width is positive.
        int left = (int) ((getSlotWidth() * ((float) index)) + this.startOffset);
        return !isHiddenSlot(index * 4) && left < ((int) ((((float) (index + 1)) * getSlotWidth()) + this.startOffset));
    }

    @Override
    public void drawColumns(Canvas canvas, BatteryChartView batteryChartView) {
        int labelCount;
        if (this.markFlags != null && this.levelValues != null) {
            // markFlags and levelValues are read at the same index as these lists, so each must be
            // at least as long as xValues; otherwise that column throws and is only logged.
            List xValues = this.layoutInfo.getXValues();
            List yValues = this.layoutInfo.getYValues();
            int size = xValues.size();
            String[] texts = this.columnLabels;
            if (texts != null) {
                labelCount = texts.length;
            } else {
                labelCount = 0;
            }
            for (int index = 0; index < size; index++) {
                try {
                    int left = ((Integer) xValues.get(index)).intValue();
                    int columnTopY = ((Integer) yValues.get(index)).intValue();
                    float originalLeft = (float) left;
                    float right = originalLeft + this.itemWidth;
                    // In right-to-left layouts the column is mirrored against endOffset: with
                    // endOffset 500, x 42 and itemWidth 7 the column spans 451 to 458.
                    if (CommonUtils.isRtlLayout()) {
                        left = (int) ((this.endOffset - ((float) ((Integer) xValues.get(index)).intValue())) - this.itemWidth);
                        right = (float) ((int) (this.endOffset - ((float) ((Integer) xValues.get(index)).intValue())));
                    }
                    // With no column selected, every column takes the marked, normal or low
                    // drawable from its own data, and a mark flag of 1 wins over the level.
                    if (this.selectedIndex == -1) {
                        if (((Integer) this.markFlags.get(index)).intValue() == 1) {
                            // Each column spans from its top y down to bottom, so a larger value
                            // gives a shorter bar.
                            this.markedDrawable.setBounds(left, columnTopY, (int) right, (int) this.bottom);
                            this.markedDrawable.draw(canvas);
                        } else if (((Integer) this.levelValues.get(index)).intValue() >= this.lowLevelThreshold) {
                            this.normalDrawable.setBounds(left, columnTopY, (int) right, (int) this.bottom);
                            this.normalDrawable.draw(canvas);
                        } else {
                            this.lowDrawable.setBounds(left, columnTopY, (int) right, (int) this.bottom);
                            this.lowDrawable.draw(canvas);
                        }
                    } else if (index / 4 == this.selectedGroup) {
                        // While a column is selected, only columns in selectedGroup keep that
                        // colouring, and all others fall to inactiveDrawable.
                        if (((Integer) this.markFlags.get(index)).intValue() == 1) {
                            this.markedDrawable.setBounds(left, columnTopY, (int) right, (int) this.bottom);
                            this.markedDrawable.draw(canvas);
                        } else if (((Integer) this.levelValues.get(index)).intValue() >= this.lowLevelThreshold) {
                            this.normalDrawable.setBounds(left, columnTopY, (int) right, (int) this.bottom);
                            this.normalDrawable.draw(canvas);
                        } else {
                            this.lowDrawable.setBounds(left, columnTopY, (int) right, (int) this.bottom);
                            this.lowDrawable.draw(canvas);
                        }
                    } else {
                        this.inactiveDrawable.setBounds(left, columnTopY, (int) right, (int) this.bottom);
                        this.inactiveDrawable.draw(canvas);
                    }
                    String[] currentTexts = this.columnLabels;
                    if (currentTexts != null && index < labelCount) {
                        String text = currentTexts[index];
                        if (text != null) {
                            float[] offsets = this.labelOffsets;
                            // The label x is the column's left edge plus its centring offset; an
                            // index past labelOffsets gets no shift.
                            canvas.drawText(text, left + (index < offsets.length ? offsets[index] : 0.0f), (float) this.labelBaseline, this.labelPaint);
                        }
                    }
                } catch (Exception ex) {
                    // A failure on one column is logged and the loop goes on with the next, so one
                    // bad entry does not stop the whole chart.
                    PowerSavingLog.error("ChartColumnHourNewLog", "Exception: " + ex.toString());
                }
            }
        }
    }

    @Override
    public int getEndOffset() {
        return (int) this.endOffset;
    }

    @Override
    public void getColumnRect(Rect rect, int index) {
        // A slot rect spans four columns: with xSpace 10 and startOffset 2, index 1 gives left 42
        // and right 82, from top to bottom.
        rect.set((int) ((getSlotWidth() * ((float) index)) + this.startOffset), (int) this.top, (int) ((((float) (index + 1)) * getSlotWidth()) + this.startOffset), (int) this.bottom);
    }

    @Override
    public void updateViewRect(PowerValues powerValues) {
        // tertiary and quaternary become the start and end offsets used for slot rects and
        // right-to-left mirroring.
        this.startOffset = powerValues.tertiary;
        this.endOffset = powerValues.quaternary;
        // primary is split across all 96 columns, and the bar is 1/1.4 of that spacing: primary
        // 960 gives xSpace 10 and itemWidth 7.
        float space = powerValues.primary / this.columnCount;
        this.xSpace = space;
        this.itemWidth = (int) (space / 1.4f);
        PowerSavingLog.info("ChartColumnHourNewLog", "updateViewRect : mXSpace = " + this.xSpace + "; mChartWidth = " + this.itemWidth);
    }

    @Override
    public int getCount() {
        String[] labels = this.labels;
        // Uses the inherited labels field, not columnLabels from setData; -1 signals that it is
        // unset.
        if (labels == null) {
            return -1;
        }
        return labels.length;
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
        // One slot covers four columns, so its width is four column spacings.
        return this.xSpace * 4.0f;
    }

    @Override
    public int getDefaultCount() {
        return 24;
    }

    @Override
    public int getBarHeight() {
        // Returns the bottom edge coordinate set in init, not a measured bar height.
        return (int) this.bottom;
    }

    @Override
    public void select(int index) {
        // Selecting the current index again clears the selection to -1.
        if (this.selectedIndex == index) {
            index = -1;
        }
        this.selectedIndex = index;
    }

    public HourColumnChart(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        Resources resources = context.getResources();
        this.normalDrawable = resources.getDrawable(ChartDrawableIds.columnNormal, null);
        this.markedDrawable = resources.getDrawable(ChartDrawableIds.columnMarked, null);
        this.lowDrawable = resources.getDrawable(ChartDrawableIds.columnLow, null);
        this.inactiveDrawable = resources.getDrawable(ChartDrawableIds.columnInactive, null);
        this.layoutInfo = new ChartPointStore();
        // Defaults that hold before updateViewRect: columns 3dp apart and 2dp wide, starting 2dp
        // in, spanning from 17dp down to 117dp, with labels on a 170dp baseline.
        this.xSpace = dpToPx(3.0f);
        this.startOffset = dpToPx(2.0f);
        this.bottom = dpToPx(119.0f - 2.0f);
        // setData reads this many values, so its array must hold at least 96 entries.
        this.columnCount = 96;
        float dpToPx = dpToPx(19.0f - 2.0f);
        this.top = dpToPx;
        sColumnTop = dpToPx;
        this.valueUnit = dpToPx(10.0f);
        this.itemWidth = dpToPx(2.0f);
        TextPaint textPaint = new TextPaint();
        this.labelPaint = textPaint;
        textPaint.setColor(context.getResources().getColor(ChartColorIds.labelText));
        this.labelPaint.setTextSize((float) context.getResources().getDimensionPixelSize(ChartDimenIds.labelTextSize));
        this.labelBaseline = (int) dpToPx(170.0f);
    }

    public boolean isHiddenSlot(int index) {
        // True only for a column whose value is exactly 11, or for an index outside 0 to
        // levelValues.size().
        float[] values;
        // indexes outside the level list count as hidden
        if (index >= 0 && index <= this.levelValues.size()) {
            values = this.columnValues;
            if (values == null || index >= values.length || values[index] != 11.0f) {
                return false;
            }
        }
        return true;
    }

    public void setData(float[] values, String[] labels, List levels, List flags) {
        // levels and flags are only stored here; drawColumns reads them later, so replacing them
        // without calling setData again takes effect on the next draw.
        this.levelValues = levels;
        this.markFlags = flags;
        this.columnValues = values;
        this.columnLabels = labels;
        this.labelOffsets = null;
        if (labels != null) {
            this.labelOffsets = new float[labels.length];
        }
        this.layoutInfo.clear();
        // Column i goes to x = startOffset + i * xSpace and y = top + valueUnit * values[i]; with
        // top 17dp and valueUnit 10dp, a value of 3 puts the bar top at 47dp. A values array
        // shorter than columnCount throws here.
        for (int i = 0; i < this.columnCount; i++) {
            this.layoutInfo.addXValue((int) ((this.xSpace * ((float) i)) + this.startOffset));
            this.layoutInfo.addYValue((int) (this.top + (this.valueUnit * values[i])));
        }
        if (labels != null) {
            for (int labelIndex = 0; labelIndex < labels.length; labelIndex++) {
                if (!TextUtils.isEmpty(labels[labelIndex])) {
                    // With itemWidth 7 and a label 21px wide the offset is -7, so the text starts
                    // 7px left of the column; empty labels get 0.
                    this.labelOffsets[labelIndex] = (this.itemWidth - this.labelPaint.measureText(labels[labelIndex])) / 2.0f;
                } else {
                    this.labelOffsets[labelIndex] = 0.0f;
                }
            }
        }
    }

    public void setSlotSpacing(float spacing) {
        // Changes the spacing only; stored column x positions follow on the next setData.
        this.xSpace = spacing;
    }

    public void setSelectedIndex(int group) {
        // Passing the current group again clears it to -1.
        if (this.selectedGroup == group) {
            group = -1;
        }
        this.selectedGroup = group;
    }
}
