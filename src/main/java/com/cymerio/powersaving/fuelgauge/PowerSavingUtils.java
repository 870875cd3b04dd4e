/*
 * Static helpers for the power-saving screens. They read and write system settings flags, format
 * durations, resolve labels and icons for battery-usage entries, and reach hidden framework
 * members by reflection. Several results are kept in static fields that all callers share: the
 * device model, the app version name, the SOS metadata flag, the reflected activation-status
 * method, a method cache and a package list loaded from a content provider. Each settings reader
 * pairs with a writer on the same key, stored as an integer, so a change to one side's encoding
 * must be mirrored in the other.
 */
package com.cymerio.powersaving.fuelgauge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.FtFeature;
import android.util.Pair;
import android.widget.ImageView;

import app.res2.ChartDrawableIds;
import app.res2.ResourceIds;
import app.tint.FontSymbolHelper;

import com.cymerio.powersaving.PowerSavingApplication;
import com.cymerio.powersaving.utils.CommonUtils;
import com.cymerio.powersaving.utils.PowerSavingLog;
import com.cymerio.powersaving.utils.PowerUtils;
import com.cymerio.powersaving.utils.PowerStateUtils;
import com.cymerio.powersaving.utils.ReflectUtils;

import app.powersaving.report.StatisticsReporter;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PowerSavingUtils {
    /**
     * Null until the first isSosLastModeSupported call with a context, then holds the answer for
     * the rest of the process, including a cached false when the package lookup fails.
     */
    private static Boolean sosMetadataSupport;
    private static String deviceModel;
    /**
     * These three fields are filled together by getActivatedStatus and cleared together when it
     * fails, so the next call repeats the reflective lookup.
     */
    private static Object globals = null;
    private static Object globalsService = null;
    private static Method activatedStatusMethod = null;
    /**
     * Keys are "className#methodName" without argument types, so two overloads with the same name
     * share one entry and the first one resolved is returned for both.
     */
    private static final Map methodCache = new HashMap();
    /**
     * Filled only by loadNoSystemAppList and emptied by clearNoSystemAppList; isNoSystemApp reads
     * it first and reloads only on a miss.
     */
    private static final CopyOnWriteArrayList noSystemAppList = new CopyOnWriteArrayList();
    private static long cacheTimestamp = 0L;
    /**
     * An empty value means the version name is not loaded yet, so getAppVersionName keeps retrying
     * until a lookup succeeds.
     */
    private static String appVersionName = "";

    public static boolean isNightModeEnabled(Context context) {
        // The setting counts only when it equals 1; any other value, including the -2 default for
        // a missing key, falls back to the configuration's night flag.
        boolean nightModeUsed = 1 == Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", -2);
        return !nightModeUsed ? isDarkUiMode(context) : nightModeUsed;
    }

    public static boolean isNoSystemApp(String packageName, Context context) {
        // A hit returns without I/O, but every miss triggers a full reload and provider query. For
        // example, a package absent from the provider is reloaded for and rejected on every call.
        if (noSystemAppList.contains(packageName)) {
            return true;
        }
        loadNoSystemAppList(context);
        PowerSavingLog.debug("Utils", "no system app list: " + noSystemAppList + " this app: " + packageName);
        return noSystemAppList.contains(packageName);
    }

    public static boolean isActivationInactive() {
        int activatedStatus = getActivatedStatus();
        PowerSavingLog.debug("Utils", "activatedStatus:" + activatedStatus);
        // Both -1 and 0 count as inactive, and getActivatedStatus returns 0 on any reflection
        // failure, so a failure reads as inactive.
        return activatedStatus == -1 || activatedStatus == 0;
    }

    public static boolean isScreenChargeIndicationOff(Context context) {
        // A missing key defaults to 0 and so reads as off; only a stored 1 makes this false, and
        // setScreenChargeIndication writes 1 when passed false.
        return Settings.System.getInt(context.getContentResolver(), "screen_charge_indication", 0) != 1;
    }

    public static boolean isPowerSleepModeEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "power_sleep_mode_enabled", 0) == 1;
    }

    public static boolean isNightPearlSupported() {
        return FtFeature.isFeatureSupport("vivo.software.nightpearl");
    }

    public static boolean isSystemPackage(String packageName) {
        // The name is lower-cased before each comparison, so "Android" or "SYSTEM" also match;
        // null returns false.
        return packageName != null && (TextUtils.equals("android", packageName.toLowerCase()) || TextUtils.equals("system", packageName.toLowerCase()) || TextUtils.equals("os", packageName.toLowerCase()));
    }

    public static boolean isDarkUiMode(Context context) {
        // Masking keeps only the night bits, so the UI mode type bits sharing the same field do
        // not affect the result.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            PowerSavingLog.debug("Utils", "start activity exception " + e.getMessage());
        }
    }

    public static void startActivityWithMainViewExtra(Context context, Intent intent) {
        try {
            // The extra is added inside the try, so a failure to add it or to start the activity
            // is only logged and never reaches the caller.
            intent.putExtra("main_view_jump_in", 1);
            context.startActivity(intent);
        } catch (Exception e) {
            PowerSavingLog.debug("Utils", "start activity exception " + e.toString());
        }
    }

    public static void setBatteryProtect(Context context, boolean enabled) {
        // The new state is reported as "1" or "0" before the setting is written, so a report is
        // sent even if the write does not take effect.
        StatisticsReporter.reportSwitchStatus(enabled ? "1" : "0", "preference_battery_protect");
        Settings.System.putInt(context.getContentResolver(), "battery_life_protect_enabled", enabled ? 1 : 0);
    }

    public static void displayImage(ImageView imageView, int symbolResId, int wght, int symbolSize, int colorType, int fallback) {
        // The color type goes into color slot 0, and fixed drawable sizing is always on, so
        // symbolSize sets the drawable's size in every case.
        FontSymbolHelper.getInstance().createDrawable(imageView, new FontSymbolHelper.SymbolParams().setSymbolResId(symbolResId).setWght(wght).setSymbolSize(symbolSize).putColor(0, colorType).setIsFixedDrawableSize(true).setFallbackResId(fallback));
    }

    public static void setMonsterKeyStart(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), "monster_key_start", enabled ? 1 : 0);
    }

    public static void setScreenChargeIndication(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), "screen_charge_indication", !enabled ? 1 : 0);
    }

    public static void setPowerSleepMode(Context context, boolean enabled) {
        Settings.System.putInt(context.getContentResolver(), "power_sleep_mode_enabled", enabled ? 1 : 0);
    }

    public static void setSleepModeByType(Context context, int sleepType) {
        // The value 256 only switches the mode off and leaves the stored type unchanged. Any other
        // value switches it on and stores type 1 for 272, else 0. getSleepModeType maps these back
        // to 272 or 257, so only 256, 257 and 272 read back unchanged.
        if (sleepType == 256) {
            setPowerSleepMode(context, false);
            return;
        }
        setPowerSleepMode(context, true);
        Settings.System.putInt(context.getContentResolver(), "power_sleep_mode_type", sleepType == 272 ? 1 : 0);
    }

    public static void sortWithPinnedItem(List list, int appListType) {
        BatterySipperItem batterySipperItem;
        Iterator it = list.iterator();
        // The item with uid -4098 is kept at the end of the sorted list.
        while (true) {
            // Only the first non-null item with that uid is taken out. A second such item stays in
            // the list and is sorted like the others, and null items are skipped here but still
            // reach the comparator.
            if (!it.hasNext()) {
                batterySipperItem = null;
                break;
            } else {
                batterySipperItem = (BatterySipperItem) it.next();
                if (batterySipperItem != null && batterySipperItem.uid == -4098) {
                    break;
                }
            }
        }
        if (batterySipperItem != null) {
            list.remove(batterySipperItem);
        }
        // An appListType other than 0 or 1 leaves the order as it is, apart from moving the pinned
        // item to the end.
        if (appListType == 0) {
            list.sort(new PowerUtils.SipperEnergyComparator());
        } else if (appListType == 1) {
            list.sort(new PowerUtils.SipperDurationComparator());
        }
        if (batterySipperItem != null) {
            list.add(batterySipperItem);
        }
    }

    public static void reportMonsterModeChange(Context context, boolean isMonsterModeOn, int from) {
        sendMonsterChangeBroadcast(context, isMonsterModeOn);
        HashMap hashMap = new HashMap();
        hashMap.put("type", String.valueOf(from));
        hashMap.put("bl", String.valueOf(CommonUtils.getBatteryLevel(context)));
        // Switching on only stores the start time. Switching off computes the elapsed time from
        // it; for example, a start at T and an off at T+125000 ms give useTime "125".
        if (isMonsterModeOn) {
            PowerStateUtils.putLong(context, "key_monster_mode_time", System.currentTimeMillis(), "PowerSavingSettings");
            return;
        }
        long startTime = PowerStateUtils.getLong(context, "key_monster_mode_time", -1L, "PowerSavingSettings");
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        // A start of -1 (none recorded) or an elapsed time of 1 s or less adds no useTime entry.
        if (startTime > 0 && currentTimeMillis > 1000) {
            hashMap.put("useTime", String.valueOf(currentTimeMillis / 1000));
        }
        // The start time is reset to -1, so a second off call cannot measure from the same start
        // again.
        PowerStateUtils.putLong(context, "key_monster_mode_time", -1L, "PowerSavingSettings");
    }

    /**
     * Night mode can be switched only through the UiModeManager the application holds.
     */
    public static boolean isNightModeSupported() {
        // This is the check callers make before switchNightMode.
        return PowerSavingApplication.uiModeManager != null;
    }

    public static void switchNightMode(boolean isEnabled) {
        PowerSavingLog.debug("Utils", "switchNightMode:" + (isEnabled ? "on" : "off"));
        try {
            // If the manager is null, the NullPointerException is caught with everything else and
            // only logged.
            PowerSavingApplication.uiModeManager.setNightModeActivated(isEnabled);
        } catch (Exception e) {
            PowerSavingLog.debug("Utils", "switchNightMode e:" + e);
        }
    }

    public static void sendMonsterChangeBroadcast(Context context, boolean isMonsterModeOn) {
        try {
            Intent intent = new Intent("vivo.intent.action.ICON_RADUIS_CHANGE");
            // The broadcast carries no extras, so receivers learn only that a change happened, not
            // the new mode. The flag also delivers it to receivers of apps running in the
            // background.
            intent.addFlags(Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            PowerSavingLog.error("Utils", "updateForMonsterChange failed " + e.getMessage());
        }
    }

    public static String formatHourMinuteText(long time, Context context) {
        Pair pairSplitDurationToHoursMinutes = splitDurationToHoursMinutes(time);
        Long hours = (Long) pairSplitDurationToHoursMinutes.first;
        long hoursValue = hours.longValue();
        Long minutes = (Long) pairSplitDurationToHoursMinutes.second;
        long minutesValue = minutes.longValue();
        // Choices, in order: both parts positive gives the hour-minute text; hours 0 with minutes
        // positive gives minutes; hours positive with minutes 0 gives hours; otherwise minutes
        // with 0. For example, 5400000 ms splits to (1,30), 3600000 to (1,0) and 0 to (0,0).
        return (hoursValue <= 0 || minutesValue <= 0) ? (hoursValue != 0 || minutesValue <= 0) ? (hoursValue <= 0 || minutesValue != 0) ? context.getResources().getString(ResourceIds.minuteFormat, 0) : context.getResources().getString(ResourceIds.hourFormat, hours) : context.getResources().getString(ResourceIds.minuteFormat, minutes) : context.getResources().getString(ResourceIds.hourMinuteFormat, hours, minutes);
    }

    public static void clearNoSystemAppList() {
        noSystemAppList.clear();
    }

    public static void closeQuietly(Closeable outStream) {
        // A null stream is ignored, and close failures are only logged.
        if (outStream != null) {
            try {
                outStream.close();
            } catch (Exception e) {
                PowerSavingLog.error("Utils", "Exception: " + e.toString());
            }
        }
    }

    public static String formatDuration(Context context, double millis) {
        StringBuilder sb = new StringBuilder();
        // Fractions of a second are dropped by the floor before any bucketing.
        int seconds = (int) Math.floor(millis / 1000.0d);
        int days = 0;
        int hours = 0;
        int minutes = 0;
        // The thresholds are strict, so exact boundaries fall into the next smaller unit. For
        // example, 86400 s gives 24 hours 0 minutes, and 60 s stays in the seconds format as 60.
        // Likewise, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
        if (seconds > 86400) {
            days = seconds / 86400;
            seconds -= days * 86400;
        }
        if (seconds > 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }
        if (seconds > 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }
        if (days > 0) {
            sb.append(context.getString(ResourceIds.durationDaysFormat, Integer.valueOf(days), Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)));
        } else if (hours > 0) {
            sb.append(context.getString(ResourceIds.durationHoursFormat, Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)));
        } else if (minutes > 0) {
            sb.append(context.getString(ResourceIds.durationMinutesFormat, Integer.valueOf(minutes), Integer.valueOf(seconds)));
        } else {
            sb.append(context.getString(ResourceIds.durationSecondsFormat, Integer.valueOf(seconds)));
        }
        return sb.toString();
    }

    public static Pair splitDurationToHoursMinutes(long duration) {
        Long zero = 0L;
        // Exactly one hour gives (1,0), and longer durations give whole hours plus leftover whole
        // minutes; 3661000 ms gives (1,1).
        if (duration == 3600000) {
            return new Pair(Long.valueOf(duration / 3600000), zero);
        }
        if (duration > 3600000) {
            return new Pair(Long.valueOf(duration / 3600000), Long.valueOf((duration % 3600000) / 60000));
        }
        if (duration == 0) {
            return new Pair(zero, Long.valueOf(duration));
        }
        // Anything from negative up to one minute rounds up to (0,1); longer values truncate to
        // whole minutes, so 150000 ms gives (0,2).
        return duration <= 60000 ? new Pair(zero, 1L) : new Pair(zero, Long.valueOf(duration / 60000));
    }

    public static String formatArabicNumerals(int number) {
        Object[] formatArgs = new Object[1];
        String numberText = String.valueOf(number);
        try {
            formatArgs[0] = Integer.valueOf(Integer.parseInt(numberText));
            // The text always parses, since it comes from String.valueOf. The number is then
            // formatted with the default locale, so its digits follow that locale's format
            // symbols, and the raw text is returned only if formatting throws.
            return String.format("%d", formatArgs);
        } catch (Exception unused) {
            PowerSavingLog.debug("Utils", "Transform Arabic numerals error");
            return numberText;
        }
    }

    // Reads the activation status from the hidden UiModeManager service via reflection.
    private static int getActivatedStatus() {
        try {
            // Resolution runs only while the cached method is null. If sGlobals is null, nothing
            // is cached and 0 is returned, so the next call tries again.
            if (activatedStatusMethod == null) {
                Field globalsField = PowerSavingApplication.uiModeManager.getClass().getDeclaredField("sGlobals");
                globalsField.setAccessible(true);
                Object globalsObject = globalsField.get(null);
                globals = globalsObject;
                if (globalsObject != null) {
                    Field serviceField = globalsObject.getClass().getDeclaredField("mService");
                    serviceField.setAccessible(true);
                    globalsService = serviceField.get(globals);
                    activatedStatusMethod = globalsService.getClass().getMethod("getActivatedStatus", new Class[0]);
                }
            }
            Method method = activatedStatusMethod;
            if (method != null) {
                // The service method is invoked on every call, and only the reflective lookup is
                // cached.
                int iIntValue = ((Integer) method.invoke(globalsService, new Object[0])).intValue();
                PowerSavingLog.debug("Utils", "getActivatedStatus =" + iIntValue);
                return iIntValue;
            }
            return 0;
        } catch (Throwable t) {
            PowerSavingLog.error("Utils", "getActivatedStatusForScheduledMode error:" + t.getMessage());
            // Clearing all three cached references makes the next call rebuild them from scratch
            // instead of reusing a service object that may be broken.
            globals = null;
            globalsService = null;
            activatedStatusMethod = null;
            return 0;
        }
    }

    public static long getPackageVersionCode(Context context, String packageName) {
        try {
            // Returns -1 when the package is not installed or the lookup throws.
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (Exception e) {
            PowerSavingLog.error("Utils", "error " + e.getMessage());
            return -1L;
        }
    }

    public static String getAppLabel(String packageName, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // If the lookup or the String cast throws, the package name itself is returned as the
            // label.
            return (String) applicationInfo.loadLabel(packageManager);
        } catch (Exception e) {
            PowerSavingLog.error("Utils", "getAppName error" + e);
            return packageName;
        }
    }

    public static void fillAppDisplayInfo(Context context, BatterySipperItem item) {
        String label = item.label;
        Drawable drawable = null;
        // An explicit icon id wins and keeps the incoming label. Negative uids also keep their
        // label and end up with the default icon, because no branch assigns a drawable for them.
        if (item.iconId > 0) {
            drawable = context.getResources().getDrawable(item.iconId, null);
        } else {
            int uid = item.uid;
            if (uid >= 0) {
                if (uid == 1000) {
                    // System-named packages under uid 1000 get the fixed system label and icon.
                    // Other packages are looked up with metadata, and the incoming label survives
                    // if that lookup fails.
                    if (isSystemPackage(item.packageName)) {
                        label = context.getString(ResourceIds.androidSystemLabel);
                        drawable = context.getResources().getDrawable(ChartDrawableIds.systemIcon);
                    } else {
                        PackageManager packageManager = context.getPackageManager();
                        try {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(item.packageName, PackageManager.GET_META_DATA);
                            drawable = applicationInfo.loadIcon(packageManager);
                            label = applicationInfo.loadLabel(packageManager).toString();
                            item.flags = applicationInfo.flags;
                        } catch (Exception e) {
                            PowerSavingLog.error("Utils", e.getMessage());
                        }
                    }
                } else if (uid == getWifiUid()) {
                    label = context.getString(ResourceIds.wifiLabel);
                    drawable = context.getResources().getDrawable(ChartDrawableIds.wifiIcon);
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager.getPackagesForUid(uid) == null) {
                        // Uids without packages get a fixed label.
                        if (uid == 0) {
                            label = context.getString(ResourceIds.rootUidLabel);
                            drawable = context.getResources().getDrawable(ChartDrawableIds.systemIcon);
                            PowerSavingLog.info("Utils", "get package name:" + item.label + "; pkg name:" + item.packageName);
                            if (TextUtils.isEmpty(item.packageName)) {
                                item.packageName = item.label;
                            }
                        } else if (!"mediaserver".equals(label) && uid != 1013) {
                            if (uid == getCameraServerUid()) {
                                label = context.getString(ResourceIds.cameraServerLabel);
                            } else if (uid == 1041) {
                                label = context.getString(ResourceIds.audioServerLabel);
                            } else {
                                label = item.label;
                            }
                        } else {
                            label = context.getString(ResourceIds.mediaServerLabel);
                        }
                        String packageName = item.packageName;
                        if (packageName != null) {
                            try {
                                // The icon comes from the named package when there is one; a
                                // failed lookup leaves the drawable null, so the default icon is
                                // applied below.
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                                item.flags = applicationInfo.flags;
                                drawable = applicationInfo.loadIcon(packageManager);
                            } catch (Exception e) {
                                PowerSavingLog.error("Utils", "Exception: " + e.toString());
                            }
                        } else {
                            drawable = context.getResources().getDrawable(ChartDrawableIds.systemIcon);
                        }
                    } else {
                        String packageName = item.packageName;
                        if (packageName != null) {
                            try {
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                                drawable = applicationInfo.loadIcon(packageManager);
                                // Uid 1001 gets a fixed label instead of the package's own. The
                                // package-name check afterwards overrides the label for that one
                                // package.
                                if (uid == 1001) {
                                    label = context.getString(ResourceIds.phoneUidLabel);
                                } else {
                                    label = (String) applicationInfo.loadLabel(packageManager);
                                }
                                item.flags = applicationInfo.flags;
                                if ("com.vivo.seservice".equals(item.packageName)) {
                                    label = context.getString(ResourceIds.seServiceLabel);
                                }
                            } catch (Exception e) {
                                PowerSavingLog.error("Utils", "Exception: " + e.toString());
                            }
                        }
                    }
                }
            }
        }
        item.label = label;
        // Any branch that leaves the drawable null, whether by failure or by design, falls back to
        // the package manager's default activity icon.
        item.icon = drawable == null ? context.getPackageManager().getDefaultActivityIcon() : drawable;
    }

    public static int getCameraServerUid() {
        // The hidden Process constant is read by reflection on every call, with nothing cached.
        return ((Integer) ReflectUtils.getFieldValue(android.os.Process.class, null, "CAMERASERVER_UID")).intValue();
    }

    public static int getIntExtraSafe(Intent intent, String name, int defaultVal) {
        try {
            // Any exception while reading the extras yields the default, the same result as when
            // the name is absent.
            return intent.getIntExtra(name, defaultVal);
        } catch (Exception unused) {
            return defaultVal;
        }
    }

    public static String getStringExtraSafe(Intent intent, String name) {
        try {
            // An exception yields "", while a missing extra returns the null that getStringExtra
            // gives, so callers can tell the two apart.
            return intent.getStringExtra(name);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isSosLastModeSupported(Context context) {
        // A null context returns false without caching, so a later call with a context still
        // performs the lookup.
        if (context == null) {
            return false;
        }
        if (sosMetadataSupport == null) {
            try {
                sosMetadataSupport = context.getPackageManager().getApplicationInfo("com.vivo.sos", PackageManager.GET_META_DATA).metaData.getBoolean("lastmode_support_emergency_number");
                PowerSavingLog.debug("Utils", "sos Metadata Value: " + sosMetadataSupport);
            } catch (PackageManager.NameNotFoundException e) {
                PowerSavingLog.error("Utils", "sos metaDate get error" + e);
                sosMetadataSupport = false;
            }
        }
        return sosMetadataSupport.booleanValue();
    }

    private static Method getCachedMethod(Class clazz, String name, boolean isPublic, Class... argTypes) throws NoSuchMethodException {
        Method declaredMethod;
        // A found method is cached only on success, and a NoSuchMethodException propagates to the
        // caller.
        String key = clazz.getName() + "#" + name;
        Method method = (Method) methodCache.get(key);
        if (method != null) {
            return method;
        }
        // getMethod finds public methods, including inherited ones; getDeclaredMethod finds any
        // visibility but only on clazz itself.
        if (isPublic) {
            declaredMethod = clazz.getMethod(name, argTypes);
        } else {
            declaredMethod = clazz.getDeclaredMethod(name, argTypes);
        }
        methodCache.put(key, declaredMethod);
        return declaredMethod;
    }

    public static void loadNoSystemAppList(Context context) {
        // The list is emptied before the query, so while a reload runs, or after one fails,
        // lookups see an empty list.
        noSystemAppList.clear();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.abe.highpower.provider/appList"), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column index 1 of each row is taken as the package name.
                    String packageName = cursor.getString(1);
                    noSystemAppList.add(packageName);
                }
            }
        } catch (Exception e) {
            PowerSavingLog.error("Utils", "getNoSystemList error " + e);
        } finally {
            // The cursor is closed in finally, so it is released even when reading rows throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getDeviceModel() {
        // The property is read only until a non-empty value is cached; an empty result is reported
        // as "unknown".
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = SystemProperties.get("ro.vivo.product.model", "unknown");
        }
        if (TextUtils.isEmpty(deviceModel)) {
            return "unknown";
        }
        return deviceModel;
    }

    public static String getSleepModeStatus(Context context) {
        // Returns the raw stored integer as text, "0" when the key is missing.
        int sleepMode = Settings.System.getInt(context.getContentResolver(), "power_sleep_mode_enabled", 0);
        PowerSavingLog.debug("Utils", "getSleepModeStatus: " + sleepMode);
        return String.valueOf(sleepMode);
    }

    public static int getSleepModeType(Context context) {
        int sleepMode = Settings.System.getInt(context.getContentResolver(), "power_sleep_mode_enabled", 0);
        // Any stored value other than 0 or 1 also maps to 256, the same as disabled.
        if (sleepMode == 0) {
            return 256;
        }
        if (sleepMode == 1) {
            return Settings.System.getInt(context.getContentResolver(), "power_sleep_mode_type", 0) == 1 ? 272 : 257;
        }
        return 256;
    }

    public static int getUserIdOf(int uid) {
        try {
            Class[] argTypes = {Integer.TYPE};
            // The public static UserHandle method is found by reflection and cached under the key
            // "android.os.UserHandle#getUserId".
            Method cachedMethod = getCachedMethod(UserHandle.class, "getUserId", true, argTypes);
            if (cachedMethod != null) {
                return ((Integer) cachedMethod.invoke(null, Integer.valueOf(uid))).intValue();
            }
            // Every failure path returns 0, which callers cannot tell apart from a real user id of
            // 0.
            return 0;
        } catch (Exception e) {
            PowerSavingLog.error("Utils", "getUserId: " + e);
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        if (TextUtils.isEmpty(appVersionName)) {
            try {
                // If the lookup fails, the empty value is kept and returned, and the next call
                // retries.
                appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                PowerSavingLog.error("Utils", "Exception: " + e.getMessage());
            }
        }
        return appVersionName;
    }

    public static int getWifiUid() {
        return ((Integer) ReflectUtils.getFieldValue(android.os.Process.class, null, "WIFI_UID")).intValue();
    }

    public static boolean isIconMissing(BatterySipperItem item, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // A failed lookup, such as an uninstalled package or a null name, counts as a missing
            // icon.
            return packageManager.getApplicationInfo(item.packageName, 0).loadIcon(packageManager) == null;
        } catch (Exception unused) {
            return true;
        }
    }

    public static boolean isBatteryProtectEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "battery_life_protect_enabled", 0) == 1;
    }

    public static boolean isHiddenApp(Context context, String packageName, int uid) {
        int userIdOf = getUserIdOf(uid);
        // A user id of -10000 skips the lookup and returns false.
        if (userIdOf == -10000) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Class[] argTypes = {String.class, Integer.TYPE};
            // The method is looked up with getDeclaredMethod on the concrete PackageManager class
            // at runtime and made accessible. The method name is kept exactly as the framework
            // spells it.
            Method cachedMethod = getCachedMethod(packageManager.getClass(), "getVHiddenApplicaiton", false, argTypes);
            cachedMethod.setAccessible(true);
            // A result of 1 means not hidden and any other value means hidden; any exception,
            // including a missing method, returns false.
            return ((Integer) cachedMethod.invoke(packageManager, packageName, Integer.valueOf(userIdOf))).intValue() != 1;
        } catch (Exception e) {
            PowerSavingLog.error("Utils", "isHiddenApp error " + e);
            return false;
        }
    }

    public static boolean isMonsterKeyStarted(Context context) {
        // Reads the flag written by setMonsterKeyStart; a missing key counts as not started.
        return Settings.System.getInt(context.getContentResolver(), "monster_key_start", 0) == 1;
    }
}
