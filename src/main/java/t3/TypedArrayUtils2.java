package t3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.torviria.core.utils.ColorUtils;

public abstract class TypedArrayUtils2 {
    /**
     * A resolvable resource id is loaded through ColorUtils first; inline values, id 0, or a null result
     * fall back to the array's own color list.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList rst = ColorUtils.getColorStateList(context, resourceId);
                if (rst != null) {
                    return rst;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Returns the first index when it holds a value, otherwise the fallback index, without
     * checking the fallback.
     */
    static int getIndexIfHasValue(TypedArray typedArray, int index, int fallbackIndex) {
        return typedArray.hasValue(index) ? index : fallbackIndex;
    }
}
