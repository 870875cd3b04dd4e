package display;

import android.content.res.Resources;

/**
 * Unit conversions with the system display metrics.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Uses the system density, rounded to nearest: 2.3 dp at density 3 gives 7 px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
