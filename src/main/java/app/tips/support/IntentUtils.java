/*
 * Answers whether an intent can be served on this device, and launches activities without letting
 * failures escape. The availability checks query the package manager for activities, receivers or
 * services; the activity and service checks also require every match to be exported. Separate
 * helpers check whether a permission is granted to this app, and whether launcher card location is
 * both supported and switched on.
 */
package app.tips.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.tipshelper.util.common.SLog;

import java.util.List;

public abstract class IntentUtils {
    /**
     * Any exception, such as getApplicationInfo failing for a missing package, yields false. A
     * null content resolver also yields false, even when both flags are set.
     */
    public static boolean isHiboardSupported(Context context) {
        boolean isLauncherSupport = false;
        boolean isHiboardSupport = false;
        try {
            PackageManager pm = context.getPackageManager();
            // Both packages must be installed and flag support, and the hiboard_enabled setting
            // (default 1) must be on.
            ApplicationInfo appInfo = pm.getApplicationInfo("com.evmerel.launcher2", PackageManager.GET_META_DATA);
            // Metadata keys that are absent read as false.
            if (!(appInfo == null || appInfo.metaData == null)) {
                isLauncherSupport = appInfo.metaData.getBoolean("vivo.launcher.suport.moveto.hiboard");
            }
            appInfo = pm.getApplicationInfo("com.vivo.hiboard", PackageManager.GET_META_DATA);
            if (!(appInfo == null || appInfo.metaData == null)) {
                isHiboardSupport = appInfo.metaData.getBoolean("vivo.hiboard.support.cardlocate");
            }
            boolean isHiboardEnable = true;
            if (!(context.getContentResolver() == null)) {
                isHiboardEnable = Settings.System.getInt(context.getContentResolver(), "hiboard_enabled", 1) == 1;
                SLog.v("IntentUtils", "isLaucherSupport = " + isLauncherSupport + " isHiboardSupport =" + isHiboardSupport);
                if (isLauncherSupport && isHiboardSupport && isHiboardEnable) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            SLog.e("IntentUtils", e.getMessage());
        }
        return false;
    }

    public static boolean isActivityAvailable(Context context, Intent intent) {
        // Any matching activity that is not exported makes the whole result false.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null or empty result gives false; matches whose activityInfo is null do not count
        // against the result.
        boolean res = !(resolveInfo == null || resolveInfo.size() <= 0);
        if (res) {
            for (ResolveInfo r : resolveInfo) {
                if (!(r.activityInfo == null || r.activityInfo.exported)) {
                    res = false;
                    break;
                }
            }
        }
        SLog.i("IntentUtils", "isIntentAvaliable(intent):" + res);
        return res;
    }

    /**
     * Only SecurityException is handled here; other launch errors propagate to launchIntent.
     */
    private static boolean startActivitySafely(Context context, Intent intent, Bundle opts) {
        try {
            context.startActivity(intent, opts);
            return true;
        } catch (SecurityException e) {
            SLog.e("IntentUtils", "Tips does not have the permission to launch intent=" + intent, e);
            return false;
        }
    }

    /**
     * An empty permission means none is required.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean res = true;
        if (TextUtils.isEmpty(permission)) {
            return true;
        }
        // Checks the permission for this app's own package, not for the target app.
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            res = false;
        }
        SLog.i("IntentUtils", "permission:" + permission + "   check:" + res);
        return res;
    }

    public static boolean isBroadcastAvailable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        try {
            // Receivers are not filtered by export state, unlike activities and services; any
            // single match is enough.
            List<ResolveInfo> resolveInfo = pm.queryBroadcastReceivers(intent, 0);
            if (!(resolveInfo == null || resolveInfo.size() <= 0)) {
                SLog.i("IntentUtils", "isIntentBroadcastAvaliable:true");
                return true;
            }
        } catch (Exception e) {
            SLog.e("IntentUtils", "e = " + e.getMessage());
        }
        SLog.i("IntentUtils", "isIntentBroadcastAvaliable:false");
        return false;
    }

    public static boolean isServiceAvailable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // res starts true and turns false at the first non-exported service. An empty result or a
        // query exception gives false.
        boolean res = true;
        try {
            List<ResolveInfo> resolveInfo = pm.queryIntentServices(intent, 1048576);
            if (!(resolveInfo == null || resolveInfo.size() <= 0)) {
                for (ResolveInfo windowsInfo : resolveInfo) {
                    if (!(windowsInfo.serviceInfo == null || windowsInfo.serviceInfo.exported)) {
                        res = false;
                        break;
                    }
                }
                if (res) {
                    SLog.i("IntentUtils", "isIntentServiceAvaliable:true");
                    return true;
                }
                SLog.i("IntentUtils", "isIntentServiceAvaliable:false");
                return false;
            }
        } catch (Exception e) {
            SLog.e("IntentUtils", "e = " + e.getMessage());
        }
        SLog.i("IntentUtils", "isIntentServiceAvaliable:false");
        return false;
    }

    /**
     * Catches everything that startActivitySafely lets through, such as a missing target activity,
     * so that callers get false instead of a crash.
     */
    public static boolean launchIntent(Context activity, Intent intent) {
        try {
            return startActivitySafely(activity, intent, null);
        } catch (Exception e) {
            SLog.e("IntentUtils", "Unable to launch intent=" + intent, e);
            return false;
        }
    }
}
