/*
 * Static helpers that dialogs query for device, version, window-mode and styling decisions, plus
 * reflective calls on list views. The version checks combine isDisabledDevice(), a FoldUtils
 * device check and FontScaleUtils.getRomVersion(). Window-mode probes reach hidden Configuration
 * and WindowConfiguration members through reflection, keep Field and Method handles in static
 * fields, and fall back to false when reflection throws. isFeatureEnabled() and isProduct2236()
 * keep their answers in static flags, so each result lasts for the process unless it is reset.
 */
package app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.SystemPropertyUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class VDialogUtils {
    // isFeatureEnabled 是否已检测
    private static boolean featureChecked = false;
    // isFeatureEnabled 的缓存结果
    private static boolean featureCached = false;

    /**
     * A plain stored flag: setForceFlag() writes it and isForceFlag() reads it.
     */
    private static boolean forceFlag;
    private static boolean extraFlag;
    private static boolean enabled = true;
    private static boolean enabledByDefault = true;
    /**
     * Starts at -1, and getCachedDockSide() returns it as it is.
     */
    private static int cachedDockSide = -1;
    private static int cachedState = -1;
    /**
     * Reflection handles for isCustomDesktopMode(), looked up once and reused; a failed lookup
     * leaves them null, so the next call tries again.
     */
    private static Class cmClass;
    private static Method cmMethod;
    /**
     * Computed once, when the class loads, from 150 dp.
     */
    private static int defaultRadius = ColorUtils.dp2Px(150);
    /**
     * Handles filled in lazily by isSplitLayout(); after the first successful lookup, later calls
     * reuse them.
     */
    private static Method isEmbeddingMethod = null;
    private static Method getWindowingModeMethod = null;
    private static Method inSplitScreenMethod = null;
    private static Field windowConfigField = null;
    /**
     * Memo for isProduct2236(), set only after a successful property read.
     */
    private static boolean splitLayoutResult = false;
    private static boolean splitLayoutChecked = false;
    private static boolean fieldSetFlag = false;

    /**
     * The guard order here is as follows. isDisabledDevice() must be true to continue, and a
     * failing FoldUtils device check returns true. Otherwise the ROM version must reach 6 and
     * getOsName() must match the literal below, ignoring case.
     */
    public static boolean isVosAtLeast6(Context context) {
        if (!isDisabledDevice()) {
            return false;
        }
        if (!FoldUtils.isVivoDevice()) {
            return true;
        }
        float vosVersion = FontScaleUtils.getRomVersion(context);
        String productName = FontScaleUtils.getOsName();
        return vosVersion >= 6
                && ("vos".equalsIgnoreCase(productName));
    }

    /**
     * Same gate as isVosAtLeast6(), with a threshold of 7.
     */
    public static boolean isVosAtLeast7(Context context) {
        if (!isDisabledDevice()) {
            return false;
        }
        if (!FoldUtils.isVivoDevice()) {
            return true;
        }
        float vosVersion = FontScaleUtils.getRomVersion(context);
        String productName = FontScaleUtils.getOsName();
        return vosVersion >= 7
                && ("vos".equalsIgnoreCase(productName));
    }

    /**
     * Same gate, but the ROM version must equal 6 exactly as a float, so 6.5 fails.
     */
    public static boolean isVosExactly6(Context context) {
        if (!isDisabledDevice()) {
            return false;
        }
        if (!FoldUtils.isVivoDevice()) {
            return true;
        }
        float vosVersion = FontScaleUtils.getRomVersion(context);
        String productName = FontScaleUtils.getOsName();
        return vosVersion == 6
                && ("vos".equalsIgnoreCase(productName));
    }

    /**
     * Makes the next isFeatureEnabled() call query VPadUtils.isPad() again.
     */
    public static void resetFeatureChecked() {
        featureChecked = false;
    }

    public static void setForceFlag(boolean isForceCompat) {
        forceFlag = isForceCompat;
    }

    /**
     * 通过反射调用列表的 setEdgeEffect
     *
     * @param listView
     */
    public static void setEdgeEffect(View listView, boolean isEdgeEffect) {
        try {
            // getMethod finds only public methods, including inherited ones. A view class without
            // a public setEdgeEffect(boolean) throws here, and the error is logged and ignored.
            Method method = listView.getClass().getMethod("setEdgeEffect", boolean.class);
            method.invoke(listView, isEdgeEffect);
        } catch (Exception e) {
            VLogUtils.d("VDialogUtils reflect error: " + e.getMessage());
        }
    }

    /**
     * 通过反射调用列表的 setSpringEffect
     *
     * @param listView
     */
    public static void setSpringEffect(View listView, boolean isSpringEffect) {
        try {
            // Same lookup as setEdgeEffect(); a view without the method is logged and left
            // unchanged.
            Method method = listView.getClass().getMethod("setSpringEffect", boolean.class);
            method.invoke(listView, isSpringEffect);
        } catch (Exception e) {
            VLogUtils.d("VDialogUtils reflect error: " + e.getMessage());
        }
    }

    public static int getDefaultRadius() {
        return defaultRadius;
    }

    /**
     * Maps corner types 0 to 3 onto the small, mid, large and xlarge dimens, stepping down one
     * type at a time while type exceeds maxCornerType. Example: type 3 with maxCornerType 1
     * recurses to 2, then to 1, and returns the mid dimen. Type 0 never steps down, and any type
     * outside 0 to 3 returns the mid default.
     */
    private static int resolveDimen(Context context, int type, int maxCornerType) {
        int defaultDimen = context.getResources().getDimensionPixelSize(R.dimen.torviria_vdialog_corner_setting_prop_mid_dimen);
        switch (type) {
            case 0:
                return context.getResources().getDimensionPixelSize(R.dimen.torviria_vdialog_corner_setting_prop_small_dimen);
            case 1:
                if (type > maxCornerType) {
                    return resolveDimen(context, type - 1, maxCornerType);
                } else {
                    return context.getResources().getDimensionPixelSize(R.dimen.torviria_vdialog_corner_setting_prop_mid_dimen);
                }
            case 2:
                if (type > maxCornerType) {
                    return resolveDimen(context, type - 1, maxCornerType);
                } else {
                    return context.getResources().getDimensionPixelSize(R.dimen.torviria_vdialog_corner_setting_prop_large_dimen);
                }
            case 3:
                if (type > maxCornerType) {
                    return resolveDimen(context, type - 1, maxCornerType);
                } else {
                    return context.getResources().getDimensionPixelSize(R.dimen.torviria_vdialog_corner_setting_prop_xlarge_dimen);
                }
        }
        return defaultDimen;
    }

    /**
     * When isDisabledDevice() is false, isVosAtLeast15() is tried first and takes the system
     * radius. When following the system corner, ROM 14 or later resolves the system corner type
     * through resolveDimen() and falls back to mid for -1. ROM 13 returns getSystemCornerSize()
     * unchanged, but only for type 0 with a size other than -1. Every other path, including not
     * following the system corner, returns defaultVSize.
     */
    public static int getCornerRadius(Context context, int maxCornerType) {
        int defaultVSize = context.getResources().getDimensionPixelSize(R.dimen.originui_vdialog_rom13_5_corner_radius_rom13_0);
        if (!isDisabledDevice()) {
            if (isVosAtLeast15(context)) {
                return VThemeIconUtils.getSystemCornerRadius(context,
                        103, VThemeIconUtils.isFollowSystemCorner());
            }
            if (VThemeIconUtils.isFollowSystemCorner()) {
                if (FontScaleUtils.getRomVersion(context) >= 14) {
                    int type = VThemeIconUtils.getSystemCornerType();
                    if (type != -1) {
                        return resolveDimen(context, type, maxCornerType);
                    }
                    return context.getResources().getDimensionPixelSize(R.dimen.torviria_vdialog_corner_setting_prop_mid_dimen);
                } else if (FontScaleUtils.getRomVersion(context) >= 13) {
                    int type = VThemeIconUtils.getSystemCornerType();
                    if (type != 0) {
                        return defaultVSize;
                    }
                    int percent = VThemeIconUtils.getSystemCornerSize();
                    if (percent != -1) {
                        return percent;
                    }
                }
                return defaultVSize;
            }
        } else {
            // Reached when isDisabledDevice() is true: isVosAtLeast7() takes the system radius,
            // and the other cases take fixed dimens.
            if (isVosAtLeast7(context)) {
                return VThemeIconUtils.getSystemCornerRadius(context,
                        103, VThemeIconUtils.isFollowSystemCorner());
            } else if (isVosExactly6(context)) {
                return context.getResources().getDimensionPixelSize(R.dimen.torviria_vdialog_custom_rom15_0_corner_radius);
            } else {
                return context.getResources().getDimensionPixelSize(R.dimen.torviria_vdialog_custom_corner_radius);
            }
        }
        return defaultVSize;
    }

    public static int getCachedDockSide() {
        return cachedDockSide;
    }

    /**
     * Reads the global setting fresh on every call; a missing value or any exception gives -1.
     */
    public static int getMultiWindowDockSide(Context context) {
        try {
           return Settings.Global.getInt(context.getContentResolver(), "multiwindow_dock_side", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isEnabledByDefault() {
        return enabledByDefault;
    }

    public static int getCachedState() {
        return cachedState;
    }

    /**
     * Depth-first search that stops at the first view reporting onCheckIsTextEditor(). Children
     * are visited from last to first, and a null view gives false.
     */
    public static boolean containsTextEditor(View v) {
        if(v == null) return false;
        if(v.onCheckIsTextEditor()){
            return true;
        }else {
            if(v instanceof ViewGroup){
                ViewGroup parent = (ViewGroup) v;
                int count = parent.getChildCount();
                while (count > 0){
                    count --;
                    if(containsTextEditor(parent.getChildAt(count))){
                        return true;
                    }
                }
                return false;
            }else{
                return false;
            }
        }
    }

    public static boolean isTabletLayout(Context context) {
        return isVosAtLeast16(context) || isVosAtLeast7(context);
    }

    /**
     * Keeps the VPadUtils.isPad() answer for the process until resetFeatureChecked() is called, so
     * the first caller's context decides the cached value.
     */
    public static boolean isFeatureEnabled(Context context) {
        if (!featureChecked) {
            featureCached = VPadUtils.isPad(context);
            featureChecked = true;
        }
        return featureCached;
    }

    public static boolean isForceFlag() {
        return forceFlag;
    }

    /**
     * Invokes a static isCustomDesktopModeById(int), found by class name, with this context's
     * display id. Any Throwable leaves the answer false, including a missing class, a missing
     * method, or a null result failing to unbox.
     */
    public static boolean isCustomDesktopMode(Context context) {
        boolean isInDesktopMode = false;
        try {
            if (cmClass == null) {
                cmClass = Class.forName("vivo.app.vivocast.VivoCastAppManager");
            }
            if (cmMethod == null) {
                cmMethod = cmClass.getMethod("isCustomDesktopModeById", int.class);
            }
            cmMethod.setAccessible(true);
            isInDesktopMode = (Boolean) cmMethod.invoke(null, context.getDisplayId());

        } catch (Throwable e) {
            if (VLogUtils.isDebug) {
                VLogUtils.d("VDialogUtils", "isCustomDesktopModeById error , " + e.getMessage());
            }
        }
        if (VLogUtils.isDebug) {
            VLogUtils.d("VDialogUtils", "isCustomDesktopMode=" + isInDesktopMode);
        }
        return isInDesktopMode;
    }

    public static boolean isNotLargeScreen() {
        return !isDisabledDevice();
    }

    public static boolean isPhoneOrVos7(Context context) {
        return isNotLargeScreen() || isVosAtLeast7(context);
    }

    /**
     * Applies only on flip devices. It is true when the first display that DisplayManager lists
     * has id 1 and the configuration's screen size class equals SCREENLAYOUT_SIZE_SMALL. An empty
     * display array or any other exception gives false.
     */
    public static boolean isSecondaryDisplay(Context context) {
        try {
            DisplayManager mDisplayManager =
                    (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            if (FoldUtils.isFlipDevice()) {
                Display[] displays = mDisplayManager.getDisplays(null);
                Display display = displays[0];
                int id = display.getDisplayId();
                if (id == 1 && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 1)
                    return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Applies only on fold devices. It reads the hidden mDisplayInfo.uniqueId of the default
     * display by reflection and returns true unless that id equals the literal below. Non-fold
     * devices and reflection failures give false.
     */
    public static boolean isNonPrimaryDisplay(Context context) {
        try {
            if (!FoldUtils.isFoldDevice()) return false;
            DisplayManager displayManager =
                    (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display mainScreen = displayManager.getDisplay(Display.DEFAULT_DISPLAY);
            Field mDisplayInfoField = mainScreen.getClass().getDeclaredField("mDisplayInfo");
            mDisplayInfoField.setAccessible(true);
            Object displayInfo = mDisplayInfoField.get(mainScreen);
            Field declaredField = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
            declaredField.setAccessible(true);
            boolean primaryScreen = "local:secondary".equals((String) declaredField.get(displayInfo));
            if (primaryScreen) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isExtraFlag() {
        return extraFlag;
    }

    /**
     * Reads the hidden windowConfiguration field and its getWindowingMode() by reflection on every
     * call; unlike isSplitLayout(), no handles are cached. The mode is compared with 5 on SDK
     * levels up to UPSIDE_DOWN_CAKE and with 106 above them. Reflection failures are logged and
     * give false.
     */
    public static boolean isFreeFormWindow(Context context) {
        try {
            Field windowConfigurationField = Configuration.class.getField("windowConfiguration");
            windowConfigurationField.setAccessible(true);
            Object windowConfiguration = windowConfigurationField.get(context.getResources().getConfiguration());
            Method windowingModeMethod = windowConfiguration.getClass().getMethod("getWindowingMode");
            int windowingMode = (int) windowingModeMethod.invoke(windowConfiguration);
            VLogUtils.i("VDialogUtils", "isWindowInFreeFormByTaskInfo, windowingMode: " + windowingMode);
            if (Build.VERSION.SDK_INT<= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return windowingMode == 5;
            } else {
                boolean isInFreeForm = windowingMode == 106;
                return isInFreeForm;
            }
        } catch (Exception e) {
            VLogUtils.e("VDialogUtils",  "Reflect failed, " + e);
            return false;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns a constant false, so every guard that tests it takes the same branch on each call.
     */
    public static boolean isDisabledDevice() {
        return false;
    }

    /**
     * Takes the part of a read-only system property before the first underscore and checks whether
     * it contains 2236; an empty property gives an empty first part and false. The result is kept
     * only after a successful read, so a failing read returns false and tries again next time.
     */
    public static boolean isProduct2236() {
        if (splitLayoutChecked) {
            return splitLayoutResult;
        }
        try {
            String deviceString = SystemPropertyUtils.get("ro.vivo.product.version", "");
            String[] deviceArray = deviceString.split("_");
            splitLayoutResult = deviceArray[0].contains("2236");
            splitLayoutChecked = true;
        } catch (Exception e) {
            return false;
        }
        return splitLayoutResult;
    }

    /**
     * fold 设备处于自由窗口时不适配分屏样式，直接返回false
     *
     * @param context
     * @return 当前窗口是否处于分屏模式
     */
    public static boolean isSplitLayout(Context context) {
        if (FoldUtils.isFoldDevice() && isFreeFormWindow(context)) {
            return false;
        }
        // Below UPSIDE_DOWN_CAKE the window counts as split when isEmbedding() is true and the
        // windowing mode is neither 1 nor 6. From that level on, isEmbedding() with a mode other
        // than 1 counts as split, unless inSplitScreenMode() is true and the mode is 6. If
        // inSplitScreenMode() cannot be found, its handle stays null, so invoking it throws and
        // the fallback from the first catch is returned.
        try {
            boolean ret_inSplit = false;
            int SDKINT = Build.VERSION.SDK_INT;
            Class<?> configuration = Class.forName("android.content.res.Configuration");
            if (windowConfigField == null) {
                windowConfigField = configuration.getField("windowConfiguration");
            }
            Object windowConfiguration = windowConfigField.get(context.getResources().getConfiguration());
            Class<?> WindowConfiguration = windowConfiguration.getClass();
            if (isEmbeddingMethod == null) {
                isEmbeddingMethod = WindowConfiguration.getDeclaredMethod("isEmbedding");
                isEmbeddingMethod.setAccessible(true);
            }
            if (getWindowingModeMethod == null) {
                getWindowingModeMethod = WindowConfiguration.getDeclaredMethod("getWindowingMode");
                getWindowingModeMethod.setAccessible(true);
            }
            if (SDKINT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if ((boolean)isEmbeddingMethod.invoke(windowConfiguration) && (int)getWindowingModeMethod.invoke(windowConfiguration) != 1 && (int)getWindowingModeMethod.invoke(windowConfiguration) != 6) {
                    ret_inSplit = true;
                } else {
                    ret_inSplit = false;
                }
                return ret_inSplit;
            } else {
                try {
                    if (inSplitScreenMethod == null) {
                        inSplitScreenMethod = WindowConfiguration.getDeclaredMethod("inSplitScreenMode");
                        inSplitScreenMethod.setAccessible(true);
                    }
                    ret_inSplit = false;
                } catch (Exception e) {
                    if (VLogUtils.isDebug) {
                        VLogUtils.e("VDialogUtils", "inSplitScreenMode error: ", e);
                    }
                    ret_inSplit = (boolean)isEmbeddingMethod.invoke(windowConfiguration) && (int)getWindowingModeMethod.invoke(windowConfiguration) != 1 && (int)getWindowingModeMethod.invoke(windowConfiguration) != 6;
                }
                try {
                    if ((boolean)isEmbeddingMethod.invoke(windowConfiguration) && (int)getWindowingModeMethod.invoke(windowConfiguration) != 1) {
                        if ((boolean) inSplitScreenMethod.invoke(windowConfiguration)) {
                            if ((int)getWindowingModeMethod.invoke(windowConfiguration) != 6) {
                                return true;
                            }
                            return false;
                        }
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    if (VLogUtils.isDebug) {
                        VLogUtils.e("VDialogUtils", "isSplitLayout error: ", e);
                    }
                    return ret_inSplit;
                }
            }
        } catch (Exception e) {
            if (VLogUtils.isDebug) {
                VLogUtils.e("VDialogUtils", "isSplitLayout error: ", e);
            }
            return false;
        }
    }

    /**
     * True only when the accessibility service exists, is enabled and has touch exploration turned
     * on.
     */
    public static boolean isTouchExplorationOn(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager == null || !accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Unlike isVosAtLeast6 and isVosAtLeast7, this guard returns false when isDisabledDevice() is
     * true. A failing FoldUtils device check returns true; otherwise only the ROM version is
     * tested against 14, with no OS-name check.
     */
    public static boolean isVosAtLeast14(Context context) {
        if (isDisabledDevice()) {
            return false;
        }
        if (!FoldUtils.isVivoDevice()) {
            return true;
        }
        float vosVersion = FontScaleUtils.getRomVersion(context);
        return vosVersion >= 14.0f;
    }

    /**
     * Same gate as isVosAtLeast14(), with a threshold of 15.
     */
    public static boolean isVosAtLeast15(Context context) {
        if (isDisabledDevice()) {
            return false;
        }
        if (!FoldUtils.isVivoDevice()) {
            return true;
        }
        float vosVersion = FontScaleUtils.getRomVersion(context);
        return vosVersion >= 15f;
    }

    /**
     * Same gate as isVosAtLeast14(), with a threshold of 16.
     */
    public static boolean isVosAtLeast16(Context context) {
        if (isDisabledDevice()) {
            return false;
        }
        if (!FoldUtils.isVivoDevice()) {
            return true;
        }
        float vosVersion = FontScaleUtils.getRomVersion(context);
        return vosVersion >= 16f;
    }

}
