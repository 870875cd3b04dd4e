/*
 * Static helpers that gather device and app identity for reports and requests, plus a few layout
 * utilities. Identity comes from system properties read through ReflectUtil, with build constants
 * as fallbacks, and covers brand, model, product, ROM and system versions, the app package and
 * version, and bonded Bluetooth names. getDeviceBaseInfo builds a four-key map, and
 * getCommonParams adds locale, versions and boot time to that same map. The ROM version comes
 * first from a reflective getRomVersion call on a platform build class, then from parsing a
 * display-id property. The layout helpers cover dp/px conversion, status bar height, night mode
 * and right-to-left detection.
 */
package app.tips.support;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.vivo.tipshelper.util.common.ReflectUtil;
import com.vivo.tipshelper.util.common.SLog;
import com.vivo.tipshelper.util.common.TipsUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class DeviceInfoUtils {

    private static final String TAG = "Util";

    private static final String[] whitelistPackages = new String[]{
            "com.vivo.sos",
            "com.vivo.smartanswer"
    };

    private static final String[] sosPackages = new String[]{
            "com.vivo.sos"
    };

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns "<package>,<versionCodeForTips meta-data int>", and a null context gives "". A
     * failed package lookup is swallowed and reported with code 0, for example "some.pkg,0".
     */
    public static String getPackageWithTipsVersion(Context context) {
        if (context == null) {
            return "";
        }
        String currentPkgName = context.getPackageName();
        // When running as the tips SDK host against a base URL other than the production one, the
        // report substitutes the package name "com.cymerio.secure", so the metadata lookup below also
        // reads that package.
        if (TextUtils.equals("com.vivo.tipssdk.app", currentPkgName) && !TextUtils.equals(LibUtil.getBaseUrl(), "https://tips.vivo.com.cn")) {
            currentPkgName = "com.cymerio.secure";
        }

        StringBuilder tipsSdkInfo = new StringBuilder(currentPkgName);
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = packageManager.getApplicationInfo(currentPkgName, PackageManager.GET_META_DATA);
        } catch (Exception e) { }

        int pkgVersionCode = 0;
        if (appInfo != null && appInfo.metaData != null) {
            // A package with no meta-data block has a null metaData, and the version code stays 0.
            pkgVersionCode = appInfo.metaData.getInt("versionCodeForTips", 0);
        }
        tipsSdkInfo.append(",").append(pkgVersionCode);
        SLog.d(TAG, "metaDataInfo = " + tipsSdkInfo.toString());
        return tipsSdkInfo.toString();
    }

    /**
     * An empty subPath gives null, and a subPath starting with "http" or an empty base returns
     * subPath alone. Otherwise a single "/" is inserted only when the base lacks a trailing one
     * and the subPath lacks a leading one, so "a" + "b" and "a/" + "b" both give "a/b".
     */
    public static String joinUrl(String baseUrl, String subPath) {
        if (TextUtils.isEmpty(subPath)) {
            return null;
        }
        if (subPath.startsWith("http") || TextUtils.isEmpty(baseUrl)) {
            return subPath;
        }
        String separator = "";
        if (!baseUrl.endsWith("/") && !subPath.startsWith("/")) {
            separator = "/";
        }
        return baseUrl + separator + subPath;
    }

    /**
     * Uses a raw HashMap holding strings. getCommonParams keeps putting into this same returned
     * instance.
     */
    public static Map getDeviceBaseInfo() {
        HashMap map = new HashMap();
        map.put("brand", getBrand());
        map.put("model", getModelName());
        map.put("productName", getProductName());
        map.put("romVer", getRomVersion());
        return map;
    }

    /**
     * A null context gives 0, and a non-positive density is replaced by 3.0. Positive input rounds
     * half up: 100px at density 3 is 33.33 + 0.5, which truncates to 33.
     */
    public static int pxToDp(Context context, float px) {
        if (context == null) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0f) {
            density = 3.0f;
        }
        return (int) ((px / density) + 0.5d);
    }

    /**
     * Names are joined with ";", and the separator is added only once the builder is non-empty.
     * With no default adapter, the getBondedDevices call throws NullPointerException inside the
     * try; it is logged and "" is returned.
     */
    public static String getBondedDeviceNames() {
        StringBuilder bondedDeviceNames = new StringBuilder();
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = null;
        try {
            bondedDevices = defaultAdapter.getBondedDevices();
            if (bondedDevices != null && bondedDevices.size() > 0) {
                for (BluetoothDevice bluetoothDevice : bondedDevices) {
                    if (!TextUtils.isEmpty(bondedDeviceNames)) {
                        bondedDeviceNames.append(";");
                    }
                    bondedDeviceNames.append(bluetoothDevice.getName());
                }
            }
            SLog.v(TAG, "BluetoothDeviceInfo = " + bondedDeviceNames.toString());
        } catch (Exception e) {
            SLog.e(TAG, "e = " + e.getMessage());
        }
        return bondedDeviceNames.toString();
    }

    /**
     * language is built as language_country from the default locale, for example "en_US". A locale
     * with no country gives "en_".
     */
    public static Map getCommonParams(Context context) {
        Map basicInfo = getDeviceBaseInfo();
        basicInfo.put("sysver", getSysVersion());
        Locale configLocale = Locale.getDefault();
        basicInfo.put("language", configLocale.getLanguage() + "_" + configLocale.getCountry());
        basicInfo.put("androidVer", getAndroidVersion());
        basicInfo.put("ucver", String.valueOf(TipsUtils.getTipsVersionCode(context)));

        // Wall-clock time minus time since boot gives the boot moment in epoch milliseconds; now
        // at 1,000,000 ms with 250,000 ms since boot gives 750,000.
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        basicInfo.put("elapsedtime", String.valueOf(bootTime));
        return basicInfo;
    }

    /**
     * Uses the manufacturer property, or Build.BRAND when that property is empty.
     */
    public static String getBrand() {
        String brand = ReflectUtil.getSystemProperties("ro.product.manufacturer");
        return !TextUtils.isEmpty(brand) ? brand : Build.BRAND;
    }

    /**
     * Returns "name,versionCode,versionName". Under the same package and base-URL condition as
     * getPackageWithTipsVersion, a fixed substitute triple is reported instead. A
     * NameNotFoundException leaves the result "".
     */
    public static String getAppInfo(Context context) {
        String currentPkgName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(currentPkgName, PackageManager.GET_GIDS);
            if (TextUtils.equals("com.vivo.tipssdk.app", packageInfo.packageName) && !TextUtils.equals(LibUtil.getBaseUrl(), "https://tips.vivo.com.cn")) {
                sb.append("com.cymerio.secure");
                sb.append(",");
                sb.append("834000");
                sb.append(",");
                sb.append("8.3.4.0");
            } else {
                sb.append(packageInfo.packageName);
                sb.append(",");
                sb.append(packageInfo.versionCode);
                sb.append(",");
                sb.append(packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SLog.v(TAG, "appinfo = " + sb.toString());
        return sb.toString();
    }

    /**
     * Looks up the platform status_bar_height dimension by name. It returns 0 when the context is
     * null or when getIdentifier finds nothing and returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Tries one version property and, if it is empty, returns whatever the second property read
     * gives.
     */
    static String getSysVersion() {
        String osVer = ReflectUtil.getSystemProperties("ro.build.version.bbk");
        if (TextUtils.isEmpty(osVer)) {
            osVer = ReflectUtil.getSystemProperties("ro.vivo.product.version");
        }
        return osVer;
    }

    /**
     * "phone" is both the read default and the fallback after the emptiness check, so the result
     * is never empty or null.
     */
    public static String getDeviceType() {
        String deviceType = ReflectUtil.getSystemProperties("ro.vivo.device.type", "phone");
        return !TextUtils.isEmpty(deviceType) ? deviceType : "phone";
    }

    /**
     * Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES; any exception,
     * such as one from a null context, gives false.
     */
    public static boolean isNightMode(Context context) {
        boolean isNightMode = false;
        try {
            int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                isNightMode = true;
            }
        } catch (Exception e) {
            SLog.e(TAG, "getNightMode: ex", e);
        }
        return isNightMode;
    }

    /**
     * Tries two vendor name properties in order and returns the first non-empty one, prefixed with
     * the brand word and a space unless it already contains that word, ignoring case. Failing
     * both, it uses the generic model property and then Build.MODEL.
     */
    static String getModelName() {
        String modelName = ReflectUtil.getSystemProperties("ro.vivo.internet.name");
        if (!TextUtils.isEmpty(modelName)) {
            if (modelName.toLowerCase(Locale.getDefault()).contains("vivo")) {
                return modelName;
            }
            return "vivo " + modelName;
        }
        modelName = ReflectUtil.getSystemProperties("ro.vivo.market.name");
        if (!TextUtils.isEmpty(modelName)) {
            if (modelName.toLowerCase(Locale.getDefault()).contains("vivo")) {
                return modelName;
            }
            return "vivo " + modelName;
        }
        modelName = ReflectUtil.getSystemProperties("ro.product.model");
        return TextUtils.isEmpty(modelName) ? Build.MODEL : modelName;
    }

    public static String getProductName() {
        String productName = ReflectUtil.getSystemProperties("ro.vivo.product.model");
        return productName;
    }

    /**
     * Prefers the reflective getRomVersion when the class exists and reports 12 or more, for
     * example 13.0f gives "13.0". Otherwise it reads the display-id property with a default. A
     * value without the OS-name marker is returned as is; a value with it is split on "_". Only an
     * empty property falls through to the OS version property.
     */
    public static String getRomVersion() {
        try {
            Class clazz = null;
            try {
                clazz = Class.forName("android.os.FtBuild");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (clazz != null) {
                Method build = clazz.getDeclaredMethod("getRomVersion");
                build.setAccessible(true);
                // If invoke returns null, unboxing in the comparison throws; the outer catch takes
                // it and control continues to the property path.
                Float version = (Float) build.invoke(null);
                if (version >= 12) {
                    return String.valueOf(version);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String romVer = ReflectUtil.getSystemProperties("ro.vivo.os.build.display.id", "Funtouch OS_2.0");
        if (!TextUtils.isEmpty(romVer)) {
            if (!romVer.contains("Funtouch OS")) {
                return romVer;
            }
            String version = "";
            // "marker_3.0" splits into exactly two parts and yields "3.0", while "marker_3.0_beta"
            // has three parts and yields "2.0".
            String[] splitResult = romVer.split("_");
            if (splitResult != null && splitResult.length == 2) {
                version = splitResult[1];
            } else {
                version = "2.0";
            }
            // 版本号中的空格替换为下划线
            if (version != null && version.contains(" ")) {
                version = version.trim().replaceAll(" ", "_");
            }
            return version;
        }
        romVer = getOsVersion();
        // 同上
        if (romVer != null && romVer.contains(" ")) {
            romVer = romVer.trim().replaceAll(" ", "_");
        }
        return romVer;
    }

    /**
     * Tablets always give false; otherwise the series property must match the literal, ignoring
     * case.
     */
    public static boolean isIqooSeries() {
        if (isTablet()) {
            return false;
        }
        String series = ReflectUtil.getSystemProperties("ro.vivo.product.series");
        return series != null && series.equalsIgnoreCase("iqoo");
    }

    /**
     * Makes the same reflective call as getRomVersion but with a 13.0 threshold. A missing class
     * or any other failure gives false.
     */
    public static boolean isRomVersion13OrAbove() {
        try {
            Class<?> cls = Class.forName("android.os.FtBuild");
            if (cls != null) {
                Method declaredMethod = cls.getDeclaredMethod("getRomVersion", new Class[0]);
                declaredMethod.setAccessible(true);
                Float romVersion = (Float) declaredMethod.invoke(null, new Object[0]);
                if (romVersion != null && romVersion >= 13.0f) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requires an exact, case-sensitive match on "tablet", and the read supplies "phone" as its
     * default.
     */
    public static boolean isTablet() {
        String deviceType = ReflectUtil.getSystemProperties("ro.vivo.device.type", "phone");
        return TextUtils.equals("tablet", deviceType);
    }

    /**
     * Decides from the default locale only, not from any Context configuration.
     */
    public static boolean isRtlLayout() {
        Locale locale = Locale.getDefault();
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    private static String getAndroidVersion() {
        String androidVer = Build.VERSION.RELEASE;
        return androidVer;
    }

    private static String getOsVersion() {
        String osVer = ReflectUtil.getSystemProperties("ro.vivo.os.version");
        return osVer;
    }
}
