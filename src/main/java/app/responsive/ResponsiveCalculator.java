/*
 * Works out a ResponsiveState for an activity or plain context: window size, the window's share of
 * the real screen, rotation, a window-mode code and a device code. getContextState unwraps the
 * context with findActivity. An activity goes through calculateActivityState, which combines
 * display sizes, reflective window bounds and calculateActivityWindowMode; any other context goes
 * through calculateContextState. The device type is read once by reflection and cached in the
 * static deviceType/typeResolved pair. Reflective handles into Configuration are cached in static
 * fields shared by the helper methods.
 */
package app.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ResponsiveCalculator {
    private static final String TAG = "ResponsiveCalculate";
    /**
     * Cached device type string; it holds "phone" until initDeviceType replaces it, so callers go
     * through getDeviceType to make sure the lookup has run.
     */
    public static String deviceType = "phone";
    /**
     * Set once initDeviceType has run, so later getDeviceType calls skip the reflective lookups.
     */
    public static boolean typeResolved;

    /**
     * Walks down the chain of base contexts, since wrappers can hide the activity; the Activity
     * test sits inside the loop because Activity is itself a ContextWrapper. Returns null when the
     * chain ends at a context that is not a wrapper.
     */
    public static Activity findActivity(Context context) {
        for (; context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext())
            if (context instanceof Activity)
                return (Activity)context;
        return null;
    }

    /**
     * Compares the long side with the short side of the largest possible window, so orientation
     * does not matter: 1080x2400 gives about 2.22 and returns true, while 1916x2160 gives about
     * 1.13 and returns false. Any failure, including getMaximumWindowMetrics being absent before
     * API 30, is caught and yields false.
     */
    public static boolean isFoldableDisplay(Context context) {
        try {
            WindowManager wm = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
            WindowMetrics metrics = wm.getMaximumWindowMetrics();
            Rect screenSize = metrics.getBounds();
            float screenHeight = screenSize.height();
            float screenWidth = screenSize.width();
            // In split screen the right edge of the bounds stands in for the width; the two differ
            // only when the bounds do not start at x = 0.
            if (GridDelegateUtils.isSplitScreen(context))
                screenWidth = screenSize.right;
            float rate = screenHeight > screenWidth ? screenHeight / screenWidth : screenWidth / screenHeight;
            //大于1.67为折叠屏
            if (VLogUtils.debugEnabled)
                VLogUtils.e(TAG, "screenHeight: " + screenHeight + "screenWidth：" + screenWidth);
            return (rate > 1.67f);
        } catch (Throwable tr) {
            VLogUtils.e(TAG, "isFolderByDisplay error");
        }
        return false;
    }

    /**
     * Rotations 0 and 180 give 1, and 90 or 270 give 2; calculateContextStateByConfig passes this
     * result on as an orientation, where 1 equals Configuration.ORIENTATION_PORTRAIT.
     */
    public static int getRotationCategory(int rotation) {
        return (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) ? 1 : 2;
    }

    /**
     * Codes 1, 2, 4, 8 and 15 give 1; every other code, including 16, 32, 64, 128 and 256, gives
     * 2.
     */
    public static int getLayoutCategory(int mode) {
        return (mode == 1 || mode == 2 || mode == 4 || mode == 8 || mode == 15) ? 1 : 2;
    }

    /**
     * Tries readVivoDeviceType, then readFtDeviceType, then "phone". TextUtils.isEmpty also treats
     * null as empty, so a null from either reflective call moves on to the next source.
     */
    public static void initDeviceType() {
        deviceType = readVivoDeviceType();
        if (TextUtils.isEmpty(deviceType)) deviceType = readFtDeviceType();
        if (TextUtils.isEmpty(deviceType)) deviceType = "phone";
        typeResolved = true;
    }

    public static String getDeviceType() {
        if (!typeResolved) initDeviceType();
        return deviceType;
    }

    /**
     * Calls the hidden static SystemProperties.get(String) by reflection; the class object passed
     * to invoke is ignored for a static method. Any failure returns an empty string, so
     * initDeviceType tries the next source.
     */
    public static String readVivoDeviceType() {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            return (String)method.invoke(clz,"ro.vivo.device.type");
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * getDeviceType is invoked on a fresh instance made with newInstance; any failure returns an
     * empty string.
     */
    public static String readFtDeviceType() {
        try {
            Class<?> clz = Class.forName("android.util.FtDeviceInfo");
            Method method = clz.getDeclaredMethod("getDeviceType");
            return (String)method.invoke(clz.newInstance());
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * "flip" gives 16 and "tablet" gives 2. "foldable" gives 4 when isFoldableDisplay finds a
     * ratio above 1.67 and 8 otherwise. "phone" and any unknown string give 1, and so does a
     * foldable with a null context, whose ratio cannot be measured.
     */
    public static int getDeviceScreenCode(Context context) {
        // 按设备类型返回屏幕类型
        switch (getDeviceType()) {
            case "flip":
                return 16;
            case "foldable":
                return context == null ? 1 :
                        (isFoldableDisplay(context) ? 4 : 8);
            case "tablet":
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Same codes as getDeviceScreenCode, but a foldable outside split mode is judged by the
     * configuration's screenLayout long bits rather than the window ratio. SCREENLAYOUT_LONG_YES
     * gives 4, SCREENLAYOUT_LONG_NO gives 8, and an undefined value gives 1; a null activity or
     * configuration also gives 1.
     */
    public static int getFoldableScreenCode(Activity activity, boolean isSplitMode) {
        // 按设备类型返回屏幕类型
        switch (getDeviceType()) {
            case "flip":
                return 16;
            case "foldable":
                if (activity == null) return 1;
                Configuration config = activity.getResources().getConfiguration();
                if (config == null) return 1;
                int longScreen = config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                if (isSplitMode)
                    return isFoldableDisplay(activity) ? 4 : 8;
                if (longScreen == Configuration.SCREENLAYOUT_LONG_YES)
                    return 4;
                if (longScreen == Configuration.SCREENLAYOUT_LONG_NO)
                    return 8;
                return 1;
            case "tablet":
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Reads an integer system setting that defaults to 0 and treats only 1 as on; any exception,
     * including one from a null context, is swallowed and reported as false.
     */
    public static boolean isSmartFreeform(Context context) {
        boolean isFreeMode = false;
        try {
            isFreeMode = Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
        } catch (Exception ex) {
        }
        return isFreeMode;
    }

    /**
     * Searches only the declared methods of the window's superclass for
     * getWindowControllerCallback and invokes it on the window. It then looks for
     * isInVivoFreeformMode on the returned object and returns that Boolean. A missing first method
     * logs and returns false, and a null callback also returns false. Any exception from the
     * reflective calls, including one caused by a missing second method, is caught and gives
     * false.
     */
    public static boolean isVivoFreeformWindow(final Activity act) {
        if (act != null) {
            Window window = act.getWindow();
            try {
                Class classType = window.getClass();
                Method method = null;
                if (classType.getSuperclass() != null) {
                    for (Method temp : classType.getSuperclass().getDeclaredMethods()) {
                        if (temp != null && "getWindowControllerCallback".equals(temp.getName())) {
                            method = temp;
                        }
                    }
                }
                if (method == null) {
                    VLogUtils.e(TAG, "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                    return false;
                }
                Object iActivityObserver = method.invoke(window);
                if (iActivityObserver != null) {
                    Method method2 = null;
                    for (Method temp : iActivityObserver.getClass().getDeclaredMethods()) {
                        if (temp != null && "isInVivoFreeformMode".equals(temp.getName())) {
                            method2 = temp;
                        }
                    }
                    return (Boolean) method2.invoke(iActivityObserver);
                }
            } catch (Exception e) {
                VLogUtils.e(TAG, "<isWindowModeFreeForm> registerActivityObserver-error");
            }
        }
        return false;
    }

    /**
     * Text search over the configuration's toString output, so the result depends only on the
     * windowing-mode text that toString prints.
     */
    private static boolean isVivoFreeformConfig(Activity act) {
        Configuration config = act.getResources().getConfiguration();
        return config.toString().contains("mWindowingMode=vivofreeform");
    }

    /**
     * Reflective handles are cached once the first lookup succeeds. windowConfigurationField is
     * shared by getWindowRotation, getWindowBounds and isFreeformWindow, and each method handle is
     * resolved from the class of the first windowConfiguration object seen.
     */
    private static Method boundsMethod;
    private static Field windowConfigurationField;
    private static Method windowingModeMethod;
    private static Method rotationMethod;

    /**
     * On any failure the result stays 0, which equals Surface.ROTATION_0, so callers cannot tell a
     * failed read from an upright window.
     */
    private static int getWindowRotation(Configuration config) {
        int rotation = 0;
        try {
            if (windowConfigurationField == null)
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(config);
            if (rotationMethod == null)
                rotationMethod = windowConfiguration.getClass().getMethod("getRotation");
            rotation = (int)rotationMethod.invoke(windowConfiguration);
            if (VLogUtils.debugEnabled) VLogUtils.debug(TAG, "getRotation success");
        } catch (Exception e) {
            VLogUtils.e(TAG, "getRotation error");
        }
        return rotation;
    }

    /**
     * Returns null on any reflective failure; calculateActivityState then falls back to
     * Display.getSize.
     */
    private static Rect getWindowBounds(Configuration config) {
        Rect bounds = null;
        try {
            if (windowConfigurationField == null)
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(config);
            if (boundsMethod == null)
                boundsMethod = windowConfiguration.getClass().getMethod("getBounds");
            bounds = (Rect)boundsMethod.invoke(windowConfiguration);
            if (VLogUtils.debugEnabled) VLogUtils.debug(TAG, "getWindowBounds success");
        } catch (Exception e) {
            VLogUtils.e(TAG, "getWindowBounds error");
        }
        return bounds;
    }

    /**
     * Returns true only when the windowing mode read equals 106; any other value read successfully
     * returns false at once. Only when reading throws does it fall back to isVivoFreeformConfig,
     * and it returns false if that throws too.
     */
    private static boolean isFreeformWindow(Configuration config, Activity activity) {
        try {
            if (windowConfigurationField == null)
                windowConfigurationField = Configuration.class.getField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(config);
            if (windowingModeMethod == null)
                windowingModeMethod = windowConfiguration.getClass().getMethod("getWindowingMode");
            int currentWindowingMode = (int)windowingModeMethod.invoke(windowConfiguration);
            if (VLogUtils.debugEnabled)
                VLogUtils.debug(TAG, "isWindowInFreeFormByTaskInfo, windowingMode: " + currentWindowingMode);
            return (currentWindowingMode == 106);
        } catch (Exception e) {
            VLogUtils.e(TAG, "isWindowInFreeFormByTaskInfo error");
            try {
                if (VLogUtils.debugEnabled)
                    VLogUtils.debug(TAG, "setInVivoFreeform == " + isVivoFreeformConfig(activity));
                return isVivoFreeformConfig(activity);
            } catch (Exception ex) {
                VLogUtils.e(TAG, "setInVivoFreeform error");
            }
        }
        return false;
    }

    /**
     * Gives 1 when either argument is null or the activity fills a portrait screen, and 16 when it
     * fills a landscape one. It gives 256 for a freeform hit and a split code from the window's
     * share of the real screen otherwise. The freeform checks run first, in order: configuration
     * windowing mode on API levels above 34, then the reflective window callback, then the
     * settings flag.
     */
    public static int calculateActivityWindowMode(Display display, Activity activity) {
        int windowMode = 1;
        if (activity != null && display != null) {
            //256 为自由窗口
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE && isFreeformWindow(activity.getResources().getConfiguration(), activity))
                return 256;
            if (activity.isInMultiWindowMode()) {
                if (isVivoFreeformWindow(activity))
                    return 256;
                Rect displayAbsRect = new Rect();
                Point realSize = new Point();
                display.getRealSize(realSize);
                displayAbsRect.set(0, 0, realSize.x, realSize.y);
                Point windowSize = new Point();
                display.getSize(windowSize);
                Rect displayDesRect = new Rect();
                displayDesRect.set(0, 0, windowSize.x, windowSize.y);
                int mAbsHeight = displayAbsRect.height();
                int mAbsWidth = displayAbsRect.width();
                // The window size comes from the activity's display metrics; the Display.getSize
                // result above only feeds the debug log.
                int windowHeight = activity.getResources().getDisplayMetrics().heightPixels;
                int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
                if (VLogUtils.debugEnabled) {
                    StringBuilder result = new StringBuilder();
                    result.append("calculateResponsiveState ");
                    result.append("mAbsHeight:").append(mAbsHeight).append(",mAbsWidth:").append(mAbsWidth).append(",");
                    result.append("windowHeight:").append(windowHeight).append(",windowWidth:").append(windowWidth).append(",");
                    result.append("displayHeight:").append(displayDesRect.height()).append(",displayWidth:").append(displayDesRect.width()).append(",");
                    result.append("responsive_6.1.0.3");
                    VLogUtils.debug(TAG, result.toString());
                }
                // The settings flag is consulted only when the window is smaller than the real
                // screen in both directions, so a window spanning the full width or height is not
                // counted as freeform here.
                if (windowWidth < mAbsWidth && windowHeight < mAbsHeight)
                    if (isSmartFreeform(activity))
                        return 256;
                //不是全屏 只判断上下窗的情况
                boolean shouldCheckLW = false;
                if (windowWidth == mAbsWidth) shouldCheckLW = true;
                // A window at least 95% as wide as the screen is treated as a top and bottom
                // split: with a real width of 1080, any window 1026 pixels wide or more takes the
                // height branch.
                if (windowWidth >= mAbsWidth * 0.95) shouldCheckLW = true;
                if (shouldCheckLW) {
                    //上下窗
                    float percentage = 1f * windowHeight / mAbsHeight * 100f;
                    // A 1100-pixel window on a 2400-pixel-tall screen is about 45.8%, which falls
                    // in (40, 55] and yields 4. Shares of 20 or less, or 80 or more, reach the
                    // last branch, which re-checks multi-window mode and gives 4.
                    if (percentage > 20 && percentage <= 40) {
                        windowMode = 8;
                    } else if (percentage > 40 && percentage <= 55) {
                        windowMode = 4;
                    } else if (percentage > 55 && percentage < 80) {
                        windowMode = 2;
                    } else if (activity.isInMultiWindowMode()) {
                        windowMode = 4;
                    }
                } else {
                    //左右窗
                    float percentage = windowWidth * 1f / mAbsWidth * 100f;
                    // A 1190-pixel window on a 2400-pixel-wide screen is about 49.6% and yields
                    // 64; out-of-band shares give 64 through the same multi-window re-check.
                    if (percentage > 20 && percentage <= 40) {
                        windowMode = 128;
                    } else if (percentage > 40 && percentage <= 55) {
                        windowMode = 64;
                    } else if (percentage > 55 && percentage < 80) {
                        windowMode = 32;
                    } else if (activity.isInMultiWindowMode()) {
                        windowMode = 64;
                    }
                }
            } else if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                //横屏全屏
                windowMode = 16;
            }
        }
        return windowMode;
    }

    /**
     * Unlike the activity version, a value outside the bands gives 16 in landscape but keeps 1 in
     * portrait. orientation is compared with ORIENTATION_PORTRAIT.
     */
    public static int calculateContextWindowMode(Display display, Context context, int orientation) {
        // Only the settings flag can produce 256 here, because there is no multi-window or
        // reflective check, and the caller's orientation alone picks height or width bands. A
        // portrait window 1300 pixels tall on a 2400-pixel screen is about 54.2%, giving 4.
        int windowMode = 1;
        if (context != null && display != null) {
            Rect displayAbsRect = new Rect();
            Point realSize = new Point();
            display.getRealSize(realSize);
            displayAbsRect.set(0, 0, realSize.x, realSize.y);
            Point windowSize = new Point();
            display.getSize(windowSize);
            Rect displayDesRect = new Rect();
            displayDesRect.set(0, 0, windowSize.x, windowSize.y);
            int mAbsHeight = displayAbsRect.height();
            int mAbsWidth = displayAbsRect.width();
            int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
            int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
            if (VLogUtils.debugEnabled) {
                StringBuilder result = new StringBuilder();
                result.append("calculateResponsiveState ");
                result.append("mAbsHeight:").append(mAbsHeight).append(",mAbsWidth:").append(mAbsWidth).append(",");
                result.append("windowHeight:").append(windowHeight).append(",windowWidth:").append(windowWidth).append(",");
                result.append("displayHeight:").append(displayDesRect.height()).append(",displayWidth:").append(displayDesRect.width()).append(",");
                result.append("orien=").append(orientation);
                VLogUtils.debug(TAG, result.toString());
            }
            if (windowWidth < mAbsWidth && windowHeight < mAbsHeight)
                if (isSmartFreeform(context))
                    return 256;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏 上下窗
                float percentage = 1f * windowHeight / mAbsHeight * 100f;
                if (VLogUtils.debugEnabled) VLogUtils.debug(TAG, "PORTRAIT heightPercentage=" + percentage);
                if (percentage > 20 && percentage <= 40) {
                    windowMode = 8;
                } else if (percentage > 40 && percentage <= 55) {
                    windowMode = 4;
                } else if (percentage > 55 && percentage < 80) {
                    windowMode = 2;
                }
            } else {
                //横屏 左右窗
                float percentage = windowWidth * 1f / mAbsWidth * 100f;
                if (VLogUtils.debugEnabled) VLogUtils.debug(TAG, "LANDSCAPE widthPercentage=" + percentage);
                if (percentage > 20 && percentage <= 40) {
                    windowMode = 128;
                } else if (percentage > 40 && percentage <= 55) {
                    windowMode = 64;
                } else if (percentage > 55 && percentage < 80) {
                    windowMode = 32;
                } else {
                    windowMode = 16;
                }
            }
        }
        return windowMode;
    }

    // 分屏或自由窗口模式
    public static boolean isFreeformMode(int windowMode) {
        // True for the split codes 2, 4, 8, 32, 64 and 128 and for 256; false for 1, 16 and the 0
        // that calculateContextState stores.
        return windowMode == 2
                || windowMode == 4
                || windowMode == 8
                || windowMode == 32
                || windowMode == 64
                || windowMode == 128
                || windowMode == 256;
    }

    /**
     * Returns null when no display is found. For apps targeting SDK below 35, the size comes from
     * the configuration's window bounds, and a zero width or height falls back to Display.getSize.
     * percent is the height share at rotation 0 or 180 and the width share at 90 or 270, rounded
     * half up: 1199 of 2400 gives 49.96 + 0.5, truncated to 50. Any other rotation leaves it at 0.
     */
    public static ResponsiveState calculateActivityState(Activity activity) {
        Display display = getDisplay(activity);
        if (display == null) return null;
        Point size = new Point();
        display.getSize(size);
        int windowHeight = 0, windowWidth = 0;
        Point realSize = new Point();
        display.getRealSize(realSize);
        int minPercentage = 0;
        int versionCode = activity.getApplicationContext().getApplicationInfo().targetSdkVersion;
        if (versionCode < 35) {
            Rect mAbsDisplay = getWindowBounds(activity.getResources().getConfiguration());
            if (mAbsDisplay != null) {
                windowWidth = mAbsDisplay.width();
                windowHeight = mAbsDisplay.height();
            }
        }
        int rotation = display.getRotation();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if (windowHeight == 0) windowHeight = size.y;
                minPercentage = (int)(((windowHeight * 1d) * 100 / (realSize.y * 1d)) + 0.5);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                if (windowWidth == 0) windowWidth = size.x;
                minPercentage = (int)(((windowWidth * 1d) * 100 / (realSize.x * 1d)) + 0.5);
                break;
        }
        int windowMode = calculateActivityWindowMode(display, activity);
        int layoutType = getLayoutCategory(windowMode);
        // windowHeight and windowMode are set before applyWindowWidth because that call reads both
        // to build the grid. The device code gets isFreeformMode's answer, so a foldable in a
        // split uses the screen-ratio test.
        return new ResponsiveState()
        .setDisplay(display)
        .setPercent(minPercentage)
        .setRotation(rotation)
        .setLayoutType(layoutType)
        .setWindowHeight(windowHeight == 0 ? size.y : windowHeight)
        .setWindowMode(windowMode)
        .applyWindowWidth(activity, windowWidth == 0 ? size.x : windowWidth)
        .setDeviceType(getFoldableScreenCode(activity, isFreeformMode(windowMode)));
    }

    /**
     * Size and percent come straight from the Display, windowMode is stored as 0, and layoutType
     * follows the rotation through getRotationCategory.
     */
    public static ResponsiveState calculateContextState(Context context) {
        Display display = getDisplay(context);
        if (display == null) return null;
        Point size = new Point();
        display.getSize(size);
        Point realSize = new Point();
        display.getRealSize(realSize);
        int minPercentage = 0, rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                minPercentage = (int)(((size.y * 1d) * 100 / (realSize.y * 1d)) + 0.5);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                minPercentage = (int)(((size.x * 1d) * 100 / (realSize.x * 1d)) + 0.5);
                break;
        }
        int layoutType = getRotationCategory(rotation);
        return new ResponsiveState()
        .setDisplay(display)
        .setPercent(minPercentage)
        .setRotation(rotation)
        .setLayoutType(layoutType)
        .setWindowHeight(size.y)
        .setWindowMode(0)
        .setDeviceType(getDeviceScreenCode(context))
        .applyWindowWidth(context, size.x);
    }

    /**
     * Like calculateContextState, but the rotation is read from the configuration by reflection,
     * falling back to 0. The window mode comes from calculateContextWindowMode, with the rotation
     * category passed as the orientation.
     */
    public static ResponsiveState calculateContextStateByConfig(Context context) {
        Display display = getDisplay(context);
        if (display == null) return null;
        Point size = new Point();
        display.getSize(size);
        Point realSize = new Point();
        display.getRealSize(realSize);
        int minPercentage = 0, rotation = getWindowRotation(context.getResources().getConfiguration());
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                minPercentage = (int)(((size.y * 1d) * 100 / (realSize.y * 1d)) + 0.5);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                minPercentage = (int)(((size.x * 1d) * 100 / (realSize.x * 1d)) + 0.5);
                break;
        }
        int layoutType = getRotationCategory(rotation);
        int windowMode = calculateContextWindowMode(display, context, layoutType);
        return new ResponsiveState()
        .setDisplay(display)
        .setPercent(minPercentage)
        .setRotation(rotation)
        .setLayoutType(layoutType)
        .setWindowHeight(size.y)
        .setWindowMode(windowMode)
        .setDeviceType(getDeviceScreenCode(context))
        .applyWindowWidth(context, size.x);
    }

    public static ResponsiveState getActivityState(Activity activity) {
        if (activity != null)
            return calculateActivityState(activity);
        return null;
    }

    /**
     * Prefers the activity path whenever the context wraps an activity, so a wrapper around an
     * activity still gets bounds and window-mode detection; a null context returns null.
     */
    public static ResponsiveState getContextState(Context context) {
        if (context != null) {
            Activity activity = findActivity(context);
            if (activity != null)
                return getActivityState(activity);
            else
                return calculateContextState(context);
        }
        return null;
    }

    /**
     * Context.getDisplay exists only from API 30 and throws for contexts not tied to a display;
     * both cases fall back to the WindowManager default display.
     */
    public static Display getDisplay(Context context) {
        Display display = null;
        try {
            display = context.getDisplay();
        } catch (Exception | NoSuchMethodError ex) {
            VLogUtils.e(TAG, "getDisplay error");
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
        }
        return display;
    }
}
