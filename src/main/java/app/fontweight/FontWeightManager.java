/*
 * Reports whether the system setting "font_weight_adjustment" is on and keeps the answer current.
 * getInstance returns one lazily created instance through double-checked locking on a volatile
 * field. The first isBoldFontWeightOpen call on a supported ROM with a usable context reads the
 * setting and keeps the application context. It also registers a content observer that refreshes
 * the cached flag on the main thread, and later calls return that cache. readBoldFontWeightSetting
 * is static and reads the setting afresh on every call.
 */
package app.fontweight;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.VLogUtils;

/**
 * 字粗管理
 *
 */
public class FontWeightManager {
    private static volatile FontWeightManager instance;
    private Context appContext;
    private boolean initialized = false;
    private boolean boldFontWeightOpen;
    private ContentObserver fontWeightObserver;

    private FontWeightManager() {}

    public static FontWeightManager getInstance() {
        if (instance == null) {
            synchronized (FontWeightManager.class) {
                if (instance == null) {
                    instance = new FontWeightManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any nonzero value counts as on. An absent setting defaults to 0, and an exception while
     * reading is logged and reported as off.
     */
    public static boolean readBoldFontWeightSetting(Context context) {
        int adjustment1 = 0;
        try {
            adjustment1 = Settings.Secure.getInt(context.getContentResolver(), "font_weight_adjustment", 0);
        } catch (Exception e) {
            VLogUtils.e("VFontWeightManger", "isBoldFontWeightOpen error" + e.getMessage());
            return false;
        }
        return adjustment1 != 0;
    }

    /** 字重调节是否开启 */
    public boolean isBoldFontWeightOpen(Context context) {
        if (!RomUtils.isRomSupported()) {
            return false;
        }
        // After the first successful initialization the context argument is not used at all.
        if (initialized) {
            return boldFontWeightOpen;
        }
        if (context == null || context.getApplicationContext() == null) {
            VLogUtils.d("VFontWeightManger", "context is null");
            return false;
        }
        if (!initialized) {
            // The flag is set before the setting is read and the observer registered, so this
            // branch runs once per instance.
            initialized = true;
            appContext = context.getApplicationContext();
            boldFontWeightOpen = readBoldFontWeightSetting(appContext);
            VLogUtils.d("VFontWeightManger", "isBoldFontWeightOpen init:" + boldFontWeightOpen);
            fontWeightObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean newOpen = readBoldFontWeightSetting(appContext);
                    VLogUtils.d("VFontWeightManger", "isBoldFontWeightOpen:" + newOpen);
                    if (boldFontWeightOpen != newOpen) {
                        boldFontWeightOpen = newOpen;
                    }
                }
            };
            appContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("font_weight_adjustment"), false, fontWeightObserver);
        }
        return boldFontWeightOpen;
    }
}
