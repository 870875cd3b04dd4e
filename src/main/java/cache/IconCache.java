package cache;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * App icons of the background-use list by package (index 0 the normal bitmap, index 1 the one for
 * the dark theme), under the names its callers use for app.icon.IconCache.
 */
public class IconCache extends app.icon.IconCache {

    public Bitmap[] getIcons(String packageName) {
        return get(packageName);
    }

    public void putIcons(String packageName, Bitmap[] bitmaps) {
        put(packageName, bitmaps);
    }

    /** True until the first icons are in. */
    public boolean shouldCache() {
        return isEmpty();
    }

    public Bitmap loadDefaultIcon(Context context) {
        return getIcon(context);
    }
}
