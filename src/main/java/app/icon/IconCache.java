/*
 * Keeps up to 1024 bitmap arrays by name in an LruCache. On first request it also builds one
 * fallback icon from the package manager's default activity icon and reuses it afterwards.
 */
package app.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.cymerio.powersaving.utils.CommonUtils;

public class IconCache {
    private final LruCache<String, Bitmap[]> cache;

    private Bitmap icon = null;

    public IconCache() {
        this.cache = new LruCache<String, Bitmap[]>(1024);
    }

    public void put(String name, Bitmap[] bitmap) {
        // Null names, null arrays and empty arrays are silently dropped.
        if (name != null && bitmap != null && bitmap.length > 0) {
            // Puts are synchronized on the cache object; get and isEmpty are not.
            synchronized (this.cache) {
                this.cache.put(name, bitmap);
            }
        }
    }

    private void loadDefaultIcon(Context context) {
        // Built once and reused; later calls with a different Context get the same bitmap.
        if (icon == null) {
            icon = CommonUtils.createRedrawIconBitmapWithBorder(
                    context.getApplicationContext(),
                    context.getPackageManager().getDefaultActivityIcon(),
                    context.getPackageName());
        }
    }

    public Bitmap getIcon(Context context) {
        if (icon == null) {
            loadDefaultIcon(context);
        }
        return icon;
    }

    public Bitmap[] get(String name) {
        // Returns null when the name was never stored or has been evicted.
        return this.cache.get(name);
    }

    public boolean isEmpty() {
        return this.cache.size() == 0;
    }
}
