/*
 * Passes the styled-attribute lookup to the given context unchanged.
 */
package res;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Styled attributes of the badge drawables.
 */
public class BatteryUtils {

    /**
     * The caller must recycle the returned TypedArray after reading it.
     */
    public static TypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }
}
