package capacity;

import android.content.Context;
import android.graphics.Rect;

import com.torviria.widget.vgearseekbar.ProgressModel;

/**
 * The steps of the smart-charging upper limit: the values a charge-limit seek bar offers, their
 * labels, and where each sits on the indicator row under the bar.
 */
public interface CapacityInfo {
    int getTickCount();

    String[] getTickLabels(Context context);

    /**
     * Maps a tick index to its upper limit in percent.
     */
    int getValueAt(int index);

    /** Tick index of the stored upper limit. */
    int getSeekBarValue(Context context);

    int getValueFromProgress(ProgressModel seekBar);

    Rect[] computeItemBounds(int width, int height);

    /**
     * Maps a position along the row, in percent, to a tick index.
     */
    int percentToIndex(float percent);

    /**
     * True when the tick at index stands for the given limit.
     */
    boolean isItemSelected(int index, int value);
}
