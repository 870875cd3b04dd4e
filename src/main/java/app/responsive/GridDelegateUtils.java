/*
 * Decides whether a context should get the tablet grid layout and whether its window is split or
 * embedded, using device checks from helper utilities and reflection on hidden framework members.
 * The SplitController handles are resolved once when the class loads. The window configuration
 * handles are looked up on the first isSplitScreen call that reaches them and reused afterwards.
 * isSplitScreen probes the context's window configuration first and, only when that yields false,
 * asks SplitController whether the context is embedded. Reflection failures are caught and logged
 * instead of thrown.
 */
package app.responsive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.torviria.core.utils.FoldUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.FormFactorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPadUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class GridDelegateUtils {
    /**
     * Only assigned here; isSplitScreen returns false at once whenever it is false.
     */
    private static boolean enabled = true;

    /**
     * Cached reflective handles for hidden WindowConfiguration members; null means not yet looked
     * up, and each is filled in by the first isSplitScreen call that reaches it.
     */
    private static Method isEmbeddingMethod = null;
    private static Method getWindowingModeMethod = null;
    private static Method inSplitScreenModeMethod = null;
    private static Field windowConfigurationField = null;

    /**
     * Set by the static initializer; if any step there throws, the later fields stay null and
     * isActivityEmbedded reports false.
     */
    private static Class splitControllerClass;
    private static Method getInstanceMethod;
    private static Object splitControllerInstance;
    private static Method isActivityEmbeddedMethod;

    static {
        // Catching Throwable keeps a missing class or method from failing class initialization;
        // isActivityEmbeddedMethod is resolved only when getInstance returns an instance.
        try {
            splitControllerClass = Class.forName("androidx.window.extensions.embedding.SplitController");
            getInstanceMethod = splitControllerClass.getDeclaredMethod("getInstance");
            splitControllerInstance = getInstanceMethod.invoke(null);
            if (splitControllerInstance != null) {
                isActivityEmbeddedMethod = splitControllerInstance.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                isActivityEmbeddedMethod.setAccessible(true);
            }
        } catch (Throwable tr) {
            VLogUtils.e("VGridDelegateUtils","get mActivityEmbedding error",tr);
       }
    }

    private static boolean isActivityEmbedded(Context context){
        // False when SplitController was not resolved or the call throws; a Context that is not an
        // Activity makes invoke throw IllegalArgumentException, which is caught below.
        boolean rst = false;
        try {
            if (splitControllerInstance != null){
                rst = (boolean) isActivityEmbeddedMethod.invoke(splitControllerInstance,context);
            }
        } catch (Exception e) {
            VLogUtils.d("VGridDelegateUtils","activityEmbeddingControllerError: "+e);
        }

        VLogUtils.d("VGridDelegateUtils","activityEmbeddingController isSplit="+rst);
        return rst;
    }

    /**
     * grid模块是否启用, 默认true
     *
     * @return boolean
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isTabletLayout(Context context) {
        // Any context for which VPadUtils.isPad returns false is never treated as a tablet layout.
        if (!VPadUtils.isPad(context)) {
            return false;
        }

        int fontSize = FontScaleUtils.getFontLevel(context);
        double density = GridSystemFactory.getDensity(context);

        BigDecimal systemDensity = BigDecimal.valueOf(context.getResources().getDisplayMetrics().density);
        BigDecimal currentDensity = BigDecimal.valueOf(density);
        BigDecimal defaultDpi = BigDecimal.valueOf(160);
        // Both divisions round to two places half-up: system density 3.0 with density 400 gives
        // 400/160 = 2.50 and 3.0/2.50 = 1.20, meeting the phone threshold, while density 480 gives
        // 3.00 and a ratio of 1.00.
        BigDecimal densityDiff = systemDensity.divide(currentDensity.divide(defaultDpi, 2, RoundingMode.HALF_UP), 2, RoundingMode.HALF_UP);
        // Font size 5 or more always qualifies; size 4 qualifies only with a density ratio of at
        // least 1.2 when FormFactorUtils.isPhone() holds, or at least 1.1 when FoldUtils.isFoldable() holds.
        return (FormFactorUtils.isPhone() && densityDiff.compareTo(new BigDecimal("1.2")) >= 0 && fontSize >= 4) || fontSize >= 5 || (FoldUtils.isFoldable() && densityDiff.compareTo(new BigDecimal("1.1")) >= 0 && fontSize >= 4);
    }

    /**
     * 是否是分屏布局的核心逻辑
     *
     * @return boolean
     */
    public static boolean isSplitScreen(Context context) {
        if (!isEnabled()) {
            VLogUtils.d("VGridDelegateUtils", "getLayoutGridDelegate is false");
            return false;
        }

        // A phone skips split detection; other devices run the window configuration probe.
        if (FormFactorUtils.isPhone()) {
            VLogUtils.d("VGridDelegateUtils", "currentDeviceType is phone");
            return false;
        }
        // Stays false unless a rule below sets it; the outer catch also resets it to false.
        boolean windowConfigurationSplit = false;
        try {
            Configuration configuration = context.getResources().getConfiguration();

            int sdkInt = Build.VERSION.SDK_INT;

            // windowConfiguration is read from the context's Configuration; a missing field or
            // method anywhere in this block jumps to the outer catch, and the probe counts as not
            // split.
            Class configClass = Class.forName("android.content.res.Configuration");
            if (windowConfigurationField == null) {
                windowConfigurationField = configClass.getField("windowConfiguration");
            }
            Object mObjectWindowConfiguration = windowConfigurationField.get(configuration);
            Class windowConfigurationClass = mObjectWindowConfiguration.getClass();
            if (isEmbeddingMethod == null) {
                isEmbeddingMethod = windowConfigurationClass.getDeclaredMethod("isEmbedding");
                isEmbeddingMethod.setAccessible(true);
            }
            if (getWindowingModeMethod == null) {
                getWindowingModeMethod = windowConfigurationClass.getDeclaredMethod("getWindowingMode");
                getWindowingModeMethod.setAccessible(true);
            }
            // Before API 34 the rule is: embedding is reported and the windowing mode is neither 1
            // nor 6.
            if (sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if ((boolean) isEmbeddingMethod.invoke(mObjectWindowConfiguration) && (int) getWindowingModeMethod.invoke(mObjectWindowConfiguration) != 1 && (int) getWindowingModeMethod.invoke(mObjectWindowConfiguration) != 6) {
                    windowConfigurationSplit = true;
                } else {
                    windowConfigurationSplit = false;
                }
            } else {
                // If inSplitScreenMode cannot be looked up, the pre-34 rule is applied first, so a
                // result exists even when the next check throws.
                try {
                    if (inSplitScreenModeMethod == null) {
                        inSplitScreenModeMethod = windowConfigurationClass.getDeclaredMethod("inSplitScreenMode");
                        inSplitScreenModeMethod.setAccessible(true);
                    }
                } catch (Exception e) {
                    VLogUtils.d("VGridDelegateUtils", "inSplitScreenMode error: " + e);
                    if ((boolean) isEmbeddingMethod.invoke(mObjectWindowConfiguration) && (int) getWindowingModeMethod.invoke(mObjectWindowConfiguration) != 1 && (int) getWindowingModeMethod.invoke(mObjectWindowConfiguration) != 6) {
                        windowConfigurationSplit = true;
                    } else {
                        windowConfigurationSplit = false;
                    }
                }
                // 若此处检测失败，保留上面得到的结果
                try {
                    // Mode 6 counts as split only when inSplitScreenMode is false: embedding with
                    // mode 6 and inSplitScreenMode true gives false, and with it false gives true.
                    // If the handle stayed null and evaluation reaches it, the call throws and the
                    // catch keeps the earlier result.
                    if ((boolean) isEmbeddingMethod.invoke(mObjectWindowConfiguration) && (int) getWindowingModeMethod.invoke(mObjectWindowConfiguration) != 1 && (!(boolean) inSplitScreenModeMethod.invoke(mObjectWindowConfiguration) || (int) getWindowingModeMethod.invoke(mObjectWindowConfiguration) != 6)) {
                        windowConfigurationSplit = true;
                    } else {
                        windowConfigurationSplit = false;
                    }
                } catch (Exception e) {
                    VLogUtils.d("VGridDelegateUtils", "isSplitLayout error: " + e);
                }
            }
        } catch (Exception e) {
            VLogUtils.d("VGridDelegateUtils", "isSplitLayout error: " + e);
            windowConfigurationSplit = false;
        }

        // 如果上述判断检测不到，再通过 activityEmbedding 补充检测一下
        return  windowConfigurationSplit || isActivityEmbedded(context);
    }
}
