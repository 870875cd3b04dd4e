/*
 * Maps five fixed charge limits to seek bar ticks, labels and equal-width indicator cells. Ticks
 * index into VALUES, and every index lookup is clamped to the range 0 to 4.
 */
package capacity;

import android.content.Context;
import android.graphics.Rect;

import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.torviria.widget.vgearseekbar.ProgressModel;

import java.text.NumberFormat;

/**
 * Upper limits from 80 % to 100 % in steps of 5; the stored limit
 * (smart_charge_upper_value) picks the tick, an unknown value the last one.
 */
public class CapacityInfoImpl implements CapacityInfo {
    private static final int[] VALUES = {80, 85, 90, 95, 100};

    @Override
    public int getTickCount() {
        return VALUES.length;
    }

    @Override
    public String[] getTickLabels(Context context) {
        NumberFormat format = NumberFormat.getPercentInstance();
        String[] labels = new String[VALUES.length];
        for (int i = 0; i < VALUES.length; i++) {
            // Values are divided by 100 because a percent format multiplies by 100. For example,
            // 85 becomes 0.85 and is shown as 85 % in the locale's style.
            labels[i] = format.format(VALUES[i] / 100.0);
        }
        return labels;
    }

    @Override
    public int getValueAt(int index) {
        // Out-of-range indexes clamp to the ends, so -1 gives 80 and 7 gives 100.
        return VALUES[Math.max(0, Math.min(index, VALUES.length - 1))];
    }

    @Override
    public int getSeekBarValue(Context context) {
        int value = BatteryChargeUtils.getRalsaNoUpperValue(context);
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i] == value) {
                return i;
            }
        }
        // A stored value that is not one of the five limits selects index 4, which is 100.
        return VALUES.length - 1;
    }

    @Override
    public int getValueFromProgress(ProgressModel seekBar) {
        return getValueAt(seekBar.getCurrentTickLevel());
    }

    @Override
    public Rect[] computeItemBounds(int width, int height) {
        Rect[] bounds = new Rect[VALUES.length];
        // Integer division can leave a remainder, and the last cell takes it. For a width of 103,
        // the step is 20 and the cells start at 0, 20, 40, 60 and 80, with the last cell ending at
        // 103.
        int step = width / VALUES.length;
        for (int i = 0; i < VALUES.length; i++) {
            int right = i == VALUES.length - 1 ? width : step * (i + 1);
            bounds[i] = new Rect(step * i, 0, right, height);
        }
        return bounds;
    }

    @Override
    public int percentToIndex(float percent) {
        // This splits 0 to 100 into five bands. For example, 50 gives 2.5, truncated to 2. A
        // percent of 100 gives 5, which is clamped to 4.
        int index = (int) (percent * VALUES.length / 100f);
        return Math.max(0, Math.min(index, VALUES.length - 1));
    }

    @Override
    public boolean isItemSelected(int index, int value) {
        // True only when the tick's limit equals the value exactly.
        return getValueAt(index) == value;
    }
}
