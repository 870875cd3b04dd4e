/*
 * Maps a seekbar onto five ticks carrying values 80, 85, 90, 95 and 100 (value = index * 5 + 80).
 * It converts between touch position, tick index, value and per-tick hit rectangles. The maximum
 * tick comes from a stored upper value.
 */
package seekbar;

import android.content.Context;
import android.graphics.Rect;

import com.cymerio.powersaving.utils.BatteryChargeUtils;
import com.cymerio.powersaving.utils.ViewUtils;
import com.torviria.widget.vgearseekbar.ProgressModel;

/**
 * 默认算法
 */
public class DefaultTickCalculator implements TickCalculator {


    @Override
    public int tickFromPosition(float x) {
        // Boundaries sit midway between ticks spaced 25 apart: x = 40 lies in [37.5, 62.5) and
        // gives tick 2 (value 90); x = 12.5 itself gives 0, and anything from 87.5 up gives 4.
        if (x <= 12.5f) {
            return 0;
        } else if (x > 12.5 && x < 37.5) {
            return 1;
        } else if (x >= 37.5 && x < 62.5) {
            return 2;
        } else if (x >= 62.5 && x < 87.5) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public String[] tickLabels(Context context) {
        return new String[]{
                ViewUtils.formatWithUnit(context, 80),
                ViewUtils.formatWithUnit(context, 85),
                ViewUtils.formatWithUnit(context, 90),
                ViewUtils.formatWithUnit(context, 95),
                ViewUtils.formatWithUnit(context, 100)
        };
    }


    @Override
    public boolean isValueAtTick(int tickIndex, int value) {
        // Indices outside 0 to 4 always match nothing.
        switch (tickIndex) {
            case 0:
                return value == 80;
            case 1:
                return value == 85;
            case 2:
                return value == 90;
            case 3:
                return value == 95;
            case 4:
                return value == 100;
            default:
                return false;
        }
    }

    @Override
    public int getValueFromSeekBar(ProgressModel progressModel) {
        // Same formula as getValueForTick, e.g. level 3 gives 3 * 5 + 80 = 95.
        return progressModel.getCurrentTickLevel() * 5 + 80;
    }


    @Override
    public int getValueForTick(int index) {
        return index * 5 + 80;
    }

    @Override
    public int getMaxTickIndex(Context context) {
        // Inverse of getValueForTick with integer division: a stored value of 90 gives (90 - 80) /
        // 5 = 2, and 92 also gives 2.
        return (BatteryChargeUtils.getRalsaNoUpperValue(context) - 80) / 5;
    }

    @Override
    public Rect[] getTickRects(int width, int height) {
        // 每个刻度左右各占半个间隔
        int tickCenterWidth = width / 8;
        // The indices below are fixed, so getTickCount must stay 5.
        Rect[] tickRects = new Rect[getTickCount()];
        tickRects[0] = (new Rect(0, 0, tickCenterWidth, height));
        // Example with width 400: step 50, giving rects 0-50, 50-150, 150-250, 250-350 and
        // 350-400; the last rect absorbs any remainder when width is not a multiple of 8.
        tickRects[1] = (new Rect(tickCenterWidth, 0, tickCenterWidth * 3, height));
        tickRects[2] = (new Rect(tickCenterWidth * 3, 0, tickCenterWidth * 5, height));
        tickRects[3] = (new Rect(tickCenterWidth * 5, 0, tickCenterWidth * 7, height));
        tickRects[4] = (new Rect(tickCenterWidth * 7, 0, width, height));
        return tickRects;
    }


    @Override
    public int getTickCount() {
        return 5;
    }
}
