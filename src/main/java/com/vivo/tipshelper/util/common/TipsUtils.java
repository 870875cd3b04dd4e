/*
 * Answers questions about the Tips package: its version code, whether it is installed, and whether
 * it supports the help guide. The help guide check compares version codes against 11700. A system
 * property marks overseas builds, where tipsExist always reports false.
 */
package com.vivo.tipshelper.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.tipshelper.annotation.NonNull;

import app.tips.support.TipsInstallUtil;

/**
 * TipsUtils
 *
 */
public final class TipsUtils {

    private static final String TAG = "TipsUtils";

    /**
     * @param ctx Context
     * @return tips versionCode
     */
    public static int getTipsVersionCode(@NonNull Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            // -1 means not installed or the lookup failed.
            pi = pm.getPackageInfo("com.vivo.Tips", PackageManager.GET_GIDS);
            return pi.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * true,帮助指南能否支持，true可以，false不可以
     *
     * @param context   Context
     * @param isSupprot boolean
     * @param target    tipsVersion
     * @return 帮助指南能否支持
     */
    public static boolean helpGuideSupport(Context context, boolean isSupprot, int target) {
        if (isSupprot) {
            return true;
        }

        if (tipsHelpGuideSupport(context)) {
            return true;
        }

        if (tipsHelpGuideSupportInstall(context)) {
            return true;
        }

        return false;
    }

    /**
     * 判断是否是国际版
     * yes：海外，no：非海外（国内）
     *
     * @return boolean
     */
    public static boolean isOverseas() {
        String romVerison = ReflectUtil.getSystemProperties("ro.vivo.product.overseas");
        // TextUtils.equals treats null safely, so a missing property or a failed read counts as
        // not overseas.
        return TextUtils.equals("yes", romVerison);
    }


    /**
     * 判断Tips是否存在
     *
     * @param ctx Context
     * @return true 存在， false 不存在
     */
    public static boolean tipsExist(@NonNull Context ctx) {
        // 海外不支持Tips，直接返回false
        if (isOverseas()) {
            return false;
        }

        try {
            PackageManager pm = ctx.getPackageManager();
            // Any lookup failure is logged and ends in false. A non-null result means the package
            // is installed.
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.Tips", 0);
            return !(info == null);
        } catch (Exception e) {
            SLog.e(TAG, e);
        }

        return false;
    }

    /**
     * true,帮助指南能否支持，true可以，false不可以
     *
     * @param context Context
     * @return true,帮助指南能否支持，true可以，false不可以
     */
    public static boolean tipsHelpGuideSupport(Context context) {

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.vivo.Tips", 0);
            int mCurVersion = packageInfo.versionCode;
            // The threshold is inclusive: 11700 supports the help guide, while 11699 does not.
            if (mCurVersion >= 11700) {
                return true;
            } else {
                return false;
            }

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * true,帮助指南能否支持，true可以，false不可以
     *
     * @param context Context
     * @return 帮助指南能否支持
     */
    public static boolean tipsHelpGuideSupportInstall(Context context) {
        // Uses the same 11700 threshold as tipsHelpGuideSupport, but reads the version through
        // TipsInstallUtil.
        return TipsInstallUtil.getTipsVersionCode(context) >= 11700;
    }

}
