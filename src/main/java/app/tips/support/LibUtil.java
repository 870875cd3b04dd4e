/*
 * Holds the server environment and routes help jumps. setNetEnv picks the base URL that request
 * code reads through getBaseUrl. handleJump sends a skill id to the Tips app or to an in-SDK
 * activity, or else prompts installation, and records each successful jump per skill in
 * preferences that isJumpCompleted reads back. The two report methods send click and exposure
 * events tagged with the host package and its label.
 */
package app.tips.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.vivo.tipshelper.StringRes;
import com.vivo.tipshelper.TipsHelperSdk;
import com.vivo.tipshelper.data.NetEnv;
import com.vivo.tipshelper.ui.TipsJumperActivity;
import com.vivo.tipshelper.util.common.SLog;
import com.vivo.tipshelper.util.common.TipsUtils;
import tips.statistics.TipsStatisticsReporter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class LibUtil {
    private static String baseUrl = "https://tips.vendor.example";
    private static NetEnv netEnv = NetEnv.ENV_TEST;

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns "" for an unknown package instead of throwing.
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Asks the system installer to install the Tips APK bundled on the system partition, passing a
     * help string as the install tip. The MIME type is looked up from the apk extension.
     */
    private static void promptInstallTips(Context context) {
        File file = new File("/system/custom/app/VivoTips/VivoTips.apk");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("install_tip", context.getResources().getString(StringRes.stringHelp));
        intent.putExtra("system_install", true);
        intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
        IntentUtils.launchIntent(context, intent);
    }

    public static void reportClick(Context context, int control, int clickId) {
        Map<String, String> map = new HashMap<>();
        map.put("control_id", String.valueOf(control));
        // Requires TipsHelperSdk to have a current package; the tag identifier passed to report is
        // fixed for each event type.
        String packageName = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
        map.put("show_pkg", packageName);
        map.put("show_pkg_name", getAppLabel(context, packageName));
        map.put("click_id", String.valueOf(clickId));
        TipsStatisticsReporter.getInstance().report(context, "46|37|1|10", 1, map);
    }

    public static void jump(Context context, int skill, boolean h5) {
        handleJump(context, skill, h5, false);
    }

    /**
     * The order matters: a Tips app that supports the guide wins, then the in-SDK activity when
     * isNeedTipshelper is set, and installation is offered only when neither applies. A jump is
     * marked completed only if the launch returned true.
     */
    public static void handleJump(Context context, int skill, boolean forceH5, boolean isNeedTipshelper) {
        if (TipsUtils.tipsHelpGuideSupport(context)) {
            if (jumpToTips(context, skill, forceH5)) {
                markJumpCompleted(context, skill);
            }
        } else if (isNeedTipshelper) {
            if (jumpToActivity(context, skill, forceH5)) {
                markJumpCompleted(context, skill);
            }
        } else if (TipsUtils.tipsHelpGuideSupportInstall(context)) {
            promptInstallTips(context);
        }
    }

    public static void setNetEnv(NetEnv newEnv) {
        // Overseas builds ignore the call, leaving both the environment and the URL unchanged.
        if (!TipsUtils.isOverseas()) {
            netEnv = newEnv;
            switch (newEnv) {
                case ENV_TEST:
                    baseUrl = "https://tips-api-test.staging.example";
                    return;
                case ENV_PRE:
                    baseUrl = "https://tips-pre.vendor.example";
                    return;
                // Every value other than test and pre maps to the production URL.
                default:
                    baseUrl = "https://tips.vendor.example";
                    return;
            }
        }
    }

    public static boolean isJumpCompleted(Context context, int skillId) {
        // Completion flags are kept per skill id in the "tips_jump" preferences. Unknown ids read
        // as false.
        boolean isJumpCompleted = context.getSharedPreferences("tips_jump", Context.MODE_PRIVATE).getBoolean(String.valueOf(skillId), false);
        SLog.i("LibUtil", "isJumpCompleted:" + isJumpCompleted);
        return isJumpCompleted;
    }

    public static NetEnv getNetEnv() {
        return netEnv;
    }

    public static void reportExposure(Context context, int control) {
        SLog.v("LibUtil", "reportContainerExposureData");
        Map<String, String> map = new HashMap<>();
        map.put("control_id", String.valueOf(control));
        String packageName = TipsHelperSdk.getInstance().getCurPackageInfo().packageName;
        map.put("show_pkg", packageName);
        map.put("show_pkg_name", getAppLabel(context, packageName));
        // Same payload as reportClick but without a click id, sent under the exposure event tag.
        TipsStatisticsReporter.getInstance().report(context, "46|36|1|7", 1, map);
    }


    private static boolean jumpToActivity(Context context, int skillId, boolean forceH5) {
        Intent intent = new Intent(context, TipsJumperActivity.class);
        intent.putExtra("jumpId", skillId);
        // needFilter carries the forceH5 flag to the jumper activity.
        intent.putExtra("needFilter", forceH5);
        return IntentUtils.launchIntent(context, intent);
    }

    private static void markJumpCompleted(Context context, int skillId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tips_jump", Context.MODE_PRIVATE).edit();
        editor.putBoolean(String.valueOf(skillId), true);
        // apply writes to disk asynchronously, but it updates the in-memory preferences at once,
        // so an isJumpCompleted call right afterwards already sees true.
        editor.apply();
    }

    /**
     * Targets the Tips package explicitly and passes the host app's package name and version code
     * alongside the skill id.
     */
    private static boolean jumpToTips(Context context, int skillId, boolean forceH5) {
        Intent intent = new Intent("com.vivo.Tips.action.LOAD_SDK_CONTENT");
        intent.setPackage("com.vivo.Tips");
        intent.putExtra("jumpId", skillId);
        intent.putExtra("appPkg", TipsHelperSdk.getInstance().getCurPackageInfo().packageName);
        intent.putExtra("appVersion", TipsHelperSdk.getInstance().getCurPackageInfo().versionCode);
        intent.putExtra("needFilter", forceH5);
        return IntentUtils.launchIntent(context, intent);
    }
}
