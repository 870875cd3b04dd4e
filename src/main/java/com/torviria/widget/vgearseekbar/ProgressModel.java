/*
 * Reads and configures a progress model's tick level, range and tick marks. Only
 * getCurrentTickLevel must be implemented; every other method defaults to returning 0 or doing
 * nothing.
 */
package com.torviria.widget.vgearseekbar;

public interface ProgressModel {

    int getCurrentTickLevel();

    default int getTickCount() {
        return 0;
    }

    default int getMax() {
        return 0;
    }

    default int getMin() {
        return 0;
    }

    default void setNeedRadius(boolean needRadius) {
    }

    default void setShowTickMark(boolean showTickMark) {
    }

    default void setMax(int max) {
    }

    default void setMin(int min) {
    }

    default void setTickProgress(int[] tickProgress) {
    }
}
