/*
 * Reads the version code of the Tips APK bundled on the system partition without installing it.
 * Returns -1 when the archive is missing or cannot be parsed, because the resulting exception is
 * caught.
 */
package app.tips.support;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TipsInstallUtil {
    private static List pendingList = new CopyOnWriteArrayList();
    private static List registeredList = new CopyOnWriteArrayList();
    private static List cachedList = new CopyOnWriteArrayList();

    public static int getTipsVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageArchiveInfo("/system/custom/app/VivoTips/VivoTips.apk", 1).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }
}
