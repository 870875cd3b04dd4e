/*
 * Offers one process-wide object that caches the host app's own PackageInfo and passes support
 * checks, jumps, debug and network-environment settings, and container exposure and click reports
 * on to LibUtil, TipsUtils and SLog. The instance is created lazily on the first getInstance call
 * through a holder class. init must run before getCurPackageInfo, which throws otherwise.
 * setTestPackageInfo can replace the cached value directly.
 */
package com.vivo.tipshelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.tipshelper.data.NetEnv;
import com.vivo.tipshelper.util.common.SLog;
import com.vivo.tipshelper.util.common.TipsUtils;

import app.tips.support.LibUtil;

public class TipsHelperSdk {
    private PackageInfo curPackageInfo;

    private static final String TAG = "TipsHelperSdk";

    /**
     * The JVM initializes this holder once, the first time getInstance touches it, so concurrent
     * first calls all get the same object without locking.
     */
    private static abstract class InstanceHolder {
        public final static TipsHelperSdk INSTANCE = new TipsHelperSdk();
    }

    private TipsHelperSdk() {
    }

    public static TipsHelperSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 调用接口前必须初始化
     */
    public TipsHelperSdk init(Context context) {
        // Only the first successful init fills the cache, and later calls, even with another
        // Context, return without reading it again. If the package is not found, the field stays
        // null, so getCurPackageInfo will still throw.
        if (curPackageInfo == null) {
            SLog.i(TAG, "init");
            try {
                String packageName = context.getPackageName();
                // Flag 0 asks for no optional sections, only basic fields such as packageName and
                // versionCode.
                curPackageInfo = context.getPackageManager()
                        .getPackageInfo(packageName, 0);
                SLog.i(TAG, "curPackageInfo:" + curPackageInfo.packageName + " " + curPackageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                SLog.e(TAG, e);
            }
        }
        return this;
    }

    public PackageInfo getCurPackageInfo() {
        if (curPackageInfo == null) {
            SLog.i(TAG, "getCurPackageInfo null");
            throw new RuntimeException("you should TipsHelperSdk.getInstance().init() first.");
        }
        return curPackageInfo;
    }

    public boolean isTipsSupport(Context context) {
        return TipsUtils.tipsHelpGuideSupport(context);
    }

    public boolean isTipsSupportInstall(Context context) {
        return TipsUtils.tipsHelpGuideSupportInstall(context);
    }

    public boolean isSupport(Context context, boolean isInstall, int toolId) {
        return TipsUtils.helpGuideSupport(context, isInstall, toolId);
    }

    public boolean isJumpCompleted(Context context, int toolId) {
        return LibUtil.isJumpCompleted(context, toolId);
    }

    /**
     * 跳转到Tips工具
     *
     * @param needInstall 是否需要安装
     */
    public void jumpToTips(Context context, int toolId, boolean needInstall) {
        LibUtil.jump(context, toolId, needInstall);
    }

    /**
     * 跳转到 Tips 工具
     *
     * @param autoInstall 是否直接安装条目
     */
    public void jumpToTips(Context context, int toolId, boolean needInstall, boolean autoInstall) {
        LibUtil.handleJump(context, toolId, needInstall, autoInstall);
    }

    /**
     * 设置调试模式
     */
    public void setDebugMode(boolean isDebug) {
        SLog.setDebugMode(isDebug);
    }

    /**
     * 设置测试网络环境
     */
    public void setRunEnv(NetEnv runEnvEnum) {
        LibUtil.setNetEnv(runEnvEnum);
    }

    /**
     * Overwrites the cached info whether or not init ran; passing null makes getCurPackageInfo
     * throw again.
     */
    public void setTestPackageInfo(PackageInfo packageInfo) {
        this.curPackageInfo = packageInfo;
    }


    /**
     * 上报外层容器曝光数据
     */
    public void reportContainerExposureData(Context context, int containerType) {
        LibUtil.reportExposure(context, containerType);
    }

    /**
     * 上报外层容器点击数据
     */
    public void reportContainerClickData(Context context, int position, int containerType) {
        LibUtil.reportClick(context, position, containerType);
    }
}
