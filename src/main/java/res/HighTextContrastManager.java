/*
 * Reports whether the high text contrast setting is on, through one shared instance that is
 * created lazily. The first call with a usable context reads the setting through DarkModeUtils,
 * caches the result, and registers a ContentObserver on the secure setting's URI so that later
 * changes update the cached flag. After that, every call returns the cached flag without reading
 * the setting again.
 */
package res;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.DarkModeUtils;
import com.torviria.core.utils.VLogUtils;

public final class HighTextContrastManager {

    private static final String TAG = "VAccessHighTextManager";
    private static volatile HighTextContrastManager instance = null;

    private boolean highTextOpen;

    private boolean misInited = false;

    private Context appContext;

    private ContentObserver contentObserver;

    private HighTextContrastManager() {
    }

    /**
     * Double-checked locking on the volatile field ensures that only one shared instance is
     * created.
     */
    public static HighTextContrastManager getInstance() {
        if (instance == null) {
            synchronized (HighTextContrastManager.class) {
                if (instance == null) {
                    instance = new HighTextContrastManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context, or one without an application context, returns false without initializing,
     * so a later call with a valid context can still initialize.
     */
    public boolean isHighTextContrastEnabled(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            VLogUtils.log(TAG, "context is null");
            return false;
        }

        // Initialization runs only once. The application context is stored rather than the
        // caller's context, and the observer keeps the cached flag in step from then on.
        if (!misInited) {
            misInited = true;
            appContext = context.getApplicationContext();
            highTextOpen = DarkModeUtils.isHighTextContrastOpen(appContext);
            VLogUtils.log(TAG, "isAccessOpen isAccessHighTextOpen:" + highTextOpen);
            // The no-argument Handler binds to the calling thread's Looper, so the first
            // initializing call must come from a thread that has one, such as the main thread.
            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);

                    boolean isOpen = DarkModeUtils.isHighTextContrastOpen(appContext);
                    VLogUtils.log(TAG, "isAccessOpen:" + isOpen);
                    if (highTextOpen != isOpen) {
                        highTextOpen = isOpen;
                    }
                }
            };

            appContext.getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor("high_text_contrast_enabled"),
                    false, contentObserver);
        }
        return highTextOpen;
    }
}
