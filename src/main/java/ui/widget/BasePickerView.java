/*
 * Holds shared layout and label state for picker-style chart renderers. Subclasses fill layoutInfo
 * with per-column x and y positions and set top, bottom and itemWidth, and the ChartRenderer
 * methods read these to build column rectangles, decide empty slots and pick label text. The
 * selected index, toggled by select, lets getLabelText return an override label for that one
 * column.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.CommonUtils;

import java.util.List;

import app.chart.view.ChartPointStore;
import app.chart.view.ChartRenderer;
import app.res2.ChartColorIds;

/** The base class of Picker View. */
public abstract class BasePickerView implements ChartRenderer {
    protected float bottom;
    protected float top;
    protected float itemWidth;
    protected float itemHeight;
    /**
     * -1 means no column is selected; select toggles between -1 and an index.
     */
    protected int selectedIndex = -1;
    protected String[] labels = null;
    protected TextPaint textPaint;
    private String selectedLabel = null;
    /**
     * Horizontal shift added to every stored x position in getColumnRect.
     */
    protected float offsetX = 0;
    protected float density = 0;
    protected boolean enabled = false;

    protected ChartPointStore layoutInfo = new ChartPointStore();

    public BasePickerView(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        // Read once at construction from CommonUtils.isRtlLayout.
        this.enabled = CommonUtils.isRtlLayout();

        this.textPaint = new TextPaint();
        this.textPaint.setColor(
                context.getResources().getColor(ChartColorIds.textColor));
        // TextPaint takes the size in pixels, so 33 is not scaled by density.
        this.textPaint.setTextSize(33);
    }

    @Override
    public int getVisibleCount() {
        return selectedIndex;
    }

    @Override
    public boolean isEmptySlot(int index) {

        if (layoutInfo == null) {
            return false;
        }

        List<Integer> positionYList = layoutInfo.getYValues();
        if (positionYList == null
                || index < 0
                || index >= positionYList.size()) {
            return false;
        }

        // Once PowerSavingApplication.initialized is set, any in-range index counts as empty
        // whatever its y position.
        if (PowerSavingApplication.initialized) {
            return true;
        }

        int positionY = positionYList.get(index);

        // A slot is empty when its stored y lies above the truncated bottom; y 120 with bottom
        // 300.5 compares 120 < 300 and returns true.
        return positionY < (int) bottom;
    }

    /**
     * Get the rectangle of column at index.
     * @param inOutRect The rectangle need to be set.
     * @param index Column index.
     */
    @Override
    public void getColumnRect(Rect inOutRect, int index) {
        List<Integer> positionXArray = layoutInfo.getXValues();
        List<Integer> positionYArray = layoutInfo.getYValues();

        if (positionXArray == null
                || positionYArray == null
                || index >= positionXArray.size()
                || index >= positionYArray.size()) {

            // Missing or out-of-range positions yield an all-zero rect instead of an exception.
            inOutRect.set(0, 0, 0, 0);
            return;
        }

        int startX = (int) (positionXArray.get(index) + offsetX);

        // The sum is truncated to int before adding the width; x 40, offsetX 10 and itemWidth 24.6
        // give left 50 and right 74.
        inOutRect.set(startX, (int) top, (int) (startX + itemWidth), (int) (bottom));
    }

    @Override
    public String getLabelText(int index) {

        String text = "";

        // The override label wins only for the selected column and only when one has been set.
        if (selectedIndex == index && selectedLabel != null) {
            return selectedLabel;
        }

        if (labels == null || index >= labels.length) {
            return text;
        }

        // A null entry reads as an empty string, so this method never returns null.
        text =  labels[index] == null ? "" : labels[index];

        return text;
    }

    public float dpToPx(float dipValue) {
        return dipValue * density;
    }

    public void select(int index) {
        // Selecting the current index again clears the selection: select(3) twice leaves -1.
        this.selectedIndex = (this.selectedIndex == index ? -1 : index);
    }

    public void setSelectedLabel(String text) {
        this.selectedLabel = text;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }
}
