/*
 * Static helpers for the switch widgets: they check whether a set of light-style switch drawables
 * can be loaded from the system theme package, report whether the global theme is on, gate debug
 * logging, detect touch-exploration accessibility, build a mutated animated vector drawable under
 * a given theme, and call a setNightMode(int) method by reflection. None of the methods keep
 * state, so they can be called in any order by any caller that holds a Context.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.accessibility.AccessibilityManager;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.VLogUtils;

import java.lang.reflect.Method;

public class MoveBoolButtonUtil {

    /**
     * 检查系统主题资源是否齐全
     * @param context 上下文
     * @return true 资源齐全
     */
    private static boolean getGlobalThemeResource(Context context) {
        // Starts true but is overwritten below; any exception thrown during loading skips straight
        // to the false return.
        boolean pathExists = true;
        try {
            // getIdentifier returns 0 when the name is not in the package, and getDrawable(0) then
            // throws Resources.NotFoundException, which the catch turns into false.
            int bgOnId = context.getResources().getIdentifier(
                    "vigour_bool_btn_bg_on_light",
                    "drawable", "vivo");
            Drawable bg_on = context.getResources().getDrawable(bgOnId);

            int bgOffId = context.getResources().getIdentifier(
                    "vigour_bool_btn_bg_off_light",
                    "drawable", "vivo");
            Drawable bg_off = context.getResources().getDrawable(bgOffId);

            int handNormalId = context.getResources().getIdentifier(
                    "vigour_bool_btn_hand_normal_light",
                    "drawable", "vivo");
            Drawable hand_normal = context.getResources().getDrawable(handNormalId);

            int handDisableId = context.getResources().getIdentifier(
                    "vigour_bool_btn_hand_disabled_light",
                    "drawable", "vivo");
            Drawable hand_disable = context.getResources().getDrawable(handDisableId);

            int handleftNormalId = context.getResources().getIdentifier(
                    "vigour_bool_btn_handleft_normal_light",
                    "drawable", "vivo");
            Drawable handleft_normal = context.getResources().getDrawable(handleftNormalId);

            int handrightNormalId = context.getResources().getIdentifier(
                    "vigour_bool_btn_handright_normal_light",
                    "drawable", "vivo");
            Drawable handright_normal = context.getResources().getDrawable(handrightNormalId);

            int handleftDisabledId = context.getResources().getIdentifier(
                    "vigour_bool_btn_handleft_disabled_light",
                    "drawable", "vivo");
            Drawable handleft_disable = context.getResources().getDrawable(handleftDisabledId);

            int hand2leftDisabledId = context.getResources().getIdentifier(
                    "vigour_bool_btn_handleft_disabled_light",
                    "drawable", "vivo");
            Drawable hand2left_disable = context.getResources().getDrawable(hand2leftDisabledId);

            // Non-short-circuit & is used, so all eight null checks are evaluated; the result is
            // true only when every drawable loaded.
            pathExists =
                    bg_on != null & bg_off != null & hand_normal != null & hand_disable != null
                            & handleft_normal != null & handright_normal !=
                            null & handleft_disable != null & hand2left_disable != null;

            return pathExists;
        } catch (Exception e) {
        }

        // Reached only when a lookup or a load threw.
        return false;
    }

    /**
     * 检查系统主题状态
     * @param context 上下文
     * @return true 主题可用
     */
    public static boolean getGlobalThemeStatus(Context context) {
        // Delegates entirely to VPadUtils, with no check of its own.
        return VPadUtils.isGlobalThemeEnabled(context);
    }

    public static void log(String tag, String msg) {
        // The flag is checked first, so the message is passed on only while debug logging is
        // enabled; callers still build the string before the call.
        if (VLogUtils.isDebugEnabled) {
            VLogUtils.debug(tag, msg);
        }
    }

    /**
     * 检查盲用模式是否打开
     * @param context 上下文
     * @return true 已打开
     */
    public static boolean readAccessibilityServicesStatus(Context context) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Needs the service, the manager enabled and touch exploration on; accessibility enabled
        // without touch exploration yields false.
        if ((accessibilityManager != null) && (accessibilityManager.isEnabled()) &&
                (accessibilityManager.isTouchExplorationEnabled())) {
            return true;
        }
        return false;
    }

    /**
     * 以指定主题创建可变的动画矢量图
     * @param context 上下文
     * @param animId 用于包装上下文的主题id
     * @param colorId 动画矢量图资源id
     * @return AnimatedVectorDrawableCompat 动画Compat实例
     */
    public static AnimatedVectorDrawableCompat setAnimColorCompat(Context context, int animId,
            int colorId) {
        // The ContextThemeWrapper makes theme attributes in the vector resolve against animId;
        // mutate() gives this instance its own state, so color changes do not spread to other
        // drawables loaded from the same resource.
        return (AnimatedVectorDrawableCompat) AnimatedVectorDrawableCompat.create(
                new ContextThemeWrapper(context, animId),
                colorId).mutate();
    }

    /**
     * 通过反射调用指定类的setNightMode方法
     * @param className 类名
     * @param target 调用对象
     * @param mNightMode 模式
     */
    public static void setNightMode(String className, Object target, int mNightMode) {
        Method mStatusMethod = null;
        try {
            // Looks up a public setNightMode(int) on the named class, inherited public ones
            // included; if the class or the method is missing, the lookup fails quietly and the
            // call below is skipped.
            mStatusMethod = Class.forName(className).getMethod(
                    "setNightMode", new Class[]{int.class});
        } catch (Exception e) {
        }
        if (mStatusMethod != null) {
            try {
                // Exceptions are swallowed here too, including a target that is not an instance of
                // className.
                mStatusMethod.invoke(target, mNightMode);
            } catch (Exception e) {
            }
        }
    }
}
