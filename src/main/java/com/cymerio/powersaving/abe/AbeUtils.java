/*
 * Builds the list of high-power apps for the settings screen and keeps it in static caches.
 * getShowInSettingData reads provider rows into AppInfo objects held in appList. getCustomizedList
 * fills customizedList from an ExcessivePowerProvider component or, if that is absent, from a
 * reflective DevicePolicyManager query, but only when isCustomized is true. That list sets each
 * row's user-kill flag through resolveUserKill. cacheIcons fills appList if needed, then runs
 * loadIcons, which stores a normal and a night-mode bitmap per package in the shared iconCache
 * that BgManageAdapter reads, and clearAppList empties both lists so the next calls query again.
 */
package com.cymerio.powersaving.abe;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.UserManager;
import android.text.TextUtils;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.torviria.core.utils.IconFilterUtils;

import app.powersaving.ComponentLoader;
import app.powersaving.ExcessivePowerProvider;

import cache.IconCache;

import power.stats.TaskExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbeUtils {

    /**
     * <p>描述：ABE工具类</p>
     */


    public static IconCache iconCache = new IconCache();

    /**
     * Filled once by getCustomizedList and then returned as is; an empty list counts as not yet
     * loaded, so an empty result is fetched again on every call.
     */
    private static ArrayList customizedList = new ArrayList();
    /**
     * Rows built by getShowInSettingData; a CopyOnWriteArrayList copies its array on each write,
     * so a loop over it iterates a snapshot and does not throw on concurrent changes.
     */
    private static final List appList = new CopyOnWriteArrayList();
    private static final String TAG = "AbeUtils";

    /**
     * 定制版本中查询限制列表
     */
    public static ArrayList queryRestrictionList() {
        // Starts empty so every failure path returns an empty list rather than null.
        ArrayList packageName = new ArrayList();
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) PowerSavingApplication.appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            @SuppressLint("PrivateApi") Class dpmcls = Class.forName("android.app.admin.DevicePolicyManager");
            // The method and the field below are looked up by reflection; if either is absent, the
            // exception is caught below and the empty list is returned.
            Method method = dpmcls.getMethod("getRestrictionInfoList", ComponentName.class, int.class);

            Field field = dpmcls.getField("VIVO_RESTRICTION_LIST_APP_PERSISTENT_APP");
            // The field is static, so the object passed to get is ignored.
            Integer id = (Integer) field.get(dpmcls);
            PowerSavingLog.debug(TAG,"id = " + id);
            // Null is passed as the ComponentName argument. If invoke returns null, the empty
            // list is kept.
            ArrayList result = (ArrayList) method.invoke(dpm,null,id);
            if (result != null) {
                packageName = result;
            }
        } catch (Exception e) {
            PowerSavingLog.error(TAG, "Exception : " + e.getMessage());
        }
        PowerSavingLog.debug(TAG,"getCustomizedList size = " + packageName.size());
        return packageName;
    }

    /**
     * 定制包返回false，否则返回默认值
     */
    private static boolean resolveUserKill(String packageName, List customizedPackages, boolean fallback) {
        // Example: a package found in customizedPackages yields false whatever the fallback; a
        // null list, or a package not in it, yields the fallback unchanged.
        if (customizedPackages == null || !customizedPackages.contains(packageName)) {
            return fallback;
        }
        return false;
    }

    /**
     * 清空AppList
     */
    public static void clearAppList() {
        // Both lists are memoized on emptiness, so clearing them is what makes the next
        // getShowInSettingData and getCustomizedList calls query their sources again.
        appList.clear();
        customizedList.clear();
        PowerSavingLog.debug(TAG, "clearAppList");
    }

    /**
     * Returns null when the system is not customized, which isCustomizedPackage treats as no
     * customized packages; otherwise returns the memoized list, loading it on first use.
     */
    public static ArrayList getCustomizedList() {
        if (!AbeUtils.isCustomized()) {
            PowerSavingLog.debug(TAG,"getCustomizedList is not customized!!!");
            return null;
        } else if (!customizedList.isEmpty()) {
            PowerSavingLog.debug(TAG,"getCustomizedList is not empty!!!");
            return customizedList;
        } else {
            // The component, when present, takes priority over the reflective query; a null result
            // from either leaves the list empty.
            ExcessivePowerProvider excessivePowerProvider = ComponentLoader.getComponent(ExcessivePowerProvider.class);
            List customized = null;
            if (excessivePowerProvider != null) {
                customized = excessivePowerProvider.getExcessiveApps();
            } else {
                customized = AbeUtils.queryRestrictionList();
            }

            if (customized != null) {
                customizedList.addAll(customized);
            }
            PowerSavingLog.debug(TAG,"getCustomizedList size = " + customizedList.size());
            return customizedList;
        }
    }

    /**
     * 配置显示数据
     */
    public static List getShowInSettingData(Context context, List customizedPackages) {
        // Returns the cached list when it has rows, and returns the same, possibly empty, static
        // list without querying when context is null; otherwise rows are collected in a local list
        // that shadows the static field.
        PowerSavingLog.debug(TAG, "getShowInSettingData");

        if (!AbeUtils.appList.isEmpty()) {
            PowerSavingLog.debug(TAG, "getShowInSettingData sAppList is not empty!!!");
            return AbeUtils.appList;
        } else if (context == null) {
            PowerSavingLog.debug(TAG, "getShowInSettingData context is null");
            return AbeUtils.appList;
        } else {
            ArrayList appList = new ArrayList();
            PackageManager pm = context.getPackageManager();
            Uri uri = Uri.parse("content://com.vivo.abe.highpower.provider/appList");
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = null;

            try {
                // Columns are read by index, so these positions must match the provider's column
                // order; column 0 is read and discarded and column 2 is not read.
                cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    while(cursor.moveToNext()) {
                        cursor.getString(0);
                        String packageName = cursor.getString(1);
                        String pinyin = cursor.getString(3);
                        int isUserChoice = cursor.getInt(4);
                        int buttonStatus = cursor.getInt(5);
                        int tempUserKill = cursor.getInt(6);
                        int isNew = cursor.getInt(7);
                        int level = cursor.getInt(8);
                        double power = cursor.getDouble(9);

                        // An uninstalled package throws NameNotFoundException here. That row is
                        // skipped and the loop goes on with the next one.
                        ApplicationInfo info;
                        try {
                            info = pm.getApplicationInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            PowerSavingLog.error(TAG, "Exception : " + e.getMessage());
                            continue;
                        }
                        AppInfo appInfo = new AppInfo();
                        String appName = pm.getApplicationLabel(info).toString();
                        PowerSavingLog.debug(TAG, "getShowInSettingData  appName:" + appName + ",pkgName:" + packageName);

                        appInfo.setAppName(appName);
                        appInfo.setAppNamePinyin(pinyin);
                        appInfo.setPackageName(packageName);
                        appInfo.setNew(isNew == 1);
                        appInfo.setPower(power);
                        appInfo.setPowerValue("0.0");
                        appInfo.setHighPowerConut(0);
                        appInfo.setIsUserChoice(isUserChoice);
                        appInfo.setButtonStatus(buttonStatus);
                        // The fallback is true unless isUserChoice is 1 and tempUserKill is not 1;
                        // example: isUserChoice 1, tempUserKill 0 gives false, isUserChoice 0
                        // gives true, and a customized package then forces false.
                        appInfo.setUserKill(resolveUserKill(packageName, customizedPackages, isUserChoice != 1 || (tempUserKill == 1)));
                        appInfo.setAppType(2);
                        appInfo.setLevel(level);
                        appInfo.setMaxPower(100.0);
                        // The icon is set only if loadIcons already cached it; otherwise appIcon
                        // stays null and BgManageAdapter loads it when the row is bound.
                        Bitmap[] icons = iconCache.getIcons(packageName);
                        if (icons != null && icons.length > 0) {
                            Bitmap bitmapIcon = icons[0];
                            appInfo.setAppIcon(new BitmapDrawable(bitmapIcon));
                        }

                        appList.add(appInfo);
                    }
                }
            } catch (Exception e) {
                // Any other failure, such as a provider that throws, ends the loop; rows already
                // built are still published below.
                PowerSavingLog.error(TAG, "Exception : " + e.getMessage());
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        PowerSavingLog.error(TAG, "Exception : " + e.getMessage());
                    }
                }

            }

            // Published only if the static list is still empty, so rows added by another call in
            // the meantime are not doubled.
            if (AbeUtils.appList.isEmpty()) {
                AbeUtils.appList.addAll(appList);
            }
            return AbeUtils.appList;
        }
    }

    /**
     * 获取appList
     */
    public static List getAppList() {
        return AbeUtils.appList;
    }


    /**
     * 是否是定制系统
     */
    public static boolean isCustomized() {
        // Asks the platform for a custom type through a reflective getCustomType call, where a
        // value above 0 means customized; a reflection failure or a missing service returns false,
        // and nothing is cached between calls.
        Boolean customized = false;
        int type = 0;
        Context context = PowerSavingApplication.appContext;
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (dpm != null && userManager != null) {
            try {
                @SuppressLint("PrivateApi") Class dpmcls = Class.forName("android.app.admin.DevicePolicyManager");
                Method method = dpmcls.getMethod("getCustomType");
                type = (Integer)method.invoke(dpm);
                customized = (type > 0);
            } catch (Exception e) {
                PowerSavingLog.error(TAG, "Exception : " + e.getMessage());
            }
        } else {
            // This log reports the static fields devicePolicyManager and userManager, not the local
            // dpm and userManager that were checked above.
            PowerSavingLog.debug(TAG,"mDpm is null = " + (AbeUtils.devicePolicyManager == null) + " , mUserManager is null " + (AbeUtils.userManager == null));
        }
        PowerSavingLog.debug(TAG,"customized = " + customized);
        return customized;
    }


    /**
     * 用pkgName判断是否是被定制应用
     */
    public static boolean isCustomizedPackage(String pkgName) {
        // Returns false for a null or empty name, and when getCustomizedList gives null or an
        // empty list.
        if (TextUtils.isEmpty(pkgName)) return false;
        List packageList = AbeUtils.getCustomizedList();
        return packageList != null && !packageList.isEmpty() ? packageList.contains(pkgName) : false;
    }

    /**
     * 加载应用图标，未缓存的图标生成后写入缓存
     */
    public static void loadIcons(List appInfoList,
                                 PackageManager pm,
                                 Context appContext,
                                 ColorFilter colorFilter) {

        // A cache hit sets the icon from index 0; a miss draws a bordered bitmap, makes a tinted
        // copy for night mode and stores the pair. An exception for one package is logged and the
        // loop moves on, leaving that icon unset.
        for (AppInfo appInfo : (List<AppInfo>) appInfoList) {
            String packageName = appInfo.getPackageName();

            try {
                Bitmap[] icons = iconCache.getIcons(packageName);
                if (icons != null && icons.length != 0) {
                    appInfo.setAppIcon(new BitmapDrawable(icons[0]));
                } else {
                    Drawable icon = pm.getApplicationIcon(packageName);
                    Bitmap bitmap = CommonUtils.createRedrawIconBitmapWithBorder(appContext, icon, packageName);
                    appInfo.setAppIcon(new BitmapDrawable(bitmap));
                    // copy with true yields a new mutable bitmap, so filtering it leaves the
                    // normal bitmap unchanged.
                    Bitmap darkBitmap = bitmap.copy(bitmap.getConfig(), true);
                    darkBitmap = CommonUtils.applyColorFilterToBitmap(darkBitmap, colorFilter);
                    Bitmap[] iconList = new Bitmap[]{bitmap, darkBitmap};
                    iconCache.putIcons(packageName, iconList);
                }
            } catch (Exception e) {
                PowerSavingLog.error(TAG, "Exception : " + e.getMessage());
            }
        }
    }

    /**
     * 执行主页缓存图标
     */
    public static void cacheIcons(Context appContext) {
        // Runs the settings query first when appList is empty, passing the customized list so the
        // user-kill flags are resolved.
        if (AbeUtils.appList.isEmpty()) {
            PowerSavingLog.debug(TAG, "setIconCache sAppList is empty");
            AbeUtils.getShowInSettingData(appContext, AbeUtils.getCustomizedList());
        }
        PowerSavingLog.debug(TAG,"setIconCache sAppList size = " + AbeUtils.appList .size());
        // When shouldCache is false, no icons are loaded at all.
        if (!AbeUtils.iconCache.shouldCache()) {
            PowerSavingLog.debug(TAG,"setIconCache return !");
        } else {
            final PackageManager pm = appContext.getPackageManager();
            List processedList = AbeUtils.appList;
            int batchCount = 0;
            List appBatches = null;
            // Over 20 rows, the list is partitioned with a size of 20; example: if that yields
            // three lists, list 0 loads on the calling thread and lists 1 and 2 each go to their
            // own background task.
            if (processedList.size() > 20) {
                appBatches = CommonUtils.partition(processedList, 20);
                processedList = (List)appBatches.get(0);
                batchCount = 1;
            }

            // Loads the fallback icon before any per-app icons.
            AbeUtils.iconCache.loadDefaultIcon(appContext);
            final ColorFilter colorFilter = IconFilterUtils.getNightModeFilter(true);
            loadIcons(processedList, pm, appContext, colorFilter);
            if (appBatches != null) {
                for (int i = batchCount, count = appBatches.size(); i < count; i++) {
                    List chunk = (List) appBatches.get(i);
                    TaskExecutor.executeBackground(() -> loadIcons(chunk, pm, appContext, colorFilter));
                }
            }
        }
    }

    public static DevicePolicyManager devicePolicyManager = null;
    public static UserManager userManager = null;
    public static String systemAppMaxPowerKey = "abe_systemapp_maxpower";
    public static String snsAppMaxPowerKey = "abe_snsapp_maxpower";
    public static String level1ScreenOnMaxPowerKey = "abe_leve1app_screenon_maxpower";
    public static String level1ScreenOffMaxPowerKey = "abe_leve1app_screenoff_maxpower";
    public static String level2ScreenOnMaxPowerKey = "abe_leve2app_screenon_maxpower";

    private static SharedPreferences preferences = null;

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Opens the preferences file once under the class lock; if opening throws, it returns null and
     * a later call tries again.
     */
    public static synchronized SharedPreferences getPreferences() {
        try {
            if (preferences == null) {
                preferences = PowerSavingApplication.appContext
                        .getSharedPreferences("appbehavior_info",
                                Context.MODE_PRIVATE);
            }
        } catch (Exception ex) {
            PowerSavingLog.error("ABEUtils",
                    "error to get SharedPreferences " + ex.getMessage());
        }
        return preferences;
    }

    public static void setAlipayKill(boolean kill) {
        SharedPreferences preference = null;
        try {
            preference = getPreferences();
            // Writes only when the stored value differs, and apply commits asynchronously; if
            // getPreferences returned null, the resulting exception is caught and logged.
            if (kill != preference.getBoolean("alipay_flag", false)) {
                preference.edit().putBoolean("alipay_flag", kill).apply();
            }
        } catch (Exception ex) {
            PowerSavingLog.error("ABEUtils", "setAlipayKill error: " + ex.getMessage());
        }
    }
}
