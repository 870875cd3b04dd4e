package cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * App icons of the background-use list by package: index 0 the normal bitmap, index 1 the one for
 * the dark theme. The list is cached once per process, with one default icon for apps without
 * their own.
 */
public class IconCache {
    private final Map<String, Bitmap[]> icons = new HashMap<>();
    private Bitmap defaultIcon;

    public synchronized Bitmap[] getIcons(String packageName) {
        return icons.get(packageName);
    }

    public synchronized void putIcons(String packageName, Bitmap[] bitmaps) {
        icons.put(packageName, bitmaps);
    }

    /** True until the first icons are in. */
    public synchronized boolean shouldCache() {
        return icons.isEmpty();
    }

    public synchronized Bitmap loadDefaultIcon(Context context) {
        if (defaultIcon == null) {
            Drawable drawable = context.getPackageManager().getDefaultActivityIcon();
            int size = Math.max(1, drawable.getIntrinsicWidth());
            defaultIcon = Bitmap.createBitmap(size, Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, defaultIcon.getWidth(), defaultIcon.getHeight());
            drawable.draw(new Canvas(defaultIcon));
        }
        return defaultIcon;
    }
}
